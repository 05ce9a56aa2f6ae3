/*
 * Lazily builds one static GoogleApiClient for Google sign-in with profile scopes. The presence of
 * that client also serves as the initialized flag.
 */
package com.cs.account.login;

import android.content.Context;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.c;

public class GoogleLogin {

    private static GoogleApiClient apiClient;

    public static void initialize(Context context) {
        // Only the first call builds the client. Later calls keep the existing one, even when
        // given a different context.
        if (!isInitialized()) {

            // Requests the "profile" scope plus two further scopes before the options are built.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.f)
                    .requestScopes(new Scope("profile"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .c()
                    .b()
                    .build();
            apiClient = new GoogleApiClient.Builder(context).addApi(Auth.GOOGLE_SIGN_IN_API, options).a(c.b).build();
        }
    }

    public static boolean isInitialized() {
        return apiClient != null;
    }

    private static int requestCode = 4405;
}
