package com.zyq.easypermission;

import java.util.List;

/**
 * Stand-in for EasyPermission (com.zyq.easypermission), which no registry serves: told whether a
 * request's permissions were all granted, or which were refused.
 */
public abstract class EasyPermissionResult {
    public void onPermissionsAccess(int requestCode) {
    }

    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
    }
}
