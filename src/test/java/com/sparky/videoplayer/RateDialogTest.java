/*
 * Each test leaves the first screen with Back and checks the rating dialog that appears. A rating
 * touch and the Rate button open the store app's page for this package, and Exit finishes the
 * activity. When no store app answers, Rate falls back to the web listing.
 */
package com.sparky.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RateDialogTest extends AppScreen {
    static final String STORE = "market://details?id=com.sparky.videoplayer";
    static final String WEB = "https://play.google.com/store/apps/details?id=com.sparky.videoplayer";
    Dialog rate;

    @Before
    public void leaveWithBack() {
        start();
        activity.onBackPressed();
        idle();
        rate = ShadowDialog.getLatestDialog();
    }

    String started() {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // started one.
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void ratingAndRateOpenTheStoreAndExitEndsTheActivity() {
        long now = SystemClock.uptimeMillis();
        rate.findViewById(R.id.ratingBar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(STORE, started());
        rate.findViewById(R.id.buttonRateUs).performClick();
        assertEquals(STORE, started());
        rate.findViewById(R.id.buttonExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheWebListingWhenNoStoreAppAnswers() {
        // With checkActivities on, only intents that resolve are started, and only the web uri has
        // a browser registered here, so the store intent fails.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        rate.findViewById(R.id.buttonRateUs).performClick();
        assertEquals(WEB, started());
    }
}
