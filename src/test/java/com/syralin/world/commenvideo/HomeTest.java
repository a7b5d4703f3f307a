/*
 * Drives MainActivity under Robolectric against the test content server and checks the home list.
 * It checks each kind of section's layout and where its taps lead, and that a pull refresh
 * replaces the sections rather than adding to them, even when the server is down. It also checks
 * the banner: its timed paging, its dots and its tap targets. setUp builds the activity and waits
 * until adapter position 4 has a view holder, so every section row exists before a test reads it,
 * and tearDown takes the same controller through pause, stop and destroy. Started screens are
 * popped one at a time from the shadow's queue by opened, so each tap is followed by its own
 * check, in order.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syralin.world.commenvideo.activity.AlbumDetailActivity;
import com.syralin.world.commenvideo.activity.CategoryActivity;
import com.syralin.world.commenvideo.activity.CommenMoreActivity;
import com.syralin.world.commenvideo.activity.SearchActivity;
import com.syralin.world.commenvideo.activity.VideoDetailActivity;
import com.syralin.world.commenvideo.activity.WebViewActivity;
import com.syralin.world.commenvideo.main.MainActivity;
import com.syralin.world.commenvideo.widget.MyViewPager;
import com.syralin.world.commenvideo.widget.view.BannerView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Home sections and the banner, as MainActivity shows them at start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest extends CmsCase {
    /**
     * Built fresh in setUp for each test; tearDown ends its lifecycle so no activity outlives the
     * test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The home view found by id; rows is the RecyclerView inside it, whose adapter positions run
     * banner 0, sections 1 to 4, footer 5 once loaded.
     */
    private View list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.home_recycleView);
        rows = Harness.recycler(list);
        // Waits, with a 10000 limit, for position 4, the last section, to be bound; row() assumes
        // every section position already has a holder.
        Harness.idleUntil(() -> rows.findViewHolderForAdapterPosition(4) != null, 10000);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void sectionsShowByTypeOpenTheirPagesAndRefresh() {
        // The whole list's texts in order: the search bar, then for each section its title, More,
        // and each item's title followed by two counts, ending with the footer's No more.
        // Wallpaper items carry only a title.
        assertEquals(Arrays.asList("Search videos", "Hot in Nature", "More", "Ocean Sunrise", "12", "340",
                "Into the Wild Forest", "8", "215", "Mountain Lake", "30", "802", "Wildflower Meadow", "5", "96",
                "Wallpaper", "More", "Blue Hour", "Green Hills", "Red Dunes", "Grey Sea",
                "Travel", "More", "Old Town Walk", "7", "160", "Ocean Road Trip", "15", "330", "Night Market", "22",
                "515", "Music", "More", "Street Piano", "13", "300", "Ocean Drums", "6", "140", "No more"),
                Harness.texts(list));
        // Expected video and thumbnail extras are built from this base, so they follow the
        // server's files/video and files/thumb paths.
        String base = cms.baseUrl();
        // "1": a two-column grid of videos
        assertEquals(2, ((GridLayoutManager) Harness.recycler(row(1)).getLayoutManager()).getSpanCount());
        // More on a grid section opens its list page with the section's title and category id.
        row(1).findViewById(R.id.tv_more).performClick();
        opened(CommenMoreActivity.class, "title", "Hot in Nature", "categoryId", "1");
        row(1).findViewById(R.id.iv_commen).performClick();
        opened(VideoDetailActivity.class, "id", "101", "title", "Ocean Sunrise", "categoryId", "1",
                "url", base + "files/video/101.mp4", "picUrl", base + "files/thumb/101.png");
        // "2": wallpapers, opened as web pages
        row(2).findViewById(R.id.tv_more).performClick();
        // The wallpaper More opens a web page that can go back, while a single wallpaper opens
        // with isCanGoBack false. opened compares extras through String.valueOf, so booleans match
        // as text.
        opened(WebViewActivity.class, "title", "Wallpaper", "url", base + "page/wallpapers", "isCanGoBack", "true");
        row(2).findViewById(R.id.iv_wallpaper).performClick();
        opened(WebViewActivity.class, "title", "Wallpaper", "url", base + "page/wallpaper/w1", "isCanGoBack", "false");
        // "3": a list of videos, the whole row taps
        assertEquals(LinearLayoutManager.class, Harness.recycler(row(3)).getLayoutManager().getClass());
        row(3).findViewById(R.id.tv_more).performClick();
        opened(CommenMoreActivity.class, "title", "Travel", "categoryId", "2");
        // In a list section the whole item row, rl_item, is the tap target rather than an image.
        row(3).findViewById(R.id.rl_item).performClick();
        opened(VideoDetailActivity.class, "id", "201", "title", "Old Town Walk");

        // The count stays 6 after a successful refresh, which shows the new sections replace the
        // old ones.
        Harness.refresh(list);
        assertEquals(6, rows.getAdapter().getItemCount()); // banner, 4 sections, footer: replaced, not added

        // With the server down a refresh ends its dialog and spinner, and the sections stay.
        cms.stop();
        // With cms stopped this refresh fails. loadingEnds checks that the dialog and spinner
        // still finish, and the unchanged count shows the failed load keeps the previous sections.
        Harness.refresh(list);
        Harness.loadingEnds();
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    @Test
    public void bannerAdvancesEveryFourAndAHalfSecondsAndOpensByJumpLogo() {
        MyViewPager pager = main.findViewById(R.id.fragment_view_pager);
        ViewGroup dots = main.findViewById(R.id.ll_advert_dots);
        String base = cms.baseUrl();
        // Before any time passes dot 0 is lit; assertLit also checks there are three dots.
        assertLit(dots, 0);
        // The first banner program jumps to a video detail, carrying its id, category and server
        // URLs.
        tap(pager);
        opened(VideoDetailActivity.class, "id", "117", "title", "Northern Lights", "categoryId", "1",
                "url", base + "files/video/117.mp4", "picUrl", base + "files/thumb/117.png");
        // At 4400 ms the pager is still on page 0, and 100 ms more bring it to page 1, which pins
        // the interval at 4500 ms.
        advance(4400);
        assertEquals(0, pager.getCurrentItem());
        advance(100);
        assertEquals(1, pager.getCurrentItem());
        assertLit(dots, 1);
        tap(pager);
        // The second program opens a category list and the third an album detail, so the jump
        // target depends on the program, not on the page.
        opened(CommenMoreActivity.class, "title", "Travel", "categoryId", "2");
        advance(4500);
        assertLit(dots, 2);
        tap(pager);
        opened(AlbumDetailActivity.class, "title", "Wild Friends", "categoryId", "4", "categoryTypeName", "Animals",
                "albumPicture", base + "files/album/4.png", "videodesc", "Short films of animals in the wild and at home.");
        // past the last page the first comes round again
        advance(4500);
        // The current item is 3 while the dots light 0 and the tap opens 117 again: with three
        // programs, pages past the last wrap round to the first.
        assertEquals(3, pager.getCurrentItem());
        assertLit(dots, 0);
        tap(pager);
        opened(VideoDetailActivity.class, "id", "117");

        // The search bar and the category icon start their screens; no extras are checked.
        main.findViewById(R.id.ll_search).performClick();
        opened(SearchActivity.class);
        main.findViewById(R.id.iv_home_cateory).performClick();
        opened(CategoryActivity.class);

        // An answer with no banner programs leaves no page.
        Harness.find(list, BannerView.class).setData(null);
        advance(0);
        assertEquals(0, pager.getAdapter().getCount());
    }

    /** One dot per banner program, the one of the shown page white. */
    private static void assertLit(ViewGroup dots, int lit) {
        // Three dots match the three banner programs this server returns.
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            // The shadow tells which drawable resource each dot's background was created from,
            // since a Drawable does not expose its resource id.
            assertEquals(i == lit ? R.drawable.point_white : R.drawable.point_gray,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    private static void tap(View view) {
        // A down and an up at the same point, 50 ms apart, sent as touch events rather than a
        // click, so the pager's own touch handling decides on the tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    private static void advance(long millis) {
        // Moves the paused main looper's clock forward by millis and runs everything that falls
        // due, which is what drives the banner's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The section row at adapter position (the banner is 0). */
    private View row(int position) {
        // Gives the view of a bound row; an unbound position has no holder and this dereference
        // would throw.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void opened(Class<?> screen, String... extras) {
        // Pops the next started intent, so each call consumes one launch. extras come as key and
        // value pairs, and each value is compared as text.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], String.valueOf(intent.getExtras().get(extras[i])));
        }
    }
}
