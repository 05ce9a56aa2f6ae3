/* Stand-in for a Play services internal (Play services is served by no registry here): the null check. */
package com.google.android.gms.common.internal;

public final class ak {

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
