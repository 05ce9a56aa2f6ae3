/* Stand-in for the payment library com.base.pay: see PaySdk. */
package com.base.pay.googlepay.core;

import java.util.List;

public class PayInventory {

    private final List<String> queriedSkus;
    private final List<String> ownedSkus;

    public PayInventory(List<String> queriedSkus, List<String> ownedSkus) {
        this.queriedSkus = queriedSkus;
        this.ownedSkus = ownedSkus;
    }

    /**
     * The SKU when the query asked for it, else null.
     */
    public String getSkuDetails(String sku) {
        return queriedSkus.contains(sku) ? sku : null;
    }

    public List<String> getAllOwnedSkus() {
        return ownedSkus;
    }

    /**
     * The SKU when it is owned, else null.
     */
    public String getPurchase(String sku) {
        return ownedSkus.contains(sku) ? sku : null;
    }
}
