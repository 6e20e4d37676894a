/*
 * Turns permission requests into an immediate callback, a chain of purpose dialogs, or a launch of
 * PermissionActivity. checkAndRequestWithCustomInfo reports granted or rationale synchronously
 * when nothing needs asking; otherwise requestPermissions either queues the request, on API 29+
 * while the app is in background, or runs executeRequest. executeRequest collects permissions
 * whose purpose was not yet explained, shows them one dialog at a time through showPurposeDialog,
 * then calls launchPermissionActivity, whose result chooses granted or denied. Each notify method
 * and each return to the foreground calls processNextRequest, which takes one queued request per
 * call.
 */
package com.baidu.duer.superapp.core.permission

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.util5.PrefsUtils
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.turbonet.base.ThreadUtils
import logging.Logger2
import java.util.LinkedList

/**
 * 权限请求到具体平台权限系统调用过程的执行器
 */
class PermissionRequestExecutor {
    /**
     * Purpose dialog currently shown per permission key; a new dialog for the same key dismisses
     * the old one first, and each dialog's dismiss listener removes its own entry.
     */
    private val dialogByPermission = HashMap<String, Dialog>()
    /**
     * Requests waiting to run, added while in background on API 29+ and when a purpose dialog is
     * replaced; processNextRequest takes from the head, one per call.
     */
    private val pendingRequests = LinkedList<PermissionRequest2>()

    /**
     * Starts true, so requests made before the lifecycle observer reports a stop run at once;
     * ON_START and ON_STOP keep it current afterwards.
     */
    private var foreground = true

    init {
        // Registration goes through the UI thread, so until it has run no lifecycle event can
        // change foreground.
        ThreadUtils.runOnUiThread { observeAppForeground() }
    }

    /**
     * 检查并请求运行时权限。
     * 主要用于保证在尝试请求权限之前，先检查是否需要在 rationale 显示或者权限已经赋予，避免不必要的权限请求。
     *
     * 回调机制说明：
     * 1. 如果调用前权限已经赋予，同步触发回调 callback.onGranted(permissions)；
     * 2. 如果调用前 rationalePermission 为 true，同步触发回调 callback.showRationale(permissions)；
     * 3. 如果调用前权限未赋予，自动为过请求权限并异步触发回调；
     *
     * 附加过程说明：
     * 某些情况下在允许展示目的界面的前提下需要在真正触发系统权限申请之前，出现一个目的界面，告知用户申请权限的目的，
     * 此种情况下请统一使用该方法来申请权限，会在需要的时候弹出弹窗。
     *
     * @param context     当前组件所在的 Activity 或其他 Context。
     * @param permissions 需要检查并请求的权限组
     * @param callback    执行权限回调的的处理器
     */
    fun checkAndRequestPermissions(
        context: Context?,
        permissions: Array<String>?,
        callback: PermissionCallback?
    ) {
        checkAndRequestWithCustomInfo(context, permissions, callback, null)
    }

    /**
     * 检查并请求运行时权限（调用方可提供自定义权限信息）。
     *
     * @param context             当前组件所在的 Activity 或其他 Context。
     * @param permissions         需要检查并请求的权限组。
     * @param callback            执行权限回调的的处理器。
     * @param customPermissionInfo 调用方定义的权限信息。优先使用调用方提供的权限信息，没有时使用内部权限信息表。
     */
    fun checkAndRequestWithCustomInfo(
        context: Context?,
        permissions: Array<String>?,
        callback: PermissionCallback?,
        customPermissionInfo: Map<String, PermissionInfo>?
    ) {
        // A null or empty array returns with no callback at all, and no queued request is started.
        if (permissions == null || permissions.isEmpty()) {
            return
        }
        // 6.0 以上版本，首先检查权限有效性，避免重复申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Android 6.0 以下，直接返回权限以赋予的回调
            // Below API 23 permissions are granted at install, so the whole array is reported
            // granted.
            notifyGranted(permissions, callback)
            return
        }
        // 检查有无继续请求的权限
        val deniedPermissions: Array<String> =
            PermissionUtils.getDeniedPermissions(context, permissions)
        // When nothing is denied the callback gets the full input array, e.g. CAMERA and
        // RECORD_AUDIO both held gives onGranted with both.
        if (deniedPermissions.isEmpty()) { // 不存在需要请求的权限，直接返回以赋予的回调
            notifyGranted(permissions, callback)
            return
        }
        // 此时 permissions 中一定存在拒绝的权限，请求意味着被拒绝

        // 接下来检查 rationalePermissions
        val rationalePermissions = PermissionUtils.getRationalePermissions(context, permissions)
        // Rationale is checked over the full input, and if any entry needs it the callback gets
        // every permission, not just those; no dialog of any kind is shown.
        if (rationalePermissions.isNotEmpty()) {
            notifyRationale(permissions, callback)
            return
        }
        // 代码走到这一步意味着包含未被赋予的权限，但是又不需要 rationale，即意味着可以请求
        requestPermissions(context, permissions, callback, customPermissionInfo)
    }

    /**
     * 触发所有授予机制
     */
    private fun notifyGranted(permissions: Array<String>, callback: PermissionCallback?) {
        callback?.onGranted(permissions)
        // Each notify method reports first and only then starts the next queued request, so a
        // pending request waits for the current one's result.
        processNextRequest()
    }

    /**
     * 触发所有被拒绝的回调，并附带未子成功赋予的权限列表
     */
    private fun notifyDenied(
        permissions: Array<String>,
        callback: PermissionCallback?,
        fromPurposeDialog: Boolean,
        userClickAlwaysDeny: Boolean
    ) {
        // fromPurposeDialog is true when a purpose dialog was cancelled; userClickAlwaysDeny comes
        // from the rationale comparison in launchPermissionActivity.
        callback?.onDenied(permissions, fromPurposeDialog, userClickAlwaysDeny)
        processNextRequest()
    }

    /**
     * 触发 rationale 请求机制，并附带需要展示理由的权限列表
     */
    private fun notifyRationale(permissions: Array<String>, callback: PermissionCallback?) {
        callback?.showRationale(permissions)
        processNextRequest()
    }

    /**
     * 获取某个特定权限信息
     */
    fun getPermissionInfo(permission: String?): PermissionInfo? {
        // Reads only the built-in table, never the custom info passed to a request; a null or
        // unlisted key gives null.
        return permissionInfo[permission]
    }

    /**
     * 获取权限名称，如果没有配置权限名称，将返回空字符串。
     * @param permission 对应的权限 key。
     * @return 相应的权限名，或者空字符串。
     */
    fun getPermissionLabel(permission: String?): String? {
        val d = getPermissionInfo(permission)
        // A name of 0 means no label resource, so such entries, like unlisted keys, yield an empty
        // string; the result is never actually null.
        return if (d != null && d.name > 0) {
            BaseApplication.getAppContext().resources.getString(d.name)
        } else {
            ""
        }
    }

    /**
     * 中央请求框架，当前 app 是否位于前台均只在此处请求权限
     */
    fun requestPermissions(
        context: Context?, permissions: Array<String>, callback: PermissionCallback?,
        customPermissionInfo: Map<String, PermissionInfo>?
    ) {
        // Wrapped before the branch so a queued request keeps its permissions, callback and a weak
        // context.
        val request = PermissionRequest2(context, permissions, callback)
        // android 10 以且后台，将请求排队，待回到前台时再执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !foreground) {
            // Queued requests later run with null custom info, so only the built-in table decides
            // their purpose dialogs.
            pendingRequests.addLast(request)
        } else {
            // In foreground the request runs at once, ahead of anything still waiting in the
            // queue.
            executeRequest(request, customPermissionInfo)
        }
    }

    /**
     * 请求理由机制，对需要展示原因的权限进行递归申请，每次只申请一条的权限，等回调再申请下一条，直到所有权限申请完毕
     * @param permissions 所有待赋予的权限列表
     * @param purposePermissions 每次需要申请的权限
     * @param callback    回调接口
     */
    private fun showPurposeDialog(
        context: Context, dialogOwner: Activity,
        permissions: Array<String>,
        purposePermissions: LinkedList<PermissionInfo>,
        callback: PermissionCallback?
    ) {
        // Consumes the shared list: each confirm recurses on what remains, one dialog per step; an
        // empty list or blank key means every purpose was acknowledged, so the system request
        // starts.
        val permission = purposePermissions.pollFirst()
        if (permission == null || TextUtils.isEmpty(permission.permission)) {
            launchPermissionActivity(context, permissions, callback)
            return
        }
        // Replaces any purpose dialog already showing for the same permission; its dismiss listener
        // queues that request again while its screen is there.
        val oldDialog = dialogByPermission[permission.permission]
        if (oldDialog != null) {
            oldDialog.dismiss()
        }
        // Set by either button, so a dialog dismissed unanswered is known to have been replaced.
        var answered = false
        val dialog = CommonDialog.Builder(dialogOwner)
            .setTitle(permission.descTitleRes)
            .setMessageRes(permission.descMessageRes)
            .setNegativeButton(
                R.string.core_permission_purpose_dialog_cancel
            ) { _ ->
                answered = true
                // 本次取消，不再弹窗
                PrefsUtils.putDefaultPref(
                    BaseApplication.getAppContext(),
                    PURPOSE_KEY_PREFIX + permission.permission, true
                )
                // Cancelling stores the shown flag, reports the whole array denied with
                // fromPurposeDialog true, and drops any remaining purpose dialogs without
                // launching the system request.
                notifyDenied(permissions, callback, true, false)
            }
            .setPositiveButton(
                R.string.core_permission_purpose_dialog_confirm
            ) { _ ->
                answered = true
                // 重要！！！已知会，不再弹窗
                PrefsUtils.putDefaultPref(
                    BaseApplication.getAppContext(),
                    PURPOSE_KEY_PREFIX + permission.permission, true
                )
                // E.g. purposes CAMERA then RECORD_AUDIO: confirming CAMERA shows RECORD_AUDIO's
                // dialog, confirming that recurses with an empty list, which launches
                // PermissionActivity for the whole array.
                showPurposeDialog(context, dialogOwner, permissions, purposePermissions, callback)
            }
            .create()
        dialog.setOnDismissListener { di ->
            for (key in dialogByPermission.keys) {
                // Compares values instead of removing by key, so if a newer dialog already holds
                // this key, the newer entry stays in the map.
                if (dialogByPermission[key] == di) {
                    dialogByPermission.remove(key)
                    // Stops right after removing, because continuing to iterate a HashMap's keys
                    // after a removal throws ConcurrentModificationException.
                    break
                }
            }
            // Replaced by a later request for the same permission while its screen is still there:
            // this request runs again once that one has its result, so its caller still hears
            // granted or denied.
            if (!answered && !dialogOwner.isDestroyed) {
                // The requeued copy carries no custom info; when the owner Activity is already
                // destroyed nothing is queued and this callback is never called.
                pendingRequests.addLast(PermissionRequest2(context, permissions, callback))
            }
        }
        // Stored before show so a later request for this permission finds and replaces it.
        dialogByPermission[permission.permission] = dialog
        dialog.show()
    }

    /**
     * 启动 Activity 请求权限
     *
     * @param context
     * @param permissions
     * @param callback
     */
    private fun launchPermissionActivity(context: Context, permissions: Array<String>, callback: PermissionCallback?) {
        val rationales = PermissionUtils.getRationalePermissions(context, permissions)
        // Snapshot taken before the system dialog of which permissions currently want a rationale.
        val hasRationale = rationales.isNotEmpty()
        PermissionActivity.launch(
            context,
            permissions
        ) {
            // 看下是否存在 rationale
            val rationales = PermissionUtils.getRationalePermissions(context, permissions)
            // A rationale present before but gone afterwards is taken as never-ask-again; e.g.
            // CAMERA had rationale, is denied again, now has none, so userClickNeverAsk is true.
            val userClickNeverAsk = hasRationale && rationales.isEmpty()
            // 检查仍未授予的权限
            val deniedPermissions = PermissionUtils.getDeniedPermissions(context, permissions)
            if (deniedPermissions.isEmpty()) { // 已授予
                notifyGranted(permissions, callback)
            } else {
                // Denial reports only the permissions still denied, while the granted path reports
                // the full array.
                notifyDenied(deniedPermissions, callback, false, userClickNeverAsk)
            }
        }
    }

    /**
     * 观察 App 前后台状态
     */
    private fun observeAppForeground() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onAppForeground() {
                foreground = true
                // Starts only one pending request; the rest follow as each earlier one reports
                // through a notify method.
                processNextRequest()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onAppBackground() {
                // Only flips the flag: a request already running continues, while new ones on API
                // 29+ are queued.
                foreground = false
            }
        })
    }

    /**
     * 取出上一个未完成的请求，开始下一个请求
     */
    private fun processNextRequest() {
        // In background the queue is left untouched; ON_START calls this again.
        if (!foreground) {
            return
        }
        val request = pendingRequests.pollFirst() ?: return
        // Queued requests carry no custom info, so null is passed and the built-in table applies.
        executeRequest(request, null)
    }

    private fun executeRequest(request: PermissionRequest2, customPermissionInfo: Map<String, PermissionInfo>?) {
        val context = request.getContext()
        val permissions = request.permissions
        val callback = request.callback
        Logger2.withTag(TAG).log("execRequest:: context=" + context + ", permissions=" + permissions.contentToString())

        // 针对所有需要请求的权限，检测哪些需要展示申请目的，且此前尚未展示过
        val purposePermissions = LinkedList<PermissionInfo>()
        for (permission in permissions) {
            var d: PermissionInfo? = null
            if (customPermissionInfo != null) {
                // Custom info takes precedence per permission; the built-in table fills only keys
                // the caller did not supply.
                d = customPermissionInfo[permission]
            }
            if (d == null) {
                d = permissionInfo[permission]
            }
            // Keyed by prefix plus permission, e.g.
            // key_permission_purpose_showed_android.permission.CAMERA, and set by either button of
            // that permission's dialog.
            val shown = PrefsUtils.getDefaultPref(
                BaseApplication.getAppContext(),
                PURPOSE_KEY_PREFIX + permission,
                false
            )
            // Only entries with showPurpose true whose dialog was never answered are collected;
            // entries built with just a name default to false and never get one.
            if (d != null && d.showPurpose && !shown) {
                purposePermissions.add(d)
            }
        }
        Logger2.withTag(TAG).log("execRequest:: purposePermissions=$purposePermissions")

        // 计算 Dialog Owner
        var dialogOwner: Activity? = null
        // An Activity context owns the dialog itself; otherwise the last Activity from
        // ActivityLifecycleManager is used, which may leave no owner.
        if (context is Activity) {
            dialogOwner = context
        } else if (ActivityLifecycleManager.getInstance().lastActivity != null) {
            dialogOwner = ActivityLifecycleManager.getInstance().lastActivity
        }
        // 满足权限目的展示，并且有 activity 可展示 PermissionDialog
        if (purposePermissions.isNotEmpty() && dialogOwner != null) {
            // Without an owner the purpose dialogs are skipped, the system request starts
            // directly, and their shown flags stay unset, so they can appear on a later request.
            showPurposeDialog(
                context,
                dialogOwner,
                permissions,
                purposePermissions,
                callback
            )
        } else {
            // 最后进入 Activity 真正开始申请权限
            launchPermissionActivity(context, permissions, callback)
        }
    }

    companion object {
        private const val TAG = "PermissionUtil"
        /**
         * Prefix of the default-preference key that records a purpose dialog as answered for one
         * permission.
         */
        private const val PURPOSE_KEY_PREFIX = "key_permission_purpose_showed_"

        /**
         * Built on first access; location, camera, audio and contacts entries carry dialog texts
         * and showPurpose true, the rest only a label, so they get a label but never a purpose
         * dialog.
         */
        private val permissionInfo: Map<String, PermissionInfo> by lazy {
            mapOf(
                // Location
                android.Manifest.permission.ACCESS_FINE_LOCATION to PermissionInfo(
                    android.Manifest.permission.ACCESS_FINE_LOCATION, R.string.core_permission_fine_location_name, R.string.core_permission_location_desc_title, R.string.core_permission_location_desc_message, true
                ),
                android.Manifest.permission.ACCESS_COARSE_LOCATION to PermissionInfo(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION, R.string.core_permission_coarse_location_name, R.string.core_permission_location_desc_title, R.string.core_permission_location_desc_message, true
                ),
                // Camera
                android.Manifest.permission.CAMERA to PermissionInfo(
                    android.Manifest.permission.CAMERA, R.string.core_permission_camera_name, R.string.core_permission_camera_desc_title, R.string.core_permission_camera_desc_message, true
                ),
                // Audio
                android.Manifest.permission.RECORD_AUDIO to PermissionInfo(
                    android.Manifest.permission.RECORD_AUDIO, R.string.core_permission_record_name, R.string.core_permission_record_desc_title, R.string.core_permission_record_desc_message, true
                ),
                android.Manifest.permission.READ_CONTACTS to PermissionInfo(
                    android.Manifest.permission.READ_CONTACTS, R.string.core_permission_read_contacts_name, R.string.core_permission_contacts_desc_title, R.string.core_permission_contacts_desc_message, true
                ),
                android.Manifest.permission.WRITE_CONTACTS to PermissionInfo(
                    android.Manifest.permission.WRITE_CONTACTS, R.string.core_permission_write_contacts_name, R.string.core_permission_contacts_desc_title, R.string.core_permission_contacts_desc_message, true
                ),
                // Other
                android.Manifest.permission.READ_PHONE_STATE to PermissionInfo(
                    android.Manifest.permission.READ_PHONE_STATE, R.string.core_permission_read_phone_state
                ),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionInfo(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.core_permission_write_external_storage
                ),
                android.Manifest.permission.CALL_PHONE to PermissionInfo(
                    android.Manifest.permission.CALL_PHONE, R.string.core_permission_call_phone
                ),
                android.Manifest.permission.GET_TASKS to PermissionInfo(
                    android.Manifest.permission.GET_TASKS, R.string.core_permission_get_tasks
                ),
                android.Manifest.permission.BLUETOOTH to PermissionInfo(
                        android.Manifest.permission.BLUETOOTH, R.string.core_permission_bluetooth
                ),
                android.Manifest.permission.BLUETOOTH_ADMIN to PermissionInfo(
                        android.Manifest.permission.BLUETOOTH_ADMIN, R.string.core_permission_bluetooth_admin
                ),
                android.Manifest.permission.BLUETOOTH_CONNECT to PermissionInfo(
                        android.Manifest.permission.BLUETOOTH_CONNECT, R.string.core_permission_bluetooth_connect
                ),
                android.Manifest.permission.BLUETOOTH_SCAN to PermissionInfo(
                        android.Manifest.permission.BLUETOOTH_SCAN, R.string.core_permission_bluetooth_scan
                ),
                android.Manifest.permission.BLUETOOTH_ADVERTISE to PermissionInfo(
                        android.Manifest.permission.BLUETOOTH_ADVERTISE, R.string.core_permission_bluetooth_advertise
                )
            )
        }
    }
}
