/*
 * Checks MineFragment, reached through MainActivity's fourth tab. Logged out, it shows the login
 * link and each entry starts its own screen. Logged in, it shows the stored email and asks before
 * logging out through ExitLoginDialog. Login state is stored through SPUtils before openMine
 * builds the activity, so the fragment starts already logged in. Every test has to call openMine,
 * because the shared tearDown ends the controller openMine stores.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syralin.world.commenvideo.activity.AboutUsActivity;
import com.syralin.world.commenvideo.activity.ContactUsActivity;
import com.syralin.world.commenvideo.activity.DownLoadRecordActivity;
import com.syralin.world.commenvideo.activity.HuoDongActivity;
import com.syralin.world.commenvideo.activity.LoginActivity;
import com.syralin.world.commenvideo.activity.RecordActivity;
import com.syralin.world.commenvideo.activity.UpLoadActivity;
import com.syralin.world.commenvideo.fragment.MineFragment;
import com.syralin.world.commenvideo.main.MainActivity;
import com.syralin.world.commenvideo.util.SPUtils;
import com.syralin.world.commenvideo.widget.dialog.ExitLoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab, reached through MainActivity's fourth tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends CmsCase {
    /**
     * Set by openMine and dereferenced in tearDown.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    @Test
    public void loggedOutShowsLoginAndEntriesOpenTheirScreens() {
        View mine = openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login_out).getVisibility());
        // ids and screens are parallel arrays: a tap on ids[i] must start screens[i].
        int[] ids = {R.id.tv_login, R.id.tv_record, R.id.tv_video, R.id.tv_upload, R.id.rl_activity,
                R.id.rl_contact, R.id.rl_other};
        Class<?>[] screens = {LoginActivity.class, RecordActivity.class, DownLoadRecordActivity.class,
                UpLoadActivity.class, HuoDongActivity.class, ContactUsActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Harness.tap(mine.findViewById(ids[i]));
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (ids[i] == R.id.tv_record) {
                // The history entry opens RecordActivity with isdown false; the default of true
                // makes a missing extra fail.
                assertFalse(started.getBooleanExtra("isdown", true));
            }
        }
    }

    @Test
    public void logoutAsksCancelKeepsOkLogsOut() {
        SPUtils.putValue("isLogin", true);
        SPUtils.putValue("email", "ann@example.com");
        View mine = openMine();
        TextView name = mine.findViewById(R.id.tv_name);
        assertEquals("ann@example.com", name.getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());

        Dialog ask = askLogout(mine);
        // Cancel closes the dialog and changes neither the name view nor the stored flag.
        Harness.tap(ask.findViewById(R.id.tv_cancel));
        assertFalse(ask.isShowing());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(true, SPUtils.getValue("isLogin", false));

        ask = askLogout(mine);
        // OK clears isLogin, hides the name and the logout entry, and shows the login link again;
        // the default of true makes a missing flag fail.
        Harness.tap(ask.findViewById(R.id.tv_ok));
        assertFalse(ask.isShowing());
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login_out).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
        assertEquals(false, SPUtils.getValue("isLogin", true));
    }

    private Dialog askLogout(View mine) {
        Harness.tap(mine.findViewById(R.id.tv_login_out));
        // The newest shown dialog is taken as the logout question; it must be an ExitLoginDialog
        // and be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitLoginDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private View openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Harness.tap(main.get().tabLayout.getChildAt(3));
        // isVisible picks the MineFragment actually shown after the tab tap.
        return main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment && f.isVisible()).findFirst().get().getView();
    }
}
