/*
 * Stand-in for Google sign-in's options (not rebuilt here): f is the default sign-in; the Builder keeps the scopes
 * asked for and the two requests c() and b(), which GoogleLogin makes without naming them.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions f = new GoogleSignInOptions(new LinkedHashSet<>(), false, false);

    private final Set<Scope> scopes;
    private final boolean cRequested;
    private final boolean bRequested;

    private GoogleSignInOptions(Set<Scope> scopes, boolean cRequested, boolean bRequested) {
        this.scopes = scopes;
        this.cRequested = cRequested;
        this.bRequested = bRequested;
    }

    public static class Builder {
        private final Set<Scope> scopes;
        private boolean cRequested;
        private boolean bRequested;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            cRequested = options.cRequested;
            bRequested = options.bRequested;
        }

        public Builder requestScopes(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder c() {
            cRequested = true;
            return this;
        }

        public Builder b() {
            bRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, cRequested, bRequested);
        }
    }
}
