/*
 * Builds the ordered setting rows for a device page from a DmaDevice's capability flags and its
 * productInfo. Each public builder checks flags in a fixed order. For each check that passes, it
 * asks the private createItem factory for a new CommonItemInfo, so the order of the returned list
 * is the order of the checks. createItem turns a string key into a typeId and an itemData object,
 * mostly a NavigatorSetting holding a title, a control style and a navigation target. It reads all
 * text from BaseApplication.appContext resources. getOtherSettingsSummary builds the short text
 * for the row that leads to the secondary settings page, using flags that getEarbudItems itself
 * does not turn into rows.
 */
package app.config

import android.os.Bundle
import android.text.TextUtils
import app.device.dma.productIdToDeviceType
import app.device.voice.getFirstGuideTitle
import app.device.voice.getLocalVoiceCmdDesc
import app.ota3.OtaUtils
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting
import com.baidu.duer.superapp.device.tws.setting.entity.NavigatorSetting
import com.baidu.duer.superapp.device.tws.setting.entity.NoiseControlSetting
import com.baidu.duer.superapp.device.util.WifiSleepPolicyHelper
import navigator.OtaNavigator
import navigator.RoutePathNavigator
import navigator.WebNavigator
import java.util.LinkedList

/**
 * Collects reminder and help rows. Every check is independent, so any subset can come back,
 * including an empty list when no flag is set. The conditions match the ones
 * getOtherSettingsSummary tests, except hearing protection, which gets a row here but has no entry
 * in that summary.
 */
fun getReminderItems(dmaDeviceInfo: DmaDevice): MutableList<CommonItemInfo> {
    val items = mutableListOf<CommonItemInfo>()
    if (dmaDeviceInfo.isSupportInEarDetection) {
        items.add(createItem(dmaDeviceInfo, "EarDetection"))
    }
    // Any nonzero healthReminder adds the row, negative values included; only zero hides it.
    if (dmaDeviceInfo.healthReminder != 0) {
        items.add(createItem(dmaDeviceInfo, "healthReminder"))
    }
    if (dmaDeviceInfo.isSupportHearingProtection) {
        items.add(createItem(dmaDeviceInfo, "hearingProtection"))
    }
    if (dmaDeviceInfo.isSupportBatteryReminder) {
        items.add(createItem(dmaDeviceInfo, "batteryReminder"))
    }
    // TextUtils.isEmpty is true for both null and an empty string, so a missing guide URL skips
    // the row. Because the URL is always non-empty when passed, createItem's fallback address is
    // never used from this builder.
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.userGuideUrl)) {
        items.add(createItem(dmaDeviceInfo, "TwsGuide", dmaDeviceInfo.productInfo!!.userGuideUrl))
    }
    // Same rule as the guide row: the Q&A row appears only with a non-empty qaUrl, and that URL is
    // handed to createItem.
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.qaUrl)) {
        items.add(createItem(dmaDeviceInfo, "Question", dmaDeviceInfo.productInfo!!.qaUrl))
    }
    // Each productInfo check repeats the null test because productInfo is read with !!, which
    // would throw on null.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.deviceInterconnectSupport) {
        items.add(createItem(dmaDeviceInfo, "InterConnect"))
    }

    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.mapSettingSupport) {
        items.add(createItem(dmaDeviceInfo, "Map"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.newFeatureTtsSupport) {
        items.add(createItem(dmaDeviceInfo, "NewFeatureTts"))
    }
    return items
}

/**
 * Always returns exactly three items, whatever the device flags: a divider, the device-info item,
 * then another divider. Each createItem call builds a new object, so the two dividers are separate
 * instances.
 */
fun showInfoAndBasicItems(dmaDeviceInfo: DmaDevice): MutableList<CommonItemInfo> {
    val items = mutableListOf<CommonItemInfo>()
    items.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    items.add(createItem(dmaDeviceInfo, "Device_Info"))
    items.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    return items
}

/**
 * Always returns two items: a divider followed by the unbind item (typeId 4206). No device flag is
 * consulted.
 */
fun showBasicItemsOnly(dmaDeviceInfo: DmaDevice): MutableList<CommonItemInfo> {
    val items = mutableListOf<CommonItemInfo>()
    items.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    items.add(createItem(dmaDeviceInfo, "device_unbound"))
    return items
}

/**
 * Feature rows for a device. The serial-number row is appended unconditionally at the end, so the
 * result always has at least one item.
 */
fun showFeatureItems(dmaDeviceInfo: DmaDevice): MutableList<CommonItemInfo> {
    val items = mutableListOf<CommonItemInfo>()
    // Sound mode needs productInfo and its extendInfo to be present. Once both exist,
    // supportA2DPSwitch alone decides whether the row is added.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo?.extendInfo != null && dmaDeviceInfo.productInfo!!.extendInfo.supportA2DPSwitch) {
        items.add(createItem(dmaDeviceInfo, "SoundMode"))
    }
    if (dmaDeviceInfo.isSupportFm) {
        items.add(createItem(dmaDeviceInfo, "Fm"))
    }
    // OTA here is decided by OtaUtils with the app context. getFullItems and getEarbudItems read
    // productInfo.ota.otaSupport instead. productInfo is passed as is, so a null productInfo is
    // left for OtaUtils to handle.
    if (OtaUtils.isOtaSupported(BaseApplication.appContext, dmaDeviceInfo.productInfo)) {
        items.add(createItem(dmaDeviceInfo, "Ota"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.mapSettingSupport) {
        items.add(createItem(dmaDeviceInfo, "Map"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.autoPlay) {
        items.add(createItem(dmaDeviceInfo, "AutoPlay"))
    }
    // initiatorType 2 adds the WakeUp row. The phone-wakeup row further down requires
    // initiatorType != 2, so at most one of the two can appear.
    if (dmaDeviceInfo.initiatorType == 2) {
        items.add(createItem(dmaDeviceInfo, "WakeUp"))
    }

    // BtnCmd depends only on the device's voice-command flag, not on productInfo.
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        items.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    // This check looks only at the phone, not at dmaDeviceInfo. When the helper returns true,
    // every device's list gets the wifi-sleep row.
    if (WifiSleepPolicyHelper.isHuaweiAndroid9OrLater()) {
        items.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }

    // Needs productInfo with phoneWakeupSupport and any initiatorType other than 2. For example,
    // initiatorType 0 with the flag set adds this row, while 2 adds WakeUp above instead.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.phoneWakeupSupport && dmaDeviceInfo.initiatorType != 2) {
        items.add(createItem(dmaDeviceInfo, "PhoneWakeUpInRecord"))
    }

    // Always the last item, with dmaDeviceInfo.sn as its content.
    items.add(createItem(dmaDeviceInfo, "SnNumber"))
    return items
}

/**
 * Maps a row key to a newly built CommonItemInfo. NavigatorSetting rows use typeId 4202,
 * NoiseControlSetting uses 4203, bare CommonSetting uses 4204 and 4206, and DeviceInfoSetting uses
 * 4205. Only the Question and TwsGuide branches read url, and only LocalWakeUp reads isBetaFunc;
 * the other branches ignore both. A key with no matching branch reaches the final return, and
 * callers add that default object unchanged.
 */
private fun createItem(
    dmaDeviceInfo: DmaDevice,
    type: String,
    url: String = "",
    isBetaFunc: Boolean = false
): CommonItemInfo {
    // Every branch returns its own object, so the calls share no state. A key that matches no
    // branch falls through to the fallback after the when.
    when (type) {
        "replaceLocalSpeech" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    // deviceInfo must be set before the Bundle below. Inside Bundle().apply, the
                    // name deviceInfo resolves to this NavigatorSetting's property, because Bundle
                    // has no such member.
                    this.deviceInfo = dmaDeviceInfo
                    this.type = type
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_tws_replace_local_tts_setting_title)
                    // ARROW rows set a navigator, while most SWITCH rows in this factory set none
                    // and only carry their type key.
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_tws_replace_local_tts_setting_sub_title)
                    // isSupportTwsDisConnected is set to false on many navigating rows. Branches
                    // that never assign it keep NavigatorSetting's default.
                    this.isSupportTwsDisConnected = false
                    val bundle = Bundle().apply {
                        // putSerializable requires the value to be Serializable, so this route
                        // only works while DmaDevice stays Serializable.
                        putSerializable("key_device_info", deviceInfo)
                    }
                    // The target page gets the device under key_device_info, the same key used by
                    // the InterConnect, BtnCmd and OtherSettings routes.
                    this.navigator = RoutePathNavigator("/ttschange/TTSChangeActivity", bundle)
                }
            }
        }
        "hearingProtection" -> {
            return CommonItemInfo().apply {
                // Hearing protection is a SWITCH row with a title and description and no
                // navigator.
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_setting_hearing_protection_titile)
                    this.settingType = SettingSecondaryItemView.Type.SWITCH
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_setting_hearing_protection_des)
                }
            }
        }
        "batteryReminder" -> {
            return CommonItemInfo().apply {
                // Battery reminder follows the same SWITCH pattern as hearing protection.
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_setting_battery_reminder_title)
                    this.settingType = SettingSecondaryItemView.Type.SWITCH
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_setting_battery_reminder_des)
                }
            }
        }
        "tws.setting.RenderDividerItem" -> {
            return CommonItemInfo().apply {
                // Divider item. Only the device is attached, and no title or navigator is set.
                typeId = 4204
                itemData = CommonSetting().apply {
                    this.deviceInfo = dmaDeviceInfo
                }
            }
        }
        "device_unbound" -> {
            return CommonItemInfo().apply {
                // Unbind item: a bare CommonSetting with only the device, told apart from the
                // divider by typeId 4206.
                typeId = 4206
                itemData = CommonSetting().apply {
                    this.deviceInfo = dmaDeviceInfo
                }
            }
        }
        "Device_Info" -> {
            return CommonItemInfo().apply {
                // Device-info item. The DeviceInfoSetting gets only the device, and no text is
                // resolved here.
                typeId = 4205
                itemData = DeviceInfoSetting().apply {
                    this.deviceInfo = dmaDeviceInfo
                }
            }
        }
        "NoiseControl" -> {
            return CommonItemInfo().apply {
                // Noise-control item. No title or settingType is set here; only the device is
                // attached to NoiseControlSetting.
                typeId = 4203
                itemData = NoiseControlSetting().apply {
                    this.deviceInfo = dmaDeviceInfo
                }
            }
        }
        "wind_noise_detection" -> {
            return CommonItemInfo().apply {
                // Wind-noise detection is a SWITCH row with title and description and no
                // navigator.
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_wind_noise_detection_title)
                    this.settingType = SettingSecondaryItemView.Type.SWITCH
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_wind_noise_detection_dec)
                }
            }
        }

        "QuickOperation" -> {
            return CommonItemInfo().apply {
                // No settingType is set, so this row keeps NavigatorSetting's default style, while
                // Knock sets ARROW explicitly.
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_quick_operation)
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_quick_operation_sub)
                    this.navigator =
                        RoutePathNavigator("/device/TwsProQuickOperationActivity")
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "fit_test" -> {
            return CommonItemInfo().apply {
                // Fit test sets neither settingType nor description. Only the title and route are
                // given.
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_fit_detection)
                    this.navigator = RoutePathNavigator("/device/TwsProFitDetectionActivity")
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "Knock" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_knock_setting)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    // Knock is the row for touch types 1 and 3 in the list builders and opens its
                    // page with no extras.
                    this.navigator = RoutePathNavigator("/device/TapSettingActivity")
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "Ota" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(com.baidu.duer.superapp.dmaota.R.string.dma_ota_rom_update)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    // OtaNavigator is built with no arguments, unlike the RoutePathNavigator rows,
                    // and gets no bundle from this item.
                    this.navigator = OtaNavigator()
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "SoundEffects" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_setting_equalizer)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    this.isSupportTwsDisConnected = false
                    // Sound effects opens its page with no bundle.
                    this.navigator = RoutePathNavigator("/equalizer/EqualizerActivity")
                }
            }
        }
        "Fm" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_fm_setting)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    // The FM page is opened without extras.
                    this.navigator = RoutePathNavigator("/device/FmSettingActivity")
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "BtnCmd" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    // The title's resource id comes from getFirstGuideTitle applied to the device
                    // type mapped from productId. productIdToDeviceType is called again for the
                    // description below rather than reused.
                    this.title = BaseApplication.appContext.resources.getString(
                        getFirstGuideTitle(
                            productIdToDeviceType(dmaDeviceInfo.productId)
                        )
                    )
                    //这里获取的资源类型是Int类型具体是文案的资源
                    getLocalVoiceCmdDesc(productIdToDeviceType(dmaDeviceInfo.productId))
                        ?.let {
                            // This runs only when getLocalVoiceCmdDesc returns a non-null id.
                            // Otherwise description keeps its default.
                            this.description =
                                BaseApplication.appContext.resources.getString(it)
                        }
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    this.isSupportTwsDisConnected = false
                    val bundle = Bundle().apply {
                        // This bundle reads dmaDeviceInfo directly, so unlike replaceLocalSpeech
                        // it does not depend on deviceInfo having been set first.
                        putSerializable("key_device_info", dmaDeviceInfo)
                    }
                    this.navigator =
                        RoutePathNavigator("/device/VoiceCmdSettingsActivity", bundle)
                }
            }
        }
        "InterConnect" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_speaker_interconnect)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    // The bundle reads the deviceInfo property assigned two statements above, so
                    // those assignments must stay in this order.
                    val bundle = Bundle().apply {
                        putSerializable("key_device_info", deviceInfo)
                    }
                    this.navigator =
                        RoutePathNavigator("/audio/InterconnectSettingActivity", bundle)
                }
            }
        }
        "WakeUp" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_wake_up)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    val bundle = Bundle().apply {
                        // from_bottom is false here, and also in the PhoneWakeUpInRecord and Map
                        // bundles.
                        putBoolean("from_bottom", false)
                    }
                    this.navigator = RoutePathNavigator("/device/SpeechSettingActivity", bundle)
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "NewFeatureTts" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    // New-feature TTS opens its page with no bundle.
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_new_feature_tts)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    this.isSupportTwsDisConnected = false
                    this.navigator =
                        RoutePathNavigator("/device/TWSNewFeatureTtsActivity")
                }
            }
        }
        "AutoPlay" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_auto_play)
                    // Auto play is a SWITCH row with only a title: no description and no
                    // navigator.
                    this.settingType = SettingSecondaryItemView.Type.SWITCH
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "PhoneWakeUpInRecord" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_speak_wake_up)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    val bundle = Bundle().apply {
                        // Carries only from_bottom = false and no device extra.
                        putBoolean("from_bottom", false)
                    }
                    this.navigator =
                        RoutePathNavigator("/device/PhoneWakeupInRecordSettingActivity", bundle)
                    this.isSupportTwsDisConnected = false
                }
            }
        }

        "WifiSleepSwitch" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    // The title plus a benefit description. The row opens the wifi sleep policy
                    // page with no extras.
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_wifisleep_title)
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_wifisleep_benefit_tips)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    this.navigator =
                        RoutePathNavigator("/device/WifiSleepPolicySettingActivity")
                }
            }
        }

        "SoundMode" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_sound_mode_setting)
                    // Sound mode is reached from showFeatureItems and opens its page without a
                    // bundle.
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    this.navigator = RoutePathNavigator("/device/SoundModeSettingActivity")
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "GameMode" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_game_mode_title)
                    // Game mode is a SWITCH row with title and description and no navigator.
                    this.settingType = SettingSecondaryItemView.Type.SWITCH
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_game_mode_des)
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "LocalWakeUp" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_local_wakeup_title)
                    this.settingType = SettingSecondaryItemView.Type.SWITCH
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_local_wakeup_desp)
                    // isBeta follows the caller. getFullItems and getEarbudItems pass
                    // productInfo.wakeupBetaTipSupport, while getFixedItems passes nothing, so it
                    // is false there.
                    this.isBeta = isBetaFunc
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "FindTws" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_tws_find_setting_title)
                    // Find earphones is an ARROW row with title and description, but this branch
                    // assigns no navigator.
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_tws_find_setting_desc)
                }
            }
        }
        "EarDetection" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_ear_detection_title)
                    // Ear detection is a SWITCH row with title and description and no navigator.
                    this.settingType = SettingSecondaryItemView.Type.SWITCH
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_ear_detection_desp)
                    this.isSupportTwsDisConnected = false
                }
            }
        }
        "healthReminder" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_setting_health_title)
                    // Health reminder is a SWITCH row with title and description and no navigator.
                    this.settingType = SettingSecondaryItemView.Type.SWITCH
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_setting_health_des)
                }
            }
        }
        "SnNumber" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_sn_number)// SN number
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    // content carries dmaDeviceInfo.sn as given. No navigator is set, even though
                    // settingType is ARROW.
                    this.content = dmaDeviceInfo.sn
                }
            }
        }
        "Question" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_tws_question)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    this.description =
                        BaseApplication.appContext.resources.getString(R.string.device_tws_setting_question_description)

                    val bundle = Bundle().apply {
                        // An empty url, which is createItem's default, selects the built-in
                        // address. Only getFixedItems reaches this, because the other callers skip
                        // the row when productInfo.qaUrl is empty.
                        if (TextUtils.isEmpty(url)) {
                            this.putString(
                                "web_url",
                                "https://support.example/superapp/operate.html#/qa"
                            )
                        } else {
                            this.putString("web_url", url)
                        }
                        // webview_type 0, clientId and deviceId, which is the device serial,
                        // travel with the URL. clientId and sn are passed as they are.
                        this.putInt("webview_type", 0)
                        this.putString("clientId", dmaDeviceInfo.clientId)
                        this.putString("deviceId", dmaDeviceInfo.sn)
                    }
                    // This row uses WebNavigator with the bundle instead of a route path.
                    this.navigator = WebNavigator(bundle)
                }
            }
        }
        "TwsGuide" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_tws_guild)
                    this.settingType = SettingSecondaryItemView.Type.ARROW

                    val bundle = Bundle().apply {
                        // Same fallback rule as Question. Only getFixedItems passes no url, so
                        // only it gets the built-in guide address.
                        if (TextUtils.isEmpty(url)) {
                            this.putString(
                                "web_url",
                                "https://support.example/html/module_template.html?title=%E4%BD%BF%E7%94%A8%E8%AF%B4%E6%98%8E&dataSource=https%3A%2F%2Fsupport.example%2Fguide.json"
                            )
                        } else {
                            this.putString("web_url", url)
                        }
                        // The guide bundle carries the same extras as Question: webview type 0,
                        // clientId and serial.
                        this.putInt("webview_type", 0)
                        this.putString("clientId", dmaDeviceInfo.clientId)
                        this.putString("deviceId", dmaDeviceInfo.sn)
                    }
                    this.navigator = WebNavigator(bundle)
                }
            }
        }
        "Map" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    this.type = type
                    this.deviceInfo = dmaDeviceInfo
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_map_setting)
                    this.settingType = SettingSecondaryItemView.Type.ARROW
                    val bundle = Bundle().apply {
                        putBoolean("from_bottom", false)
                    }
                    // Map opens its settings page with from_bottom = false and no device extra.
                    this.navigator = RoutePathNavigator("/settings/MapSettingActivity", bundle)
                }
            }
        }
        "OtherSettings" -> {
            return CommonItemInfo().apply {
                typeId = 4202
                itemData = NavigatorSetting().apply {
                    // deviceInfo is assigned before content and the bundle, and both of those read
                    // it back through the NavigatorSetting property.
                    this.deviceInfo = dmaDeviceInfo
                    this.type = type
                    this.title =
                        BaseApplication.appContext.resources.getString(R.string.device_tws_setting_other_settings)
                    // 摘要：列出其他设置中的前两项
                    this.content = getOtherSettingsSummary(deviceInfo)
                    val bundle = Bundle().apply {
                        putSerializable("key_device_info", deviceInfo)
                    }
                    // The secondary page gets the device under key_device_info.
                    this.navigator = RoutePathNavigator("/device/TwsProOtherSettingsActivity", bundle)
                }
            }
        }
    }
    // Fallback for keys with no branch: a CommonItemInfo with every field left at its default.
    return CommonItemInfo()
}

/**
 * The broadest flag-driven list: noise, touch, fit, OTA, wakeup, detection, reminders, links and
 * phone wakeup, ending with the serial row, which is always added.
 */
fun getFullItems(dmaDeviceInfo: DmaDevice): MutableList<CommonItemInfo> {
    val items = mutableListOf<CommonItemInfo>()
    if (dmaDeviceInfo.isSupportAnc) {
        items.add(createItem(dmaDeviceInfo, "NoiseControl"))
    }
    if (dmaDeviceInfo.isSupportWindNoiseDetaction) {
        items.add(createItem(dmaDeviceInfo, "wind_noise_detection"))
    }
    // With touchSettingType 2, the quick-operation row is followed by a divider. With 3, Knock is
    // added below but not quick operation; with 0, neither is added.
    if (dmaDeviceInfo.touchSettingType.toInt() == 2) {//触控类型：0：不支持，1：按压式，2:触控式，3:两者都支持
        items.add(createItem(dmaDeviceInfo, "QuickOperation"))
        items.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    }
    if (dmaDeviceInfo.isSupportFitDetection) {
        items.add(createItem(dmaDeviceInfo, "fit_test"))
    }

    // toInt() is applied on each comparison, so values 1 and 3 both add the Knock row.
    if (dmaDeviceInfo.touchSettingType.toInt() == 1 || dmaDeviceInfo.touchSettingType.toInt() == 3) {//触控类型：0：不支持，1：按压式，2:触控式，3:两者都支持
        items.add(createItem(dmaDeviceInfo, "Knock"))
    }
    // This reads productInfo.ota.otaSupport directly, not the OtaUtils check used in
    // showFeatureItems.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.ota.otaSupport) {
        items.add(createItem(dmaDeviceInfo, "Ota"))
    }

    //根据本地唤醒的配置决定是否展示本地唤醒功能
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.isSupportLocalVoiceWake) {
        items.add(
            createItem(
                dmaDeviceInfo,
                "LocalWakeUp",
                isBetaFunc = dmaDeviceInfo.productInfo!!.wakeupBetaTipSupport
            )
        )
    }
    if (dmaDeviceInfo.isSupportInEarDetection) {
        items.add(createItem(dmaDeviceInfo, "EarDetection"))
    }
    if (dmaDeviceInfo.isSupportGameMode) {
        items.add(createItem(dmaDeviceInfo, "GameMode"))
    }
    // Find earphones needs both the product-level flag and the device-level flag.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.findEarphoneSupport && dmaDeviceInfo.isSupportFindEarphone) {
        items.add(createItem(dmaDeviceInfo, "FindTws"))
    }
    if (dmaDeviceInfo.healthReminder != 0) {
        items.add(createItem(dmaDeviceInfo, "healthReminder"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.deviceInterconnectSupport) {
        items.add(createItem(dmaDeviceInfo, "InterConnect"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.mapSettingSupport) {
        items.add(createItem(dmaDeviceInfo, "Map"))
    }
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        items.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    // Same phone-only condition as in showFeatureItems, independent of the device.
    if (WifiSleepPolicyHelper.isHuaweiAndroid9OrLater()) {
        items.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.newFeatureTtsSupport) {
        items.add(createItem(dmaDeviceInfo, "NewFeatureTts"))
    }
    // The guide URL is non-empty whenever the row is added, so the real URL is what reaches the
    // bundle.
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.userGuideUrl)) {
        items.add(
            createItem(
                dmaDeviceInfo,
                "TwsGuide",
                dmaDeviceInfo.productInfo!!.userGuideUrl
            )
        )
    }
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.qaUrl)) {
        items.add(createItem(dmaDeviceInfo, "Question", dmaDeviceInfo.productInfo!!.qaUrl))
    }
    if (dmaDeviceInfo.isSupportBatteryReminder) {
        items.add(createItem(dmaDeviceInfo, "batteryReminder"))
    }
    // Same exclusion as showFeatureItems: phone wakeup is only offered when initiatorType is not
    // 2.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.phoneWakeupSupport && dmaDeviceInfo.initiatorType != 2) {
        items.add(createItem(dmaDeviceInfo, "PhoneWakeUpInRecord"))
    }

    // The serial row always closes this list.
    items.add(createItem(dmaDeviceInfo, "SnNumber"))
    return items
}

/**
 * Primary rows for earbuds, followed by the serial row and then the OtherSettings row, both added
 * unconditionally. Compared with getFullItems, it leaves out ear detection, health and battery
 * reminders, guide, Q&A, interconnect, map and new-feature rows. getOtherSettingsSummary tests
 * exactly those flags.
 */
fun getEarbudItems(dmaDeviceInfo: DmaDevice): MutableList<CommonItemInfo> {
    val items = mutableListOf<CommonItemInfo>()
    if (dmaDeviceInfo.isSupportAnc) {
        items.add(createItem(dmaDeviceInfo, "NoiseControl"))
    }
    if (dmaDeviceInfo.isSupportWindNoiseDetaction) {
        items.add(createItem(dmaDeviceInfo, "wind_noise_detection"))
    }
    if (dmaDeviceInfo.touchSettingType.toInt() == 2) {//触控类型：0：不支持，1：按压式，2:触控式，3:两者都支持
        items.add(createItem(dmaDeviceInfo, "QuickOperation"))
        // The divider directly follows quick operation, exactly as in getFullItems.
        items.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    }
    if (dmaDeviceInfo.isSupportFitDetection) {
        items.add(createItem(dmaDeviceInfo, "fit_test"))
    }
    // Sound effects needs both the product flag and the device flag.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.soundEffectsSupport && dmaDeviceInfo.isSupportSoundEffects) {
        items.add(createItem(dmaDeviceInfo, "SoundEffects"))
    }
    // Any nonzero replaceLocalSpeech adds the row, but only when productInfo exists.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.replaceLocalSpeech != 0) {
        items.add(createItem(dmaDeviceInfo, "replaceLocalSpeech"))
    }
    if (dmaDeviceInfo.touchSettingType.toInt() == 1 || dmaDeviceInfo.touchSettingType.toInt() == 3) {//触控类型：0：不支持，1：按压式，2:触控式，3:两者都支持
        items.add(createItem(dmaDeviceInfo, "Knock"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.ota.otaSupport) {
        items.add(createItem(dmaDeviceInfo, "Ota"))
    }

    //根据本地唤醒的配置决定是否展示本地唤醒功能
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.isSupportLocalVoiceWake) {
        items.add(
            createItem(
                dmaDeviceInfo,
                "LocalWakeUp",
                isBetaFunc = dmaDeviceInfo.productInfo!!.wakeupBetaTipSupport
            )
        )
    }
    if (dmaDeviceInfo.isSupportGameMode) {
        items.add(createItem(dmaDeviceInfo, "GameMode"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.findEarphoneSupport && dmaDeviceInfo.isSupportFindEarphone) {
        items.add(createItem(dmaDeviceInfo, "FindTws"))
    }
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        items.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    if (WifiSleepPolicyHelper.isHuaweiAndroid9OrLater()) {
        items.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    items.add(createItem(dmaDeviceInfo, "SnNumber"))
    // OtherSettings comes after the serial row, so it is always the final item.
    items.add(createItem(dmaDeviceInfo, "OtherSettings"))
    return items
}

/**
 * Builds a fixed set of rows without checking device flags, except BtnCmd and the wifi-sleep
 * helper. TwsGuide and Question get no url, so they use createItem's built-in addresses.
 * LocalWakeUp gets isBeta false.
 */
fun getFixedItems(dmaDeviceInfo: DmaDevice): MutableList<CommonItemInfo> {
    val items = mutableListOf<CommonItemInfo>()
    items.add(createItem(dmaDeviceInfo, "Knock"))
    items.add(createItem(dmaDeviceInfo, "Ota"))
    items.add(createItem(dmaDeviceInfo, "LocalWakeUp"))
    items.add(createItem(dmaDeviceInfo, "EarDetection"))
    items.add(createItem(dmaDeviceInfo, "FindTws"))
    items.add(createItem(dmaDeviceInfo, "InterConnect"))
    items.add(createItem(dmaDeviceInfo, "Map"))
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        items.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    if (WifiSleepPolicyHelper.isHuaweiAndroid9OrLater()) {
        items.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    // NewFeatureTts, TwsGuide and Question are added regardless of productInfo here, unlike the
    // flag-driven builders.
    items.add(createItem(dmaDeviceInfo, "NewFeatureTts"))
    items.add(createItem(dmaDeviceInfo, "TwsGuide"))
    items.add(createItem(dmaDeviceInfo, "Question"))
    items.add(createItem(dmaDeviceInfo, "SnNumber"))
    return items
}

/**
 * Map and the serial row are always present, and Map skips the mapSettingSupport check used
 * elsewhere. Only BtnCmd and wifi sleep are conditional, so the list has two to four items.
 */
fun getMinimalItems(dmaDeviceInfo: DmaDevice): MutableList<CommonItemInfo> {
    val items = mutableListOf<CommonItemInfo>()
    items.add(createItem(dmaDeviceInfo, "Map"))
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        items.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    if (WifiSleepPolicyHelper.isHuaweiAndroid9OrLater()) {
        items.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    items.add(createItem(dmaDeviceInfo, "SnNumber"))
    return items
}

/**
 * Takes at most the first two matching feature titles in check order, joins them with 、 and
 * appends 等. Example: ear detection supported, health reminder 0, battery reminder supported gives
 * "<ear title>、<battery title>等". A single match gives "<title>等", and no match gives an empty
 * string. Titles past the second are collected but never used.
 */
fun getOtherSettingsSummary(dmaDeviceInfo: DmaDevice): String {
    // LinkedList serves as a queue whose poll() returns null when empty, which drives the optional
    // appends below.
    val summaryQueue = LinkedList<String>()
    if (dmaDeviceInfo.isSupportInEarDetection) {
        summaryQueue.add(BaseApplication.appContext.resources.getString(R.string.device_ear_detection_title))
    }
    if (dmaDeviceInfo.healthReminder != 0) {
        summaryQueue.add(BaseApplication.appContext.resources.getString(R.string.device_setting_health_title))
    }
    if (dmaDeviceInfo.isSupportBatteryReminder) {
        summaryQueue.add(BaseApplication.appContext.resources.getString(R.string.device_setting_battery_reminder_title))
    }
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.userGuideUrl)) {
        summaryQueue.add(BaseApplication.appContext.resources.getString(R.string.device_tws_guild))
    }
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.qaUrl)) {
        summaryQueue.add(BaseApplication.appContext.resources.getString(R.string.device_tws_question))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.deviceInterconnectSupport) {
        summaryQueue.add(BaseApplication.appContext.resources.getString(R.string.device_speaker_interconnect))
    }

    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.mapSettingSupport) {
        summaryQueue.add(BaseApplication.appContext.resources.getString(R.string.device_map_setting))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.newFeatureTtsSupport) {
        summaryQueue.add(BaseApplication.appContext.resources.getString(R.string.device_new_feature_tts))
    }
    val summary = StringBuilder()
    // The first poll is null only when no feature matched, leaving summary empty.
    summaryQueue.poll()?.let {
        summary.append(it)
    }
    // The separator is added only when a second title exists, so a single title has no trailing 、.
    summaryQueue.poll()?.let {
        summary.append("、").append(it)
    }
    // 等 is appended only when at least one title was taken, so an empty result stays empty instead
    // of becoming a lone suffix.
    if (summary.isNotEmpty()) {
        summary.append("等")
    }
    return summary.toString()
}
