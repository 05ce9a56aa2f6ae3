/* Stand-in for the payment library com.base.pay: see PaySdk. Response code 0 is success. */
package com.base.pay.googlepay.core;

public class PayResult {

    private final int responseCode;
    private final String message;

    public PayResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
