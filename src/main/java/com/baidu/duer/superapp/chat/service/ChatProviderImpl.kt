/*
 * Checks that audio recording and external storage write permissions are granted, and if any are
 * denied, starts a permission request and reports false at once.
 */
package com.baidu.duer.superapp.chat.service

import android.Manifest
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionUtils
import app.chat.ChatProvider

@Service(declare = ChatProvider::class)
class ChatProviderImpl : ChatProvider {
    override fun hasRequiredPermissions(): Boolean {
        val recordPermission = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val deniedPermissions = PermissionUtils.getDeniedPermissions(
            BaseApplication.appContext,
            recordPermission
        )
        // The request runs without waiting for the user, so a denial returns false even if the
        // user then grants access; callers must check again later.
        if (deniedPermissions.isNotEmpty()) {
            PermissionUtils.requestPermissionsWithDefaultCallback(BaseApplication.appContext, recordPermission)
            return false
        }
        return true
    }
}
