/*
 * Tests the watch history and the downloads screens with the app's database and the okserver
 * DownloadManager, against the test server. watch opens VideoDetailActivity the way the app's
 * lists do, which stores the watch. records opens RecordActivity as history or as downloads.
 * tapDown sets the login state, grants storage permissions and taps download on a detail screen.
 * Every activity opened is kept in a list that tearDown ends, and tearDown also removes every
 * download task, since TASKS is a static manager shared by all tests. Touches go to the list
 * directly, so positions are pixels on the 360 by 640 dp screen.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.syralin.world.commenvideo.activity.DownLoadRecordActivity;
import com.syralin.world.commenvideo.activity.LoginActivity;
import com.syralin.world.commenvideo.activity.RecordActivity;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.bean.VideoRecordAndDownInfo;
import com.syralin.world.commenvideo.db.DbFactory;
import com.syralin.world.commenvideo.db.DbOperator;
import com.syralin.world.commenvideo.util.SPUtils;
import com.syralin.world.commenvideo.widget.dialog.DownLoadDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Watch history, download and the downloads list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecordTest extends CmsCase {
    /**
     * Obtained once for the class, so tasks left in it would carry over into later tests.
     */
    private static final DownloadManager TASKS = DownloadService.getDownloadManager();
    /**
     * Controllers of every activity open() starts, ended in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The last detail screen opened by watch, used by the download tests to find its button and
     * its started intents.
     */
    private Activity detail;

    @After
    public void tearDown() {
        for (DownloadInfo info : TASKS.getAllTask()) {
            TASKS.removeTask(info.getTaskKey());
        }
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the video (title "V" + id) as the app's lists do; the screen stores the watch. */
    private Activity watch(String id) {
        // The title is V plus the id and the URLs follow the server's file paths, so expectations
        // such as V102 or the 103 video URL follow from the id alone.
        return detail = open(VideoDetailActivity.class, new Intent(getApplication(), VideoDetailActivity.class)
                .putExtra("title", "V" + id).putExtra("url", cms.baseUrl() + "files/video/" + id + ".mp4").putExtra("id", id)
                .putExtra("picUrl", cms.baseUrl() + "files/thumb/" + id + ".png").putExtra("categoryId", "1"));
    }

    private ViewGroup records(boolean down, String title) {
        // isdown true gives the downloads view, titled My downloads, and false gives the history,
        // titled Watch history.
        Activity a = open(RecordActivity.class, new Intent(getApplication(), RecordActivity.class).putExtra("isdown", down));
        assertEquals(title, text(a.getWindow().getDecorView(), R.id.title_name_txt));
        ViewGroup list = a.findViewById(R.id.myList);
        // Waits, with a 5000 limit, for at least one row.
        Harness.idleUntil(() -> list.getChildCount() > 0, 5000);
        return list;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down and up share time 0, so each touch looks instant to the list.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap, then the time the list takes to make it an item click. */
    private static void tap(View list, float x, float y) {
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Lets the list run the item click it handles after the up event.
        Harness.settle(200);
    }

    /** Swipes the first row left and taps the delete pane it shows. */
    private static void slideAndDelete(View list) {
        // A 200 pixel leftward drag on the first row, at y 40, shows its delete pane at the right
        // edge, which the tap 10 pixels from that edge hits.
        touch(list, MotionEvent.ACTION_DOWN, 300, 40);
        touch(list, MotionEvent.ACTION_MOVE, 100, 40);
        touch(list, MotionEvent.ACTION_UP, 100, 40);
        tap(list, list.getWidth() - 10, 40);
    }

    private static List<String> titles(ViewGroup list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child's tv_title, in layout order; only rows that have been laid out are
            // children.
            out.add(text(list.getChildAt(i), R.id.tv_title));
        }
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        Harness.settle(60);
    }

    @Test
    public void historyNewestFirstOpensSlideDeletesEditsAndListsDownloads() {
        // 101 is watched twice, with a settle after each watch, so the history keeps it once and
        // at the front: V101, V103, V102 newest first.
        for (String id : new String[] {"101", "102", "103", "101"}) {
            watch(id);
            Harness.settle(20);
        }
        // 102 downloaded, as DownManager marks it (file as playUrl, download type 1).
        DbOperator db = DbFactory.createOperator(getApplication());
        // The operator is closed after reading and a new one is opened to write the edited record.
        VideoRecordAndDownInfo r = db.getOnlineRecords().get(2);
        db.closeDatabase();
        r.setPlayUrl("/data/102.mp4");
        r.setVideoDownType(1);
        db = DbFactory.createOperator(getApplication());
        db.updateRecord(r);
        db.closeDatabase();
        // With a file as playUrl and download type 1, this record is the only entry My downloads
        // lists.
        assertEquals(Arrays.asList("V102"), titles(records(true, "My downloads")));

        ViewGroup list = records(false, "Watch history");
        Activity a = (Activity) list.getContext();
        assertEquals(Arrays.asList("V101", "V103", "V102"), titles(list));
        // Taps 40 pixels into the second row, V103; the started intent carries its id and the
        // server URL stored at watch time.
        tap(list, 100, list.getChildAt(1).getTop() + 40);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("id"));
        assertEquals(cms.baseUrl() + "files/video/103.mp4", next.getStringExtra("url"));

        // Deleting the first row, V101, leaves two.
        slideAndDelete(list);
        Harness.idleUntil(() -> list.getChildCount() == 2, 5000);
        assertEquals(Arrays.asList("V103", "V102"), titles(list));

        View editor = a.findViewById(R.id.rl_editor);
        // The title icon switches to edit mode: the editor with its checkbox recycler shows and
        // the plain list hides.
        click(a.findViewById(R.id.title_icon));
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        ViewGroup checks = Harness.recycler(a.findViewById(R.id.record_recycleView));
        Harness.idleUntil(() -> checks.getChildCount() == 2, 5000);
        assertEquals(Arrays.asList("V103", "V102"), titles(checks));
        // Delete with nothing selected only toasts, and both rows stay.
        click(editor.findViewById(R.id.tv_delete));
        assertEquals("Please select the record you want to delete first", ShadowToast.getTextOfLatestToast());
        assertEquals(2, checks.getChildCount());
        // Select all then delete empties the editor list; title_msg then leaves edit mode and the
        // empty view shows.
        click(a.findViewById(R.id.tv_select_all));
        click(editor.findViewById(R.id.tv_delete));
        Harness.idleUntil(() -> checks.getChildCount() == 0, 5000);
        click(a.findViewById(R.id.title_msg));
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_empyt).getVisibility());
    }

    /** Opens the video, logged in or not, and taps download (permissions granted). */
    private void tapDown(String id, boolean login) {
        // The email is stored even on a logged-out run, so the flag alone decides which path the
        // tap takes.
        SPUtils.putValue("isLogin", login);
        SPUtils.putValue("email", "ann@example.com");
        shadowOf(getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.GET_TASKS");
        watch(id).findViewById(R.id.tv_down).performClick();
        // Runs the work the click posted, such as starting the login screen or showing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last download dialog (the detail screen also shows a loading one). */
    private static Dialog dialog() {
        // Keeps the last DownLoadDialog in the order dialogs were shown and skips other types;
        // null when none was shown.
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = d instanceof DownLoadDialog ? d : last;
        }
        return last;
    }

    @Test
    public void downloadLoggedOutOpensLoginLoggedInDialogDownloadsAndAgainToasts() {
        tapDown("104", false);
        // Logged out, the download tap starts LoginActivity and shows no download dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, dialog());
        tapDown("104", true);
        assertEquals("V104", text(dialog().getWindow().getDecorView(), R.id.tv_title));
        // Confirming closes the dialog and queues a task for the server's video URL.
        dialog().findViewById(R.id.tv_down).performClick();
        assertEquals(false, dialog().isShowing());
        String url = cms.baseUrl() + "files/video/104.mp4";
        assertEquals(url, TASKS.getAllTask().get(0).getUrl());
        // A second tap while the task exists only toasts.
        detail.findViewById(R.id.tv_down).performClick();
        assertEquals("This video is downloading", ShadowToast.getTextOfLatestToast());
        // Done: the task is dropped, the video plays from the file.
        Harness.idleUntil(() -> TASKS.getDownloadInfo(url) == null, 10000);
        // Opening the video again after the task is gone toasts that it is downloaded, and the
        // player's URL is now a local file of 300 * 1024 bytes.
        tapDown("104", true);
        assertEquals("This video is downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(300 * 1024, new File(((JCVideoPlayerStandard) detail.findViewById(R.id.video_detail_player)).url).length());

        // A result 1024 with SEND_MESSAGE_SUCCESS goes on to the download.
        watch("105");
        // Feeds the detail screen an activity result with request code 1024, RESULT_OK and action
        // SEND_MESSAGE_SUCCESS; the V105 download dialog then appears without another tap.
        shadowOf(detail).internalCallDispatchActivityResult(null, 1024, Activity.RESULT_OK, new Intent("SEND_MESSAGE_SUCCESS"));
        assertEquals("V105", text(dialog().getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void downloadsListPausesResumesFinishesPlaysAndSlideDeletes() throws Exception {
        tapDown("105", true);
        Activity a;
        ViewGroup list;
        // Holding the main queue holds the download at its first step: length known, no bytes.
        synchronized (Looper.getMainLooper().getQueue()) {
            dialog().findViewById(R.id.tv_down).performClick();
            DownloadInfo info = TASKS.getAllTask().get(0);
            // Polls up to 500 times at 10 ms, about 5 seconds, until the total length is known.
            for (int i = 0; i < 500 && info.getTotalLength() == 0; i++) {
                Thread.sleep(10);
            }
            a = open(DownLoadRecordActivity.class, null);
            list = a.findViewById(R.id.myList);
            assertEquals("V105", text(row(list, "downloading"), R.id.tv_title2));
            // The progress bar's maximum is the total length, 300 * 1024 bytes.
            assertEquals(300 * 1024, ((ProgressBar) row(list, null).findViewById(R.id.down_progress)).getMax());
            // A tap on a downloading row pauses it, shown as suspend with the pause icon, and a
            // second tap resumes it.
            tap(list, 100, 40);
            assertEquals(View.VISIBLE, row(list, "suspend").findViewById(R.id.iv_pause).getVisibility());
            tap(list, 100, 40);
            row(list, "downloading");
        }
        // The finish event alone turns the row into a done one.
        Harness.idleUntil(() -> row(list, null).findViewById(R.id.tv_title).getVisibility() == View.VISIBLE, 10000);
        tap(list, 100, 40);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("105", play.getStringExtra("id"));
        // The done row plays the local file, whose length is the full video.
        assertEquals(300 * 1024, new File(play.getStringExtra("url")).length());
        slideAndDelete(list);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_empyt).getVisibility());

        // A failed download shows error.
        cms.stop();
        tapDown("106", true);
        dialog().findViewById(R.id.tv_down).performClick();
        row(list, "error");
        // Its lengths are both 0, yet it is no finished download to play.
        tap(list, 100, 40);
        // No screen starts from the error row.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** The list's one row, once it shows the state (null: any). */
    private static View row(ViewGroup list, String state) {
        // Visibility 0 is View.VISIBLE. When state is given, the wait also needs the first row's
        // tv_downtype to equal it; the first child is then returned.
        Harness.idleUntil(() -> list.getVisibility() == 0 && (state == null || text(list.getChildAt(0), R.id.tv_downtype).equals(state)), 10000);
        return list.getChildAt(0);
    }
}
