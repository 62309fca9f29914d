/*
 * Fetches the KeyguardManager system service, logging and returning null if the lookup throws.
 */
package com.calnotro.notification.history.service.lock;

import android.app.KeyguardManager;
import android.content.Context;

import com.calnotro.notification.history.service.util.Logger;

public class KeyguardHelper {

    /**
     * Calls the lookup and drops its result; nothing is stored on the instance.
     */
    public KeyguardHelper(Context context) {
        getKeyguardManager(context);
    }

    public static KeyguardManager getKeyguardManager(Context context) {
        try {
            return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }catch (Throwable e) {
            Logger.log("getKeyguardManager exception");
        }
        return null;
    }
}
