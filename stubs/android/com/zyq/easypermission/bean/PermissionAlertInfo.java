package com.zyq.easypermission.bean;

/**
 * Stand-in for EasyPermission (com.zyq.easypermission), which no registry serves: the title and
 * text of the dialog that tells why a refused permission is needed.
 */
public class PermissionAlertInfo {
    public final String title;
    public final String content;

    public PermissionAlertInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
