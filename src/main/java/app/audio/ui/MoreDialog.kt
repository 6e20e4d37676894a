/*
 * Builds a bottom-anchored, full-width options sheet for the audio player. createContentView reads
 * the current audio item and the selected device, decides which rows are shown, and wires each row
 * to a handler. A handler either passes a choice back to the MoreListener given at construction or
 * opens a web page through Router2, then dismisses the dialog. Clicks are reported through
 * reportClick and reportStatistics, which re-read the current audio item at click time.
 */
package app.audio.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.audio5.AudioManager2
import app.util5.PrefsUtils
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import router.Router2

/**
 * ringText is shown unchanged on the ringtone row. Ringtone and danmu choices go to moreListener,
 * and the dialog itself never writes the danmu preference.
 */
class MoreDialog(context:Context,var ringText:String,var moreListener:MoreDialog.MoreListener):AbstractCustomDialog(context) {

    /**
     * Defaults to true when the key was never stored. It is read once at construction and not
     * refreshed while the dialog is open.
     */
    var danmuEnabled: Boolean = PrefsUtils.getDefaultPref(context,"sp_key_danmu_switch", true)

    override fun createContentView(): View {
        var audioInfo = AudioManager2.getInstance().currentAudioInfo
        var inflate = LayoutInflater.from(context).inflate(R.layout.audio_player_more_dialog_layout, null) as ViewGroup
        var danmu = inflate.findViewById<LinearLayout>(R.id.setting_danmamu)
        var danmuText = inflate.findViewById<TextView>(R.id.danmamu)
        var danmuIcon = inflate.findViewById<ImageView>(R.id.danmamu_icon)
        var ring = inflate.findViewById<LinearLayout>(R.id.setting_ringtone)
        var ringTextView = inflate.findViewById<TextView>(R.id.ringtone)
        ringTextView.text = ringText
        var connectionManager = DeviceConnectionManager.getInstance().getSelectedDevice()
        // The danmu row appears only when a device is selected and it carries at least one of
        // these three type tags. Otherwise the row is set to GONE and gets no click listener.
        if (connectionManager!=null &&
            (connectionManager.containsType("general_show")
                    ||connectionManager.containsType("general_speak")
                    ||connectionManager.containsType("general_clock"))){
            danmuIcon.isSelected = danmuEnabled
            // The label names the action a click will perform, so an enabled state shows the close
            // text and the click sends !danmuEnabled.
            if (danmuEnabled)
            danmuText.text = context.getString(com.baidu.duer.superapp.core.R.string.core_setting_danmu_close)
        else
            danmuText.text = context.getString(com.baidu.duer.superapp.core.R.string.core_setting_danmu_open)
            danmu.setOnClickListener(this::onDanmuClick)
        }else{
            danmu.visibility = View.GONE
        }

        // The ringtone row is visible only for a MUSIC item on a device tagged general_speak or
        // general_clock. With no current item, the row keeps the visibility the layout declares.
        if (audioInfo!=null){
            if (AudioTypeEnum.MUSIC.name == audioInfo?.payload?.content?.audioItemType
                && connectionManager!=null && (connectionManager.containsType("general_speak") || connectionManager.containsType("general_clock"))){
                ring.visibility = View.VISIBLE
            }else{
                ring.visibility = View.GONE
            }
        }
        // The listener is attached whatever the row's visibility. audioInfo is captured here, so a
        // click uses the item that was current when the dialog was built.
        ring.setOnClickListener { onRingClick(audioInfo, this, it) }
        inflate.findViewById<View>(R.id.setting_favorite).setOnClickListener(this::onFavoriteClick)

        inflate.findViewById<View>(R.id.setting_history).setOnClickListener(this::onHistoryClick)

        inflate.findViewById<View>(R.id.cancel).setOnClickListener(this::onCancelClick)
        return inflate;
    }

    fun onDanmuClick(view:View){
        // The status sent is the new state, so with danmuEnabled true the event carries OFF.
        reportStatistics("evnonex://app_player/SetDanmakuClicked",if(danmuEnabled) "OFF" else "ON");
        moreListener.onDanmuToggled(!danmuEnabled);
        dismiss();
    }
    fun onRingClick(audioInfo: AudioInfo?, moreDialog: MoreDialog, view:View){
        audioInfo?.let {
            // The token is passed only when an item was captured. The click is reported and the
            // dialog dismissed either way.
            moreDialog.moreListener.onRingSelected(audioInfo.token)
        }
        moreDialog.reportClick("evnonex://app_player/more/SetRingClicked")
        dismiss()
    }
    fun onFavoriteClick(view:View){
        openFavoritePage();
        dismiss();
    }

    /**
     * 收藏
     */
    fun openFavoritePage() {
        var bundle = Bundle()
        bundle.putString("web_url", "https://web.example/app/unicast.html#/favoriteGlass")
        bundle.putInt("webview_type", 1)
        // webview_type is 1 here and 0 for history. Navigation starts from the application context
        // rather than the dialog's.
        Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation(context.applicationContext)
        reportClick("evnonex://app_player/more/CollectionClicked");
    }

    fun onHistoryClick(view:View){
        openHistoryPage();
        dismiss();
    }
    /**
     * 最近播放
     */
    fun openHistoryPage() {
        var bundle = Bundle()
        bundle.putString("web_url", "https://web.example/app/unicast.html#/onehistory")
        bundle.putInt("webview_type", 0)
        Router2.getInstance().build("/core/CommonWebActivity").with(bundle)
            .navigation(context.applicationContext)
        reportClick("evnonex://app_player/more/RecentlyPlayClicked");
    }
    fun onCancelClick(view:View){
        dismiss();
    }

    /**
     * Anchors the dialog to the bottom edge; this is skipped when the dialog has no window.
     */
    override fun applyWindowGravity() {
        var window = window
        if (window!=null) window.setGravity(Gravity.BOTTOM)
    }
    /**
     * 点击上报
     * */
    fun reportClick(isOn: String) {
        reportStatistics(isOn,null)
    }
    /**
     * Sends nothing without a current item, payload and content. sourceType always comes from
     * audioItemType, and type is added only for a non-null status, so reportClick events carry
     * just sourceType.
     */
    fun  reportStatistics(isOn:String, status:String?){
        var audioInfo = AudioManager2.getInstance().currentAudioInfo
        if (audioInfo!=null && audioInfo?.payload!=null && audioInfo?.payload?.content!=null){
              var map = HashMap<String,String>()
            var type = audioInfo.payload.content.audioItemType
              if (status!=null) map["type"]= if(status==null)"" else status
            map["sourceType"] = type
            StatisticsUtil.reportEvent(isOn, map)
        }
    }
    override fun show() {
        super.show();
        var window = window;
        if (window!=null){
            // Runs after super.show() and sets the width to the default display's width, leaving
            // the height as it was.
            val display = window.windowManager.defaultDisplay;
            var lp = window.attributes
            lp.width = display.width

            window?.attributes = lp
        }

    }
    /**
     * Both callbacks run before the dialog dismisses itself. The token parameter is declared
     * nullable.
     */
    interface MoreListener{
        fun onRingSelected(token:String?)
        fun onDanmuToggled(enabled:Boolean)
    }
}
