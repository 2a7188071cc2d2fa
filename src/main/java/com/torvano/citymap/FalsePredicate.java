package com.torvano.citymap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Lambda that always returns false; used as the app bar's up-navigation fallback. */
public final class FalsePredicate extends Lambda<Boolean> implements Function0<Boolean> {
    /**
     * One shared instance is enough because invoke reads no state and always yields false.
     */
    public static final FalsePredicate INSTANCE = new FalsePredicate();

    @Override
    public Boolean invoke() {
        return false;
    }

    public FalsePredicate() {
        super(0);
    }
}
