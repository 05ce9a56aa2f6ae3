/* Stand-in for the HTTP library com.base.http: see HttpClient. Called on the dispatcher's thread. */
package com.base.http;

import com.base.http.response.HttpResponse;

public interface HttpCallback {
    void onResponse(HttpResponse response);

    void onFailure(Exception e);
}
