package com.torvano.citymap;

import k.n.b.a;
import k.n.c.g;

/** Lambda that always returns false; used as the app bar's up-navigation fallback. */
public final class FalsePredicate extends g implements a<Boolean> {
    /**
     * One shared instance is enough because invoke reads no state and always yields false.
     */
    public static final FalsePredicate INSTANCE = new FalsePredicate();

    @Override
    public Boolean invoke() {
        boolean result = false;
        return result;
    }

    public FalsePredicate() {
        super(0);
    }
}
