/*
 * Receives the outcome of AppConfig.register: success carries no data, failure a code and message.
 */
package com.cs.account.register.callback;

public interface RegisterCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
