/*
 * Subscription offer screen, opened through createIntent. Its Subscribe button calls the billing
 * client's purchase with this activity, and when that call returns false the status text shows the
 * purchase-failed message. A true result changes nothing on this screen.
 */
package com.dravatix.videorecovery.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.dravatix.videorecovery.R;

/**
 * The subscription offer; Subscribe asks Play billing for the purchase.
 */
public class SubscribeActivity extends AppCompatActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, SubscribeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener plain this is the listener, so
                // SubscribeActivity.this is needed to pass the activity.
                if (!BillingClient.purchase(SubscribeActivity.this)) {
                    ((TextView) findViewById(R.id.status)).setText(R.string.purchase_failed);
                }
            }
        });
    }
}
