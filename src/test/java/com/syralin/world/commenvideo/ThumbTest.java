/*
 * Checks the thumb count on the video detail screen against the test server, where video 101
 * starts at 12. Logged in, one tap raises it to 13 in `color_FF678E`, the count survives a reload,
 * and a second tap brings it back to 12 in `color_5d5d5d`. Logged out, a tap opens login and
 * leaves the count alone. With the server stopped, a reload and a tap fail without changing the
 * count. Each test opens the screen through `open()`, and `tearDown` destroys it.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.syralin.world.commenvideo.activity.LoginActivity;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The thumb on the video detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ThumbTest extends CmsCase {
    /**
     * `open()` sets this, and all three tests call `open()`, so `tearDown` never meets it unset.
     */
    private ActivityController<VideoDetailActivity> detail;
    private TextView thumb;

    @After
    public void tearDown() {
        detail.pause().stop().destroy();
    }

    private void open() {
        detail = Robolectric.buildActivity(VideoDetailActivity.class,
                VideoDetailTest.video(cms, "101", "Ocean Sunrise")).setup();
        thumb = detail.get().findViewById(R.id.tv_thumb);
        // 12 is the server's starting count for video 101, so this wait returns once the first
        // load has answered.
        Harness.idleUntil(() -> thumb.getText().toString().equals("12"), 10000);
    }

    /** Taps the thumb and waits for the count the server gives. */
    private void tapUntil(String count, int colour) {
        thumb.performClick();
        // Waits on the text because the count changes only after the server answers, and then
        // checks the colour.
        Harness.idleUntil(() -> thumb.getText().toString().equals(count), 10000);
        assertEquals(detail.get().getResources().getColor(colour), thumb.getCurrentTextColor());
    }

    @Test
    public void loggedInTwoTapsToggleOnAndOff() {
        SPUtils.putValue("isLogin", true);
        SPUtils.putValue("email", "ann@example.com");
        open();
        tapUntil("13", R.color.color_FF678E);
        // The server keeps the thumb for this email: a reload shows it on.
        detail.pause().resume();
        // Waits for the reload's loading dialog to end before reading the count again.
        Harness.loadingEnds();
        assertEquals("13", thumb.getText().toString());
        assertEquals(detail.get().getResources().getColor(R.color.color_FF678E), thumb.getCurrentTextColor());
        tapUntil("12", R.color.color_5d5d5d);
        // A logged-in tap opens no other screen.
        assertEquals(null, shadowOf(detail.get()).getNextStartedActivity());
    }

    @Test
    public void aFailedReloadOrThumbEndsTheDialog() {
        SPUtils.putValue("isLogin", true);
        SPUtils.putValue("email", "ann@example.com");
        open();
        // With the server stopped, both the reload and the tap below fail, and the count stays at
        // 12.
        cms.stop();
        detail.pause().resume();
        Harness.loadingEnds();
        thumb.performClick();
        Harness.loadingEnds();
        assertEquals("12", thumb.getText().toString());
    }

    @Test
    public void loggedOutOpensLogin() {
        open();
        thumb.performClick();
        // Drains the main looper so a posted start of the login screen has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("12", thumb.getText().toString());
    }
}
