package com.google.android.gms.common.util;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ak;

import java.util.Set;

public final class r {
    public static String[] a(Set<Scope> scopes) {
        ak.a(scopes, "scopes can't be null.");
        Scope[] scopeArray = scopes.toArray(new Scope[scopes.size()]);
        ak.a(scopeArray, "scopes can't be null.");
        String[] result = new String[scopeArray.length];

        for(int i = 0; i < scopeArray.length; ++i) {
            result[i] = scopeArray[i].a();
        }

        return result;
    }
}
