/* Stand-in for the payment library com.base.pay: see PaySdk. */
package com.base.pay.googlepay.callback;

import com.base.pay.googlepay.core.PayResult;
import com.base.pay.model.PayOrder;

public interface PayCallback {
    void onOrderSuccess(PayOrder order);

    void onPurchaseSuccess(PayOrder order);

    void onPurchaseFailed(PayOrder order, PayResult result);
}
