/* Stand-in for the HTTP library com.base.http: see HttpClient. */
package com.base.http.request;

import com.base.http.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final String body;
    private final boolean cacheable;
    private final String cryptoKey;
    private final String signHeader;
    private final String signSecret;

    private HttpRequest(Builder builder) {
        StringBuilder address = new StringBuilder(builder.url == null ? "" : builder.url);
        if (builder.path != null) {
            address.append(builder.path);
        }
        String separator = address.indexOf("?") < 0 ? "?" : "&";
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            address.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = "&";
        }
        url = address.toString();
        // Without a method given, a request with a body is a POST.
        method = builder.method != null ? builder.method : builder.body != null ? HttpMethod.POST : HttpMethod.GET;
        headers = builder.headers;
        body = builder.body;
        cacheable = builder.cacheable;
        cryptoKey = builder.cryptoKey;
        signHeader = builder.signEnabled ? builder.signHeader : null;
        signSecret = builder.signSecret;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    /**
     * The header that carries the body's signature, or null when the request is not signed.
     */
    public String getSignHeader() {
        return signHeader;
    }

    public String getSignSecret() {
        return signSecret;
    }

    public static class Builder {
        private String url;
        private String path;
        private HttpMethod method;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;
        private boolean cacheable = true;
        private String cryptoKey;
        private boolean signEnabled;
        private String signHeader;
        private String signSecret;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder setCryptoKey(String cryptoKey) {
            this.cryptoKey = cryptoKey;
            return this;
        }

        public Builder sign(boolean enabled, String header, String secret) {
            this.signEnabled = enabled;
            this.signHeader = header;
            this.signSecret = secret;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
