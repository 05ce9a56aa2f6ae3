/*
 * Wraps PaySdk for one-time purchases and owned-item queries, and reports results as
 * ContextHandler messages: 4007 with a SKU for a purchase or an owned item, and 4008 when there is
 * no network. The constructor starts setup. If GameActivity.getLoginToken() is empty, it registers
 * and logs in through AppConfig, saves the token under login_sdk_token, then calls initPaySdk;
 * otherwise it calls initPaySdk at once. initPaySdk has to run before purchase, since it sets
 * loginToken and calls PaySdk.init.
 */
package com.game.twirltower.billing;

import android.app.Activity;
import android.content.Context;

import com.base.pay.PaySdk;
import com.base.pay.TranPurpose;
import com.base.pay.model.PayOrder;
import com.base.pay.googlepay.callback.PayCallback;
import com.base.pay.googlepay.core.PayInventory;
import com.base.pay.googlepay.core.PayResult;
import com.base.pay.googlepay.core.query.QueryListener;
import com.cs.account.AppConfig;
import com.cs.account.LoginCallback;
import com.cs.account.register.callback.RegisterCallback;
import com.game.twirltower.GameActivity;
import com.game.twirltower.dispatch.ContextHandler;
import com.game.twirltower.util.AppUtil;
import com.game.twirltower.util.PrefsStore;
import com.helix.rush.bounce.R;

import java.util.ArrayList;

public class PurchaseManager {

    private Context context;
    private String gpKey;
    /**
     * Null until initPaySdk reads it from PrefsStore, and "0" there if no token was saved.
     */
    private String loginToken;

    public PurchaseManager(Context context){
        this.context = context;
        initLogin();
    }

    private void initLogin() {
        log((context == null) + "");
        gpKey = context.getResources().getString(R.string.gp_key);

        // In this branch initPaySdk runs only from the login success callback, so a register or
        // login failure leaves PaySdk uninitialized here.
        if (GameActivity.getLoginToken().isEmpty()){
            AppConfig.register(new RegisterCallback() {
                @Override
                public void onSuccess() {
                    AppConfig.login(new LoginCallback() {
                        @Override
                        public void onSuccess(String loginToken) {
                            // Saved first because initPaySdk reads the token back from PrefsStore
                            // instead of taking it as an argument.
                            PrefsStore.getInstance().putString("login_sdk_token", loginToken);
                            initPaySdk();
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        }
        else {
            initPaySdk();
        }
    }

    private void initPaySdk() {
        // Setup exceptions are printed and not rethrown, so the constructor completes even if
        // PaySdk.init fails.
        try {
            loginToken = PrefsStore.getInstance().getString("login_sdk_token", "0");
            PaySdk.init(context, gpKey);
            PaySdk.setTestMode(false);
            PaySdk.setDebug(false);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void purchase(final Activity activity, final Product product){
        // Fetched once and captured by the callback below; with no handler for this context the
        // purchase is dropped without a message.
        final ContextHandler handler = ContextHandler.get(context);
        if (handler == null) {
            return;
        }
        // Checked before PaySdk is touched, so an offline purchase fails at once.
        if (!AppUtil.isNetworkAvailable(context)) {
            // 4008: purchase failed
            handler.sendEmptyMessage(4008);
            return;
        }
        try {
            // Only INAPP_ONCE starts a payment; INAPP_REPEAT reaches default and posts nothing.
            switch (product.type){
                case INAPP_ONCE: {
                    PayOrder order = new PayOrder(loginToken, product.sku, product.priceCents, product.title);
                    PaySdk.purchase(activity, 8001, TranPurpose.PRODUCT_PURCHASE, order, new PayCallback() {
                        @Override
                        public void onOrderSuccess(PayOrder order) {
                            // Only logged; the game hears of the item in onPurchaseSuccess.
                            log("订单成功" + order.toString());
                        }

                        @Override
                        public void onPurchaseSuccess(PayOrder order) {
                            log("购买成功" + order.toString());
                            // 4007: purchase succeeded
                            handler.send(4007, order.getProductId());
                        }

                        @Override
                        public void onPurchaseFailed(PayOrder order, PayResult payResult) {
                            // Failures other than code 7 post nothing, so the caller gets no 4008
                            // from this callback.
                            log("购买失败result = " + payResult.getMessage());
                            // response code 7: item already owned, treated as purchased
                            if (payResult.getResponseCode() == 7){
                                ContextHandler.get(context).send(4007, order.getProductId());
                            }
                        }
                    });
                }break;
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries a fixed one-SKU list and posts 4007 for each owned SKU, so owned items reach the
     * game through the same code as a fresh purchase.
     */
    public void queryOwnedProducts(){
        ArrayList<String> productIds = new ArrayList<>();
        productIds.add("com.helix.rush.android.noads");

        log("开始查询。。。");
        PaySdk.queryInventory(productIds, "inapp", new QueryListener() {
            @Override
            public void onQueryFinished(PayResult result, PayInventory inventory) {
                if (result.isSuccess()) {
                    log("查询成功：" + result.getResponseCode());
                    for (String productId : productIds) {
                        inventory.getSkuDetails(productId);
                        log("商品sku:" +productId);
                    }

                    // An empty owned list posts nothing.
                    for (String sku : inventory.getAllOwnedSkus()) {
                        inventory.getPurchase(sku);
                        log("已购商品sku:" +sku);
                        ContextHandler.get(context).send(4007, sku);
                    }
                } else {
                    // A failed query is only logged; nothing is posted.
                    log("获取已购商品失败" + result.getMessage());
                }
            }
        });
    }

    /**
     * The body is empty, so every log call in this file produces no output.
     */
    public static void log(String msg){
    }
}
