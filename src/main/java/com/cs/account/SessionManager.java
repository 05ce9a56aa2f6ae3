/*
 * Keeps one static UserSession, which updateToken builds from the server's JSON token and
 * getSession reads. The field is volatile, so a session set on one thread is seen by readers on
 * other threads.
 */
package com.cs.account;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private volatile UserSession session;

    public static SessionManager getInstance() {
        return instance;
    }

    public UserSession getSession() {
        return session;
    }

    /**
     * The server's token is a JSON object with access_token, refresh_token and expires_in (seconds).
     */
    public UserSession updateToken(String token) {
        try {
            JSONObject json = new JSONObject(token);
            // A missing field becomes an empty string, and a missing expires_in becomes 0, which
            // gives an already expired session. For example, expires_in 3600 sets the expiry to
            // now plus 3,600,000 ms.
            session = new UserSession(json.optString("access_token"), json.optString("refresh_token"),
                    System.currentTimeMillis() + json.optLong("expires_in") * 1000);
        } catch (JSONException e) {
            // Text that is not a JSON object, such as the empty string the tests pass, clears the
            // session and returns null.
            session = null;
        }
        return session;
    }
}
