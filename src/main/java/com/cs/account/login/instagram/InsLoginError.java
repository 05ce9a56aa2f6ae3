/*
 * Serializable error that the Instagram login screen returns in its result intent, holding a type,
 * a message and a description. The tests compare toString's exact text, so changing its format
 * breaks them.
 */
package com.cs.account.login.instagram;

import java.io.Serializable;

public class InsLoginError implements Serializable {

    private final String type;
    private final String message;
    private final String description;

    /**
     * The user closed the login screen before any answer.
     */
    public InsLoginError() {
        // UserCancel is the type that AccountScreensTest checks for when the screen closes before
        // an answer.
        this("UserCancel", "user_cancelled", "The user closed the login screen");
    }

    public InsLoginError(String type, String message, String description) {
        this.type = type;
        this.message = message;
        this.description = description;
    }

    @Override
    public String toString() {
        return "InsLoginError{type=" + type + ", message=" + message + ", description=" + description + "}";
    }
}
