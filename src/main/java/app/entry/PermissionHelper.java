package app.entry;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.permission.PermissionRequest;

import app.request.RequestBuilder;

import java.util.List;

public class PermissionHelper {
    private static RequestBuilder getPermissionBuilder(Object from) {
        if (from instanceof Fragment) {
            return PermissionManager.forFragment((Fragment) from);
        } else if (from instanceof Activity) {
            return PermissionManager.forActivity((Activity) from);
        } else if (from instanceof Context) {
            return PermissionManager.forContext((Context) from);
        }

        return null;
    }

    public static void requestRecordAudio(Object from, PermissionRequest<List<String>> rationalRequest,
                                          PermissionCallback<List<String>> granted, PermissionCallback<List<String>> denied) {
        RequestBuilder builder = getPermissionBuilder(from);
        if (builder != null) {
            final String permission = Manifest.permission.RECORD_AUDIO;
            builder.newRequest().permissions(permission).rationale(rationalRequest).onGranted(granted).onDenied(denied).start();
        }
    }

    public static void requestCamera(Object from, PermissionRequest<List<String>> rationalRequest,
                                     PermissionCallback<List<String>> granted, PermissionCallback<List<String>> denied) {
        RequestBuilder builder = getPermissionBuilder(from);
        if (builder != null) {
            final String permission = Manifest.permission.CAMERA;
            builder.newRequest().permissions(permission).rationale(rationalRequest).onGranted(granted).onDenied(denied).start();
        }
    }

    public static void requestStorage(Object from, PermissionRequest<List<String>> rationalRequest,
                                      PermissionCallback<List<String>> granted, PermissionCallback<List<String>> denied) {
        RequestBuilder builder = getPermissionBuilder(from);
        if (builder != null) {
            final String permission_read = "android.permission.READ_EXTERNAL_STORAGE";
            final String permission_write = "android.permission.WRITE_EXTERNAL_STORAGE";
            builder.newRequest().permissions(permission_write, permission_read).rationale(rationalRequest).onGranted(granted).onDenied(denied).start();
        }
    }
}
