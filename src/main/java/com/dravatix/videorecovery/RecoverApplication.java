package com.dravatix.videorecovery;

import android.app.Application;

import com.android.billingclient.api.BillingClient;

public class RecoverApplication extends Application {
    /**
     * True only once Play billing reports the purchase.
     */
    public static boolean isPurchased() {
        // Asked anew on every call; nothing is cached here.
        return BillingClient.isPurchased();
    }
}
