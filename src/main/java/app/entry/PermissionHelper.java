/*
 * Starts runtime permission requests through the AndPermission library for a Fragment, an Activity
 * or a plain Context. getPermissionBuilder picks the matching with() overload. Each request method
 * then names its permissions and passes the caller's rationale, granted and denied callbacks
 * straight through before calling start.
 */
package app.entry;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import com.yanzhenjie.permission.option.Option;

import java.util.List;

public class PermissionHelper {
    private static Option getPermissionBuilder(Object from) {
        // Activity is tested before Context because every Activity is also a Context, and the
        // Activity overload must win. Any other object returns null.
        if (from instanceof Fragment) {
            return AndPermission.with((Fragment) from);
        } else if (from instanceof Activity) {
            return AndPermission.with((Activity) from);
        } else if (from instanceof Context) {
            return AndPermission.with((Context) from);
        }

        return null;
    }

    public static void requestRecordAudio(Object from, Rationale<List<String>> rationalRequest,
                                          Action<List<String>> granted, Action<List<String>> denied) {
        Option builder = getPermissionBuilder(from);
        // With an unsupported 'from' object the request is silently skipped, and neither the
        // granted nor the denied callback is called.
        if (builder != null) {
            final String permission = Manifest.permission.RECORD_AUDIO;
            builder.runtime().permission(permission).rationale(rationalRequest).onGranted(granted).onDenied(denied).start();
        }
    }

    public static void requestCamera(Object from, Rationale<List<String>> rationalRequest,
                                     Action<List<String>> granted, Action<List<String>> denied) {
        Option builder = getPermissionBuilder(from);
        if (builder != null) {
            final String permission = Manifest.permission.CAMERA;
            builder.runtime().permission(permission).rationale(rationalRequest).onGranted(granted).onDenied(denied).start();
        }
    }

    public static void requestStorage(Object from, Rationale<List<String>> rationalRequest,
                                      Action<List<String>> granted, Action<List<String>> denied) {
        Option builder = getPermissionBuilder(from);
        if (builder != null) {
            final String permission_read = "android.permission.READ_EXTERNAL_STORAGE";
            final String permission_write = "android.permission.WRITE_EXTERNAL_STORAGE";
            // Write and read access are requested together, so the granted and denied callbacks
            // receive both permissions as one list.
            builder.runtime().permission(permission_write, permission_read).rationale(rationalRequest).onGranted(granted).onDenied(denied).start();
        }
    }
}
