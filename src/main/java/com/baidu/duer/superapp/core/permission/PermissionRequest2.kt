/*
 * Bundles one request's permissions and callback with a weakly held context, so a request waiting
 * in a queue does not keep an Activity reachable.
 */
package com.baidu.duer.superapp.core.permission

import android.content.Context
import com.baidu.duer.superapp.core.BaseApplication
import java.lang.ref.WeakReference

/**
 * 权限请求对象
 */
class PermissionRequest2(context: Context?, permissions: Array<String>, callback: PermissionCallback?) {
    private val contextRef = WeakReference(context ?: BaseApplication.getAppContext())
    /**
     * 需要请求的权限列表
     */
    val permissions: Array<String>
    /**
     * 权限结果回调
     */
    val callback: PermissionCallback?

    fun getContext(): Context {
        // A null constructor context was already replaced by the application context, and a
        // collected one falls back to it here, so the result is never null.
        return contextRef.get() ?: BaseApplication.getAppContext()
    }

    init {
        this.permissions = permissions
        this.callback = callback
    }
}
