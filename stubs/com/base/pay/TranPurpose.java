/* Stand-in for the payment library com.base.pay: see PaySdk. */
package com.base.pay;

public enum TranPurpose {
    PRODUCT_PURCHASE
}
