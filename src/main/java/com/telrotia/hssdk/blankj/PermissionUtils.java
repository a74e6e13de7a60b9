/*
 * Groups permissions into a request object and runs the request through a helper activity, since
 * the system delivers the result to an activity callback. permission(...) expands group names into
 * a de-duplicated set, callback(...) attaches the listener, and request() either reports success
 * at once or parks the object in a static slot and starts PermissionActivity. That activity asks
 * for the missing permissions, then clears the slot and hands the results back to the parked
 * object.
 */
package com.telrotia.hssdk.blankj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks and requests runtime permissions; a group name stands for the permissions of that group.
 * The request runs in {@link PermissionActivity}, a translucent activity declared in the manifest.
 */
public final class PermissionUtils {

    /**
     * The request waiting for a result; only one can wait at a time, and a second request started
     * before the first returns replaces it.
     */
    private static PermissionUtils sInstance;

    /**
     * Insertion-ordered set, so naming a group together with one of its members, such as STORAGE
     * plus READ_EXTERNAL_STORAGE, still yields two entries, not three.
     */
    private final Set<String> mPermissions = new LinkedHashSet<>();
    private SimpleCallback mSimpleCallback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            mPermissions.addAll(getPermissions(permission));
        }
    }

    /**
     * The storage group maps to read and write external storage and the phone group to reading
     * phone state; any other string, group or not, is passed on as a single permission.
     */
    private static List<String> getPermissions(String permission) {
        switch (permission) {
            case Manifest.permission_group.STORAGE:
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case Manifest.permission_group.PHONE:
                return Arrays.asList(Manifest.permission.READ_PHONE_STATE);
            default:
                return Arrays.asList(permission);
        }
    }

    /**
     * True only if every listed permission is granted; an empty list gives true.
     */
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (Utils.getApp().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        mSimpleCallback = callback;
        return this;
    }

    /**
     * Only the permissions not yet granted are sent on; if none remain, the callback fires
     * synchronously and no activity starts.
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) denied.add(permission);
        }
        if (denied.isEmpty()) {
            if (mSimpleCallback != null) mSimpleCallback.onGranted();
            return;
        }
        // Must be set before the activity starts, because the activity finds the request only
        // through this field.
        sInstance = this;
        Intent intent = new Intent(Utils.getApp(), PermissionActivity.class);
        // The application context is not an activity, so the new-task flag is required to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permissions", denied.toArray(new String[0]));
        Utils.getApp().startActivity(intent);
    }

    private void onRequestResult(int[] grantResults) {
        // An empty result starts as false and so counts as denied; otherwise every entry must be
        // granted for the outcome to be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (mSimpleCallback == null) return;
        if (granted) {
            mSimpleCallback.onGranted();
        } else {
            mSimpleCallback.onDenied();
        }
    }

    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is the only one used, and the result handler does not check it.
            requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The slot is cleared before the callback runs, so a callback that starts a new
            // request keeps its own entry instead of having it wiped here.
            PermissionUtils request = sInstance;
            sInstance = null;
            finish();
            if (request != null) request.onRequestResult(grantResults);
        }
    }
}
