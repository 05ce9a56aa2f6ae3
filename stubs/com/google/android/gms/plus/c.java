/* Stand-in for Google+ in Play services (not rebuilt here): b is the Google+ login scope. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Scope;

public final class c {

    public static final Scope b = new Scope("https://www.googleapis.com/auth/plus.login");
}
