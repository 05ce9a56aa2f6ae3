package com.cs.account.api;

/**
 * Decodes nothing: the hidden addresses stay as given. Only the debug flag and the "glive" client id take this
 * path, and this app uses neither.
 */
public class UrlDecoder {

    /**
     * Returns the value unchanged, so null stays null.
     */
    public static String decode(String value) {
        return value;
    }
}
