// Stand-in for PermissionGen (kr.co.namee.permissiongen): asks for runtime permissions and runs the target's annotated method with the outcome.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** All granted already: the @PermissionSuccess method runs now; else the activity asks for the missing ones. */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            invoke(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** Runs the target's method for requestCode: @PermissionSuccess when all were granted, else @PermissionFail. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // Empty results count as refusal here, so the @PermissionFail method runs; PermissionGen
        // itself only collects the entries that are not granted and, finding none, runs the
        // @PermissionSuccess method.
        boolean granted = grantResults.length > 0; // empty: the request was cancelled
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        invoke(target, requestCode, granted);
    }

    private static void invoke(Object target, int requestCode, boolean granted) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Annotation mark = granted ? method.getAnnotation(PermissionSuccess.class) : method.getAnnotation(PermissionFail.class);
                if (mark == null) continue;
                int code = granted ? ((PermissionSuccess) mark).requestCode() : ((PermissionFail) mark).requestCode();
                if (code != requestCode) continue;
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
