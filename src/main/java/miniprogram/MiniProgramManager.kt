/*
 * Keeps process-wide mini program state: which programs the account has enabled, and a third-party
 * token cached per selected device, both filled in by MiniClientHelper callbacks.
 * refreshMiniPrograms starts either a token fetch or a list load; a list response that shows the
 * default program enabled triggers a token fetch, otherwise it may queue a one-time note dialog.
 * openUrl needs a cached token: it adds token, device and playback parameters to the target URL
 * and publishes the result as a TitleEvent on EventBus. reset clears all of this state, and both
 * maps are plain HashMaps with no locking.
 */
package miniprogram

import android.net.Uri
import android.text.TextUtils
import app.dialog.DialogManager
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.miniprogram.bean.MiniListInfo
import com.baidu.duer.superapp.miniprogram.bean.MiniTokenInfo
import com.baidu.duer.superapp.core.event.TitleEvent
import router.Router2
import org.greenrobot.eventbus.EventBus

object MiniProgramManager {

    const val TAG: String = "MiniProgramManager"
    /**
     * App id used by every authorization check, token request and default open in this object.
     */
    const val MINI_PROGRAM_APP_ID = "11121"

    val clientHelper = MiniClientHelper()

    /**
     * Set once the note dialog is launched; it blocks further note dialogs and non-forced list
     * reloads until reset.
     */
    var noteShown: Boolean = false
    /**
     * Enabled state per app id, merged from list responses; entries are overwritten but only
     * removed by reset.
     */
    val miniListInfos = HashMap<String, MiniListInfo.InfoItem>()
    /**
     * Token per device key from getDeviceKey.
     */
    val tokenInfos = HashMap<String, MiniTokenInfo>()

    fun getDeviceKey():String{
        val device: BaseDevice? =
            DeviceConnectionManager.getInstance().selectedDevice
        // Bluetooth devices are keyed by product id, all others by client id
        val key1: String = if (device == null) {
            ""
        } else if (device.type.startsWith("bluetooth")) {
            device.productId
        } else {
            device.clientId
        }
        // The serial number goes first with no separator, so serial A1 and client id C9 give the
        // key A1C9.
        val key2: String = if (device == null) "" else device.sn
        return key2+key1
    }

    fun isEnabled(appId: String):Boolean{
        // An app id missing from the map counts as disabled.
        return miniListInfos[appId]?.status ?: false
    }

    fun isAuthorized(): Boolean {
        return isEnabled(MINI_PROGRAM_APP_ID)
    }

    /**
     * True only while the default program is not yet enabled and the selected device qualifies;
     * once authorized it returns false, so it gates the note dialog rather than use of the
     * feature.
     */
    fun isDeviceSupported(): Boolean {
        if (!isAuthorized()) {
            val device = DeviceConnectionManager.getInstance().selectedDevice ?: return false
            // && binds tighter than ||, so the owner check applies only to general_show; speaker
            // and clock types qualify whoever owns them.
            return (device.containsType("general_speak") || device.containsType("general_clock") ||
                    device.containsType("general_show") && (device as GeneralDevice).isOwner())
        }
        return false
    }

    fun openUrl(url: String?, params:HashMap<String, Any>?, needCheckAuth: Boolean) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // When authorization is required and missing, the note dialog activity opens instead of
        // the URL.
        if (needCheckAuth && !isAuthorized()) {
            Router2.getInstance().build("/miniprogram/MiniProgramNoteDialogActivity").navigation()
            return
        }
        AudioLog.verbose(TAG, "url=$url")
        var targetUrl = url
        // For an open_swan_app link the real target is its link query parameter; without one the
        // call ends without doing anything.
        if (url!!.startsWith("xiaoduapp://open_swan_app")) {
            val uri = Uri.parse(url)
            targetUrl = uri.getQueryParameter("link") ?: return
        }
        // With no cached token the call returns without publishing anything; the lookup itself
        // starts a fetch, so a later attempt can succeed.
        val token =  getThirdPartyToken() ?: return
        val device = DeviceConnectionManager.getInstance().selectedDevice
        var deviceType = device?.type

        // Maps general_show to SHOW and general_speak or general_clock to LOUDSPEAKER; any other
        // type is sent unchanged.
        if (TextUtils.equals(deviceType, "general_show")) {
            deviceType = "SHOW"
        } else if (TextUtils.equals(deviceType, "general_speak") || TextUtils.equals(
                deviceType,
                "general_clock"
            )
        ) {
            deviceType = "LOUDSPEAKER"
        }
        // Parameters are appended with a leading &, so the target is expected to carry a query
        // string already: x?a=1 becomes x?a=1&access_token=...&playMediaType=normalPlayType when
        // params has no playMediaType.
        val tsUrl = StringBuilder(targetUrl!!)
        tsUrl.append("&access_token=")
            .append(token.data?.token)
            .append("&cuid=")
            .append(token.data?.cuid)
            .append("&client_id=")
            .append(token.data?.clientId)
            .append("&device_type=")
            .append(deviceType)
            .append("&UUID=")
            .append(token.data?.uuid)
        if (params?.get("playMediaType") != null) {
            tsUrl.append("&playMediaType=" + params["playMediaType"])
        } else {
            tsUrl.append("&playMediaType=normalPlayType")
        }
        // The finished URL is only published on EventBus; opening it is left to subscribers of
        // TitleEvent.
        EventBus.getDefault().post(TitleEvent(tsUrl.toString()))
    }

    fun reset() {
        noteShown = false
        tokenInfos.clear()
        miniListInfos.clear()
    }

    /**
     * When authorized, this only makes sure a token is cached. Otherwise it reloads the list,
     * which can mark the app enabled or queue the note, unless the note was already shown and the
     * caller did not force the reload.
     */
    fun refreshMiniPrograms(isForceUpdate: Boolean) {
        if (isAuthorized()) {
            getThirdPartyToken()
        } else {
            if (noteShown && !isForceUpdate) {
                return
            }
            loadMiniProgramList()
        }
    }

    /**
     * On a cache miss this starts a fetch but reads the cache straight away; the token is stored
     * only when ThirdPartyTokenHandler runs, so this returns null unless the handler has already
     * run.
     */
    fun getThirdPartyToken(): MiniTokenInfo? {
        if (tokenInfos[getDeviceKey()] == null) {
            fetchThirdPartyToken(MINI_PROGRAM_APP_ID)
        }
        return tokenInfos[getDeviceKey()]
    }


    fun fetchMiniProgramUrl(
        trackId: String?,
        albumId: String?,
        miniProgramUrlListener: MiniProgramCallback?
    ) {
        clientHelper.fetchMiniProgramUrl(trackId, albumId, miniProgramUrlListener)
    }

    fun fetchThirdPartyToken(appId: String) {
        clientHelper.fetchThirdPartyToken(appId, ThirdPartyTokenHandler())
    }

    /**
     * Enables the default program on the server; on success the list is reloaded, and a list that
     * shows it enabled then fetches a token.
     */
    fun openDefaultMiniProgram() {
        clientHelper.openMiniProgram(MINI_PROGRAM_APP_ID, OpenMiniProgramListener())
    }

    fun loadMiniProgramList() {
        clientHelper.getMiniProgramList(MiniListHandler())
    }


    private class OpenMiniProgramListener : MiniClientHelper.OpenMiniListener {
        override fun onResult(isSuc: Boolean, appid: String) {
            AudioLog.verbose(TAG, "openMiniProgram isSuc=$isSuc appid=$appid")
            if (isSuc) {
                loadMiniProgramList()
            }
        }
    }

    private class ThirdPartyTokenHandler : MiniClientHelper.ThirdPartyTokenListener {
        override fun onResult(isSuc: Boolean, miniTokenInfo: MiniTokenInfo?) {
            AudioLog.verbose(TAG, "fetchThirdPartyToken isSuc=$isSuc")
            if (isSuc && miniTokenInfo != null) {
                // The key is read when the response arrives, so if the selected device changed in
                // the meantime the token is stored under the new device.
                tokenInfos[getDeviceKey()] = miniTokenInfo
            }
        }
    }

    private class MiniListHandler : MiniClientHelper.MiniListListener {
        override fun onResult(isSuc: Boolean, mMiniListInfo: MiniListInfo?) {
            AudioLog.verbose(TAG, "getMiniProgramList isSuc=$isSuc")
            if (isSuc) {
                // Items without an appid are skipped, and apps missing from this response keep
                // their old entries.
                mMiniListInfo?.data?.list?.forEach {
                    it.appid?.let { appid -> miniListInfos.put(appid, it) }
                }
                if (isEnabled(MINI_PROGRAM_APP_ID)) {
                    fetchThirdPartyToken(MINI_PROGRAM_APP_ID)
                } else if (isDeviceSupported() && !noteShown && !DeviceConnectionManager.getInstance().deviceListCopy.isEmpty()) {
                    // The dialog is queued with DialogManager under a fixed id and priority
                    // instead of being shown directly.
                    DialogManager.getInstance().putDialog(
                        "id_mini_program", DialogPriorityEnum.MINI_PROGRAM,
                        DialogOpenPageEnum.Main) {
                        showNoteDialog()
                    }
                }
            }
        }

        fun showNoteDialog() {
            // The conditions are checked again because the queued dialog may run after the state
            // has changed; noteShown makes it fire at most once until reset.
            if (isDeviceSupported() && !noteShown && !DeviceConnectionManager.getInstance().deviceListCopy.isEmpty()) {
                noteShown = true
                Router2.getInstance().build("/miniprogram/MiniProgramNoteDialogActivity").navigation()
                DialogManager.getInstance().setShowingDialog(true)
            }
        }
    }
}
