/* Stand-in for the HTTP library com.base.http: see HttpClient. */
package com.base.http;

public enum HttpMethod {
    GET,
    POST
}
