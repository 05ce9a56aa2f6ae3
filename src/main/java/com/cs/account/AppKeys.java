package com.cs.account;

/**
 * This app's keys for the account server; whoever starts the server stand-in gives it the same values.
 */
public class AppKeys {

    /**
     * startAccountServer reads these getters, so the test server always gets the same keys.
     */
    private static final String CLIENT_ID = "twirltower";
    private static final String CLIENT_SECRET = "twirltower-client-secret";
    private static final String CRYPTO_KEY = "twirl-des-key";
    private static final String SIGNATURE_SECRET = "twirltower-signature-secret";

    public static String getClientId() {
        return CLIENT_ID;
    }

    public static String getClientSecret() {
        return CLIENT_SECRET;
    }

    public static String getCryptoKey() {
        return CRYPTO_KEY;
    }

    public static String getSignatureSecret() {
        return SIGNATURE_SECRET;
    }
}
