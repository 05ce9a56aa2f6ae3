/*
 * Stand-in for the payment library com.base.pay (a billing service, not rebuilt here). It answers unpaid: a purchase
 * is ordered and then fails as not paid, or with response code 7 for a SKU already owned. Only a test's own call to
 * setStorePaysForTest makes the store pay; the SKU is then owned (kept on the device, in the app's preferences) and
 * the purchase succeeds. A query lists the owned SKUs, none at first.
 */
package com.base.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.base.pay.googlepay.callback.PayCallback;
import com.base.pay.googlepay.core.PayInventory;
import com.base.pay.googlepay.core.PayResult;
import com.base.pay.googlepay.core.query.QueryListener;
import com.base.pay.model.PayOrder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaySdk {

    private static SharedPreferences store;
    private static boolean storePays;

    public static void init(Context context, String key) {
        store = context.getSharedPreferences("pay_sdk_store", Context.MODE_PRIVATE);
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void setDebug(boolean debug) {
    }

    /**
     * For tests only: whether the store takes the payment of the purchases that follow.
     */
    public static void setStorePaysForTest(boolean pays) {
        storePays = pays;
    }

    public static void purchase(Activity activity, int requestCode, TranPurpose purpose, PayOrder order,
                                PayCallback callback) {
        Set<String> owned = ownedSkus();
        callback.onOrderSuccess(order);
        if (owned.contains(order.getProductId())) {
            callback.onPurchaseFailed(order, new PayResult(7, "Item already owned"));
        } else if (!storePays) {
            callback.onPurchaseFailed(order, new PayResult(1, "Not paid"));
        } else {
            owned.add(order.getProductId());
            store.edit().putStringSet("owned", owned).apply();
            callback.onPurchaseSuccess(order);
        }
    }

    public static void queryInventory(List<String> skus, String type, QueryListener listener) {
        listener.onQueryFinished(new PayResult(0, "OK"), new PayInventory(skus, new ArrayList<>(ownedSkus())));
    }

    private static Set<String> ownedSkus() {
        if (store == null) {
            throw new IllegalStateException("PaySdk.init was not called");
        }
        return new HashSet<>(store.getStringSet("owned", new HashSet<>()));
    }
}
