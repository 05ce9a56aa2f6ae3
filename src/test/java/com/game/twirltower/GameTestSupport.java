package com.game.twirltower;

import android.app.Activity;
import android.os.Message;

import com.game.twirltower.dispatch.ModuleBase;
import com.game.twirltower.util.PrefsStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class GameTestSupport {

    /**
     * Stores the login token as the app does; PrefsStore lives as long as the test JVM and opens with the first
     * GameActivity, so one is made first when none was.
     */
    public static void storeToken(String token) {
        if (GameActivity.getAppContext() == null) {
            Robolectric.buildActivity(GameActivity.class).create();
        }
        PrefsStore.getInstance().putString2("login_sdk_token", token);
    }

    /**
     * A module that keeps "what:arg1:arg2:obj" of each message and answers handled as it was told.
     */
    public static class RecordingModule extends ModuleBase {
        public final List<String> received = new ArrayList<>();
        public boolean released;
        private final boolean handles;

        public RecordingModule(boolean handles) {
            this.handles = handles;
        }

        @Override
        public boolean onMessage(Activity activity, Message message) {
            received.add(message.what + ":" + message.arg1 + ":" + message.arg2 + ":" + message.obj);
            return handles;
        }

        @Override
        protected void onRelease() {
            released = activity != null;
        }
    }
}
