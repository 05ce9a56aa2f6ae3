/* Stand-in for the payment library com.base.pay: see PaySdk, whose purchases end at once, so no result waits here. */
package com.base.pay;

import android.content.Intent;

import com.base.pay.googlepay.core.PayException;

public class PayManager {

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) throws PayException {
        throw new PayException("No purchase is waiting for request code " + requestCode);
    }
}
