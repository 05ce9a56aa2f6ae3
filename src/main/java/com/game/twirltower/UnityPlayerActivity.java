/*
 * Base activity that hosts a Unity player view and forwards Android lifecycle, input, memory and
 * configuration events to it. It also implements UnityMessageSender by packing a message code, two
 * arguments and a description into JSON and passing it to a named Unity object and method, and
 * exposes a vibration call.
 */
package com.game.twirltower;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.game.twirltower.dispatch.UnityMessageSender;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements UnityMessageSender {

    protected UnityPlayer unityPlayer;
    private Vibrator vibrator;

    /**
     * Each thread reuses one JSONObject; because every send overwrites the same four keys, no
     * other fields carry over between calls.
     */
    static private ThreadLocal<JSONObject> jsonCache = new ThreadLocal<JSONObject>() {
        @Override
        protected JSONObject initialValue() {
            return createJsonObject();
        }

        protected JSONObject createJsonObject() {
            return new JSONObject();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Created before the content view is set; every other lifecycle and input override
        // dereferences it.
        unityPlayer = new UnityPlayer(this);

        vibrator =(Vibrator)getSystemService(Service.VIBRATOR_SERVICE); //震动

        setContentView(unityPlayer);
        unityPlayer.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        unityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        unityPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        unityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unityPlayer.stop();
    }

    public void onLowMemory() {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level reaches the player; lower trim levels are left to the
        // platform.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) { // 15
            unityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player; other key events take normal dispatch,
        // which reaches onKeyDown and onKeyUp and is injected there.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Keep
    public final void isHost() {
        // do nothing
    }

    @Keep
    public void makebrate(int time) // 震动时间
    {
        Log.d("MAKEVIBRATE:","震动") ;
        // Duration is in milliseconds; the vibrator is obtained in onCreate, so this must not run
        // before then.
        vibrator.vibrate(time);
    }

    @Override
    public void sendUnityMessage(String to, String func, int what, int arg1, int arg2, String desc) {
        JSONObject json = jsonCache.get();
        try {
            json.put("what", what);
            json.put("arg1", arg1);
            json.put("arg2", arg2);
            // With a null desc, org.json removes the extra key instead of storing a null, so the
            // JSON carries only what, arg1 and arg2.
            json.put("extra", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example what 4001, arg1 2, arg2 0 and desc ok arrive as one JSON object with those
        // four fields.
        UnityPlayer.UnitySendMessage(to, func, json.toString());
    }

}
