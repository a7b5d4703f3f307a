/*
 * Launches the splash (`LogoActivity`) with the package's launch intent and follows it until it
 * opens another screen. `runSplash` treats a started intent with no component as a permission
 * request, counts it and answers it through `Harness`. It stops at the first started intent that
 * has a component. The tests cover granted and refused permissions, a splash started over a
 * running task, back pressed while the timer runs, and the activity results for request 1024 that
 * close the splash or let it go on.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.syralin.world.commenvideo.activity.LogoActivity;
import com.syralin.world.commenvideo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The splash asks for permissions, fades in the logo and opens the tabs after its timer. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Uses the package's own launch intent, so the splash starts as it would from the home screen.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Answers each permission dialog with the given result until the splash opens a screen. */
    private static Intent runSplash(Activity splash, int answer, int[] asked) {
        ShadowActivity shadow = shadowOf(splash);
        // One-element arrays let the lambda write its results; `asked` uses the same trick for the
        // request count.
        Intent[] next = {null};
        Harness.idleUntil(() -> {
            Intent started = shadow.getNextStartedActivity();
            // A started intent without a component is taken as a permission request, and any other
            // is the screen the splash opened.
            if (started != null && started.getComponent() == null) {
                asked[0]++;
                Harness.answerPermissions(splash, answer);
            } else if (started != null) {
                next[0] = started;
            }
            // Polling stops at the first screen opened, so a request made after it would go
            // unanswered.
            return next[0] != null;
        }, 20000);
        return next[0];
    }

    @Test
    public void grantedPermissionsLeadToTheTabsWithTheLaunchExtras() {
        // The launch extra must reach `MainActivity` inside its `"bundle"` bundle extra.
        Intent launch = launcher().putExtra("videoId", "101");
        Activity splash = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        int[] asked = {0};
        Intent next = runSplash(splash, PackageManager.PERMISSION_GRANTED, asked);

        // When the permissions are granted, they are asked for only once.
        assertEquals(1, asked[0]);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getBundleExtra("bundle").getString("videoId"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPermissionsAreAskedTwiceMoreThenTheSplashGoesOn() {
        Activity splash = Robolectric.buildActivity(LogoActivity.class, launcher()).setup().get();
        int[] asked = {0};
        Intent next = runSplash(splash, PackageManager.PERMISSION_DENIED, asked);

        // When refused, the first request and two repeats make three in all, and then the splash
        // opens the tabs anyway.
        assertEquals(3, asked[0]);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A launch without extras passes no bundle on.
        assertNull(next.getBundleExtra("bundle"));
    }

    @Test
    public void startedOnTopOfARunningTaskItJustFinishes() {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class, launcher());
        // This is set before `setup()`, so the activity already counts as not being task root when
        // it is created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        Harness.settle(300);

        assertTrue(controller.get().isFinishing());
        // It neither asked for permissions nor opened a screen.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * Grants four permissions up front, so the tests below need not answer permission dialogs.
     */
    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.GET_TASKS);
    }

    @Test
    public void backBeforeTheTimerEndsOpensNothing() {
        grantAll();
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class, launcher()).setup();
        Harness.settle(1500); // the logo has faded in, the timer runs
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // The splash is destroyed before its timer ends, and the extra 3000 ms would let a
        // leftover timer fire.
        controller.pause().stop().destroy();
        Harness.settle(3000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void result1024ClosesOnCloseActivityAndGoesOnAfterSendMessageSuccess() {
        grantAll();
        Activity splash = Robolectric.buildActivity(LogoActivity.class, launcher()).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // Request 1024 with another action, and `CLOSE_ACTIVITY` under another request code, leave
        // the splash open.
        shadow.callOnActivityResult(1024, Activity.RESULT_OK, new Intent("OTHER"));
        shadow.callOnActivityResult(7, Activity.RESULT_CANCELED, new Intent("CLOSE_ACTIVITY"));
        assertFalse(splash.isFinishing());

        shadow.callOnActivityResult(1024, Activity.RESULT_OK, new Intent("SEND_MESSAGE_SUCCESS"));
        // Waits until the splash has started its next screen.
        Harness.idleUntil(() -> shadow.peekNextStartedActivity() != null, 20000);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A fresh splash is used because the first one has already gone on.
        Activity other = Robolectric.buildActivity(LogoActivity.class, launcher()).setup().get();
        // The lower-case `"close_activity"` under request 1024 finishes the splash, even with
        // `RESULT_CANCELED`.
        shadowOf(other).callOnActivityResult(1024, Activity.RESULT_CANCELED, new Intent("close_activity"));
        assertTrue(other.isFinishing());
    }
}
