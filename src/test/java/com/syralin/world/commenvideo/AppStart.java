/*
 * Drives the launch end to end against a local CMS server. It builds the launcher activity from
 * the package manager's launch intent, then runs the main looper until the splash starts a named
 * component, answering other started intents as permission requests. It then builds that component
 * and waits for its texts to stop changing. Results go to standard output and a PNG. With no
 * assertions, only a timeout or an exception fails it.
 */
package com.syralin.world.commenvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.content.pm.PackageManager;

import cms.CmsServer;

import com.syralin.world.commenvideo.activity.LogoActivity;
import com.syralin.world.commenvideo.main.MainActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: runs the app as a user starts it, in Robolectric as its host. Starts the CMS
 * stand-in, opens the launcher activity, grants what it asks for, lets the splash run into the
 * Home tab, then prints the screen's texts and writes target/start-home.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server starts first because startCms points HttpUrls.baseUrl at it before any screen
        // makes a request.
        CmsServer cms = Harness.startCms();
        try {
            // The intent comes from the package manager, as a launcher would get it, not one built
            // by hand.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
            ShadowActivity shadow = shadowOf(splash);
            // A one-element array, because the lambda can only capture effectively final locals,
            // and it keeps the first intent that names a component.
            Intent[] next = {null};
            Harness.idleUntil(() -> {
                Intent started = shadow.getNextStartedActivity();
                // A started intent with a component is the next screen; one without is taken as
                // the permission request and answered with every permission granted.
                if (started != null && started.getComponent() != null) {
                    next[0] = started;
                } else if (started != null) {
                    Harness.answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
                }
                return next[0] != null;
            }, 20000);
            System.out.println("splash opened " + next[0].getComponent().getClassName()
                    + (splash.isFinishing() ? ", and closed" : ""));
            // The next screen is built from the intent the splash started, so it gets that
            // intent's extras.
            Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            // Returns the texts once they have stayed the same for a second, waiting at most 15 s.
            List<String> shown = Harness.waitForSteadyTexts(main, 15000);
            ViewPager banner = main.findViewById(R.id.fragment_view_pager);
            int pages = ((ViewGroup) main.findViewById(R.id.ll_advert_dots)).getChildCount();
            // The dot count is taken as the page count, so with 3 dots and current item 7 it
            // prints "page 2" (7 % 3 + 1).
            System.out.println("Banner: " + pages + " pages, page " + (banner.getCurrentItem() % pages + 1) + " shown");
            System.out.println("On screen:");
            for (String text : shown) {
                System.out.println("  " + text);
            }
            File png = Harness.screenshot(main, new File("target/start-home.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // Stopping in finally frees the server's port even when the run throws.
            cms.stop();
        }
    }
}
