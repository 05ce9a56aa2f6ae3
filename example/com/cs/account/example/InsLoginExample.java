/*
 * Drives the Instagram login screen in Robolectric against a locally started InstagramServer, then
 * sets up Facebook and Google login and prints the outcome of each part. run publishes the
 * server's address as a system property and launches InsLoginActivity with client id, secret and
 * redirect URI extras. It then plays the browser's role: followAuthorize fetches the address the
 * WebView was given without following redirects, and the Location it returns is handed to the
 * screen's WebView client as if the page had navigated there. webViewOf and followAuthorize are
 * public static because AccountScreensTest reuses them.
 */
package com.cs.account.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.base.http.HttpClient;
import com.cs.account.login.FacebookLogin;
import com.cs.account.login.GoogleLogin;
import com.cs.account.login.instagram.InsLoginActivity;
import com.game.twirltower.start.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import server.InstagramServer;

/**
 * The account library's example: the Instagram login screen against the Instagram stand-in, then the Facebook and
 * Google login set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class InsLoginExample {

    /**
     * Prints results instead of asserting, so the run fails only when a step throws.
     */
    @Test
    public void run() throws Exception {
        // The client id and secret must match the extras passed to the activity below;
        // AccountScreensTest shows that an unknown client id ends in an invalid_client error.
        InstagramServer server = new InstagramServer("example-client", "example-secret", "example.user");
        // Set before the activity is built, because the screen starts its work during setup.
        System.setProperty("http.host.api.instagram.com", server.start());
        Context app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the WebView has been
        // given its first address by the time followAuthorize reads it.
        ActivityController<InsLoginActivity> login = Robolectric.buildActivity(InsLoginActivity.class,
                new Intent(app, InsLoginActivity.class).putExtra("client_id", "example-client")
                        .putExtra("client_secret", "example-secret")
                        .putExtra("redirect_uri", "http://localhost/instagram/callback")).setup();
        WebView webView = webViewOf(login.get());
        // Hands the redirect target to the screen's WebViewClient, as the WebView would before
        // loading it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, followAuthorize(webView));
        // The exchange with the server finishes asynchronously, so the main looper is idled until
        // the activity finishes itself, for ten seconds at most.
        GameStart.idleUntil(login.get()::isFinishing);
        ShadowActivity result = shadowOf(login.get());
        Intent data = result.getResultIntent();
        // A finished login carries either a session extra on success or an error extra on failure.
        System.out.println("Instagram login result " + result.getResultCode() + ": "
                + (data.hasExtra("session") ? data.getSerializableExtra("session") : data.getSerializableExtra("error")));
        server.stop();

        FacebookLogin.initialize(app);
        GoogleLogin.initialize(app);
        // Facebook set-up is judged by a non-null callbackManager, and Google set-up by
        // isInitialized().
        System.out.println("Facebook login set up: " + (FacebookLogin.callbackManager != null)
                + "; Google login set up: " + GoogleLogin.isInitialized());
    }

    /**
     * Relies on the login screen putting its WebView first in android.R.id.content; any other
     * first child makes the cast throw ClassCastException.
     */
    public static WebView webViewOf(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The browser's part: opens the address that the WebView was given and returns where it redirects.
     */
    public static String followAuthorize(WebView webView) throws Exception {
        // Reads the address the activity loaded during setup and maps it through
        // HttpClient.resolve before opening it.
        String address = HttpClient.resolve(shadowOf(webView).getLastLoadedUrl());
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Without this, HttpURLConnection would follow the redirect itself and no Location header
        // would be left to return.
        connection.setInstanceFollowRedirects(false);
        try {
            // getHeaderField sends the request, and it returns null when the answer has no
            // Location header.
            return connection.getHeaderField("Location");
        } finally {
            // Runs in finally, so the connection is released even when reading the header throws.
            connection.disconnect();
        }
    }
}
