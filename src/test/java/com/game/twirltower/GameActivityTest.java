/*
 * Tests how GameActivity forwards lifecycle, input, memory, focus and configuration events to its
 * UnityPlayer, and how m_dispatcher routes numbered messages to registered modules. A stored token
 * keeps the launch from logging in. The player's getCalls list and each RecordingModule's received
 * list record what reached them, and tests clear or slice these lists so that only the events they
 * cause are compared.
 */
package com.game.twirltower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.game.twirltower.GameTestSupport.RecordingModule;
import com.game.twirltower.dispatch.ContextHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private UnityPlayer player;

    @Before
    public void launch() {
        GameTestSupport.storeToken("game-token");
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        player = game.unityPlayer;
        // Runs anything posted during launch before a test starts recording.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAndLifecycleReachThePlayerAndTheModules() {
        assertSame(player, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(player.hasFocus());
        RecordingModule module = new RecordingModule(false);
        game.m_dispatcher.register(module, 5000, 5100);
        // Drops the calls made during launch, so only the lifecycle steps below are compared.
        player.getCalls().clear();

        controller.pause();
        idle();
        controller.resume();
        idle();
        controller.pause().stop().destroy();

        // Destroy reaches the player as quit.
        assertEquals(Arrays.asList("pause", "resume", "pause", "stop", "quit"), player.getCalls());
        // The module was registered after launch, so its first two messages are 12 for pause and
        // 13 for resume.
        assertEquals(Arrays.asList("12:0:0:null", "13:0:0:null"), module.received.subList(0, 2));
    }

    @Test
    public void inputMemoryFocusAndConfigurationReachThePlayer() {
        player.getCalls().clear();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor makes a multi-character key event, which is injected as well, giving
        // three KeyEvents in all.
        game.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0);
        // A hover from a mouse source goes through dispatchGenericMotionEvent and is injected like
        // the touch.
        hover.setSource(InputDevice.SOURCE_MOUSE);
        game.dispatchGenericMotionEvent(hover);
        assertEquals(Collections.nCopies(3, "injectEvent KeyEvent"), player.getCalls().subList(0, 3));
        assertEquals(Collections.nCopies(2, "injectEvent MotionEvent"), player.getCalls().subList(3, 5));
        player.getCalls().clear();

        game.onLowMemory();
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // The three memory callbacks together give two lowMemory calls to the player.
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // ORIENTATION_LANDSCAPE is 2, which is the value the player records.
        game.onConfigurationChanged(landscape);
        game.onWindowFocusChanged(false);
        assertEquals(Arrays.asList("lowMemory", "lowMemory", "configurationChanged 2", "windowFocusChanged false"),
                player.getCalls());
    }

    @Test
    public void makebrateVibratesForTheGivenTime() {
        game.makebrate(250);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void messagesReachModulesByRangeAndDelay() {
        RecordingModule low = new RecordingModule(false);
        RecordingModule first = new RecordingModule(true);
        RecordingModule second = new RecordingModule(true);
        game.m_dispatcher.register(low, 5000, 5100);
        game.m_dispatcher.register(first, 6000, 6100);
        // Both true-flagged modules share a range, yet only first receives 6050, so a message in
        // the range stops at the first such module.
        game.m_dispatcher.register(second, 6000, 6100);

        // What 100 lies in no registered range and reaches all three modules.
        game.sendMessage(100, 1, 2);
        game.sendMessage(6050, 3, 4, "x");
        // 5100 is not delivered to the 5000 to 5100 module, while 5000 and 5001 are, so a range
        // includes its lower end and excludes its upper end.
        game.sendMessage(5100, 0, 0);
        game.postMessage(5000, 0, 0, 500);
        game.postMessage(5001, 0, 0, "y", 100);
        idle();
        assertEquals(Collections.singletonList("100:1:2:null"), low.received);
        assertEquals(Arrays.asList("100:1:2:null", "6050:3:4:x"), first.received);
        assertEquals(Collections.singletonList("100:1:2:null"), second.received);

        // At 499 ms only the 100 ms post has run; one more millisecond releases the 500 ms post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(Arrays.asList("100:1:2:null", "5001:0:0:y"), low.received);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("5000:0:0:null", low.received.get(2));

        controller.pause().stop().destroy();
        assertTrue(low.released && first.released && second.released);
        // Destroy releases every module and removes the activity from ContextHandler.
        assertNull(ContextHandler.get(game));
    }

    @Test
    public void sendUnityMessageDeliversJsonToTheObjectsMethod() {
        game.sendUnityMessage("MessageReveiver", "HandleMessage", 7, 1, 2, "hello");
        // The arguments become JSON with the keys what, arg1, arg2 and extra, recorded as
        // object.method followed by that text.
        assertEquals("MessageReveiver.HandleMessage {\"what\":7,\"arg1\":1,\"arg2\":2,\"extra\":\"hello\"}",
                UnityPlayer.SENT_MESSAGES.get(UnityPlayer.SENT_MESSAGES.size() - 1));
    }
}
