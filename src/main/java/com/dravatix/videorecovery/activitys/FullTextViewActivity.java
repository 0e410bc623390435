/*
 * Screen for long text. Callers build its intent with createIntent and a type string, and onCreate
 * fills the layout's text view with the privacy policy string resource.
 */
package com.dravatix.videorecovery.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravatix.videorecovery.R;

/**
 * Shows a long text; "PRIVACY" is the privacy policy, the only text the app has.
 */
public class FullTextViewActivity extends AppCompatActivity {
    /**
     * Key shared by createIntent and any code reading the intent, so both sides must use this
     * constant.
     */
    private static final String EXTRA_TEXT_TYPE = "textType";

    public static Intent createIntent(Context context, String textType) {
        return new Intent(context, FullTextViewActivity.class).putExtra(EXTRA_TEXT_TYPE, textType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById below finds no text view.
        setContentView(R.layout.activity_full_text_view);
        ((TextView) findViewById(R.id.text)).setText(R.string.privacy_policy);
    }
}
