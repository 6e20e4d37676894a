/*
 * Declares the page-level operations the player panel calls into: opening URLs, showing dialogs
 * and detail pages, updating views and building recommendation fragments. Callers pass in the
 * Activity or FragmentActivity that each UI operation needs.
 */
package app.player.panel

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.audio.ui.MoreDialog
import com.baidu.duer.superapp.audio.bean.RecommendRenderInfo
import com.baidu.duer.superapp.audio.bean.RenderMusicRingSettings
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload

//对 page 的操作需要
interface PlayerPanelCallback {
    fun openUrl(url: String)

    /**
     * The settings argument may be null, so implementations must handle a missing ring
     * configuration.
     */
    fun showRingSettings(activity: Activity,renderMusicRingSettings: RenderMusicRingSettings?)

    /**
     * The enable and isShow flags apply to the given view, which may be null.
     */
    fun setViewState(enable: Boolean, isShow: Boolean, view: View?)

    fun onBackPressed()

    /**
     * 设置面板类型状态
     */
    fun setTypeState(type: Int, enable: Boolean, isShow: Boolean)

    /**
     * 设置文字
     */
    fun setTextView(view: TextView?, text: String?)

    /**
     * 显示内容详情
     */
    fun showContentDetail(activity: Activity, contentBean: RenderPlayerInfoPayload.ContentBean?)

    /**
     * 内容信息改变
     */
    fun onContentChanged(contentBean: RenderPlayerInfoPayload.ContentBean?)

    /**
     * 分享展示详情
     */
    fun showShareDialog(activity: Activity, contentBean: RenderPlayerInfoPayload.ContentBean?)

    fun showMoreMenu(thisSongIsAlarmRing: Boolean, activity: Activity, moreListener: MoreDialog.MoreListener)

    fun dismissDialog()

    /**
     * The result is nullable, so callers must handle null as well as an empty list.
     */
    fun createRecommendFragments(
        activity: FragmentActivity,
        recommendInfoList: ArrayList<RecommendRenderInfo>
    ): ArrayList<Fragment>?

}
