/* Stand-in for the HTTP library com.base.http: see HttpClient. Sends one request and hands its answer on. */
package com.base.http.task;

import com.base.http.HttpCallback;
import com.base.http.HttpClient;
import com.base.http.request.HttpRequest;
import com.base.http.response.HttpResponse;
import com.base.http.security.BodyCrypto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTask implements Runnable {

    private final HttpRequest request;
    private final HttpCallback callback;

    public HttpTask(HttpRequest request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpResponse response;
        try {
            response = execute();
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onResponse(response);
    }

    private HttpResponse execute() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.resolve(request.getUrl())).openConnection();
        try {
            connection.setRequestMethod(request.getMethod().name());
            connection.setUseCaches(request.isCacheable());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String body = request.getBody();
            if (body != null) {
                if (request.getCryptoKey() != null && "des".equals(request.getHeaders().get("X-Crypto"))) {
                    body = BodyCrypto.encrypt(body, request.getCryptoKey());
                }
                if (request.getSignHeader() != null) {
                    connection.setRequestProperty(request.getSignHeader(), BodyCrypto.sign(body, request.getSignSecret()));
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(status, read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
