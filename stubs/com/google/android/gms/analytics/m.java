/* Stand-in for a Play services internal (Play services is served by no registry here): a parameter map's text. */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public final class m {

    /**
     * The parameters sorted by name, as {name=value, ...}.
     */
    public static String a(Map<String, String> parameters) {
        return new TreeMap<>(parameters).toString();
    }
}
