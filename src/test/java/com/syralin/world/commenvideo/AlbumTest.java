/*
 * Drives MainActivity and AlbumDetailActivity under Robolectric against the CmsCase server cms.
 * Shown text is read through Harness helpers, and idleUntil waits for the asynchronous loads. Each
 * test keeps its activity in controller so that tearDown can destroy it. A test that opens a
 * second screen destroys the first before replacing controller. The cases cover the album list and
 * its refresh, the detail intent, paging on the detail screen, the server's refusal shown as a
 * toast, and the loading dialog ending when the server is stopped.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.activity.AlbumDetailActivity;
import com.syralin.world.commenvideo.main.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Album tab and an album's detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AlbumTest extends CmsCase {
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        // Pause, stop and destroy run BaseActivity.onDestroy, which unbinds the screen and removes
        // it from AppManager before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void albumTabListsRefreshesAndOpensAnAlbum() {
        MainActivity main = openAlbumTab();
        View list = main.findViewById(R.id.main_recycleView);
        // Each album shows its title, description and set count, and the list ends with the No
        // more footer once everything is loaded.
        assertEquals(Arrays.asList("Wild Places", "Nature at its best", "A total of 25 sets", "Wild Friends",
                "Animals up close", "A total of 5 sets", "Kitchen Basics", "Simple home cooking", "A total of 4 sets",
                "No more"), Harness.texts(list));
        RecyclerView rows = Harness.recycler(list);
        Harness.refresh(list);
        // Refresh reloads rather than appends, so the adapter still holds exactly the three
        // albums.
        assertEquals(3, ((RecyclerArrayAdapter<?>) rows.getAdapter()).getCount());
        // Position 1 is the second album, Wild Friends, whose AlbumInfo fields the started intent
        // must carry.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The picture URL is built on the test server's address, so the expected value is built
        // from cms.baseUrl().
        assertEquals("Wild Friends|4|Animals|" + cms.baseUrl() + "files/album/4.png|Short films of animals in the wild and at home.",
                String.join("|", intent.getStringExtra("title"), intent.getStringExtra("categoryId"),
                        intent.getStringExtra("categoryTypeName"), intent.getStringExtra("albumPicture"),
                        intent.getStringExtra("videodesc")));
    }

    @Test
    public void albumDetailPagesTenAtATimeToTheLast() {
        MainActivity main = openAlbumTab();
        RecyclerView albums = Harness.recycler(main.findViewById(R.id.main_recycleView));
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The main screen is destroyed before controller is replaced, so tearDown still destroys
        // only the detail screen.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup();
        AlbumDetailActivity detail = (AlbumDetailActivity) controller.get();
        View list = detail.findViewById(R.id.album_recycleView);
        RecyclerView rows = Harness.recycler(list);
        RecyclerArrayAdapter<?> programs = (RecyclerArrayAdapter<?>) rows.getAdapter();
        // The first page holds ten programs.
        Harness.idleUntil(() -> programs.getCount() == 10, 10000);
        // The window's first texts are the back button, the album header (title, category,
        // description) and then the first program's title.
        assertEquals(Arrays.asList("Back", "Wild Places", "Nature",
                "Forests, coasts and skies, from sunrise to the northern lights.", "Ocean Sunrise"),
                Harness.texts(detail.getWindow().getDecorView()).subList(0, 5));
        ImageView picture = detail.findViewById(R.id.iv_album_bg);
        // Also waits for the album picture, so the first load has fully settled before paging
        // starts.
        Harness.idleUntil(() -> picture.getDrawable() != null, 10000);
        // the footer asks for the next page when it comes into view, until the last page is in
        for (int count : new int[] {20, 25}) {
            // Pages come ten at a time: 10 to 20, then 20 to 25, the last page being partial.
            scrollToEnd(rows);
            Harness.idleUntil(() -> programs.getCount() == count, 10000);
        }
        List<String> end = scrollToEnd(rows);
        // The last row shows its title and two counts, followed by the footer saying nothing more
        // is left.
        assertEquals(Arrays.asList("Lavender Fields", "12", "275", "No more"), end.subList(end.size() - 4, end.size()));
        // After a pause the count is still 25, so no page was requested past the last.
        Harness.settle(500);
        assertEquals(25, programs.getCount());
        rows.scrollToPosition(0);
        Harness.settle(100);
        Harness.refresh(list);
        // A refresh replaces the paged rows with the first page alone.
        assertEquals(10, programs.getCount());
    }

    @Test
    public void albumDetailToastsTheServersRefusal() {
        // an album without a category: the server refuses its programs, the page shows why
        controller = Robolectric.buildActivity(AlbumDetailActivity.class, new Intent().putExtra("title", "None")).setup();
        // The intent has no categoryId, so the server answers with its msg, which the screen shows
        // as a toast.
        Harness.idleUntil(() -> "categoryId or videoTitle is required".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void aFailedLoadEndsTheDialogOnTheTabAndTheAlbum() {
        // With the server stopped every request fails, and each screen must still close its
        // loading dialog.
        cms.stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Harness.loadingEnds(); // Home's
        ((MainActivity) controller.get()).tabLayout.getChildAt(1).performClick();
        // Then the Album tab's load, which only starts when the tab is first shown.
        Harness.loadingEnds();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AlbumDetailActivity.class, new Intent().putExtra("categoryId", "1")).setup();
        Harness.loadingEnds();
    }

    private static List<String> scrollToEnd(RecyclerView rows) {
        // Scrolling to the last item brings the load-more footer into view.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Harness.settle(100);
        return Harness.texts(rows);
    }

    /** MainActivity at start, then a tap on the Album tab; returns when its list is shown. */
    private MainActivity openAlbumTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = (MainActivity) controller.get();
        main.tabLayout.getChildAt(1).performClick();
        // The tab's list counts as shown once a third row has a view holder.
        Harness.idleUntil(() -> {
            RecyclerView rows = Harness.recycler(main.findViewById(R.id.main_recycleView));
            return rows != null && rows.findViewHolderForAdapterPosition(2) != null;
        }, 10000);
        return main;
    }
}
