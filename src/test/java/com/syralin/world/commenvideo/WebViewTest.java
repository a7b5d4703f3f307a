/*
 * Opens `WebViewActivity` with a title, a test-server page URL and an `isCanGoBack` flag, then
 * calls the web clients the activity registered by hand through `ShadowWebView`, because the
 * shadow loads nothing. With the flag set, the progress bar and a dialog follow the reported
 * progress, and a link loads in the same view. The title bar's back steps back through the
 * history, the back key then closes the screen, and downloads are handed on as an `ACTION_VIEW`
 * intent. With the flag unset, the back key closes the screen without going back.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syralin.world.commenvideo.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The web page under its title, its progress, back through the history or out, downloads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest extends CmsCase {
    private String page;
    private String link;

    @Before
    public void setUp() throws Exception {
        // Both URLs are only compared as strings, since nothing is fetched.
        page = cms.baseUrl() + "page/wallpapers";
        link = cms.baseUrl() + "page/wallpaper/w1";
    }

    @Test
    public void pageLoadsWithProgressWalksBackAndHandsOnDownloads() {
        Activity web = open(true);
        WebView view = web.findViewById(R.id.webview);
        ShadowWebView engine = shadowOf(view);
        ProgressBar bar = web.findViewById(R.id.progress_horizontal);
        assertEquals("Wallpaper", ((TextView) web.findViewById(R.id.title_name_txt)).getText());
        assertEquals(page, engine.getLastLoadedUrl());

        // The shadow fires no callbacks, so the test calls the activity's clients itself.
        engine.getWebViewClient().onPageStarted(view, page, null);
        engine.getWebChromeClient().onProgressChanged(view, 40);
        // Midway through, the bar shows the progress and a loading dialog is up.
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        engine.getWebChromeClient().onProgressChanged(view, 100);
        // At 100 the bar hides and the dialog closes.
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A link opens in the page; back walks back to the first page, then closes.
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(view, link));
        // Returning true means the activity loaded the link into this view itself.
        assertEquals(link, engine.getLastLoadedUrl());
        // The history is pushed by hand, with `link` on top of `page`, so there is a page to go
        // back to.
        engine.pushEntryToHistory(page);
        engine.pushEntryToHistory(link);
        web.findViewById(R.id.title_back_img).performClick();
        // The title bar's back goes back once instead of closing the screen.
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(web.isFinishing());
        back(web);
        // With no earlier page left, the back key closes the screen without another `goBack`.
        assertEquals(1, engine.getGoBackInvocations());
        assertTrue(web.isFinishing());

        // The download's URL is handed on as the data of an `ACTION_VIEW` intent.
        engine.getDownloadListener().onDownloadStart(link + ".zip", "agent", "", "application/zip", 10);
        Intent download = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(link + ".zip", download.getDataString());
    }

    @Test
    public void withoutGoingBackBackCloses() {
        Activity web = open(false);
        ShadowWebView engine = shadowOf((WebView) web.findViewById(R.id.webview));
        engine.pushEntryToHistory(page);
        engine.pushEntryToHistory(link);
        back(web);
        // With `isCanGoBack` false, the history is ignored: there is no `goBack`, and the screen
        // closes.
        assertEquals(0, engine.getGoBackInvocations());
        assertTrue(web.isFinishing());
    }

    /** As the home list's wallpaper "more" (true) and a wallpaper (false) open it. */
    private Activity open(boolean canGoBack) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("isCanGoBack", canGoBack).putExtra("title", "Wallpaper").putExtra("url", page);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static void back(Activity activity) {
        // Sends a full down and up pair, as a real key press does, so handling on either event is
        // exercised.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
