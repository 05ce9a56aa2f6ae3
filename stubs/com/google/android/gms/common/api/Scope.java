/* Stand-in for Google Play services' OAuth scope: a scope's URI; a() returns it. */
package com.google.android.gms.common.api;

public class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String a() {
        return uri;
    }
}
