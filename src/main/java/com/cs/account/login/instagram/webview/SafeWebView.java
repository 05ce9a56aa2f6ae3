package com.cs.account.login.instagram.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of a login page: no file or content access, no saved form data or passwords.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
    }

    /**
     * Constructing the view does not apply these settings; its owner must call this method.
     */
    public void initSafeSettings() {
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
    }

    /**
     * Adds nothing to WebChromeClient's defaults.
     */
    public static class SafeWebChromeClient extends WebChromeClient {
    }
}
