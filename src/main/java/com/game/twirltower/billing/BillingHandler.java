/*
 * Routes billing messages by their what code: 4001 and 4004 go to a PurchaseManager built in
 * onInit, while 4007 and 4008 report outcomes through sender.sendUnityMessage, and 4008 also shows
 * a failure dialog. PurchaseManager posts 4007 and 4008 through ContextHandler, the same codes
 * handled here. onMessage returns true for these four codes and false for any other.
 */
package com.game.twirltower.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.game.twirltower.dispatch.ModuleBase;
import com.helix.rush.bounce.R;

import java.util.HashMap;
import java.util.Map;

public class BillingHandler extends ModuleBase {

    private PurchaseManager manager;
    private AlertDialog dialog;
    private Map<String, Product> products;

    @Override
    protected void onInit() {
        manager = new PurchaseManager(activity);

        products = new HashMap<>();
        // The map is keyed by SKU, so the string carried by a 4004 message selects the Product;
        // this SKU is the only entry.
        products.put("com.helix.rush.bounce.noads", new Product(0, "com.helix.rush.bounce.noads", 199, SkuType.INAPP_ONCE, "去广告"));
    }

    @Override
    public boolean onMessage(Activity mainActivity, Message msg) {
        switch (msg.what) {
            // query owned products
            case 4001: {
                // Until onInit has run, manager is null and the request is dropped without any
                // reply.
                if (manager == null){
                    break;
                }
                manager.queryOwnedProducts();
            }break;
            // start a purchase
            case 4004:{
                if (manager == null){
                    break;
                }
                String productId = (String)msg.obj;
                PurchaseManager.log("StartPurChase:" + productId);
                Product product = products.get(productId);
                manager.purchase(mainActivity, product);
            }break;
            // purchase succeeded
            case 4007:{
                String productId = (String)msg.obj;
                PurchaseManager.log("购买成功" + productId);
                // Passes the purchased SKU back with code 4007.
                sender.sendUnityMessage("MessageReveiver", "HandleMessage", 4007, 0, 0, productId);
            }break;
            // purchase failed
            case 4008:{
                // The failure report uses code 1 and the text failed in place of a SKU.
                sender.sendUnityMessage("MessageReveiver", "HandleMessage", 1, 0, 0, "failed");
                showPayFailDialog();
            }break;
            default:
                return false;
        }
        return true;
    }

    private void showPayFailDialog() {
        // The dialog is built once and kept, so each later failure shows the same dialog instead
        // of a new one.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.pay_fail_dialog_title);
            builder.setMessage(R.string.pay_fail_dialog_content);

            builder.setPositiveButton(R.string.pay_fail_dialog_button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        dialog.dismiss();
                    }
                }
            });
            dialog = builder.create();
        }
        dialog.show();
    }
}
