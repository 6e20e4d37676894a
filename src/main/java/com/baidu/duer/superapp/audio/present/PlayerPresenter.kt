/*
 * Backs a player panel by answering its callbacks: it shows menu, ringtone, quality, guide and VIP
 * dialogs, sets view states, opens web pages, links or an external app, and builds recommendation
 * tabs. The VIP popup path runs showContentDetail, which picks a popup image and either opens an
 * AUTO_SHOW url at once or calls schedulePopup. schedulePopup posts showPopupDialog, which checks
 * the current audio again before showing. popupPending, lastToken, the lazily created main-looper
 * handler and the single reused popupDialog are shared across these calls. release(), run on
 * ON_DESTROY, cancels queued posts and dismisses the popup.
 */
package com.baidu.duer.superapp.audio.present

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.audio5.AudioManager2 as AudioManager
import app.player.panel.PlayerPanelCallback
import app.player.panel.PlayerPanelView
import util.AppInfo
import app.audio.ui.AudioQualityDialog
import app.audio.ui.GuideDialog
import app.audio.ui.MoreDialog
import app.audio.ui.RingtoneDialog
import app.audio.ui.VipDialog
import com.baidu.duer.superapp.audio.activity.PlayerRecommendFragment
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.audio.bean.RecommendRenderInfo
import com.baidu.duer.superapp.audio.bean.RenderMusicRingSettings
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.log.AudioLog
import router.Router
import router.UrlRouter
import java.net.URISyntaxException

/**
 * Suppresses the restricted-API lint raised by implementing GenericLifecycleObserver.
 */
@SuppressLint("RestrictedApi")
class PlayerPresenter(var mIPlayView: PlayerPanelView?) : PlayerPanelCallback, GenericLifecycleObserver {

    companion object {
        const val TAG = "PlayerPresenter"
        const val REPEAT_MODE = "REPEAT"

        /**
         * Runs on the handler after schedulePopup; it clears popupPending first so even an early
         * return lets a later popup be queued, and records lastToken only after every check
         * passes.
         */
        private fun showPopupDialog(
            presenter: PlayerPresenter,
            popupInfoStructure: RenderPlayerInfoPayload.PopImageStructure,
            activity: Activity,
            token: String?
        ) {
            presenter.popupPending = false
            val currentToken = AudioManager.getInstance().currentAudioKey
            val currentAudio = AudioManager.getInstance().currentAudioInfo
            // The current audio's own token must still equal the current key, so a popup queued
            // for a track that has since changed is dropped.
            if (currentAudio == null || !TextUtils.equals(currentAudio.token, currentToken)) return
            if (!TextUtils.equals("PREMIUM", popupInfoStructure.identify)) return
            if (activity.isFinishing || activity.isDestroyed) return
            // One VipDialog is reused: it is created on first use, and later it is refilled and
            // shown only if not already visible, so a dialog on screen is left untouched.
            if (presenter.popupDialog == null) {
                presenter.popupDialog = VipDialog(activity, popupInfoStructure)
                presenter.popupDialog?.show()
            } else if (!presenter.popupDialog!!.isShowing) {
                presenter.popupDialog!!.setPopImage(popupInfoStructure)
                presenter.popupDialog?.show()
            }
            // Stores the token captured when the popup was scheduled, not the key at show time.
            presenter.lastToken = token
        }

        /**
         * Nothing is shown when the image has no url; each call creates a new GuideDialog.
         */
        private fun showImageDialog(structure: RenderPlayerInfoPayload.ContentBean.ImageStructure, activity: Activity) {
            structure.url?.let {
                val guideDialog = GuideDialog(activity, it, structure.src)
                guideDialog.show()
            }
        }

        fun showContentDialog(activity: Activity, content: RenderPlayerInfoPayload.ContentBean) {
            val dialog = AudioQualityDialog(activity, content)
            dialog.show()
        }
    }

    /**
     * Application context, used for string lookups so no Activity is held here.
     */
    val mContext: Context = BaseApplication.appContext

    var popupDialog: VipDialog? = null

    /**
     * Token of the audio whose popup was last handled; showContentDetail stops when it equals the
     * current key.
     */
    var lastToken: String? = null

    /**
     * Created on the main looper by the first of showDelayedContent, showQualityMenu or
     * schedulePopup to run.
     */
    var handler: Handler? = null

    /**
     * True from schedulePopup until the posted showPopupDialog runs, so only one popup is queued
     * at a time.
     */
    var popupPending: Boolean = false

    override fun onBackPressed() {
        val bundle = Bundle()
        bundle.putString("web_url", "https://app.example/music.html#/soundEffect")
        bundle.putInt("webview_type", 1)
        Router.instance().build("/core/CommonWebActivity").withBundle(bundle).go()
    }

    /**
     * The menu entry reads as "cancel ringtone" when the song is already the alarm ring, otherwise
     * as "set ringtone".
     */
    override fun showMoreMenu(thisSongIsAlarmRing: Boolean, activity: Activity, moreListener: MoreDialog.MoreListener) {
        var content = mContext.getString(R.string.core_player_ringtone)
        if (thisSongIsAlarmRing) {
            content = mContext.getString(R.string.core_player_cancel_ringtone)
        }
        val dialog = MoreDialog(activity, content, moreListener)
        dialog.show()
    }

    override fun showShareDialog(activity: Activity, contentBean: RenderPlayerInfoPayload.ContentBean?) {
        // Only an explicit true takes the quality path; null or false falls through to the delayed
        // content dialog, and a null contentBean shows nothing.
        if (contentBean != null && contentBean.isQualityPaymentRequired != null && contentBean.isQualityPaymentRequired == true) {
            showQualityMenu(activity, contentBean)
        } else {
            contentBean?.let { showDelayedContent(activity, it) }
        }
    }

    override fun setViewState(enable: Boolean, isShow: Boolean, view: View?) {
        // Hidden views become GONE whatever enable is; shown but disabled views are dimmed to half
        // alpha.
        if (isShow) {
            if (enable) {
                view?.isEnabled = true
                view?.alpha = 1.0f
            } else {
                view?.isEnabled = false
                view?.alpha = 0.5f
            }
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    override fun setTextView(view: TextView?, text: String?) {
        if (view != null) {
            // Null or empty text hides the view; a null view is ignored.
            if (text.isNullOrEmpty()) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.text = text
            }
        }
    }

    /**
     * 打开付费详情页
     */
    override fun dismissDialog() {
        AudioManager.getInstance().currentAudioInfo?.let {
            // Nothing happens unless payload, content, payment and appUrl are all present on the
            // current audio.
            if (it.payload?.content?.payment?.appUrl != null) {
                val appUrl = it.payload!!.content!!.payment?.appUrl!!
                val bundle = Bundle()
                bundle.putString("web_url", appUrl)
                bundle.putInt("webview_type", 1)
                Router.instance().build("/core/CommonWebActivity").withBundle(bundle).go()
            }
        }
    }

    override fun showRingSettings(activity: Activity, renderMusicRingSettings: RenderMusicRingSettings?) {
        // The default title reports success, or cancellation when the song is already the alarm
        // ring; prompt title and content, when present, override both.
        var title: String? = activity.getString(R.string.core_setting_ring_suc)
        if (null != renderMusicRingSettings && renderMusicRingSettings.thisSongIsAlarmRing) {
            title = activity.getString(R.string.core_setting_ring_cancel)
        }
        var content: String? = null
        // The dialog is shown only for non-null settings; a null argument shows nothing.
        renderMusicRingSettings?.let {
            if (it.prompt?.title != null) {
                title = it.prompt?.title
            }
            if (it.prompt?.content != null) {
                content = it.prompt?.content
            }
            val dialog = RingtoneDialog(activity, title, content)
            dialog.show()
            return
        }
    }

    override fun showContentDetail(
        activity: Activity, contentBean: RenderPlayerInfoPayload.ContentBean?
    ) {
        contentBean?.let {
            // Guards run in order: unicast items, no selected device or a bluetooth_dma device,
            // and an already-handled token each end the call before lastToken is reset.
            if (TextUtils.equals(AudioTypeEnum.UNICAST.name, it.audioItemType)) {
                return
            }
            val baseDevice = DeviceConnectionManager.getInstance().selectedDevice
            if (baseDevice == null || TextUtils.equals(
                    baseDevice.type, "bluetooth_dma"
                )
            ) {
                return
            }
            val currentToken = AudioManager.getInstance().currentAudioKey
            if (TextUtils.equals(lastToken, currentToken)) {
                return
            }
            lastToken = null
            val currentAudio = AudioManager.getInstance().currentAudioInfo
            if (currentAudio != null) {
                val payload = currentAudio.payload
                if (payload != null && payload.content != null && payload.content!!.popupInfo != null) {
                    val popupInfo = payload.content!!.popupInfo
                    var popupInfoStructure: RenderPlayerInfoPayload.PopImageStructure? = null
                    // Takes the first app image whose identify equals popupInfo.type; later
                    // matches are ignored.
                    popupInfo?.appImages?.let {
                        it.forEach { item ->
                            if (popupInfoStructure == null && TextUtils.equals(popupInfo.type, item.identify)) {
                                popupInfoStructure = item
                                return@forEach
                            }
                        }
                    }
                    val url = popupInfoStructure?.url
                    if (url != null) {
                        // A url containing AUTO_SHOW is opened directly and marks the token
                        // handled at once; any other url goes through the queued popup, which
                        // records the token only when shown.
                        if (url.contains("AUTO_SHOW")) {
                            UrlRouter.getInstance().open(popupInfoStructure!!.url!!)
                            lastToken = currentToken
                        } else {
                            // A null audioItemType is passed as an empty string.
                            schedulePopup(activity, popupInfoStructure!!, it.audioItemType ?: "")
                        }
                    }
                }
            }
        }
    }

    override fun onContentChanged(contentBean: RenderPlayerInfoPayload.ContentBean?) {
        if (contentBean == null) return
        val provider = contentBean.provider
        // If the app is not installed, the provider's download url is opened when non-empty and
        // the deep link is not tried.
        if (!AppInfo.isPackageInstalled(BaseApplication.appContext, "com.netease.cloudmusic")) {
            if (!TextUtils.isEmpty(provider.appDownloadUrl)) {
                AppInfo.openUri(BaseApplication.appContext, provider.appDownloadUrl)
            }
            return
        }
        try {
            if (!TextUtils.isEmpty(provider.deepLink)) {
                // Intent.parseUri can produce an intent naming any component, so the next lines
                // add the browsable category and clear component and selector, leaving resolution
                // to the intent's action and data.
                val intent = Intent.parseUri(provider.deepLink, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                // NEW_TASK is needed because the activity is started from the application context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                BaseApplication.appContext.startActivity(intent)
            }
        } catch (e: URISyntaxException) {
            // Parse and no-handler failures are only logged; the caller sees no error.
            AudioLog.debug("URISyntaxException", "e=$e")
        } catch (e: ActivityNotFoundException) {
            AudioLog.debug("ActivityNotFoundException", "e=$e")
        }
    }

    override fun setTypeState(type: Int, enable: Boolean, isShow: Boolean) {
        val mode: Int
        // 0 maps to the list icon, 1 to repeat-one and 2 to shuffle; any other value, such as 5,
        // is logged and falls back to the list icon.
        when (type) {
            0 -> mode = com.baidu.duer.superapp.audio.R.drawable.play_recycler_list
            1 -> mode = com.baidu.duer.superapp.audio.R.drawable.play_recycler_one
            2 -> mode = com.baidu.duer.superapp.audio.R.drawable.play_recycler_shuffle
            else -> {
                AudioLog.debug(TAG, "setRecyclerButton")
                mode = com.baidu.duer.superapp.audio.R.drawable.play_recycler_list
            }
        }
        mIPlayView?.setIconButtonState(enable, isShow, mode)
    }

    fun showDelayedContent(activity: Activity, contentBean: RenderPlayerInfoPayload.ContentBean) {
        handler ?: let {
            handler = Handler(Looper.getMainLooper())
        }
        // Posted 100 ms later on the handler, so release() can still cancel it.
        handler?.postDelayed({ showContentDialog(activity, contentBean) }, 100)
    }

    /**
     * Clears the view and token, then removes every pending post, including a queued popup, before
     * dismissing the popup dialog.
     */
    fun release() {
        mIPlayView = null
        lastToken = null
        handler?.removeCallbacksAndMessages(null)
        popupDialog?.dismiss()
        popupDialog = null
    }

    fun showQualityMenu(activity: Activity, contentBean: RenderPlayerInfoPayload.ContentBean) {
        handler ?: let {
            handler = Handler(Looper.getMainLooper())
        }
        // Each menu item whose app image is HIGH_QUALITY gets its own 100 ms post, so two matching
        // items give two dialogs.
        contentBean.qualityMenu?.let {
            it.forEach {
                it?.appImage?.let {
                    //app弹层
                    if (TextUtils.equals("HIGH_QUALITY", it.identify)) {
                        handler?.postDelayed({ showImageDialog(it, activity) }, 100)
                    }
                }
            }
        }
    }

    fun schedulePopup(
        activity: Activity, popImageStructure: RenderPlayerInfoPayload.PopImageStructure, audioType: String
    ) {
        // A popup already queued makes this call a no-op.
        if (popupPending) return
        if (activity == null) return
        handler ?: let {
            handler = Handler(Looper.getMainLooper())
        }
        // The key is captured now and passed along, so showPopupDialog records the token as of
        // scheduling.
        val token = AudioManager.getInstance().currentAudioKey
        popupPending = true
        // Posted with no delay, so it runs after the current main-thread work finishes.
        handler!!.post {
            showPopupDialog(this, popImageStructure, activity, token)
        }
    }

    override fun openUrl(url: String) {
        // Opens the link through AudioManager with all three flags false.
        AudioManager.getInstance().openLink(url, false, false, false)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Ties cleanup to the observed lifecycle owner's destruction.
        if (event == Lifecycle.Event.ON_DESTROY) {
            release()
        }
    }

    /**
     * Lets the next showContentDetail run the popup logic again for the same track.
     */
    fun clearLastToken() {
        lastToken = null
    }

    override fun createRecommendFragments(
            activity: FragmentActivity, recommendInfoList: ArrayList<RecommendRenderInfo>
    ): ArrayList<Fragment>? {
        val fragments = ArrayList<Fragment>()
        // Each info's list position becomes its TAB_INDEX; failed fragments are skipped, so
        // indexes may have gaps, and the returned list is never null.
        repeat(recommendInfoList.size) {
            val fragment = createRecommendFragment(activity, recommendInfoList[it], it)
            fragment?.let {
                fragments.add(fragment)
            }
        }
        return fragments
    }

    fun createRecommendFragment(
            activity: FragmentActivity, recommendRenderInfo: RecommendRenderInfo, index: Int
    ): Fragment? {
        // Any exception while building the fragment or its bundle leaves this null, which
        // createRecommendFragments drops.
        var fragment: Fragment? = null
        try {
            val tabName = recommendRenderInfo.name
            val bundle = Bundle()
            bundle.putString("TAB_NAME", tabName)
            bundle.putInt("TAB_INDEX", index)
            AudioLog.debug("Recommend", "createFragment tabName=$tabName")
            fragment = PlayerRecommendFragment()
            fragment.arguments = bundle
        } catch (e: Exception) {
            // 创建失败时返回 null
        }
        return fragment
    }
}
