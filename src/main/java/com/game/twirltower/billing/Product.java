/*
 * Holds one purchasable item; PurchaseManager.purchase builds a PayOrder from its sku, priceCents
 * and title. The constructor takes type before title.
 */
package com.game.twirltower.billing;

public class Product {
    public int productId;
    public String sku;
    public int priceCents;
    public String title;
    public SkuType type;

    public Product(int id, String sku, int priceCents, SkuType type, String title){
        this.productId = id;
        this.sku = sku;
        this.priceCents = priceCents;
        this.type = type;
        this.title = title;
    }
}
