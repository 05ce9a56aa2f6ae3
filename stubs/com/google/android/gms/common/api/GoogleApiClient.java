/* Stand-in for Google Play services' API client (sign-in is not rebuilt here): keeps the APIs and scopes asked for. */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    private final Context context;
    private final Map<Api, Object> apis;
    private final List<Scope> scopes;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = builder.apis;
        scopes = builder.scopes;
    }

    public static class Builder {
        private final Context context;
        private final Map<Api, Object> apis = new LinkedHashMap<>();
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api, Object options) {
            apis.put(api, options);
            return this;
        }

        /**
         * Adds a scope.
         */
        public Builder a(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
