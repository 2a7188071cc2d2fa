package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import k.n.c.g;

/**
 * Lazily supplies the app's default-named shared preferences file.
 */
public final class PreferencesProvider extends g implements k.n.b.a<SharedPreferences> {
    public final Context context;

    public PreferencesProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        // Name "<package>_preferences" in private mode (0), e.g. "com.example_preferences".
        return context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    }
}
