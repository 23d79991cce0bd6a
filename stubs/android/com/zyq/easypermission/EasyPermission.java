/*
 * The setters only store values, and requestPermission reports success at once when every
 * permission is already granted; otherwise it parks itself as the helper's single pending request
 * before asking, so the Activity must pass its permission and settings-page results to
 * EasyPermissionHelper for report to run.
 */
package com.zyq.easypermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyPermission (com.zyq.easypermission), which no registry serves: asks the
 * Activity for the permissions not yet granted and tells the result whether all were granted.
 * When some are refused and setAutoOpenAppDetails is on, a dialog with the alert info offers the
 * app's settings page; back from it, the permissions are checked again.
 */
public class EasyPermission {
    Activity activity;
    int requestCode;
    private String[] perms = new String[0];
    private boolean autoOpenAppDetails;
    private PermissionAlertInfo alertInfo;
    private EasyPermissionResult result = new EasyPermissionResult() {
    };

    public static EasyPermission build() {
        return new EasyPermission();
    }

    public EasyPermission setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    public EasyPermission mRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission mPerms(String... perms) {
        this.perms = perms;
        return this;
    }

    public EasyPermission setAutoOpenAppDetails(boolean autoOpenAppDetails) {
        this.autoOpenAppDetails = autoOpenAppDetails;
        return this;
    }

    public EasyPermission mAlertInfo(PermissionAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
        return this;
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        this.result = result;
        return this;
    }

    public void requestPermission() {
        List<String> missing = refused();
        if (missing.isEmpty()) {
            result.onPermissionsAccess(requestCode);
        } else {
            EasyPermissionHelper.getInstance().pending = this;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    List<String> refused() {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        return missing;
    }

    /** Reports the permissions as they stand now; offers the settings page after a refusal. */
    void report(boolean offerSettings) {
        List<String> missing = refused();
        if (missing.isEmpty()) {
            result.onPermissionsAccess(requestCode);
            return;
        }
        result.onPermissionsDismiss(requestCode, missing);
        if (offerSettings && autoOpenAppDetails && alertInfo != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(alertInfo.title)
                    .setMessage(alertInfo.content)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        EasyPermissionHelper.getInstance().pending = this;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
