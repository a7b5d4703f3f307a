/*
 * Checks MainActivity's tab switching and its back key under Robolectric. shown() scans the
 * fragments placed in fl_body and fails if more than one is not hidden, so each switch must hide
 * the previous tab rather than stack a visible one. Going back to the first tab must give the same
 * HomeFragment instance, and only three body fragments may exist after three tabs are visited. The
 * back test installs a SecurityManager that turns System.exit into an exception, so the second
 * back press can be seen without ending the test JVM.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.syralin.world.commenvideo.fragment.AlbumFragment;
import com.syralin.world.commenvideo.fragment.HomeFragment;
import com.syralin.world.commenvideo.fragment.MineFragment;
import com.syralin.world.commenvideo.main.MainActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Four tabs, each fragment created once then shown or hidden; back twice leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends CmsCase {
    /**
     * Returns null when no fl_body fragment is visible; the assertion inside fails as soon as a
     * second visible one turns up.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_body && !fragment.isHidden()) {
                assertEquals("one tab shown at a time", null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the fragment transactions and their posted work time to run before the fragments
        // are read.
        Harness.settle(200);
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);

        main.tabLayout.getChildAt(1).performClick();
        Harness.settle(200);
        assertTrue(shown(main) instanceof AlbumFragment);
        main.tabLayout.getChildAt(3).performClick();
        Harness.settle(200);
        assertTrue(shown(main) instanceof MineFragment);
        main.tabLayout.getChildAt(0).performClick();
        Harness.settle(200);

        // The same instance, not a new HomeFragment, shows the first tab's fragment was kept and
        // shown again.
        assertSame(home, shown(main));
        int tabs = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tabs += fragment.getId() == R.id.fl_body ? 1 : 0;
        }
        // Three body fragments after visiting tabs 0, 1 and 3 means tab 2 was never created and no
        // visit added a second copy.
        assertEquals(3, tabs);
    }

    @Test
    public void backOnceToastsTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Other keys, such as volume, are left to the system.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back is consumed and toasts exit_ts, and the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exit_ts), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager old = System.getSecurityManager();
        // checkPermission does nothing, so installing this manager and the test's other calls are
        // allowed; only checkExit throws, with the status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // An immediate second back calls System.exit(0), which surfaces as the caught
            // exception; finally puts the old manager back even when an assertion fails.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second back ends the app");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // finish was called before the exit.
        assertTrue(main.isFinishing());
    }
}
