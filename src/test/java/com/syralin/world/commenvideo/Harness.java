package com.syralin.world.commenvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cms.CmsServer;

import com.syralin.world.commenvideo.constant.HttpUrls;
import com.syralin.world.commenvideo.db.DB;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part for the tests and the start: the CMS stand-in, the main looper, the screen. */
public final class Harness {

    private Harness() {
    }

    /** Starts the CMS stand-in on a free port and points the app at it. */
    public static CmsServer startCms() throws Exception {
        // The app's database helper outlives a test's app: a new one opens the new app's database.
        Field helper = Class.forName(DB.class.getName() + "$DatabaseHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        CmsServer server = CmsServer.start(0);
        HttpUrls.baseUrl = server.baseUrl();
        return server;
    }

    /** The first view of the type at or below the view. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The RecyclerView at or below the view (an EasyRecyclerView holds one). */
    public static RecyclerView recycler(View view) {
        return find(view, RecyclerView.class);
    }

    /**
     * Pull-to-refresh: a finger drawn down the list from its top starts the spinner; the layout then
     * calls its listener when the spinner has settled (a view animation's end, which Robolectric does
     * not deliver, so it is called here). Returns when the spinner stops (new data).
     */
    public static void refresh(View list) {
        SwipeRefreshLayout swipe = find(list, SwipeRefreshLayout.class);
        long t = SystemClock.uptimeMillis();
        for (int y = 10; y <= 910; y += 30) {
            int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 910 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        }
        if (!swipe.isRefreshing()) {
            throw new AssertionError("the pull started no refresh");
        }
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idleUntil(() -> !swipe.isRefreshing(), 10000);
    }

    /** A tap; idling lets ButterKnife's debounce take the next one. */
    public static void tap(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing listens to " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's loading dialog (the last dialog shown) is off the screen. */
    public static void loadingEnds() {
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
    }

    /** Lets requests in flight answer, without a condition. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end, millis + 5000);
    }

    /**
     * The host's permission dialog: answers the activity's last request with the result for every
     * permission, through the path the system takes (granted ones are granted for good).
     */
    public static void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, data);
    }

    /** Waits until the activity's texts have stayed the same for a second, and gives them. */
    public static List<String> waitForSteadyTexts(Activity activity, long timeoutMillis) {
        List<List<String>> last = new ArrayList<>();
        long[] since = {System.currentTimeMillis()};
        last.add(texts(activity.getWindow().getDecorView()));
        idleUntil(() -> {
            List<String> now = texts(activity.getWindow().getDecorView());
            if (!now.equals(last.get(0))) {
                last.set(0, now);
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        }, timeoutMillis);
        return last.get(0);
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG (real pixels under GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
