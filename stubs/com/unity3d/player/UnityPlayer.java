/*
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here): a FrameLayout made with the activity
 * that keeps what reached the player, in order, in getCalls(), and each message that Unity would receive through
 * UnitySendMessage in SENT_MESSAGES, as "gameObject.method message".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static final List<String> SENT_MESSAGES = Collections.synchronizedList(new ArrayList<>());

    private final List<String> calls = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        SENT_MESSAGES.add(gameObject + "." + method + " " + message);
    }

    public List<String> getCalls() {
        return calls;
    }

    public void quit() {
        calls.add("quit");
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void start() {
        calls.add("start");
    }

    public void stop() {
        calls.add("stop");
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        calls.add("configurationChanged " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        calls.add("injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
