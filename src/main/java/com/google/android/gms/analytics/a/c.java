/*
 * Same pattern as class a with four keys, all taking strings: setters fill a map, e copies it
 * under a prefix, and toString passes it to m.a.
 */
package com.google.android.gms.analytics.a;

import com.google.android.gms.analytics.m;
import com.google.android.gms.common.internal.ak;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class c {
    private Map<String, String> a = new HashMap<>();

    private final void a(String name, String value) {
        ak.a(name, "Name should be non-null");
        // A repeated key overwrites the earlier value.
        this.a.put(name, value);
    }

    public c a(String value) {
        this.a("id", value);
        return this;
    }

    public c b(String value) {
        this.a("nm", value);
        return this;
    }

    public c c(String value) {
        this.a("cr", value);
        return this;
    }

    public c d(String value) {
        // Unlike in class a, the "ps" value here is stored as given, with no number conversion.
        this.a("ps", value);
        return this;
    }

    public final Map<String, String> e(String prefix) {
        // With an empty map the result is empty whatever the prefix.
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
