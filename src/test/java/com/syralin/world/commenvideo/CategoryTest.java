/*
 * Tests the category screens against the local CMS server that CmsCase starts for each test. It
 * covers the category grid, the paged program list, the "more" grid, a request the server refuses
 * and requests that fail. Paging is driven by scrolling to the last item and waiting for the
 * adapter's count while the main looper runs. Each test builds its screens from intents, often the
 * one a tap just started.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.activity.CategoryActivity;
import com.syralin.world.commenvideo.activity.CategoryDetailActivity;
import com.syralin.world.commenvideo.activity.CommenMoreActivity;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Categories and their programs, and the "more" grid: queryPage by categoryId, paged by ten. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategoryTest extends CmsCase {
    @Test
    public void categoryGridOpensThePagedProgramsOfTheCategory() {
        Activity menu = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)).setup().get();
        // The id names a wrapper; Harness.recycler finds the RecyclerView at or under it.
        RecyclerView grid = Harness.recycler(menu.findViewById(R.id.category_recycleViMew));
        // Five rows mean the server's five categories are bound.
        Harness.idleUntil(() -> grid.getChildCount() == 5, 10000);
        // Texts come in layout order: the toolbar's back and title, then the five category names.
        assertEquals("[Back, Categories, Nature, Travel, Music, Animals, Cooking]",
                Harness.texts(menu.findViewById(android.R.id.content)).toString());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(menu).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Built from the intent the tap started, so its extras choose the category.
        Activity screen = Robolectric.buildActivity(CategoryDetailActivity.class, detail).setup().get();
        EasyRecyclerView list = screen.findViewById(R.id.categorydetail_recycleViMew);
        // 25 programs arrive as pages of 10, 20 and then 25.
        RecyclerView recycler = pageToTheEnd(list, 25);
        assertTrue(Harness.texts(screen.findViewById(android.R.id.content)).contains("Nature"));
        // The last child is the footer, which shows only "No more" after the last page.
        assertEquals("[No more]", Harness.texts(recycler.getChildAt(recycler.getChildCount() - 1)).toString());

        // Scrolling to the top and settling lets the pull gesture start at the list's top, and the
        // refresh then reloads page one, so the count drops back to 10.
        list.scrollToPosition(0);
        Harness.settle(200);
        Harness.refresh(list);
        Harness.idleUntil(() -> ((RecyclerArrayAdapter<?>) recycler.getAdapter()).getCount() == 10, 10000);

        // After the refresh, position 2 is the third program, id 103.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Mountain Lake", video.getStringExtra("title"));
        assertEquals("103", video.getStringExtra("id"));
    }

    @Test
    public void moreGridIsTitledFromTheIntentAndPaged() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommenMoreActivity.class)
                .putExtra("title", "Hot in Nature").putExtra("categoryId", "1");
        Activity screen = Robolectric.buildActivity(CommenMoreActivity.class, intent).setup().get();
        // categoryId "1" also has 25 programs, read through the same paging helper.
        RecyclerView recycler = pageToTheEnd(screen.findViewById(R.id.more_recycleView), 25);
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Index 1 follows the back button's text, so the title shown is the one from the intent's
        // "title" extra.
        assertEquals("Hot in Nature", Harness.texts(screen.findViewById(android.R.id.content)).get(1));
        // The last page ends the loading with no footer at all.
        assertEquals(25, recycler.getAdapter().getItemCount());

        // Position 24 is the 25th and last item, and the tap goes to its image view, not to the
        // row.
        recycler.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.iv_commen).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Lavender Fields", video.getStringExtra("title"));
        // The video url is the server's base URL plus files/video/<id>.mp4.
        assertEquals(cms.baseUrl() + "files/video/125.mp4", video.getStringExtra("url"));
    }

    @Test
    public void aRefusedRequestToastsTheServersMessage() {
        // The server has no category 99, so it answers with a refusal message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommenMoreActivity.class)
                .putExtra("title", "Gone").putExtra("categoryId", "99");
        Activity screen = Robolectric.buildActivity(CommenMoreActivity.class, intent).setup().get();
        Harness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("No category with categoryId 99", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be closed after the refusal, and no items are added.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Harness.recycler(screen.findViewById(R.id.more_recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadEndsTheDialog() {
        // With the server stopped, every request fails, and each screen in turn must close its
        // loading dialog within 5 s.
        cms.stop();
        for (Class<? extends Activity> screen : Arrays.asList(CategoryActivity.class, CategoryDetailActivity.class,
                CommenMoreActivity.class)) {
            Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("categoryId", "1")).setup();
            Harness.loadingEnds();
        }
    }

    /** Scrolls to the footer until the last page is in, and checks that no more is asked then. */
    private static RecyclerView pageToTheEnd(EasyRecyclerView list, int total) {
        RecyclerView recycler = Harness.recycler(list);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) recycler.getAdapter();
        // Count runs 10, 20, 30 for a total of 25, so the expected sizes are 10, 20 and 25; each
        // scroll to the footer asks for the next page.
        for (int count = 10; count < total + 10; count += 10) {
            int expected = Math.min(count, total);
            Harness.idleUntil(() -> adapter.getCount() == expected, 10000);
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
        // The loop's final scroll comes after the last page, so the wait and the equal count show
        // that no further page was added.
        Harness.settle(500);
        assertEquals(total, adapter.getCount());
        return recycler;
    }
}
