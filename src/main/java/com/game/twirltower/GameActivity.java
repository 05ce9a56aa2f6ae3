/*
 * Game activity that adds login, billing and message routing to the Unity host. onCreate wires a
 * MessageDispatcher to a ContextHandler, signs in through the login SDK and registers the billing
 * module. Pause, resume and activity results become messages 12, 13 and 14, and the Keep-annotated
 * send and post methods feed the same handler queue. onDestroy clears the dispatcher and removes
 * the handler before the Unity player quits.
 */
package com.game.twirltower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.base.pay.PayManager;
import com.base.pay.googlepay.core.PayException;
import com.cs.account.AppConfig;
import com.cs.account.LoginCallback;
import com.cs.account.register.callback.RegisterCallback;
import com.game.twirltower.billing.BillingHandler;
import com.game.twirltower.billing.PurchaseManager;
import com.game.twirltower.dispatch.ContextHandler;
import com.game.twirltower.dispatch.MessageDispatcher;
import com.game.twirltower.util.PrefsStore;

public class GameActivity extends UnityPlayerActivity {


    ContextHandler m_messageHandler;
    MessageDispatcher m_dispatcher;

    private static volatile Boolean foregroundLock = false;

    private boolean stopped = false;
    private long stopTime = 0;
    private static Context appContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as both the dispatcher's activity and its Unity sender; both must be
        // set before registerBillingModule, because attach copies them into the module.
        m_dispatcher = new MessageDispatcher(this, this);
        m_messageHandler = ContextHandler.getOrCreate(this, m_dispatcher);
        // Static and overwritten by each onCreate, so it refers to the most recently created
        // instance.
        appContext = this;
        initLoginSdk();
        registerBillingModule();



    }

    private void initLoginSdk(){
        try {
            AppConfig.init(appContext);
            AppConfig.setLogEnabled(false);
            AppConfig.setTestEnv(false);
            PurchaseManager.log("开始init");
            // Registration and then login run only when no token is stored; once one is saved,
            // later launches take the else branch. Failures are only logged, leaving the token
            // empty so the next launch tries again.
            if(getLoginToken().isEmpty()){
                PurchaseManager.log("IsEmpty");
                AppConfig.register(new RegisterCallback() {
                    @Override
                    public void onSuccess() {
                        AppConfig.login(new LoginCallback() {
                            @Override
                            public void onSuccess(String token) {
                                // 登录成功后保存token
                                PrefsStore.getInstance().putString("login_sdk_token",token);
                                PurchaseManager.log("Token:"+token);

                            }
                            @Override
                            public void onFailure(int code, String msg) {
                                // 登录失败
                                PurchaseManager.log("Token获取失败:"+msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        PurchaseManager.log("Register failed:"+msg);
                    }
                });

            }else {
                PurchaseManager.log("NoEmpty");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String getLoginToken(){

        // Returns an empty string when no token has been stored.
        return PrefsStore.getInstance().getString("login_sdk_token","");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Detaches every module before removing the handler; messages still queued afterwards
        // reach a dispatcher with no modules and do nothing.
        m_dispatcher.clear();
        ContextHandler.remove(this);

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


    }

    @Override
    protected void onPause() {
        // Code 12 is sent before super.onPause pauses the Unity player; being below 4000, it is
        // offered to every module.
        m_messageHandler.sendEmptyMessage(12);
        super.onPause();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        synchronized (foregroundLock) {
            foregroundLock = true;
        }



        super.onResume();
        m_messageHandler.sendEmptyMessage(13);
        getIntent();
    }

    @Override
    protected void onStop() {
        synchronized (foregroundLock) {
            foregroundLock = false;
        }

        stopped = true;
        stopTime = System.currentTimeMillis();
        super.onStop();

    }
    public static Context getAppContext(){
        return appContext;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result as code 14, with the request and result codes and the intent as
        // extra, before the pay library also handles it; a PayException there is only printed.
        sendMessage(14, requestCode, resultCode, data);
        try{
            PayManager.handleActivityResult(requestCode,resultCode,data);
            PurchaseManager.log("OnActivityResult");
        }catch (PayException e){
            e.printStackTrace();
        }

    }

    //send message to android
    @Keep
    public void sendMessage(int what, int arg1, int arg2) {
        m_messageHandler.send(what, arg1, arg2);
    }

    @Keep
    public void sendMessage(int what, int arg1, int arg2, Object extra) {
        m_messageHandler.send(what, arg1, arg2, extra);
    }

    //post delay message to android
    @Keep
    public void postMessage(int what, int arg1, int arg2, long delayMillis) {
        m_messageHandler.postDelayed(what, arg1, arg2, delayMillis);
    }

    @Keep
    public void postMessage(int what, int arg1, int arg2, Object extra, long delayMillis) {
        m_messageHandler.postDelayed(what, arg1, arg2, extra, delayMillis);
    }
    private void registerBillingModule(){
        // Max is exclusive, so the module accepts codes 4000 to 4099.
        m_dispatcher.register(new BillingHandler(), 4000, 4100);
    }

    @Keep
    public static boolean isDebug() {
        return false;
    }

    @Keep
    public static String getPackName() {
        return "com.helix.rush.bounce";
    }
}
