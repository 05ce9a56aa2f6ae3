package com.game.twirltower;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.game.twirltower.dispatch.ModuleBase;
import com.game.twirltower.util.PrefsStore;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class GameTestSupport {

    /**
     * Stores the login token where the app keeps it; PrefsStore lives as long as the test JVM and opens the
     * preferences of the first GameActivity, so before that one the token goes straight into its file.
     */
    public static void storeToken(String token) {
        // commit() writes at once, so the token is on disk before the first GameActivity's
        // PrefsStore opens this file.
        if (GameActivity.getAppContext() == null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("TwirlTower", Context.MODE_PRIVATE).edit()
                    .putString("login_sdk_token", token).commit();
        } else {
            PrefsStore.getInstance().putString("login_sdk_token", token);
        }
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
            // A null obj is concatenated as "null", so a bare message with what 3 records
            // "3:0:0:null".
            received.add(message.what + ":" + message.arg1 + ":" + message.arg2 + ":" + message.obj);
            // Fixed at construction, so this module gives the same answer for every message.
            return handles;
        }

        @Override
        protected void onRelease() {
            // True only when the inherited activity field is still set at the time onRelease runs.
            released = activity != null;
        }
    }
}
