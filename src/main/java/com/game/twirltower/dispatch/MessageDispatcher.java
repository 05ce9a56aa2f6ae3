/*
 * Routes handler messages to up to 128 registered modules, each given the activity and Unity
 * sender this dispatcher was built with.
 */
package com.game.twirltower.dispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MessageDispatcher implements Handler.Callback {

    Activity activity;
    int count;
    ModuleBase[] modules = new ModuleBase[128];
    UnityMessageSender sender;

    public MessageDispatcher(Activity activity, UnityMessageSender sender) {
        this.activity = activity;
        this.sender = sender;
    }

    public void register(ModuleBase module, int min, int max) {
        // Modules fill the slots in registration order.
        modules[count] = module;
        ++count;
        module.attach(this, min, max);
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        // Codes below 4000 go to every module and return values are ignored; higher codes go only
        // to modules whose range accepts them, and the first to return true ends the search. For
        // example, 4050 reaches a module registered with 4000 and 4100, while 4100 does not.
        for(int i = 0; i < modules.length; ++i) {
            ModuleBase module = modules[i];
            if(module == null) {
                continue;
            } else if(what < 4000) { // messages below 4000 go to every module
                module.onMessage(activity, message);
            } else if(module.accepts(what)) {
                if(module.onMessage(activity, message)) {
                    return true;
                }
            }
        }
        // Always reports the message as handled, so the Handler's own handleMessage never runs.
        return true;
    }

    public void clear() {
        for(int i = 0; i < modules.length; ++i) {
            ModuleBase module = modules[i];
            if(module == null) {
                continue;
            }
            module.detach();
            modules[i] = null;
        }
        this.activity = null;
    }

}
