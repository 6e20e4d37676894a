/*
 * Callback for the outcome of a permission request, split into granted permissions, denied ones
 * with two flags, and ones needing a rationale.
 */
package com.baidu.duer.superapp.core.permission;

public interface PermissionCallback {
    public void onDenied(String[] deniedPermissions, boolean alwaysDeniedAfterRequest, boolean cancelled);

    public void onGranted(String[] grantedPermissions);

    public void showRationale(String[] rationalePermissions);
}
