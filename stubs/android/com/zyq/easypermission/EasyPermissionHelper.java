package com.zyq.easypermission;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for EasyPermission (com.zyq.easypermission), which no registry serves: takes the
 * Activity's permission and settings-page results and hands them to the request waiting for them.
 */
public class EasyPermissionHelper {
    private static final EasyPermissionHelper instance = new EasyPermissionHelper();
    EasyPermission pending;

    public static EasyPermissionHelper getInstance() {
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        finish(requestCode, activity, true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pending != null) {
            finish(requestCode, pending.activity, false);
        }
    }

    private void finish(int requestCode, Activity activity, boolean offerSettings) {
        EasyPermission request = pending;
        if (request != null && request.requestCode == requestCode && request.activity == activity) {
            pending = null;
            request.report(offerSettings);
        }
    }
}
