/*
 * Tests the account library's register and login against a local AccountServer running under
 * Robolectric. Each test starts the server through GameStart.startAccountServer with a token
 * lifetime in seconds and sets the phone's device id and network. AppConfig's callbacks are driven
 * to completion by idling the main looper, and each result is flattened to text such as
 * "ok:token", "code:message" or "register code:message" for comparison. SessionManager's session
 * is static state, so tests set it explicitly before relying on it.
 */
package com.cs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.cs.account.device.DeviceInfo;
import com.cs.account.register.callback.RegisterCallback;
import com.game.twirltower.GameActivity;
import com.game.twirltower.GameTestSupport;
import com.game.twirltower.start.GameStart;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.AccountServer;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * Reassigned when a test restarts the server, so stopServer stops the most recent one.
     */
    private AccountServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs AppConfig.register, then AppConfig.login, and gives "ok:token", "code:message" or "register code:message".
     */
    private static String registerAndLogin() throws Exception {
        // The callbacks set this and idleUntil polls it, so an AtomicReference carries the result
        // between them.
        AtomicReference<String> result = new AtomicReference<>();
        // register reads the device id through AppConfig's context, so init must come first.
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppConfig.register(new RegisterCallback() {
            @Override
            public void onSuccess() {
                // Login starts only after register succeeds; a register failure records its own
                // result with the "register" prefix instead.
                AppConfig.login(recorder(result));
            }

            @Override
            public void onFailure(int code, String msg) {
                result.set("register " + code + ":" + msg);
            }
        });
        // idleUntil gives up after ten seconds, in which case this returns null.
        GameStart.idleUntil(() -> result.get() != null);
        return result.get();
    }

    private static LoginCallback recorder(AtomicReference<String> result) {
        return new LoginCallback() {
            @Override
            public void onSuccess(String token) {
                result.set("ok:" + token);
            }

            @Override
            public void onFailure(int code, String msg) {
                result.set(code + ":" + msg);
            }
        };
    }

    /**
     * Logs in with whatever session SessionManager already holds, without registering first.
     */
    private static String login() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        AppConfig.login(recorder(result));
        GameStart.idleUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void gameStartLogsInOnlyWithoutAStoredToken() throws Exception {
        server = GameStart.startAccountServer(3600);
        GameStart.preparePhone("login-device", true);
        // With a token already stored, launching GameActivity must make no request at all, which
        // is checked after a short wait.
        GameTestSupport.storeToken("stored-token");
        Robolectric.buildActivity(GameActivity.class).setup();
        Thread.sleep(300);
        assertEquals(0, server.getRequestCount());
        assertEquals("stored-token", GameActivity.getLoginToken());

        // An empty stored token counts as none, so GameActivity and the billing module each log
        // in, which makes two requests.
        GameTestSupport.storeToken("");
        Robolectric.buildActivity(GameActivity.class).setup();
        GameStart.waitForLogins(server);
        assertEquals(2, server.getRequestCount());
        // Access tokens the server issues begin with "at-".
        assertTrue(GameActivity.getLoginToken().startsWith("at-"));
    }

    @Test
    public void checkLoginGivesRefreshesOrFails() throws Exception {
        // A lifetime of 0 makes every issued session expire at once (see UserSession.isValid), so
        // each later login has to refresh.
        server = GameStart.startAccountServer(0);
        GameStart.preparePhone("session-device", true);
        // Empty text is not JSON, so this clears the session, and a login without a session
        // answers 401 NO_LOGIN.
        SessionManager.getInstance().updateToken("");
        assertEquals("401:NO_LOGIN", login());

        String first = registerAndLogin();
        assertTrue(first.startsWith("ok:at-"));
        // The expired session is refreshed, which gives a different access token.
        String refreshed = login();
        assertTrue(refreshed.startsWith("ok:at-"));
        assertNotEquals(first, refreshed);

        // The server never issued this refresh token, so it refuses it with 401 FAIL.
        SessionManager.getInstance().updateToken("{\"access_token\":\"a\",\"refresh_token\":\"rt-forged\",\"expires_in\":0}");
        assertEquals("401:FAIL", login());
        server.stop();
        // With the server stopped, the request itself fails, and that is reported as -2
        // NETWORK_ERROR.
        assertEquals("-2:NETWORK_ERROR", login());

        server = GameStart.startAccountServer(3600);
        // With a one-hour lifetime the session stays valid, so a second login gives exactly the
        // same result.
        String valid = registerAndLogin();
        assertEquals(valid, login());

        // Answers every request with an empty JSON object. Register then fails on the missing
        // error_result field, and a refresh fails with -1 JSON_EXCEPTION.
        StubServer empty = new StubServer() {
            @Override
            protected void handle(HttpExchange exchange) throws Exception {
                answer(exchange, 200, "application/json", "{}");
            }
        };
        System.setProperty("http.host.accounts.sample.example", empty.start());
        assertEquals("register -1:No value for error_result", registerAndLogin());
        SessionManager.getInstance().updateToken("{\"access_token\":\"a\",\"refresh_token\":\"rt-1\",\"expires_in\":0}");
        assertEquals("-1:JSON_EXCEPTION", login());
        empty.stop();
    }

    @Test
    public void visitorLoginWithoutDeviceIdFailsAndDeviceInfoDescribesThePhone() throws Exception {
        server = GameStart.startAccountServer(3600);
        // null removes ANDROID_ID, and the server refuses the visitor login with 400 because
        // device.did is missing.
        GameStart.preparePhone(null, true);
        assertEquals("register 400:device.did is missing", registerAndLogin());

        Context app = RuntimeEnvironment.getApplication();
        GameStart.preparePhone("info-device", true);
        JSONObject device = DeviceInfo.buildDeviceInfo(app);
        assertEquals("info-device", device.getString("did"));
        assertEquals(Build.MODEL, device.getString("phone_model"));
        assertEquals(Build.VERSION.RELEASE, device.getString("system_version_name"));
        // The version name, version code and language are what the test build's package and
        // default locale report.
        assertEquals("1.0", device.getString("app_version_name"));
        assertEquals(1, device.getInt("app_version_number"));
        assertEquals("en", device.getString("lang"));
    }
}
