/*
 * Handles a tap on a grid entry. It logs the click under the current home tab, then picks a route
 * by the entry's title or type. Most entries walk their event URLs in order: device parameters are
 * added, each URL is opened through UrlRouter, and for link_clicked_event URLs the embedded url is
 * sent to the DCS client. After the loop it applies per-title side effects and, for click-reminder
 * corner signs, stores a flag keyed by item id. The 整点报时 and 技能 paths return early, so none of
 * those later steps run for them.
 */
package app.quavoza

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.audio5.AudioManager2
import component.AppComponentHolder
import router.UrlRouter
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.baidu.duer.dcs.api.IResponseListener
import com.baidu.duer.dcs.util.DcsErrorCode
import com.baidu.duer.dcs.util.message.Event
import com.baidu.duer.dcs.util.message.MessageIdHeader
import com.baidu.duer.dcs.util.message.Payload
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.feed.R
import com.baidu.duer.superapp.feed.card.entity.QuavoZaGridEntryCardInfo

/**
 * 金刚位item点击处理
 */
object QuavoZaEntryClickHandler {

    /**
     * type is passed only to the click report; every routing decision uses itemInfo fields and the
     * currently selected device.
     */
    fun handleItemClick(
        itemInfo: QuavoZaGridEntryCardInfo.Entry,
        context: Context,
        type: String
    ) {
        var currentTabName = HomeStatistics.currentTabName
        // An empty tab name is reported as 推荐, so the statistic always carries a tab name.
        currentTabName = if (currentTabName.isEmpty()) {
            "推荐"
        } else {
            HomeStatistics.currentTabName
        }

        HomeStatistics.reportQuavoZaClick(currentTabName, itemInfo.title, type)
        // This entry ignores itemInfo.event and opens the timekeeper page built from the selected
        // device's cuid and clientId; with no selected device nothing happens.
        if ("整点报时" == itemInfo.title) {
            val device =
                DeviceConnectionManager.getInstance().selectedDevice
            if (device != null) {
                // A connectionState of 0 only shows the offline toast; any other state goes on to
                // open the page.
                if (device.connectionState == 0) {
                    SystemUtils.showShortToast(
                        context,
                        R.string.feed_speaker_device_offline
                    )
                } else {
                    val secondDevice =
                        DeviceConnectionManager.getInstance().selectedDevice
                    // The selected device is read a second time, and the page opens only if that
                    // read yields a GeneralDevice; otherwise the tap does nothing more.
                    if (secondDevice is GeneralDevice) {
                        UrlRouter.getInstance()
                            .open("xiaoduapp://open_flutter_page?page=TimekeeperSetting&deviceId=" + secondDevice.getCuid() + "&clientId=" + secondDevice.getClientId())
                    }
                }
            }
            // Returning here also skips the title flags and the corner-sign bookkeeping at the end
            // of the method.
            return
        } else {

            // URLs are handled one by one: continue skips only the current URL, while the break
            // statements below end the loop for all remaining URLs.
            for (url in itemInfo.event) {
                var realUrl = url
                // Device parameters are added only to open_local_page URLs. With no selected
                // device the URL is used unchanged. If the device is not a GeneralDevice, break
                // stops the loop before this URL or any later one is opened.
                if (url.contains("open_local_page")) {
                    if ("家庭成员" == itemInfo.title) {
                        val device =
                            DeviceConnectionManager.getInstance().selectedDevice
                        if (device != null) {
                            if (device is GeneralDevice) {
                                realUrl += "&key_client_id=" + device.getClientId() + "&key_device_sn=" + device.getSn()
                            } else {
                                break
                            }
                        }
                    } else if ("RemoteControl" == itemInfo.title) {
                        val device =
                            DeviceConnectionManager.getInstance().selectedDevice
                        if (device != null) {
                            if (device is GeneralDevice) {
                                // isOwner() is appended in its string form, for example
                                // admin_mode=true.
                                realUrl += ("&privacy_mode=false&admin_mode=" + device.isOwner())
                            } else {
                                break
                            }
                        }
                    } else if ("LeaveMessage" == itemInfo.type) {
                        val device =
                            DeviceConnectionManager.getInstance().selectedDevice
                        if (device != null) {
                            if (device is GeneralDevice) {
                                realUrl += ("&intent_device_id=" + device.getSn() + "&intent_client_id=" + device.getClientId())
                            } else {
                                break
                            }
                        }
                    } else if ("固话" == itemInfo.title) {
                        val device =
                            DeviceConnectionManager.getInstance().selectedDevice
                        if (device != null) {
                            if (device is GeneralDevice) {
                                realUrl += "&key_client_id=" + device.getClientId() + "&key_device_sn=" + device.getSn()
                            } else {
                                break
                            }
                        }
                    } else if ("通讯录" == itemInfo.title) {
                        val device =
                            DeviceConnectionManager.getInstance().selectedDevice
                        if (device != null) {
                            if (device is GeneralDevice) {
                                realUrl += "&key_client_id=" + device.getClientId() + "&key_device_sn=" + device.getSn()
                            } else {
                                break
                            }
                        }
                    } else if ("直播课" == itemInfo.title) {
                        realUrl += "&from=QUAVOZA"
                    }
                }
                // The encoded title is always joined with &, so url x?a=1 with title "A B" becomes
                // x?a=1&title=A%20B.
                val baseUrl = realUrl + "&title=" + Uri.encode(itemInfo.title)
                // The 技能 entry opens only the first URL, with options, and returns at once, so any
                // later URLs and the end-of-method bookkeeping are skipped.
                if ("技能" == itemInfo.title) {
                    // 技能入口特殊处理
                    UrlRouter.getInstance().openWithOptions(baseUrl, null, true)
                    return
                }
                // Whether baseUrl opens depends on playback. While audio plays, URLs containing
                // link_clicked_event are not opened. When idle, they are skipped only if the
                // selected device's type is bluetooth_dma. The first check tests baseUrl and the
                // second tests the raw url.
                if (AudioManager2.getInstance().isPlaying()) {
                    if (!baseUrl.contains("link_clicked_event")) { // 如果包含ainativelink事件，走老逻辑
                        UrlRouter.getInstance().open(baseUrl)
                    }
                } else {
                    val curDevice =
                        DeviceConnectionManager.getInstance().selectedDevice
                    if (curDevice == null || curDevice.type != "bluetooth_dma" || !url.contains(
                            "link_clicked_event"
                        )
                    ) {
                        // 如果包含ainativelink事件，走老逻辑
                        UrlRouter.getInstance().open(baseUrl)
                    }
                }
                // Separately from the open above, a link_clicked_event URL has its url query
                // parameter sent to the DCS client; a missing or empty parameter moves on to the
                // next URL.
                if (url.contains("link_clicked_event")) {
                    val uri = Uri.parse(url)
                    try {
                        val clickUrl = uri.getQueryParameter("url")

                        if (TextUtils.isEmpty(clickUrl)) {
                            continue
                        }

                        // Titles containing 电话 interrupt the speaker and send the click at once,
                        // without the playback and connection checks below.
                        if (!TextUtils.isEmpty(itemInfo.title) && itemInfo.title.contains("电话")) {

                            AppComponentHolder.getInstance().getDcsClient().interruptSpeaker()


                            AppComponentHolder.getInstance().getDcsClient().sendUrlClickedEvent(clickUrl, null, true);

                            continue

                        }
                        // Otherwise the click is sent only when no audio is playing and the
                        // selected device has connectionState 2; in every other case nothing is
                        // sent.
                        if (!AudioManager2.getInstance().isPlaying()) {
                            val quavozaClickDevice =
                                DeviceConnectionManager.getInstance().selectedDevice
                            if (quavozaClickDevice != null) {
                                if (quavozaClickDevice.connectionState == 2) {
                                    // An Exited event goes out first. The click is sent from both
                                    // the success and the failure callbacks, so it always follows
                                    // that event.
                                    val header = MessageIdHeader(
                                        "ai.evnonex.device_interface.system",
                                        "Exited"
                                    )
                                    val payload = Payload()
                                    val event = Event(header, payload)
                                    AppComponentHolder.getInstance().getDcsClient().getMessageSender()
                                        .sendEvent(event, object : IResponseListener {
                                            override fun onFailed(dcsErrorCode: DcsErrorCode) {
                                                // 落地发送失败也需要唤醒
                                                AppComponentHolder.getInstance().getDcsClient().sendUrlClickedEvent(clickUrl, null, true);
                                            }

                                            override fun onSucceed(statusCode: Int) {
                                                AppComponentHolder.getInstance().getDcsClient().sendUrlClickedEvent(clickUrl, null, true);
                                            }

                                            // Cancel sends nothing, so in that case the click is
                                            // dropped.
                                            override fun onCancel(reason: String) {

                                            }

                                        })
                                }

                            }
                        }
                    } catch (e: Exception) {
                        // An exception thrown inside this block is printed, and the loop continues
                        // with the next URL.
                        e.printStackTrace()
                    }
                }


            }
        }

        // Records in the default preferences that the 耳机设置 entry has been opened.
        if ("耳机设置" == itemInfo.title) {
            PrefsUtils.putDefaultPref(
                context,
                "key_is_tws_setting_entered",
                true
            )
        }

        // 我的设备的HomeKingkong页面点击
        if ("智能家居" == itemInfo.title)
            run {
            //点击智能家居更新字段
            HomeStatistics.reportEnterIotPage("HomeQuavoza")
        }

        // 点击金刚位时记录已进入，避免红点再次出现
        itemInfo.cornerSign?.let {
            // The key is the prefix plus the item id. For example, id "42" gives
            // "quavoza_is_item_entered_42".
            it.renderInfo?.let {
                // The entered flag is stored only when the corner sign's render type equals
                // CLICK_REMINDER_TYPE; a null cornerSign, renderInfo or type leaves the
                // preferences untouched.
                it.type?.let { type ->
                    if (TextUtils.equals(type, CLICK_REMINDER_TYPE)) {
                        // The flag is written through the application context, not through the
                        // context passed to the method.
                        PrefsUtils.putDefaultPref(
                            BaseApplication.getAppContext(),
                            ITEM_ENTERED_PREFIX + itemInfo.id,
                            true
                        )
                    }
                }
            }
        }
    }


    /**
     * Matched against the corner sign's render type to decide whether the entered flag is stored.
     */
    const val CLICK_REMINDER_TYPE = "CLICKREMINDER"
    /**
     * Preference key prefix; the item id is appended to form the key.
     */
    const val ITEM_ENTERED_PREFIX = "quavoza_is_item_entered_"
}
