/*
 * Tests the purchase flow inside GameActivity between Unity's numbered messages and the payment
 * library. Each test launches with a stored token, so no login request is made, and clears
 * UnityPlayer.SENT_MESSAGES. A purchase is sent as message 4004 with the product id and a restore
 * as 4001, and an owned product reaches Unity as a 4007 JSON message. PaySdk.setStorePaysForTest
 * decides whether the store pays, and it is reset to unpaid after each test.
 */
package com.game.twirltower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.base.pay.PaySdk;
import com.game.twirltower.GameTestSupport.RecordingModule;
import com.game.twirltower.start.GameStart;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The one product the store knows in these tests; any other id is unknown.
     */
    private static final String NO_ADS = "com.helix.rush.bounce.noads";
    /**
     * The exact text Unity receives for an owned product: object and method name, then JSON with
     * what, arg1, arg2 and extra.
     */
    private static final String BOUGHT = "MessageReveiver.HandleMessage {\"what\":4007,\"arg1\":0,\"arg2\":0,\"extra\":\"" + NO_ADS + "\"}";

    private GameActivity game;

    @Before
    public void launchWithStoredToken() {
        GameStart.preparePhone("billing-device", true);
        GameTestSupport.storeToken("billing-token");
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Cleared after launch, so only messages caused by the test are compared.
        UnityPlayer.SENT_MESSAGES.clear();
    }

    @After
    public void storeAnswersUnpaid() {
        PaySdk.setStorePaysForTest(false);
    }

    private void send(int what, Object extra) {
        game.sendMessage(what, 0, 0, extra);
        // Messages are handled on the main looper, so it is idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidPurchaseAndAlreadyOwnedReachUnityAs4007() {
        PaySdk.setStorePaysForTest(true);
        send(4004, NO_ADS);
        assertEquals(Collections.singletonList(BOUGHT), UnityPlayer.SENT_MESSAGES);

        PaySdk.setStorePaysForTest(false);
        send(4004, NO_ADS);
        // Once paid for, the product stays owned, so buying it again while the store would not pay
        // still answers 4007.
        assertEquals(Collections.nCopies(2, BOUGHT), UnityPlayer.SENT_MESSAGES);
    }

    @Test
    public void unpaidOrUnknownProductReachesNothing() {
        send(4004, NO_ADS);
        send(4004, "com.helix.rush.bounce.unknown");
        // An unpaid purchase and an unknown product both send nothing to Unity and show no dialog.
        assertTrue(UnityPlayer.SENT_MESSAGES.isEmpty());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noNetworkFailsToUnityAndShowsThePayFailDialog() {
        // With the network disconnected, the purchase fails at once with a what 1 "failed" message
        // and the pay-fail dialog.
        GameStart.preparePhone("billing-device", false);
        send(4004, NO_ADS);
        assertEquals(Collections.singletonList("MessageReveiver.HandleMessage {\"what\":1,\"arg1\":0,\"arg2\":0,\"extra\":\"failed\"}"),
                UnityPlayer.SENT_MESSAGES);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(com.helix.rush.bounce.R.string.pay_fail_dialog_title), shadowOf(dialog).getTitle());
        assertEquals(game.getString(com.helix.rush.bounce.R.string.pay_fail_dialog_content), shadowOf(dialog).getMessage());
    }

    @Test
    public void restoreSendsEachOwnedSku() {
        // Before anything is owned, a restore sends nothing; after a paid purchase it sends one
        // 4007 for the owned product.
        send(4001, null);
        assertTrue(UnityPlayer.SENT_MESSAGES.isEmpty());
        PaySdk.setStorePaysForTest(true);
        send(4004, NO_ADS);
        UnityPlayer.SENT_MESSAGES.clear();
        send(4001, null);
        assertEquals(Collections.singletonList(BOUGHT), UnityPlayer.SENT_MESSAGES);
    }

    @Test
    public void activityResultReachesModulesThenThePaymentLibrary() {
        RecordingModule module = new RecordingModule(false);
        // A module registered for 5000 to 5100 receives the activity result as message 14 with the
        // request code, the result code (-1 for RESULT_OK) and the intent.
        game.m_dispatcher.register(module, 5000, 5100);
        Intent data = new Intent("result");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is captured to find the PayException the payment library prints for this
        // result, and it is restored in finally so later tests print normally.
        System.setErr(new PrintStream(printed, true));
        try {
            game.onActivityResult(8001, Activity.RESULT_OK, data);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setErr(err);
        }
        assertEquals(Collections.singletonList("14:8001:-1:" + data), module.received);
        assertTrue(printed.toString().contains("PayException"));
    }
}
