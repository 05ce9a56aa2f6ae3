/*
 * Handler whose messages run on the looper of the thread that built it and are passed to the given
 * callback, here a MessageDispatcher. A static registry maps a context's hash code to its handler,
 * with a one-entry cache for repeated lookups; getOrCreate adds entries, and remove drops an entry
 * and clears the cache.
 */
package com.game.twirltower.dispatch;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

public class ContextHandler extends Handler {
    /**
     * True while the handler is in the registry; remove sets it false.
     */
    boolean attached;

    private static volatile int lastHash;
    private static volatile ContextHandler lastHandler;
    private static SparseArray<ContextHandler> handlers = new SparseArray<ContextHandler>();

    ContextHandler(Callback callback) {
        super(callback);
    }

    public static synchronized ContextHandler get(Context context) {
        int hash = context.hashCode();
        // A missed lookup also caches null, so the next call for that hash searches the registry
        // again.
        if(lastHash == hash && lastHandler != null) {
            return lastHandler;
        } else {
            // Null if no handler was created for this context.
            ContextHandler handler = handlers.get(hash);
            lastHash = hash;
            lastHandler = handler;
            return handler;
        }
    }

    public static synchronized ContextHandler getOrCreate(final Context context, Callback callback) {
        int hash = context.hashCode();
        ContextHandler handler = handlers.get(hash);
        // An existing handler keeps its original callback; the one passed now is ignored.
        if (handler == null) {
            handler = new ContextHandler(callback);
            handlers.put(hash, handler);
            handler.attached = true;
        }
        return handler;
    }

    public static synchronized void remove(Context context) {
        int hash = context.hashCode();
        ContextHandler handler = handlers.get(hash);
        if (handler != null) {
            handler.attached = false;
            handlers.remove(hash);
        } 
        // The cache is cleared even when no handler was registered, so get cannot return a removed
        // handler.
        if (lastHash == hash) {
            lastHash = 0;
            lastHandler = null;
        }
    }

    public void send(int what, int arg1, int arg2) {
        this.sendMessage(this.obtainMessage(what, arg1, arg2));
    }

    public void send(int what, Object obj) {
        this.sendMessage(this.obtainMessage(what, obj));
    }

    public void send(int what, int arg1, int arg2, Object obj) {
        this.sendMessage(this.obtainMessage(what, arg1, arg2, obj));
    }

    public void postDelayed(int what, int arg1, int arg2, long delayMillis) {
        this.sendMessageDelayed(this.obtainMessage(what, arg1, arg2), delayMillis);
    }

    public void postDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        this.sendMessageDelayed(this.obtainMessage(what, arg1, arg2, obj), delayMillis);
    }
}
