/*
 * Tests the Instagram login screen against a local InstagramServer that is started for each test
 * with client test-client, secret test-secret and user test.user, and also tests the Facebook and
 * Google set-up. Each Instagram case opens InsLoginActivity with intent extras and gets a
 * redirect, either from the server through InsLoginExample.followAuthorize or built by hand. The
 * redirect is fed to the screen's WebView client, and the finished activity's result code and its
 * session or error extra are read as one string.
 */
package com.cs.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cs.account.example.InsLoginExample;
import com.cs.account.login.instagram.InsLoginActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.game.twirltower.start.GameStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.InstagramServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Passed as redirect_uri and also used to build a redirect by hand, so the two always agree.
     */
    private static final String REDIRECT = "http://localhost/instagram/callback";

    private InstagramServer server;

    @Before
    public void startInstagram() throws Exception {
        server = new InstagramServer("test-client", "test-secret", "test.user");
        System.setProperty("http.host.api.instagram.com", server.start());
    }

    @After
    public void stopInstagram() {
        server.stop();
    }

    /**
     * setup() takes the activity to resumed, so its WebView has been given the authorize address
     * before the test goes on.
     */
    private static ActivityController<InsLoginActivity> open(String clientId) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(InsLoginActivity.class, new Intent(app, InsLoginActivity.class)
                .putExtra("client_id", clientId).putExtra("client_secret", "test-secret")
                .putExtra("redirect_uri", REDIRECT)).setup();
    }

    /**
     * Hands the redirect to the screen's WebView client and gives "resultCode extra" once the screen finished.
     */
    private static String redirect(ActivityController<InsLoginActivity> login, String url) throws Exception {
        WebView webView = InsLoginExample.webViewOf(login.get());
        // The screen finishes itself once it has an answer; idleUntil waits for that, and the
        // assertion fails the test if ten seconds pass first.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        assertTrue(GameStart.idleUntil(login.get()::isFinishing));
        return result(login.get());
    }

    private static String result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent data = shadow.getResultIntent();
        // The session extra is present on success; otherwise the error extra is shown.
        return shadow.getResultCode() + " "
                + (data.hasExtra("session") ? data.getSerializableExtra("session") : data.getSerializableExtra("error"));
    }

    @Test
    public void instagramLoginEndsWithSessionOrError() throws Exception {
        ActivityController<InsLoginActivity> login = open("test-client");
        // For the known client, the server redirects with an issued code.
        String issued = InsLoginExample.followAuthorize(InsLoginExample.webViewOf(login.get()));
        // The expected id is the username's String hash with the sign bit cleared, so it is never
        // negative; a hash of -5, for example, becomes 2147483643.
        String id = Integer.toString("test.user".hashCode() & 0x7fffffff);
        // The full name equals the username, and the picture URL is built from the server's
        // address and the id.
        assertEquals(Activity.RESULT_OK + " InstagramSession{id=" + id + ", username=test.user, fullName=test.user, "
                + "profilePicture=" + server.getUrl() + "/pictures/" + id + ".jpg}", redirect(login, issued));

        ActivityController<InsLoginActivity> unknownClient = open("other-client");
        // For an unknown client id the server's redirect carries an error, which the screen
        // reports as RESULT_CANCELED with invalid_client.
        String refused = InsLoginExample.followAuthorize(InsLoginExample.webViewOf(unknownClient.get()));
        assertEquals(Activity.RESULT_CANCELED + " InsLoginError{type=invalid_client, message=unknown_client, "
                + "description=Invalid client_id}", redirect(unknownClient, refused));

        // A code that was never issued is refused when it is exchanged, and the HTTP status 400
        // ends up as the description.
        assertEquals(Activity.RESULT_CANCELED + " InsLoginError{type=OAuthException, "
                        + "message=Matching code was not found or was already used., description=400}",
                redirect(open("test-client"), REDIRECT + "?code=never-issued"));
    }

    @Test
    public void closingTheScreenBeforeAnAnswerCancels() {
        ActivityController<InsLoginActivity> login = open("test-client");
        // Tearing the screen down before any redirect must leave a UserCancel error result.
        login.pause().stop().destroy();
        // Idles so that anything posted during teardown runs before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result(login.get()).startsWith(Activity.RESULT_CANCELED + " InsLoginError{type=UserCancel"));
    }

    @Test
    public void facebookAndGoogleLoginSetUp() {
        Context app = RuntimeEnvironment.getApplication();
        FacebookLogin.initialize(app);
        CallbackManager first = FacebookLogin.callbackManager;
        FacebookLogin.initialize(app);
        assertTrue(FacebookSdk.isInitialized());
        // A second initialize must keep the first CallbackManager rather than create another.
        assertSame(first, FacebookLogin.callbackManager);

        GoogleLogin.initialize(app);
        assertTrue(GoogleLogin.isInitialized());
    }
}
