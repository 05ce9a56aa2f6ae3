/*
 * Product kinds; PurchaseManager.purchase acts only on INAPP_ONCE.
 */
package com.game.twirltower.billing;

public enum SkuType {
    INAPP_ONCE,
    INAPP_REPEAT
}
