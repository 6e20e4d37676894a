/*
 * Registered as a ContextAware service. It reports whether an update is known, starts the
 * permission-then-download path once a context is ready, and offers the user dialog for each
 * activity that becomes ready.
 */
package com.baidu.duer.superapp.update;

import android.app.Activity;
import android.content.Context;

import com.baidu.android.skeleton.annotation.service.Service;

import lifecycle.ContextAware;

@Service(declare = ContextAware.class)
public class UpdateProviderImpl implements ContextAware {
    @Override
    public boolean isActive() {
        //判断是否有新版本
        return UpdateManager.getInstance().hasNewVersion();
    }

    @Override
    public void onContextReady(Context context) {
        // Passes a null fragment, so no dialog is dismissed; the download uses whatever update the
        // last check stored.
        UpdateManager.getInstance().requestPermissions(null, context, UpdateManager.getInstance().getUpdateInfo(), true);
    }

    @Override
    public void onActivityReady(Activity activity) {
        UpdateManager.getInstance().showUserUpdateDialog(activity);
    }
}
