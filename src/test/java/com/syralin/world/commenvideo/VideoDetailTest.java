/*
 * Opens the video detail screen through `open()`, which waits until the similar list has rows. The
 * first test checks the screen's work with the server and the local record database: it counts a
 * play, shows the title and thumb count, and lists six similar videos. It stores one history row
 * per video, which a later opening updates in place, and it plays a downloaded file from its local
 * path. Other tests scroll the page so every similar row fits, drive the player into full screen
 * and back, and check that the back and report buttons follow the player's bars, also after the
 * screen returns. `ThumbTest` reuses `video()`.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cms.CmsServer;

import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.db.DbFactory;
import com.syralin.world.commenvideo.db.DbOperator;
import com.syralin.world.commenvideo.widget.view.MySlipScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The video detail screen; its back and report buttons following the player's bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoDetailTest extends CmsCase {
    /** The extras the app's lists put for a video of category 1. */
    static Intent video(CmsServer cms, String id, String title) {
        // `url` and `picUrl` point at the server's files for the given id, and `categoryId` is
        // always `"1"`.
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("title", title).putExtra("url", cms.baseUrl() + "files/video/" + id + ".mp4")
                .putExtra("id", id).putExtra("picUrl", cms.baseUrl() + "files/thumb/" + id + ".png")
                .putExtra("categoryId", "1");
    }

    /** Opens the screen and waits until queryPlay has filled the similar videos. */
    private static ActivityController<VideoDetailActivity> open(Intent intent) {
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        RecyclerView list = Harness.recycler(c.get().findViewById(R.id.similar_recycleView));
        Harness.idleUntil(() -> list.getChildCount() > 0, 10000);
        return c;
    }

    private static List<VideoRecordAndDownInfo> records(String id) {
        // Opens and closes its own operator and keeps only the rows for this program id, so a size
        // above one would mean a video was stored twice.
        DbOperator db = DbFactory.createOperator(RuntimeEnvironment.getApplication());
        List<VideoRecordAndDownInfo> out = new ArrayList<>();
        for (VideoRecordAndDownInfo r : db.getAllRecords()) {
            if (r.getProgramId().equals(id)) {
                out.add(r);
            }
        }
        db.closeDatabase();
        return out;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static JCVideoPlayerStandard player(VideoDetailActivity a) {
        return a.findViewById(R.id.video_detail_player);
    }

    @Test
    public void playsStoresReportsShowsSimilarAndOpensOne() {
        // This is the server's play count before opening, and the wait below expects exactly one
        // more.
        int plays = cms.playtimes("101");
        ActivityController<VideoDetailActivity> c = open(video(cms, "101", "Ocean Sunrise"));
        VideoDetailActivity a = c.get();
        Harness.idleUntil(() -> cms.playtimes("101") == plays + 1, 10000);
        // With no downloaded record, the player takes the stream `url` from the extras.
        assertEquals(cms.baseUrl() + "files/video/101.mp4", player(a).url);
        assertEquals("Ocean Sunrise", text(a.findViewById(R.id.tv_title)));
        TextView thumb = a.findViewById(R.id.tv_thumb);
        assertEquals("12", text(thumb));
        // 12 thumbs in grey, the colour for a video not yet thumbed.
        assertEquals(a.getResources().getColor(R.color.color_5d5d5d), thumb.getCurrentTextColor());
        RecyclerView similar = Harness.recycler(a.findViewById(R.id.similar_recycleView));
        // Six similar videos, the first being 102, "Into the Wild Forest".
        assertEquals(6, similar.getAdapter().getItemCount());
        View first = similar.getChildAt(0);
        assertEquals("Into the Wild Forest", text(first.findViewById(R.id.tv_commen_title)));
        List<VideoRecordAndDownInfo> rows = records("101");
        assertEquals(1, rows.size());
        assertEquals("Ocean Sunrise", rows.get(0).getTitle());
        // Kept so the third opening can be shown to refresh the look time.
        long firstLook = rows.get(0).getLookTime();

        // Tapping a similar video starts a detail screen for it and finishes this one.
        first.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
        assertEquals(cms.baseUrl() + "files/video/102.mp4", next.getStringExtra("url"));
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();

        // The started intent is opened as it is, so the second screen gets exactly the extras the
        // list put.
        ActivityController<VideoDetailActivity> c2 = open(next);
        assertEquals("Into the Wild Forest", text(c2.get().findViewById(R.id.tv_title)));
        // Opening 102 stored its own row.
        assertEquals(1, records("102").size());
        c2.get().findViewById(R.id.tv_back).performClick();
        assertTrue(c2.get().isFinishing());
        c2.pause().stop().destroy();

        // Downloaded since: the second opening plays the local file and updates the one row.
        VideoRecordAndDownInfo row = rows.get(0);
        // Download type 1 and a local path mark the row as downloaded for the next opening.
        row.setVideoDownType(1);
        row.setPlayUrl("/sdcard/download/101.mp4");
        DbOperator db = DbFactory.createOperator(RuntimeEnvironment.getApplication());
        db.updateRecord(row);
        db.closeDatabase();
        ActivityController<VideoDetailActivity> c3 = open(video(cms, "101", "Ocean Sunrise"));
        // The downloaded row's local path replaces the stream `url` from the extras.
        assertEquals("/sdcard/download/101.mp4", player(c3.get()).url);
        rows = records("101");
        assertEquals(1, rows.size());
        // Still one row for 101, now with a later look time, so the opening updated it rather than
        // adding another.
        assertTrue(rows.get(0).getLookTime() > firstLook);
        c3.pause().stop().destroy();
    }

    /** The similar grid sits in the page's scroll view: scrolled to the end, every row shows. */
    @Test
    public void allSixSimilarVideosCanBeScrolledIntoView() {
        ActivityController<VideoDetailActivity> c = open(video(cms, "101", "Ocean Sunrise"));
        VideoDetailActivity a = c.get();
        idle();
        RecyclerView similar = Harness.recycler(a.findViewById(R.id.similar_recycleView));
        // All six rows are laid out as children at the same time.
        assertEquals(6, similar.getChildCount());
        MySlipScrollView page = a.findViewById(R.id.sl);
        // The scroll view's first child holds the whole page, so its height is the farthest
        // scroll.
        page.scrollTo(0, page.getChildAt(0).getHeight()); // to the end
        for (int i = 0; i < 6; i++) {
            Rect item = new Rect();
            similar.getChildAt(i).getDrawingRect(item);
            // Moves each row's rectangle into the scroll view's coordinates, where the visible
            // window runs from `getScrollY()` to `getScrollY()` plus its height.
            page.offsetDescendantRectToMyCoords(similar.getChildAt(i), item);
            assertTrue("item " + i + " ends at " + item.bottom, item.bottom <= page.getScrollY() + page.getHeight());
        }
        c.pause().stop().destroy();
    }

    /** The player finds its screen as an AppCompatActivity: play, full screen, back, then leaving. */
    @Test
    public void playFullScreenBackThenLeave() {
        ActivityController<VideoDetailActivity> c = open(video(cms, "101", "Ocean Sunrise"));
        VideoDetailActivity a = c.get();
        ConnectivityManager network = a.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // no mobile-data prompt
        // Tapping start only gets the player as far as preparing, because no media actually loads.
        player(a).startButton.performClick();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player(a).currentState);
        ViewGroup content = a.findViewById(android.R.id.content);
        player(a).fullscreenButton.performClick();
        // Full screen adds a second player, with `FULLSCREEN_ID`, to the activity's content view.
        JCVideoPlayerStandard full = content.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, full.currentScreen);
        Harness.settle(400); // the player takes no back within 300 ms of going full screen
        full.backButton.performClick();
        // Back removes the full-screen player and returns to the one on the page.
        assertNull(content.findViewById(JCVideoPlayer.FULLSCREEN_ID));
        Harness.settle(400); // nor releases on leaving within 300 ms of a back
        c.pause().stop().destroy();
        // Leaving the screen puts the player back in its normal state.
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player(a).currentState);
    }

    /** A tap on the playing picture toggles the player's bars; the buttons must follow. */
    private static void tapPlayerThenButtons(VideoDetailActivity a, int visibility) {
        // `onClickUiToggle` stands in for a tap on the picture, and `idle()` lets the buttons'
        // update run.
        player(a).onClickUiToggle();
        idle();
        assertEquals(visibility, a.findViewById(R.id.tv_back).getVisibility());
        assertEquals(visibility, a.findViewById(R.id.iv_complain).getVisibility());
    }

    @Test
    public void backAndReportFollowThePlayersBottomBarAlsoAfterReturning() {
        ActivityController<VideoDetailActivity> c = open(video(cms, "103", "Mountain Lake"));
        VideoDetailActivity a = c.get();
        // The state is set straight to paused, so the bars can toggle without anything being
        // played.
        player(a).currentState = JCVideoPlayer.CURRENT_STATE_PAUSE;
        // The taps go shown, hidden, shown.
        tapPlayerThenButtons(a, View.VISIBLE);
        tapPlayerThenButtons(a, View.GONE);
        tapPlayerThenButtons(a, View.VISIBLE);
        // Report is tapped, then the screen is stopped and restarted as on coming back to it.
        a.findViewById(R.id.iv_complain).performClick();
        c.pause().stop().restart().start().resume();
        // After returning, the first tap hides the buttons, so they still follow the bars' last
        // state.
        tapPlayerThenButtons(a, View.GONE);
        tapPlayerThenButtons(a, View.VISIBLE);
        c.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
