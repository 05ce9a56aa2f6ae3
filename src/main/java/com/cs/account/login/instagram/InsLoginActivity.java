/*
 * Runs an OAuth authorization-code login in an embedded WebView. It loads the authorize page with
 * the client id and redirect URI from the intent, catches the redirect to read the code, then
 * POSTs the code to the token endpoint and parses the JSON reply into an InstagramSession. Success
 * and every error go through sendSession or sendError, which store the result in a field and post
 * a message to the main-looper handler. The handler finishes with RESULT_OK and "session", or
 * RESULT_CANCELED and "error". If the activity is destroyed with neither set, a default error is
 * sent.
 */
package com.cs.account.login.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.base.http.HttpCallback;
import com.base.http.HttpDispatcher;
import com.base.http.HttpLogger;
import com.base.http.HttpMethod;
import com.base.http.request.HttpRequest;
import com.base.http.response.HttpResponse;
import com.base.http.task.HttpTask;
import com.cs.account.login.instagram.webview.SafeWebView;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class InsLoginActivity extends Activity {
    private String clientId;

    private String clientSecret;

    private String redirectUri;

    /**
     * Starts as true, and loadAuthPage overwrites it from "is_save_password" before onCreate tests
     * it. When false, cookies are cleared on both create and destroy.
     */
    private boolean savePassword = true;

    private InsWebView webView;

    /**
     * Set just before message 1 is sent, so handleMessage reads the error from the latest
     * sendError.
     */
    private InsLoginError error;

    /**
     * Set just before message 0 is sent, so handleMessage reads the session from the latest
     * sendSession.
     */
    private InstagramSession session;

    /**
     * Message 0 means success and 1 means error. Network callbacks post here so that finishing the
     * activity happens on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finishWithSession(session);
                    break;
                case 1:
                    finishWithError(error);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getContentView());
        // Must come after setContentView, which creates webView, and before the savePassword test,
        // because it reads that flag from the intent.
        loadAuthPage();

        if (!savePassword) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpLogger.debug("销毁InsLoginActivity");
        if (webView != null) {
            HttpLogger.debug("开始Destroy webview");
            webView.destroy();
        }
        if (!savePassword) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }

        // Neither result is recorded when the user leaves before the flow completes, such as with
        // the back key, so a default InsLoginError is sent instead.
        if (session == null && error == null) {
            error = new InsLoginError();
            HttpLogger.debug("用户按返回键键退出");
            sendError(error);
        }
    }

    private View getContentView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        webView = new InsWebView(this);
        // Gives the WebView an id taken from its hash code.
        webView.setId(webView.hashCode());
        webView.setLayoutParams(params);
        return webView;

    }

    /**
     * Reads the OAuth extras and loads the authorize URL with response_type=code. It is called
     * again when navigation reaches the site's home page, re-reading the same extras. Values are
     * put into the URL with String.format and no encoding.
     */
    private void loadAuthPage() {
        Intent intent = getIntent();
        clientId = intent.getStringExtra("client_id");
        clientSecret = intent.getStringExtra("client_secret");
        redirectUri = intent.getStringExtra("redirect_uri");
        savePassword = intent.getBooleanExtra("is_save_password", true);
        String urlTemplate = "https://api.instagram.com/oauth/authorize/?client_id=%s&redirect_uri=%s&response_type=code";
        String url = String.format(urlTemplate, clientId, redirectUri);
        try {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(url);
        } catch (Exception e) {
            HttpLogger.error(e.getMessage());
        }
    }

    /**
     * Exchanges the authorization code for a token with a form POST using
     * grant_type=authorization_code. A 200 reply is parsed as a session and any other status as
     * error JSON. A parse failure or transport failure becomes a "QueryUserInfoFail" error
     * carrying the exception's class name.
     */
    private void requestAccessToken(String authCode) {
        HttpLogger.debug("开始请求用户信息");
        String url = "https://api.instagram.com/oauth/access_token";
        String formData = String.format("client_id=%s&client_secret=%s&grant_type=authorization_code&redirect_uri=%s&code=%s",
                clientId, clientSecret, redirectUri, authCode);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest request = builder.setUrl(url).setMethod(HttpMethod.POST)
                .addParam("Content-Type", "application/x-www-form-urlencoded")
                .setBody(formData).build();


        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                String content = response.getBody();


                try {
                    if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        InstagramSession session = parseSession(content);
                        sendSession(session);
                    } else {
                        InsLoginError error = parseErrorFromJson(content);
                        sendError(error);
                    }
                } catch (JSONException e) {
                    InsLoginError error = new InsLoginError("QueryUserInfoFail", e.getClass().getSimpleName(), content);
                    sendError(error);
                }

            }

            @Override
            public void onFailure(Exception e) {

                InsLoginError error = new InsLoginError("QueryUserInfoFail", e.getClass().getSimpleName(), "HttpRequestFail");
                sendError(error);
            }
        };

        HttpTask call = new HttpTask(request, callback);
        HttpDispatcher.getInstance().enqueue(call);
    }

    /**
     * Reads error, error_reason and error_description from the redirect URL's query string. A
     * parameter that is absent gives a null field, and a null or empty URL gives an error with all
     * fields empty.
     */
    private InsLoginError parseErrorFromUrl(String url) {
        InsLoginError error = new InsLoginError("", "", "");

        if (url == null || "".equals(url)) {
            return error;
        }

        Uri uri = Uri.parse(url);
        String errorType = uri.getQueryParameter("error");
        String errorMessage = uri.getQueryParameter("error_reason");
        String desc = uri.getQueryParameter("error_description");
        error = new InsLoginError(errorType, errorMessage, desc);
        return error;
    }

    /**
     * Expects error_type, code and error_message, and turns code into a string, so 400 becomes
     * "400". Any missing key throws, and the caller then reports QueryUserInfoFail. An empty body
     * gives code "0".
     */
    private InsLoginError parseErrorFromJson(String content) throws JSONException {
        InsLoginError error = new InsLoginError("", "", "0");

        if (content == null || "".equals(content)) {
            return error;
        }

        JSONObject json = new JSONObject(content);
        String errorType = json.getString("error_type");
        int code = json.getInt("code");
        String errorMessage = json.getString("error_message");
        error = new InsLoginError(errorType, errorMessage, code + "");

        return error;
    }

    /**
     * Returns null when the URL has no code parameter.
     */
    private String parseAuthCode(String url) {
        return Uri.parse(url).getQueryParameter("code");
    }

    /**
     * Requires access_token and a user object with id, username, full_name and profile_picture.
     * Any missing key throws JSONException.
     */
    private InstagramSession parseSession(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        String token = json.getString("access_token");
        JSONObject userJson = json.getJSONObject("user");
        String id = userJson.getString("id");
        String username = userJson.getString("username");
        String fullname = userJson.getString("full_name");
        String profilePic = userJson.getString("profile_picture");
        return new InstagramSession(token, id, username, fullname, profilePic);
    }

    /**
     * The result is put on the intent and set before the finishing checks, so it is recorded even
     * when finish() is skipped.
     */
    private void finishWithSession(InstagramSession session) {
        Intent intent = getIntent();
        intent.putExtra("session", session);
        setResult(Activity.RESULT_OK, intent);


        //关闭前判断此界面是否还存在
        if (isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (isDestroyed()) {
                return;
            }


        }

        HttpLogger.debug("finish LoginActivity");
        finish();
    }

    private void finishWithError(InsLoginError error) {
        Intent intent = getIntent();
        intent.putExtra("error", error);
        setResult(Activity.RESULT_CANCELED, intent);


        //关闭前判断此界面是否还存在
        if (isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (isDestroyed()) {
                return;
            }
        }

        HttpLogger.debug("finish LoginActivity");
        finish();
    }

    /**
     * Calls toString on the session, so the session must not be null.
     */
    private void sendSession(InstagramSession session) {
        HttpLogger.debug("发送成功消息关闭InsLoginActivity:" + session.toString());
        this.session = session;
        handler.sendEmptyMessage(0);
    }

    /**
     * Calls toString on the error, so the error must not be null.
     */
    private void sendError(InsLoginError error) {
        HttpLogger.debug("发送失败消息关闭InsLoginActivity:" + error.toString());
        this.error = error;
        handler.sendEmptyMessage(1);
    }

    private class InsWebView extends SafeWebView {
        public InsWebView(Context context) {
            super(context);
            // The safe defaults are applied first, then this class sets zoom, JavaScript and its
            // own clients.
            initSafeSettings();
            WebSettings settings = getSettings();
            settings.setBuiltInZoomControls(false);
            settings.setJavaScriptEnabled(true);
            setWebChromeClient(new InsChromeClient());
            setWebViewClient(new InsWebViewClient());
        }

        private class InsWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HttpLogger.debug("重定向Url:" + url);
                if (url.startsWith(redirectUri)) {
                    if (url.contains("?") && url.contains("code")) {
                        String authCode = parseAuthCode(url);
                        requestAccessToken(authCode);
                        return true;
                    }

                    if (url.contains("error")) {
                        InsLoginError error = parseErrorFromUrl(url);
                        sendError(error);
                    }
                } else if (url.equals("https://www.instagram.com/")) {
                    loadAuthPage();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                HttpLogger.debug("WebViewClient error : " + description);
                // Any reported load error ends the login. For example, errorCode -2 gives the
                // message "WebViewErrorCode#-2" with the WebView's description.
                InsLoginError error = new InsLoginError("WebViewQueryCode", "WebViewErrorCode#" + errorCode, description);
                sendError(error);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        }

        public class InsChromeClient extends SafeWebView.SafeWebChromeClient {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
    }
}
