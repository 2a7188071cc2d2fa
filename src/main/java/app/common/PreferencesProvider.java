/*
 * A Kotlin zero-argument function that opens the app's default-named shared preferences only when
 * invoke() is called, not at construction, using the stored context and its package name.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public final Context context;

    public PreferencesProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public SharedPreferences invoke() {
        // Name "<package>_preferences" in private mode, e.g. "com.example_preferences".
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
