/*
 * Shows a care screen with two entries, remote listening and remote video, and routes each tap
 * through the same gate: a fast-click debounce, a tracking call, then a member permission check
 * through CircleProvider that opens an authorisation dialog when refused. Listening also needs a
 * non-empty app channel, otherwise device settings open. If the channel is present, a confirmation
 * dialog names it, and its confirm button initialises DeviceManager. Video skips the channel check
 * and dialog and asks DeviceManager to start pairing straight away.
 */
package com.baidu.duer.superapp.map.watch.listen

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import app.zenvalor.stats.ZenvaLorTracker
import app.device.DeviceManager
import app.device.util.DeviceHelper
import app.util5.SystemUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.service.member.MemberAuthType

import member.CircleProvider

@Route(path = "/map/RemoteCareActivity")
class RemoteCareActivity : CommonTitleActivity() {

    /**
     * Both views are assigned in initView, which must run after setContentView because they are
     * looked up in that layout; reading either earlier throws.
     */
    private lateinit var mRemoteListenView: View
    private lateinit var mRemoteVideoView: View

    fun initView() {
        mRemoteListenView = findViewById(R.id.remote_listen_view)
        mRemoteVideoView = findViewById(R.id.remote_video_view)
        mRemoteListenView.setOnClickListener(::onRemoteListenClicked)
        mRemoteVideoView.setOnClickListener(::onRemoteVideoClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_watch_remote_care_activity)
        initView()
    }

    override fun getTitleName(): String {
        return getString(R.string.map_watch_remote_care)
    }

    /**
     * Confirm handler of the listen dialog; when the service lookup yields null, nothing happens.
     */
    private fun onStartListenConfirmed(view: View) {
        val deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
        deviceManager?.initialize(this)
    }

    private fun onCancelClicked(view: View) {
    }

    private fun onRemoteListenClicked(view: View) {
        if (SystemUtils.isFastClick()) {
            return
        }
        ZenvaLorTracker.onCareRemoteListenClicked() // 远程听统计

        val circleProvider = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
        // A null provider skips the permission check and the flow continues.
        if (circleProvider != null && !circleProvider.canUseWatchListen()) {
            DeviceHelper.showAuthDialog(this, R.string.map_member_user_detail_apply_watch_listen_auth_title, R.string.map_member_user_detail_apply_watch_listen_auth_desc, MemberAuthType.WATCH_LISTEN)
            return
        }
        // Null and empty both count as missing here; the channel is fetched again below to fill
        // the dialog message.
        if (TextUtils.isEmpty(DeviceHelper.getAppChannel(this))) {
            DeviceHelper.openDeviceSettings(this)
            return
        }

        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.map_watch_remote_listen)
        builder.setMessage(getString(R.string.map_watch_listen_env_desc, DeviceHelper.getAppChannel(this)), Gravity.START)
        builder.setPositiveButton(R.string.map_watch_start_listen, ::onStartListenConfirmed)
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(com.baidu.duer.superapp.commonui.R.string.common_ui_cancel, ::onCancelClicked)
        builder.setCancelable(true)
        builder.show()
    }

    private fun onRemoteVideoClicked(view: View) {
        if (SystemUtils.isFastClick()) {
            return
        }
        ZenvaLorTracker.onCareRemoteSeeClicked() // 远程看统计

        val circleProvider = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
        // Video uses the same watch-listen permission and dialog texts as the listen path.
        if (circleProvider != null && !circleProvider.canUseWatchListen()) {
            DeviceHelper.showAuthDialog(this, R.string.map_member_user_detail_apply_watch_listen_auth_title, R.string.map_member_user_detail_apply_watch_listen_auth_desc, MemberAuthType.WATCH_LISTEN)
            return
        }
        val deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
        // Null-safe call, so a missing service makes the tap do nothing beyond the tracking call.
        deviceManager?.startPairing()
    }

}
