/*
 * Sends a message code, two integer arguments and a description to a named Unity object and
 * method.
 */
package com.game.twirltower.dispatch;

public interface UnityMessageSender {
    void sendUnityMessage(String to, String func, int what, int arg1, int arg2, String desc);
}
