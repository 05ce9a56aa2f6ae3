/* Stand-in for Google Play services' API handle (sign-in is not rebuilt here). */
package com.google.android.gms.common.api;

public class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
