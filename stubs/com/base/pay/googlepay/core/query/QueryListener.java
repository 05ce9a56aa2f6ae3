/* Stand-in for the payment library com.base.pay: see PaySdk. */
package com.base.pay.googlepay.core.query;

import com.base.pay.googlepay.core.PayInventory;
import com.base.pay.googlepay.core.PayResult;

public interface QueryListener {
    void onQueryFinished(PayResult result, PayInventory inventory);
}
