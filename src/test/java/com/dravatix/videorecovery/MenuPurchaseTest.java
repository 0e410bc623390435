/*
 * Robolectric tests of the results screen's toolbar menu, of up and back navigation, of the
 * subscribe screen's failure message and of the banner ad, which shows only while unpaid. The
 * results screen is launched directly, without a scan. Each test clears the purchase flag
 * afterwards.
 */
package com.dravatix.videorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.dravatix.videorecovery.activitys.FullTextViewActivity;
import com.dravatix.videorecovery.activitys.HomeScreenActivity;
import com.dravatix.videorecovery.activitys.SearchScreenActivity;
import com.dravatix.videorecovery.subscribe.SubscribeActivity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuPurchaseTest {
    @After
    public void unpaid() {
        BillingClient.setPurchasedForTest(false);
    }

    @Test
    public void menuOpensPrivacyRatingAndSharingAndUpAndBackGoHome() throws Exception {
        // No shown view carries these titles, so AppDriver.tap falls back to the toolbar menu
        // items.
        Activity results = results();
        AppDriver.tap(results, "Privacy Policy");
        // Privacy Policy opens the full-text screen showing the policy string.
        Activity privacy = AppDriver.follow(results);
        assertTrue(privacy instanceof FullTextViewActivity);
        assertTrue(AppDriver.texts(privacy).contains(privacy.getString(R.string.privacy_policy)));

        AppDriver.tap(results, "Rate Us");
        // The rate and share intents are only inspected, never launched. Rating views the app's
        // store page, and sharing wraps a text intent in a chooser.
        Intent rate = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", rate.getDataString());

        AppDriver.tap(results, "Share App");
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits in the intent stored as the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("video recovery"));

        // "Navigate up" is the toolbar's up-button description. Up and back both start home and
        // finish the results screen.
        AppDriver.tap(results, "Navigate up");
        assertTrue(AppDriver.follow(results) instanceof HomeScreenActivity);
        assertTrue(results.isFinishing());

        // A fresh results screen is needed because the first one is already finishing.
        Activity other = results();
        other.onBackPressed();
        assertTrue(AppDriver.follow(other) instanceof HomeScreenActivity);
        assertTrue(other.isFinishing());
    }

    @Test
    public void subscribeAnswersThatThePurchaseDidNotGoThrough() throws Exception {
        // With the purchase flag unset, Subscribe must show the failure status and leave
        // isPurchased false.
        Activity subscribe = AppDriver.launch(SubscribeActivity.createIntent(RuntimeEnvironment.getApplication()));
        AppDriver.tap(subscribe, "Subscribe");
        assertTrue(AppDriver.texts(subscribe).contains(subscribe.getString(R.string.purchase_failed)));
        assertFalse(RecoverApplication.isPurchased());
    }

    @Test
    public void bannerAdShowsUnpaidAndHidesPaid() throws Exception {
        // Unpaid, the ad holder's first child is the banner view.
        ViewGroup ads = results().findViewById(R.id.adLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // Set before launching again, so the new screen is built in the paid state; paid, the
        // holder is gone and empty.
        BillingClient.setPurchasedForTest(true);
        ads = results().findViewById(R.id.adLayout);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
    }

    private static Activity results() throws Exception {
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SearchScreenActivity.class));
    }
}
