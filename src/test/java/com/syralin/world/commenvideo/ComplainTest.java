/*
 * Tests the report screen as a user reaches it. Before each test, the detail screen for video 101
 * is built and its report button tapped, and the report screen is built from the intent that tap
 * started. The tests cover choosing one reason, a submission the server records, a submission that
 * fails, and the reason list hiding while the window shrinks. tearDown shuts the report screen
 * down before the detail screen it was opened from.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syralin.world.commenvideo.activity.ComplainActivity;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

/** The report screen, opened from the video detail's report button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ComplainTest extends CmsCase {
    /**
     * Both controllers are kept so tearDown can take each activity down through its lifecycle.
     */
    private ActivityController<VideoDetailActivity> detail;
    private ActivityController<ComplainActivity> controller;
    private ComplainActivity complain;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        detail = Robolectric.buildActivity(VideoDetailActivity.class,
                VideoDetailTest.video(cms, "101", "Ocean Sunrise")).setup();
        detail.get().findViewById(R.id.iv_complain).performClick();
        controller = Robolectric.buildActivity(ComplainActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup();
        complain = controller.get();
        list = Harness.recycler(complain.findViewById(R.id.complain_recycleViMew));
        // Runs the main looper's pending tasks so the reason rows are laid out before the tests
        // look at them.
        idle(0);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        detail.pause().stop().destroy();
    }

    /**
     * Advances the main looper's clock by ms and runs what falls due; 0 runs only tasks already
     * due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A row counts as chosen when its check icon is visible, and row is a child index, equal to
     * the position while every row fits on screen.
     */
    private boolean checked(int row) {
        return list.getChildAt(row).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE;
    }

    @Test
    public void reasonAndTextAreSentThenToastAndClose() {
        String[] reasons = complain.getResources().getStringArray(R.array.complain);
        // There is one row for each string in R.array.complain.
        assertEquals(reasons.length, list.getChildCount());
        assertEquals(reasons[2], ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        // Submitting with no reason chosen must only toast, and nothing reaches the server.
        complain.findViewById(R.id.tv_submission).performClick();
        idle(0);
        assertEquals("Please select the type of complaint", ShadowToast.getTextOfLatestToast());
        assertTrue(cms.reports().isEmpty());

        // Choosing row 2 and then row 0 leaves only row 0 checked, so the choice is single.
        list.getChildAt(2).performClick();
        idle(0);
        list.getChildAt(0).performClick();
        idle(0);
        assertTrue(checked(0));
        assertFalse(checked(2));
        ((EditText) complain.findViewById(R.id.et_complain)).setText("  The sound is missing  ");
        complain.findViewById(R.id.tv_submission).performClick();
        // The screen finishes only after the server has taken the report.
        Harness.idleUntil(complain::isFinishing, 10000);
        // "name" is the title from the detail's intent, and "behaviour" is the chosen reason's
        // string.
        Map<String, String> report = cms.reports().get(0);
        assertEquals("Ocean Sunrise", report.get("name"));
        assertEquals(reasons[0], report.get("behaviour"));
        assertEquals("The sound is missing", report.get("feedbackinfo"));
        assertEquals("Thank you, your report has been received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSubmitEndsTheDialogAndKeepsTheScreen() {
        // Waiting out the detail screen's dialog first means the next wait sees the submit's own
        // dialog.
        Harness.loadingEnds(); // the detail's
        cms.stop();
        list.getChildAt(1).performClick();
        idle(0);
        complain.findViewById(R.id.tv_submission).performClick();
        Harness.loadingEnds();
        // After the failure the dialog closes and the screen stays open.
        assertFalse(complain.isFinishing());
    }

    @Test
    public void keyboardUpHidesReasonsAndDownShowsThem() {
        Display display = ShadowDisplay.getDefaultDisplay();
        int height = display.getHeight();
        View decor = complain.getWindow().getDecorView();
        View reasons = complain.findViewById(R.id.complain_recycleViMew);
        // Shrinking the display by 600 px and dispatching a global layout acts as a keyboard
        // opening, and the reasons hide once 600 ms of looper time have run.
        shadowOf(display).setHeight(height - 600);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idle(600);
        assertEquals(View.GONE, reasons.getVisibility());
        // Restoring the height shows the reasons again at once, with no idling needed.
        shadowOf(display).setHeight(height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, reasons.getVisibility());
    }
}
