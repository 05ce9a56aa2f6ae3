/*
 * Base class for dispatcher modules: each accepts a half-open range of message codes, receives the
 * dispatcher's activity and sender on attach, and can override onInit, onRelease and onMessage.
 */
package com.game.twirltower.dispatch;

import android.app.Activity;
import android.os.Message;

public class ModuleBase {

    private int minWhat;
    private int maxWhat;

    private MessageDispatcher dispatcher;
    protected Activity activity;
    protected UnityMessageSender sender;

    final static ThreadLocal<Object> localSlot = new ThreadLocal<Object>();

    final boolean accepts(int what) {
        // Max is exclusive: with 4000 and 4100, 4099 is accepted and 4100 is not.
        return minWhat <= what && what < maxWhat;
    }

    final void attach(MessageDispatcher dispatcher, int min, int max) {
        this.activity = dispatcher.activity;
        this.sender = dispatcher.sender;
        this.dispatcher = dispatcher;
        this.minWhat = min;
        this.maxWhat = max;
        // Called after the fields are set, so onInit can use activity and sender.
        onInit();
    }

    final void detach() {
        // Runs before activity is cleared, so onRelease can still use it; sender is left in place.
        onRelease();
        this.activity = null;
        this.dispatcher = null;
    }

    protected void onInit() {
    }

    protected void onRelease() {
    }

    public boolean onMessage(Activity activity, Message message) {
        return false;
    }

}
