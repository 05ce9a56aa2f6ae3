/* Stand-in for the HTTP library com.base.http: see HttpClient. */
package com.base.http.security;

import java.util.Base64;

public class Base64Encoder {

    public static byte[] encode(byte[] data, boolean urlSafe, boolean lineBreaks) {
        Base64.Encoder encoder = urlSafe ? Base64.getUrlEncoder() : lineBreaks ? Base64.getMimeEncoder() : Base64.getEncoder();
        return encoder.encode(data);
    }
}
