/*
 * Runs the first-launch intro. On creation it checks WelcomePrefs: if the intro has been seen it
 * goes straight to HomeScreenActivity, otherwise it shows two intro fragments in a ViewPager2 with
 * a dot indicator and Skip, Next and Back controls. Every way out of the intro goes through
 * goToHome, which records that the first launch is over, starts the home screen and finishes this
 * activity. The page callback keeps the dot and the Skip and Back visibility in step with the
 * current page.
 */
package com.dravatix.videorecovery.introslider;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dravatix.videorecovery.R;
import com.dravatix.videorecovery.WelcomePrefs;
import com.dravatix.videorecovery.activitys.HomeScreenActivity;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class IntroSliderActivity extends AppCompatActivity {
    /**
     * Maps view ids to views already found; it is created on the first lookup.
     */
    private HashMap viewCache;
    public IntroSliderActivity() {
    }

    /**
     * Its last index decides when Next leaves the intro and which controls show on a page.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private WelcomePrefs prefManager;

    private final void goToHome() {
        // The flag is written before leaving so the next launch skips the intro.
        this.prefManager.setFirstTimeLaunch(false);
        this.startActivity(new Intent(this, HomeScreenActivity.class));
        this.finish();
    }

    private final void setupListeners() {
        ((ViewPager2)this.findCachedViewById(R.id.vpIntroSlider)).registerOnPageChangeCallback(new ViewpagerListener());
        ((TextView)this.findCachedViewById(R.id.tvSkip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                IntroSliderActivity.this.goToHome();
            }
        });
        ((Button)this.findCachedViewById(R.id.tvNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ViewPager2 pager = (ViewPager2)IntroSliderActivity.this.findCachedViewById(R.id.vpIntroSlider);
                int position = pager.getCurrentItem();
                // getLastIndex is size minus one, so with two pages Next on page 0 moves to page 1
                // and Next on page 1 calls goToHome.
                if (position < CollectionsKt.getLastIndex(IntroSliderActivity.this.fragments)) {
                    position = position+ 1;
                    ((ViewPager2)IntroSliderActivity.this.findCachedViewById(R.id.vpIntroSlider)).setCurrentItem(position);
                } else {
                    IntroSliderActivity.this.goToHome();
                }

            }
        });
        ((Button)this.findCachedViewById(R.id.tvBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ViewPager2 pager = (ViewPager2)IntroSliderActivity.this.findCachedViewById(R.id.vpIntroSlider);
                int position = pager.getCurrentItem();
                // On the first page Back does nothing.
                if (position > 0) {
                    position = position - 1;
                    ((ViewPager2)IntroSliderActivity.this.findCachedViewById(R.id.vpIntroSlider)).setCurrentItem(position);
                }

            }
        });
    }

    /**
     * Memoises findViewById per id; an id that resolves to null is stored as null, and because a
     * null entry reads as not cached, it is looked up again on every call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefManager = new WelcomePrefs(this);
        // finish() does not stop onCreate, so it returns here without building the layout.
        if (!this.prefManager.isFirstTimeLaunch()) {
            this.goToHome();
            this.finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            // Draws content behind the status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // setContentView has to come before any findCachedViewById call, or the lookups below
        // would return null.
        this.setContentView(R.layout.activity_intro_slider);
        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(this);
        ViewPager2 pager = (ViewPager2)this.findCachedViewById(R.id.vpIntroSlider);
        pager.setAdapter(pagerAdapter);
        // setFragments copies this list into the adapter, so later changes here would not reach
        // the pager.
        this.fragments.addAll(CollectionsKt.listOf(new Fragment[]{new IntroFirstFragment(), new IntroSecondFragment()}));
        pagerAdapter.setFragments(this.fragments);
        ((IndicatorLayout)this.findCachedViewById(R.id.indicatorLayout)).setIndicatorCount(pagerAdapter.getItemCount());
        ((IndicatorLayout)this.findCachedViewById(R.id.indicatorLayout)).setSelectedIndex(0);
        this.setupListeners();
    }

    /**
     * On each page change it highlights the matching dot, shows Skip on every page but the last,
     * and shows Back only on the last page.
     */
    public final class ViewpagerListener extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            ((IndicatorLayout)IntroSliderActivity.this.findCachedViewById(R.id.indicatorLayout)).setSelectedIndex(position);
            TextView skipView;
            // With two pages, page 0 shows Skip and hides Back; page 1 hides Skip and shows Back.
            if (position < CollectionsKt.getLastIndex(IntroSliderActivity.this.fragments)) {
                skipView = (TextView)IntroSliderActivity.this.findCachedViewById(R.id.tvSkip);
                skipView.setVisibility(View.VISIBLE);
            } else {
                skipView = (TextView)IntroSliderActivity.this.findCachedViewById(R.id.tvSkip);
                skipView.setVisibility(View.GONE);
            }

            if (position < CollectionsKt.getLastIndex(IntroSliderActivity.this.fragments)) {
                Button backButton = (Button)IntroSliderActivity.this.findCachedViewById(R.id.tvBack);
                backButton.setVisibility(View.GONE);
            } else {
                Button backButton = (Button)IntroSliderActivity.this.findCachedViewById(R.id.tvBack);
                backButton.setVisibility(View.VISIBLE);
            }

        }
    }
}
