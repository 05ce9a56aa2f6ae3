/*
 * Lazily created singleton over the private TwirlTower SharedPreferences, offering string reads
 * and writes.
 */
package com.game.twirltower.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.twirltower.GameActivity;

public class PrefsStore {
    private SharedPreferences prefs;

    /**
     * GameActivity.getAppContext() must return a context by the first getInstance call, since the
     * holder's initialization runs this constructor once.
     */
    private PrefsStore() {
        prefs = GameActivity.getAppContext().getSharedPreferences("TwirlTower", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        return PrefsStore.InstanceHolder.instance;
    }

    public void putString(String pref_id, String value) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(pref_id, value).apply();
    }

    public String getString(String pref_id, String default_value) {
        return prefs.getString(pref_id, default_value);
    }

    private static class InstanceHolder {
        private static final PrefsStore instance = new PrefsStore();
    }
}
