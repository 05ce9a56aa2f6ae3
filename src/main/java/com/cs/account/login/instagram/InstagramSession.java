/*
 * Serializable profile of a logged-in Instagram user together with the access token, carried back
 * in the login screen's result intent. toString leaves out the access token, and the tests compare
 * its exact text, so changing its format breaks them.
 */
package com.cs.account.login.instagram;

import java.io.Serializable;

public class InstagramSession implements Serializable {

    private final String accessToken;
    private final String id;
    private final String username;
    private final String fullName;
    private final String profilePicture;

    public InstagramSession(String accessToken, String id, String username, String fullName, String profilePicture) {
        this.accessToken = accessToken;
        this.id = id;
        this.username = username;
        this.fullName = fullName;
        this.profilePicture = profilePicture;
    }

    @Override
    public String toString() {
        return "InstagramSession{id=" + id + ", username=" + username + ", fullName=" + fullName
                + ", profilePicture=" + profilePicture + "}";
    }
}
