/*
 * Collects fields in a map under fixed short keys, with one chaining setter per key; int and
 * double values are stored as decimal text. g copies the map with a prefix on each key, and
 * toString passes the map to m.a.
 */
package com.google.android.gms.analytics.a;

import com.google.android.gms.analytics.i;
import com.google.android.gms.analytics.m;
import com.google.android.gms.common.internal.ak;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class a {
    private Map<String, String> a = new HashMap<>();

    /**
     * Every setter funnels here, so setting a key again replaces its earlier value.
     */
    private final void a(String name, String value) {
        ak.a(name, "Name should be non-null");
        this.a.put(name, value);
    }

    public a a(double value) {
        // Double.toString stores 1.5 as "1.5" and 2 as "2.0".
        this.a("pr", Double.toString(value));
        return this;
    }

    public a a(int value) {
        this.a("ps", Integer.toString(value));
        return this;
    }

    public a a(int index, int value) {
        // The key comes from i.k(index), so each index has its own entry.
        this.a(i.k(index), Integer.toString(value));
        return this;
    }

    public a a(int index, String value) {
        this.a(i.j(index), value);
        return this;
    }

    public a a(String value) {
        this.a("id", value);
        return this;
    }

    public a b(int value) {
        this.a("qt", Integer.toString(value));
        return this;
    }

    public a b(String value) {
        this.a("nm", value);
        return this;
    }

    public a c(String value) {
        this.a("br", value);
        return this;
    }

    public a d(String value) {
        this.a("ca", value);
        return this;
    }

    public a e(String value) {
        this.a("va", value);
        return this;
    }

    public a f(String value) {
        this.a("cc", value);
        return this;
    }

    /**
     * Returns a new map and leaves the fields unchanged; with prefix "p", the entry under "id"
     * comes out under "pid".
     */
    public final Map<String, String> g(String prefix) {
        HashMap<String, String> result = new HashMap<>();
        Iterator<Entry<String, String>> iterator = this.a.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            result.put(prefix + entry.getKey(), entry.getValue());
        }

        return result;
    }

    @Override
    public String toString() {
        return m.a(this.a);
    }
}
