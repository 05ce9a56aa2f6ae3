/* Stand-in for a Play services internal (Play services is served by no registry here): Measurement Protocol names. */
package com.google.android.gms.analytics;

public final class i {

    /**
     * The parameter name of the custom dimension at index.
     */
    public static String j(int index) {
        return "cd" + index;
    }

    /**
     * The parameter name of the custom metric at index.
     */
    public static String k(int index) {
        return "cm" + index;
    }
}
