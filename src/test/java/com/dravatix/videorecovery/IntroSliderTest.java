/*
 * Robolectric tests of the first-launch intro. A launch as a launcher would do it opens a two-page
 * pager with one indicator per page, and Next, Back and Skip move between pages or on to home.
 * Reaching home clears WelcomePrefs' first-time flag, after which a launch finishes at once and
 * forwards to home.
 */
package com.dravatix.videorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.dravatix.videorecovery.activitys.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IntroSliderTest {
    @Test
    public void firstLaunchShowsTwoPagesAndNextOnTheLastOpensHomeForGood() throws Exception {
        Activity intro = AppDriver.launchApp();
        ViewPager2 pager = intro.findViewById(R.id.vpIntroSlider);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) intro.findViewById(R.id.indicatorLayout)).getChildCount());
        // texts lists labels in view order, so this also checks that page one shows Skip and not
        // Back.
        assertEquals(Arrays.asList(intro.getString(R.string.intro_first), "Skip", "Next"), AppDriver.texts(intro));

        AppDriver.tap(intro, "Next");
        AppDriver.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(intro.getString(R.string.intro_second), "Back", "Next"), AppDriver.texts(intro));
        // Moving to page two does not clear the first-time flag; only leaving for home does.
        assertTrue(new WelcomePrefs(intro).isFirstTimeLaunch());

        AppDriver.tap(intro, "Next");
        // Next on the last page starts home and finishes the intro.
        assertTrue(AppDriver.follow(intro) instanceof HomeScreenActivity);
        assertTrue(intro.isFinishing());
        assertFalse(new WelcomePrefs(intro).isFirstTimeLaunch());

        Activity later = AppDriver.launchApp();
        // The second launch finishes itself. Its started intent is read directly rather than
        // followed.
        assertTrue(later.isFinishing());
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsToTheFirstPageAndSkipOpensHome() throws Exception {
        Activity intro = AppDriver.launchApp();
        ViewPager2 pager = intro.findViewById(R.id.vpIntroSlider);
        AppDriver.tap(intro, "Next");
        AppDriver.settle();
        AppDriver.tap(intro, "Back");
        AppDriver.settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList(intro.getString(R.string.intro_first), "Skip", "Next"), AppDriver.texts(intro));

        // Skip from page one also ends the intro. The flag is read through the application
        // context, so it does not depend on the intro activity.
        AppDriver.tap(intro, "Skip");
        assertTrue(AppDriver.follow(intro) instanceof HomeScreenActivity);
        assertFalse(new WelcomePrefs(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
    }
}
