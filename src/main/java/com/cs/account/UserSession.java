/*
 * Immutable pair of access and refresh tokens with an absolute expiry in epoch milliseconds.
 */
package com.cs.account;

public class UserSession {

    private final String accessToken;
    private final String refreshToken;
    private final long expiresAt;

    public UserSession(String accessToken, String refreshToken, long expiresAt) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isValid() {
        // The comparison is strict, so a session built with expires_in 0 has expiresAt equal to
        // its creation time and is never valid.
        return System.currentTimeMillis() < expiresAt;
    }
}
