/* Stand-in for the payment library com.base.pay: see PaySdk. */
package com.base.pay.model;

public class PayOrder {

    private final String token;
    private final String productId;
    private final int priceCents;
    private final String title;

    public PayOrder(String token, String productId, int priceCents, String title) {
        this.token = token;
        this.productId = productId;
        this.priceCents = priceCents;
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "PayOrder{productId=" + productId + ", priceCents=" + priceCents + ", title=" + title + "}";
    }
}
