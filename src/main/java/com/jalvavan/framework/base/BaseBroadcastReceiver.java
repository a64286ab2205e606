/*
 * Broadcast receiver base that registers itself on the context it was built with, using the filter
 * its subclass creates. It tracks whether that registration is active, so unregister does nothing
 * when it is not.
 */
package com.jalvavan.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.jalvavan.framework.utils.Logger;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private String logTag = this.getClass().getName();
    private Context context;
    private boolean registered;

    public BaseBroadcastReceiver(Context context) {
        this.context = context;
        registered = false;
    }

    public abstract IntentFilter createIntentFilter();

    public void logInfo(final String message) {
        Logger.info(logTag, message);
    }

    public void register() {
        IntentFilter filter = createIntentFilter();
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister() {
        // Skipping here avoids the exception the platform throws for a receiver that is not
        // registered.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
