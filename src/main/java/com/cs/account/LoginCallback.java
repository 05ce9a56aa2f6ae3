/*
 * Receives the outcome of AppConfig.login: the token on success, or a code and message on failure.
 */
package com.cs.account;

public interface LoginCallback {
    void onSuccess(String token);

    void onFailure(int code, String msg);
}
