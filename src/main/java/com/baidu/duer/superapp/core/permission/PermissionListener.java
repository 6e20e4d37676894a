/*
 * Observer that PermissionManager notifies with each array of newly granted permissions.
 */
package com.baidu.duer.superapp.core.permission;

public interface PermissionListener {
    /**
     * 当权限被授予后会被调用。
     *
     * @param permissions 本次被授予的权限组
     */
    public void onPermissionsUpdated(String[] permissions);
}
