/*
 * Default PermissionCallback that forwards each result to the PermissionManager singleton on the
 * main thread. It passes itself along with rationale cases, so re-requests from the rationale
 * dialog report back here too.
 */
package com.baidu.duer.superapp.core.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.superapp.core.BaseApplication;

import java.lang.ref.WeakReference;

public class SuperPermissionCallback implements PermissionCallback {
    private final Handler mHandlerMain;
    /**
     * Weak so that a pending result does not keep a finished Activity alive. Once it is cleared,
     * the application context is used, and PermissionManager then shows no dialog, since its
     * dialogs need an Activity.
     */
    private final WeakReference<Context> mContextRef;

    public SuperPermissionCallback(Context context) {
        mContextRef = new WeakReference<>(context);
        mHandlerMain = new Handler(Looper.getMainLooper());
    }

    private Context getContextOrApplication() {
        if (mContextRef.get() != null) {
            return mContextRef.get();
        }

        return BaseApplication.Companion.getAppContext();
    }

    @Override
    public void onDenied(String[] deniedPermissions, boolean alwaysDeniedAfterRequest, boolean cancelled) {
        // A cancelled request gets no dialog and no follow-up.
        if (cancelled) {
            return;
        }

        mHandlerMain.post(() -> PermissionManager.getInstance().handleDeniedPermissions(getContextOrApplication(), deniedPermissions, alwaysDeniedAfterRequest));
    }

    @Override
    public void onGranted(String[] grantedPermissions) {
        mHandlerMain.post(() -> PermissionManager.getInstance().handleGrantedPermissions(grantedPermissions));
    }

    @Override
    public void showRationale(String[] rationalePermissions) {
        mHandlerMain.post(() -> PermissionManager.getInstance().handleRationalePermissions(getContextOrApplication(), rationalePermissions, SuperPermissionCallback.this));
    }
}
