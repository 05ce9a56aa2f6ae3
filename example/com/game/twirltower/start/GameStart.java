package com.game.twirltower.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.cs.account.AppKeys;
import com.game.twirltower.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import server.AccountServer;

/**
 * The start: does the host's part (the account server stand-in, a phone's device id and network), launches
 * GameActivity from the manifest's launcher intent, waits for the login, then plays Unity's part with the messages
 * given as -Dmessages=what[:arg1:arg2[:extra]],...
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Tokens live 3600 s, one hour.
        AccountServer server = startAccountServer(3600);
        // Done before launch, because GameActivity logs in on launch when no token is stored, and
        // that login reads the device id and network.
        preparePhone("start-device-0001", true);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be GameActivity, or the cast below throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        GameActivity game = (GameActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        waitForLogins(server);
        System.out.println("stored login_sdk_token: " + GameActivity.getLoginToken());

        // An unset property gives one empty string, which is skipped, as is any empty entry in
        // "a,,b".
        for (String message : System.getProperty("messages", "").split(",")) {
            if (message.isEmpty()) {
                continue;
            }
            // The limit of 4 keeps colons inside the extra: "4004:0:0:a:b" gives extra "a:b". A
            // part that is not a number throws NumberFormatException.
            String[] part = message.split(":", 4);
            int what = Integer.parseInt(part[0]);
            int arg1 = part.length > 1 ? Integer.parseInt(part[1]) : 0;
            int arg2 = part.length > 2 ? Integer.parseInt(part[2]) : 0;
            if (part.length > 3) {
                game.sendMessage(what, arg1, arg2, part[3]);
            } else {
                game.sendMessage(what, arg1, arg2);
            }
            // Idling after each message lets its handling run before the next is sent.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("sent " + message);
        }
        for (String received : UnityPlayer.SENT_MESSAGES) {
            System.out.println("Unity received: " + received);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog shown: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        server.stop();
    }

    /**
     * Starts the account server stand-in with this app's keys and points the account address at it.
     */
    public static AccountServer startAccountServer(long tokenLifetimeSeconds) throws Exception {
        AccountServer server = new AccountServer(AppKeys.getClientId(), AppKeys.getClientSecret(),
                AppKeys.getCryptoKey(), AppKeys.getSignatureSecret(), tokenLifetimeSeconds);
        System.setProperty("http.host.accounts.sample.example", server.start());
        return server;
    }

    /**
     * Sets the device id (null leaves none) and the active network, as a phone has them.
     */
    public static void preparePhone(String deviceId, boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        // Whether the network counts as connected follows the last argument. false gives a
        // disconnected Wi-Fi network, which getNetworkType reports as "NONE" and
        // isNetworkAvailable as false.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /**
     * Waits until GameActivity and the billing module, which each log in when no token is stored, have both had
     * their answers.
     */
    public static void waitForLogins(AccountServer server) throws InterruptedException {
        // Two requests are expected: one login from GameActivity and one from the billing module.
        idleUntil(() -> server.getRequestCount() >= 2 && !GameActivity.getLoginToken().isEmpty());
        // A counted request is not yet a handled answer. The pause and a further idle let the
        // later answer run on the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms. On timeout it returns false rather than throwing, so callers that
        // need the condition must check the result.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
