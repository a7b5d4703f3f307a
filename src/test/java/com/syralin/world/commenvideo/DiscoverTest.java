/*
 * Tests the Discover tab against the local CMS server that CmsCase starts for each test. It opens
 * MainActivity, taps the third tab, and waits for the tab's list to exist. Paging then runs until
 * all 48 videos are in, a pull refresh returns to page one, and a tap opens a video. A second test
 * stops the server and checks that both loading dialogs close.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Discover tab pages queryDiscover ten at a time, refreshes, opens a video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DiscoverTest extends CmsCase {
    @Test
    public void discoverPagesRefreshesAndOpensAVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getChildAt(2).performClick();
        // The list exists only once the tab's fragment has made its view.
        Harness.idleUntil(() -> main.findViewById(R.id.main_recycleView) != null, 5000);
        EasyRecyclerView list = main.findViewById(R.id.main_recycleView);
        RecyclerView recycler = Harness.recycler(list);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) recycler.getAdapter();
        Harness.idleUntil(() -> adapter.getCount() == 10, 10000);
        assertTrue(Harness.texts(main.getWindow().getDecorView()).contains("Discover"));

        // Scrolling to the footer asks for the next page, up to the fifth (48 videos).
        for (int count = 20; count <= 50; count += 10) {
            int expected = Math.min(count, 48);
            list.scrollToPosition(adapter.getItemCount() - 1);
            Harness.idleUntil(() -> adapter.getCount() == expected, 10000);
        }
        // One more scroll after the last page, then a settle: the count stays 48 and the footer
        // shows only "No more".
        list.scrollToPosition(adapter.getItemCount() - 1);
        Harness.settle(500);
        assertEquals(48, adapter.getCount());
        assertEquals("[No more]", Harness.texts(recycler.getChildAt(recycler.getChildCount() - 1)).toString());

        // Pull to refresh starts again at page one.
        list.scrollToPosition(0);
        Harness.settle(200);
        Harness.refresh(list);
        Harness.idleUntil(() -> adapter.getCount() == 10, 10000);

        // Position 1 is the second video, id 102.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Into the Wild Forest", next.getStringExtra("title"));
        assertEquals("102", next.getStringExtra("id"));
        assertEquals(cms.baseUrl() + "files/video/102.mp4", next.getStringExtra("url"));
    }

    @Test
    public void aFailedLoadEndsTheDialog() {
        cms.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home's failed load closes its dialog first, so the wait after the tab tap sees the
        // Discover tab's dialog.
        Harness.loadingEnds(); // Home's
        main.tabLayout.getChildAt(2).performClick();
        Harness.loadingEnds();
    }
}
