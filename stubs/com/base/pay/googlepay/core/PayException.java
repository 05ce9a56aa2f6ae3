/* Stand-in for the payment library com.base.pay: see PaySdk. */
package com.base.pay.googlepay.core;

public class PayException extends Exception {

    public PayException(String message) {
        super(message);
    }
}
