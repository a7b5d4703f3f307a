/*
 * Checks that UpLoadActivity and ContactUsActivity show their titles and, on a long press of the
 * mail text, copy it to the clipboard with a toast. Also checks that the About and Activity pages
 * carry their titles and that the Activity page's back image finishes it. Titles and mail are
 * found by shared view ids on every page.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.syralin.world.commenvideo.activity.AboutUsActivity;
import com.syralin.world.commenvideo.activity.ContactUsActivity;
import com.syralin.world.commenvideo.activity.HuoDongActivity;
import com.syralin.world.commenvideo.activity.UpLoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Upload and contact (the mail text, copied on a long press), and the titled pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void uploadAndContactCopyTheMailText() {
        assertCopies(Robolectric.buildActivity(UpLoadActivity.class).setup().get(), "Upload");
        assertCopies(Robolectric.buildActivity(ContactUsActivity.class).setup().get(), "Contact us");
    }

    @Test
    public void aboutAndActivityPagesAreTitled() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("About us", title(about));
        Activity activity = Robolectric.buildActivity(HuoDongActivity.class).setup().get();
        assertEquals("Activity", title(activity));
        activity.findViewById(R.id.title_back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void assertCopies(Activity page, String title) {
        assertEquals(title, title(page));
        TextView mail = page.findViewById(R.id.tv_mail);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Emptying the clipboard and the toast record first means the checks see only what the
        // long press produced.
        clipboard.setText("");
        ShadowToast.reset();
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(mail.performLongClick());
        assertEquals("support@commenvideo.example", clipboard.getText().toString());
        assertEquals("The text is copied", ShadowToast.getTextOfLatestToast());
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.title_name_txt)).getText().toString();
    }
}
