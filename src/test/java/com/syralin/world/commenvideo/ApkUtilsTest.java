/*
 * Checks ApkUtils against Robolectric's Android, with no real package installer. Install and
 * uninstall must start system screens with set intents, which are read back from the shadows. The
 * installed checks read packages registered in the shadow package manager. The channel comes from
 * an entry name in a small zip that is set up as the app's own APK.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.lzy.okserver.util.ApkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Install and uninstall intents, installed checks, an APK's package and channel. */
@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest {

    /**
     * JUnit makes a new instance for each test, so this is that test's Robolectric application,
     * whose files directory, package manager and application info the tests change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installAndUninstallAskTheSystem() {
        // The file is never written, because install only turns its path into the intent's file
        // Uri.
        File apk = new File(app.getFilesDir(), "update.apk");
        ApkUtils.install(app, apk);
        // The shadow records the intent the app context started instead of opening anything.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK, and the
        // mask tests that single bit.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Uninstall is given a real activity built through its lifecycle, so its intent is read
        // from that activity's shadow, not the app's.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ApkUtils.uninstall(screen, "org.example.old");
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:org.example.old", uninstall.getDataString());
    }

    @Test
    public void installedChecksByPackageAndByApkFile() {
        // A minimal PackageInfo with its applicationInfo filled in, registered so lookups by
        // package name find it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.player";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertTrue(ApkUtils.isAvailable(app, "org.example.player"));
        assertFalse(ApkUtils.isAvailable(app, "org.example.absent"));

        File apk = new File(app.getFilesDir(), "player.apk");
        // Maps this path to the same PackageInfo, so reading the archive yields its package name
        // without a real APK on disk.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), installed);
        assertEquals("org.example.player", ApkUtils.getPackageName(app, apk.getAbsolutePath()));
        assertTrue(ApkUtils.isAvailable(app, apk));
        // A path with no registered archive info gives null.
        assertNull(ApkUtils.getPackageName(app, new File(app.getFilesDir(), "broken.apk").getAbsolutePath()));
    }

    @Test
    public void channelComesFromTheApksMetaInf() throws Exception {
        File apk = new File(app.getFilesDir(), "self.apk");
        // The channel entry is left empty, because only its name carries the value.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.putNextEntry(new ZipEntry("META-INF/channel_store42"));
            zip.closeEntry();
        }
        // Points the app's source dir at the zip, so getChannelFromApk reads it as the running
        // app's APK.
        app.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        // "channel_" matches META-INF/channel_store42 and leaves "store42", while "market_"
        // matches no entry and gives "".
        assertEquals("store42", ApkUtils.getChannelFromApk(app, "channel_"));
        assertEquals("", ApkUtils.getChannelFromApk(app, "market_"));

        // A source dir that does not exist also gives "" rather than an exception.
        app.getApplicationInfo().sourceDir = new File(app.getFilesDir(), "missing.apk").getAbsolutePath();
        assertEquals("", ApkUtils.getChannelFromApk(app, "channel_"));
    }
}
