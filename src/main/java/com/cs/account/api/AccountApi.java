/*
 * Talks to the account backend over HTTP. A static initializer picks the base URL. visitorLogin
 * and refreshToken each build a signed JSON POST from the shared request builder, enqueue it on
 * the dispatcher, read the reply's error_result object and post the outcome to the main thread. On
 * "SUCCESS" the returned token goes to SessionManager.updateToken before the caller's callback
 * runs. checkLogin answers straight from the stored session and goes to the network through
 * refreshToken only when a session exists but is not valid.
 */
package com.cs.account.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.http.HttpCallback;
import com.base.http.HttpClient;
import com.base.http.HttpDispatcher;
import com.base.http.HttpLogger;
import com.base.http.request.HttpRequest;
import com.base.http.response.HttpResponse;
import com.base.http.security.Base64Encoder;
import com.base.http.task.HttpTask;
import com.cs.account.AppConfig;
import com.cs.account.AppKeys;
import com.cs.account.LoginCallback;
import com.cs.account.SessionManager;
import com.cs.account.UserSession;
import com.cs.account.device.DeviceInfo;
import com.cs.account.register.callback.RegisterCallback;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {


    /**
     * Empty until the static initializer calls configureBaseUrl. Every request uses it as its URL,
     * so calling configureBaseUrl again changes where later requests go.
     */
    private static String baseUrl = "";

    /**
     * In debug it picks one decoded address. In release it picks a second decoded address for the
     * "glive" client id and the fixed fallback for any other client id. Public, so it can be
     * called again after class loading to switch environments.
     */
    public static void configureBaseUrl(boolean isDebug) {
        if (isDebug) {
            baseUrl = UrlDecoder.decode("aHR0cHM6Ly9hY2NvdW50Y2VudGVyLnN0YWdlLmdvbW8uY29t");
        } else {
            String channel = AppKeys.getClientId();
            if ("glive".equals(channel)) {
                baseUrl = UrlDecoder.decode("aHR0cHM6Ly9hY2NvdW50Y2VudGVyLmdsaXZlLmxpdmU=");
            } else {
                baseUrl = "https://accounts.sample.example";
            }
        }
    }

    static {
        // Runs once when the class loads, so AppConfig must already report its debug flag by the
        // first use of AccountApi.
        configureBaseUrl(AppConfig.isDebug());
    }

    /**
     * Base for every account request: caching is off, the current millisecond time and the client
     * id are added as params, and the crypto header and key are set. A fresh builder per call
     * keeps the timestamp current.
     */
    private static HttpRequest.Builder newRequestBuilder() {
        HttpRequest.Builder builder = HttpClient.newBuilder();

        builder.setCacheable(false)
                .addParam("timestamp", String.valueOf(System.currentTimeMillis()))
                .addParam("client_id", AppKeys.getClientId())
                .addHeader("X-Crypto", "des")
                .setCryptoKey(AppKeys.getCryptoKey());
        return builder;

    }

    /**
     * Builds an HTTP Basic credential by joining the pair with a colon and Base64-encoding its
     * US-ASCII bytes. For example, "id" and "sec" become "Basic " followed by the encoding of
     * "id:sec".
     */
    private static String basicAuthHeader(String accessKey, String secretKey) {

        String key = accessKey + ":" + secretKey;

        byte[] base64Bytes = Base64Encoder.encode(key.getBytes(Charset.forName("US-ASCII")), false, false);

        return "Basic " + new String(base64Bytes);
    }

    /**
     * Handler on the main looper. Every callback in this class is invoked through it, so callers
     * get results on the UI thread and never on the dispatcher's thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Logs in anonymously with the given device id. The callback may be null, and every path
     * checks it before calling.
     */
    public static void visitorLogin(String did, RegisterCallback callback) {
        JSONObject json = new JSONObject();
        JSONObject deviceJson = DeviceInfo.buildDeviceInfoWithId(did, AppConfig.getContext());
        try {
            // If this put throws, the error is only logged and the request still goes out with an
            // empty JSON object as its body.
            json.put("device", deviceJson);
        } catch (JSONException e) {
            HttpLogger.error(e.getMessage());
        }

        HttpRequest.Builder builder = newRequestBuilder();
        // The request is signed into the X-Signature header with the signature secret and carries
        // the client id and secret as Basic credentials.
        HttpRequest request = builder.setUrl(baseUrl)
                .setPath("/api/v3/visitor/login")
                .sign(true, "X-Signature", AppKeys.getSignatureSecret())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", basicAuthHeader(AppKeys.getClientId(), AppKeys.getClientSecret()))
                .setBody(json.toString())
                .build();

        HttpTask call = new HttpTask(request, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                String content = response.getBody();
                try {
                    JSONObject responseJson = new JSONObject(content);
                    // getJSONObject throws when error_result is absent, which lands in the JSON
                    // catch below and reports -1.
                    JSONObject error=responseJson.getJSONObject("error_result");
                    final String code = error.optString("error_code");
                    final String errormsg = error.optString("error_msg");
                    final String token = responseJson.optString("token");
                    // Only "SUCCESS" counts as success. FAIL, INVALID_PARAM and any other or empty
                    // code report the HTTP status together with error_msg.
                    switch (code) {
                        case "SUCCESS":
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The token is stored before onSuccess so the callback already
                                    // sees the updated session. optString gives "" if the reply
                                    // has no token.
                                    SessionManager.getInstance().updateToken(token);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });

                            break;
                        case "FAIL":
                        case "INVALID_PARAM":
                        default:

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(response.getStatusCode(), errormsg);
                                    }
                                }
                            });
                            break;
                    }


                } catch (JSONException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // -1 marks a reply body that could not be parsed as expected.
                                callback.onFailure(-1, e.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {


                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // -2 marks a transport failure, where no response was received.
                            callback.onFailure(-2, e.getMessage());
                        }
                    }
                });


            }
        });


        HttpDispatcher.getInstance().enqueue(call);


    }


    /**
     * Without a session it fails at once with 401 "NO_LOGIN". With a valid session it returns that
     * session's access token. Both happen synchronously on the calling thread. Otherwise
     * refreshToken delivers the result later on the main thread. The callback must be non-null, as
     * it is called without a check.
     */
    public static void checkLogin(LoginCallback callback) {
        UserSession session = SessionManager.getInstance().getSession();
        if (session == null) {
            callback.onFailure(401, "NO_LOGIN");
            return;
        }
        if (session.isValid()) {
            callback.onSuccess(session.getAccessToken());
        } else {
            refreshToken(callback);
        }
    }


    /**
     * Exchanges the stored refresh token for a new token. With no session or an empty refresh
     * token it fails synchronously with 401 "NO_LOGIN" and sends nothing. The device info here
     * uses the id from DeviceUtils instead of a caller-supplied one.
     */
    public static void refreshToken(LoginCallback callback) {

        UserSession session = SessionManager.getInstance().getSession();
        if (session == null || TextUtils.isEmpty(session.getRefreshToken())) {

            callback.onFailure(401, "NO_LOGIN");

            return;

        }


        JSONObject json = new JSONObject();
        JSONObject deviceJson = DeviceInfo.buildDeviceInfo(AppConfig.getContext());
        try {
            json.put("device", deviceJson);
            // If a put throws, the request is still sent with whatever fields were added before
            // the failure.
            json.put("refresh_token", session.getRefreshToken());
        } catch (JSONException e) {

        }


        HttpRequest.Builder builder = newRequestBuilder();
        HttpRequest request = builder.setUrl(baseUrl)
                .setPath("/api/v3/token/refresh")
                .sign(true, "X-Signature", AppKeys.getSignatureSecret())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", basicAuthHeader(AppKeys.getClientId(), AppKeys.getClientSecret()))
                .setBody(json.toString())
                .build();

        HttpTask call = new HttpTask(request, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                String content = response.getBody();
                try {
                    JSONObject responseJson = new JSONObject(content);
                    JSONObject error = responseJson.getJSONObject("error_result");
                    final String token = responseJson.optString("token");
                    final String code = error.optString("error_code");
                    switch (code) {
                        case "SUCCESS":

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // updateToken returns the updated session, and its access
                                    // token is what the caller receives.
                                    UserSession session = SessionManager.getInstance().updateToken(token);
                                    callback.onSuccess(session.getAccessToken());
                                }
                            });


                            break;
                        case "FAIL":
                        case "INVALID_PARAM":
                        default:

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The failure message here is the error code itself, where
                                    // visitorLogin passes error_msg.
                                    callback.onFailure(response.getStatusCode(), code);
                                }
                            });
                            break;
                    }


                } catch (JSONException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reports a fixed string, not the exception message.
                            callback.onFailure(-1, "JSON_EXCEPTION");
                        }
                    });
                }
            }

            @Override
            public void onFailure(final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // -2 with a fixed string marks a transport failure.
                        callback.onFailure(-2, "NETWORK_ERROR");
                    }
                });
            }
        });


        HttpDispatcher.getInstance().enqueue(call);


    }


}
