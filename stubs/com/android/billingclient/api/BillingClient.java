// Stand-in for Google Play Billing, which cannot be had here: there is no store, so every
// purchase fails and the app stays unpaid. Only a test's own call to setPurchasedForTest makes it
// paid.
package com.android.billingclient.api;

import android.app.Activity;

public final class BillingClient {
    private static boolean purchased;

    public static boolean isPurchased() {
        return purchased;
    }

    /** Asks the store for the subscription; answers whether it went through, here never. */
    public static boolean purchase(Activity activity) {
        // Never reaches a store; the activity is ignored.
        return false;
    }

    public static void setPurchasedForTest(boolean paid) {
        purchased = paid;
    }
}
