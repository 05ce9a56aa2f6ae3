/*
 * Stand-in for the HTTP library com.base.http (outside code that can't be had here): a small working replacement
 * over HttpURLConnection. The system property http.host.<host> (for example
 * -Dhttp.host.accounts.sample.example=http://127.0.0.1:8080) points a host at another address, so runs and tests
 * reach local stand-ins instead of the addresses that the code names.
 */
package com.base.http;

import com.base.http.request.HttpRequest;

import java.net.URI;

public class HttpClient {

    public static HttpRequest.Builder newBuilder() {
        return new HttpRequest.Builder();
    }

    /**
     * The address that a request to url really goes to, after the http.host.<host> setting.
     */
    public static String resolve(String url) {
        URI uri = URI.create(url);
        String target = System.getProperty("http.host." + uri.getHost());
        if (target == null) {
            return url;
        }
        return target + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
