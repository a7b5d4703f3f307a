/*
 * Drives the search screen against the test server `cms` that `CmsCase` provides. A blank or
 * all-space keyword only raises a toast. A keyword returns matching titles ten at a time as the
 * list is scrolled to its end, and each title marks its match. A row's play button opens the
 * detail screen with that video's extras. The second test stops the server after the first page
 * and checks that neither the next page nor a new search changes the rows, and that the loading
 * dialog still ends.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syralin.world.commenvideo.activity.SearchActivity;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search by title through queryPage, paged by ten, the keyword highlighted (style1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchTest extends CmsCase {
    @Test
    public void searchPagesHighlightsAndPlays() {
        // `setup()` carries the new `SearchActivity` through create, start and resume before any
        // view is read.
        Activity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        EasyRecyclerView list = search.findViewById(R.id.search_recycleView);
        // `EasyRecyclerView` wraps a `RecyclerView`; the adapter and the view holders are read
        // from the inner one.
        RecyclerView recycler = Harness.recycler(list);
        // The counts below use `getCount`, which counts data rows, while `getItemCount` also
        // counts extra rows such as the "No more" footer.
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) recycler.getAdapter();

        // No keyword, or only spaces: a toast, and no search.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        // After the reset, the next assertion can only pass if the spaces raised a new toast.
        ShadowToast.reset();
        Harness.settle(300);
        input.setText("   ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        Harness.settle(300);
        // Still zero rows, so neither blank tap started a query.
        assertEquals(0, adapter.getCount());

        // The trimmed keyword is in twelve titles, in any case: two pages.
        input.setText(" wILd ");
        search.findViewById(R.id.tv_search).performClick();
        // The first page holds ten of the twelve matches.
        Harness.idleUntil(() -> adapter.getCount() == 10, 10000);
        Harness.settle(200);
        // In "Into the Wild Forest", "Into " fills 0 to 4 and "the " fills 5 to 8, so "Wild"
        // starts at 9. The four-letter trimmed keyword ends the span at 13.
        assertHighlighted(recycler, 0, "Into the Wild Forest", 9);
        // Scrolling to the last adapter position, extra rows included, makes the list load the
        // next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        Harness.idleUntil(() -> adapter.getCount() == 12, 10000);
        // This scrolls again once page two is in, so the footer and the last data row are laid out
        // for the checks below.
        list.scrollToPosition(adapter.getItemCount() - 1);
        Harness.settle(500);
        assertEquals(12, adapter.getCount());
        // The last child is the footer, and with all twelve loaded it reads "No more".
        assertEquals("[No more]", Harness.texts(recycler.getChildAt(recycler.getChildCount() - 1)).toString());
        // Position 11 is the twelfth and last match, and its title begins with "Wild", so the span
        // starts at 0.
        assertHighlighted(recycler, 11, "Wild Mushroom Soup", 0);

        recycler.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.iv_hot_play).performClick();
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Wild Mushroom Soup", video.getStringExtra("title"));
        // `id` and `categoryId` travel as strings taken from the row's data.
        assertEquals("502", video.getStringExtra("id"));
        assertEquals("5", video.getStringExtra("categoryId"));
    }

    @Test
    public void aFailedSearchOrNextPageEndsTheDialog() {
        Activity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EasyRecyclerView list = search.findViewById(R.id.search_recycleView);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) Harness.recycler(list).getAdapter();
        ((EditText) search.findViewById(R.id.et_search)).setText("wild");
        Harness.tap(search.findViewById(R.id.tv_search));
        Harness.idleUntil(() -> adapter.getCount() == 10, 10000);
        // With the server down, both the next-page load and the new search fail.
        cms.stop();
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The failed next page must still close the loading dialog for this to return.
        Harness.loadingEnds();
        Harness.tap(search.findViewById(R.id.tv_search));
        Harness.loadingEnds();
        // The failures left the first page's ten rows in place.
        assertEquals(10, adapter.getCount());
    }

    /** The title shows with its first match of the keyword, any case, in style1's colour. */
    private static void assertHighlighted(RecyclerView recycler, int position, String title, int start) {
        TextView text = recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_hot_title);
        // A highlighted title is set as a `Spanned`, not a plain `String`.
        Spanned shown = (Spanned) text.getText();
        assertEquals(title, shown.toString());
        TextAppearanceSpan[] spans = shown.getSpans(0, shown.length(), TextAppearanceSpan.class);
        // There is exactly one span, so no later occurrence and no other style is marked.
        assertEquals(1, spans.length);
        assertEquals(start, shown.getSpanStart(spans[0]));
        // The end is `start + 4` because every keyword here is four letters long.
        assertEquals(start + 4, shown.getSpanEnd(spans[0]));
        // The span's colour is read as the default of its `ColorStateList` and compared with
        // `colorAccent`.
        assertEquals(ContextCompat.getColor(text.getContext(), R.color.colorAccent),
                spans[0].getTextColor().getDefaultColor());
    }
}
