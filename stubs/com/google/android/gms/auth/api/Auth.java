/* Stand-in for Google sign-in (not rebuilt here): the sign-in API's handle. */
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

public class Auth {

    public static final Api GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API");
}
