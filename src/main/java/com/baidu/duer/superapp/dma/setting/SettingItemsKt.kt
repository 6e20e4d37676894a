/*
 * Builds the settings-page model for a DmaDevice from fixed string keys, one key per setting row.
 * buildAllCards makes five grouped cards with type id 4501, and each card keeps only the keys that
 * isTypeSupported accepts for this device. For a given key, createSettingItem fills a
 * SettingItemModel with texts, control style and navigation target, and createItemView picks the
 * row view. createInfoItem, buildUnboundList and buildInfoList instead return a single info card.
 * The same 24 keys appear in all four key-based functions and in exactly one card list, so a new
 * key must be added to each of them.
 */
package com.baidu.duer.superapp.dma.setting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting
import com.baidu.duer.superapp.dma.setting.card.entity.SettingBigItemData
import com.baidu.duer.superapp.dma.setting.itemview.BaseItemView
import com.baidu.duer.superapp.dma.setting.itemview.BatteryRemindItemView
import com.baidu.duer.superapp.dma.setting.itemview.CommonItemView
import com.baidu.duer.superapp.dma.setting.itemview.DualConnectionItemView
import com.baidu.duer.superapp.dma.setting.itemview.EarDetectionItemView
import com.baidu.duer.superapp.dma.setting.itemview.EqualizerItemView
import com.baidu.duer.superapp.dma.setting.itemview.FindTwsItemView
import com.baidu.duer.superapp.dma.setting.itemview.GameModeItemView
import com.baidu.duer.superapp.dma.setting.itemview.HearingHealthItemView
import com.baidu.duer.superapp.dma.setting.itemview.HighQualityItemView
import com.baidu.duer.superapp.dma.setting.itemview.MaxTimeReminditemView
import com.baidu.duer.superapp.dma.setting.itemview.MaxVolumeLimitItemView
import com.baidu.duer.superapp.dma.setting.itemview.NoiseControlItemView
import com.baidu.duer.superapp.dma.setting.itemview.OTAItemView
import com.baidu.duer.superapp.dma.setting.itemview.QuestiontemView
import com.baidu.duer.superapp.dma.setting.itemview.SNItemView
import com.baidu.duer.superapp.dma.setting.itemview.VoiceCommandItemView
import com.baidu.duer.superapp.dma.setting.itemview.WakeUpItemView
import com.baidu.duer.superapp.dma.setting.itemview.WindNoiseDetectionItemView

import navigator.OtaNavigator
import navigator.RoutePathNavigator
import navigator.WebNavigator

import app.device.dma.productIdToDeviceType
import app.device.voice.getFirstGuideTitle
import app.device.voice.getLocalVoiceCmdDesc
import device.setting.SettingItemModel

/**
 *
 * 设备设置模块的一些配置项
 *
 */

fun createSettingItem(dmaDeviceInfo: DmaDevice, type: String): SettingItemModel {
    // Builds the row model for one key. All resource texts are read through
    // BaseApplication.appContext, so the application context must already be set up. Each branch
    // sets its own fields and leaves the rest at the SettingItemModel defaults.
    val item = SettingItemModel()
    // Keys are matched case-sensitively and mix styles, such as "Ota", "wind_noise_detection" and
    // "batteryReminder", so a caller must pass them exactly as written here.
    when (type) {
        "replaceLocalSpeech" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_replace_local_tts_setting_title)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_replace_local_tts_setting_sub_title)
            // The row starts hidden, and nothing in this file sets visible back to true, so
            // showing it depends on whoever consumes the model.
            item.visible = false
            val bnd = Bundle()
            // The same DmaDevice object assigned above is put into the bundle under
            // "key_device_info", and the bundle goes with the route built next.
            bnd.putSerializable("key_device_info", item.deviceInfo)
            item.next = RoutePathNavigator("/ttschange/TTSChangeActivity", bnd)
        }

        "Ota" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.dmaota.R.string.dma_ota_rom_update)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            item.next = OtaNavigator()
            item.visible = false
        }

        "SnNumber" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_sn_number)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            // The row's title is the device serial number, with the summary above serving as its
            // label.
            item.title = item.deviceInfo.getSn()
        }

        "Question" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_question)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_setting_question_description)
            val bnd = Bundle()
            // productInfo is dereferenced with !!, so this branch throws when product info is
            // null. Through the card builders, "Question" only appears when isTypeSupported found
            // a non-empty qaUrl, which needs product info. TextUtils.isEmpty is true for null or
            // "", and in that case a fixed help address is used instead.
            if (TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.qaUrl)) {
                bnd.putString("web_url", "https://help.example/qa")
            } else {
                bnd.putString("web_url", dmaDeviceInfo.productInfo!!.qaUrl)
            }
            // The web page gets the client id and the serial number, under "deviceId", in the same
            // bundle as the address.
            bnd.putInt("webview_type", 0)
            bnd.putString("clientId", dmaDeviceInfo.getClientId())
            bnd.putString("deviceId", dmaDeviceInfo.getSn())
            item.next = WebNavigator(bnd)
        }

        "MaxVolumeLimit" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.visible = false
            // This branch reads its texts from the unqualified R rather than the device module's
            // R. It sets no itemType and no next, so both keep their model defaults.
            item.summary = BaseApplication.appContext.getString(R.string.dma_setting_max_volume_limit)
            item.subtitle = BaseApplication.appContext.getString(R.string.dma_setting_max_volume_limit_des)
        }

        "MaxTimeRemind" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.visible = false
            item.summary = BaseApplication.appContext.getString(R.string.dma_setting_max_time_remind)
            // Same shape as "MaxVolumeLimit": hidden, no itemType and no navigation target.
            item.subtitle = BaseApplication.appContext.getString(R.string.dma_setting_max_time_remind_des)

        }

        "GameMode" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_game_mode_title)
            item.itemType = SettingSecondaryItemView.Type.SWITCH
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_game_mode_des)
            item.visible = false
        }

        "HearingHealthAnalysis" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getString(R.string.dma_setting_health_analysis)
            item.subtitle = BaseApplication.appContext.getString(R.string.dma_setting_health_analysis_des)
            // Unlike most switch rows here, this one does not set visible, so it keeps the model's
            // default visibility.
            item.itemType = SettingSecondaryItemView.Type.SWITCH
        }

        "EarDetection" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_ear_detection_title)
            item.itemType = SettingSecondaryItemView.Type.SWITCH
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_ear_detection_desp)
            item.visible = false
        }

        "LocalWakeUp" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_local_wakeup_title)
            item.itemType = SettingSecondaryItemView.Type.SWITCH
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_local_wakeup_desp)
            // isTypeSupported does not check product info for "LocalWakeUp", so product info may
            // be null here; the selection is then left at its default.
            dmaDeviceInfo.productInfo?.let { item.selected = it.wakeupBetaTipSupport }
            item.visible = false
        }

        "TwsGuide" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_guild)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            val bnd2 = Bundle()
            // Mirrors the "Question" branch with userGuideUrl. The !! has the same precondition,
            // and isTypeSupported admits "TwsGuide" only when that URL has length > 0.
            if (TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.userGuideUrl)) {
                bnd2.putString("web_url", "https://help.example/guide")
            } else {
                bnd2.putString("web_url", dmaDeviceInfo.productInfo!!.userGuideUrl)
            }
            bnd2.putInt("webview_type", 0)
            bnd2.putString("clientId", dmaDeviceInfo.getClientId())
            bnd2.putString("deviceId", dmaDeviceInfo.getSn())
            item.next = WebNavigator(bnd2)
        }

        "DualDeviceConnection" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getString(R.string.dma_setting_dual_device_connection)
            item.subtitle = BaseApplication.appContext.getString(R.string.dma_setting_dual_device_connection_des)
            item.visible = false
            // The route is given no bundle, so the target screen receives no device from this
            // item.
            item.next = RoutePathNavigator("/dmasetting/BondDeviceListActivity")
        }

        "Map" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_map_setting)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            val bundle = Bundle()
            // The map screen is opened with "from_bottom" set to false.
            bundle.putBoolean("from_bottom", false)
            item.next = RoutePathNavigator("/settings/MapSettingActivity", bundle)
        }

        "FindTws" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_find_setting_title)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            // No next is set here, so any action on this row has to come from its view,
            // FindTwsItemView.
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_find_setting_desc)
        }

        "SoundEffects" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(R.string.dma_setting_hearing_equalizer)
            item.subtitle = BaseApplication.appContext.getString(R.string.dma_setting_hearing_equalizer_des)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            item.visible = false
            // The equalizer route is passed no bundle.
            item.next = RoutePathNavigator("/equalizer/EqualizerActivity")
        }

        "wind_noise_detection" -> {
            item.type = type
            item.deviceInfo = dmaDeviceInfo
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_wind_noise_detection_title)
            item.visible = false
            item.itemType = SettingSecondaryItemView.Type.SWITCH
            // A switch row with no navigation target. Its state is left to
            // WindNoiseDetectionItemView.
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_wind_noise_detection_dec)
        }

        "InterConnect" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_speaker_interconnect)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            val bnd1 = Bundle()
            item.visible = false
            // As with "replaceLocalSpeech", the device is passed to the target screen under
            // "key_device_info".
            bnd1.putSerializable("key_device_info", item.deviceInfo)
            item.next = RoutePathNavigator("/audio/InterconnectSettingActivity", bnd1)
        }

        "NoiseControl" -> {
            // noise control only carries the device info
            item.deviceInfo = dmaDeviceInfo
        }

        "HighQuality" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getString(R.string.dma_setting_high_quality)
            item.subtitle = BaseApplication.appContext.getString(R.string.dma_setting_high_quality_des)
            // A switch row that is neither hidden nor given a navigation target.
            item.itemType = SettingSecondaryItemView.Type.SWITCH
        }

        "batteryReminder" -> {
            item.type = type
            item.deviceInfo = dmaDeviceInfo
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_setting_battery_reminder_title)
            item.itemType = SettingSecondaryItemView.Type.SWITCH
            // The battery reminder row keeps its default visibility and has no navigation target.
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_setting_battery_reminder_des)
        }

        "QuickOperation" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_quick_operation)
            item.visible = false
            item.subtitle = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_quick_operation_sub)
            // This row sets no itemType, so it keeps the default control style while still
            // carrying a route.
            item.next = RoutePathNavigator("/device/TwsProQuickOperationActivity")
        }

        "BtnCmd" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            // Both resource ids come from the product id mapped to a device type. getString throws
            // if getFirstGuideTitle returns an id with no matching resource.
            val resId = getFirstGuideTitle(productIdToDeviceType(dmaDeviceInfo.getProductId()))
            item.summary = BaseApplication.appContext.getResources().getString(resId)
            val guideDescResId = getLocalVoiceCmdDesc(productIdToDeviceType(dmaDeviceInfo.getProductId()))
            // getLocalVoiceCmdDesc may return null. In that case the subtitle is left unset rather
            // than loaded.
            if (guideDescResId != null) {
                item.subtitle = BaseApplication.appContext.getResources().getString(guideDescResId)
            }
            item.itemType = SettingSecondaryItemView.Type.ARROW
            item.visible = false
            val bnd = Bundle()
            bnd.putSerializable("key_device_info", dmaDeviceInfo)
            // Here the bundle holds dmaDeviceInfo directly instead of item.deviceInfo, though both
            // refer to the same object at this point.
            item.next = RoutePathNavigator("/device/VoiceCmdSettingsActivity", bnd)
        }

        "NewFeatureTts" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            item.summary = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_new_feature_tts)
            item.itemType = SettingSecondaryItemView.Type.ARROW
            item.visible = false
            item.next = RoutePathNavigator("/device/TWSNewFeatureTtsActivity")
        }

        "fit_test" -> {
            item.deviceInfo = dmaDeviceInfo
            item.type = type
            // The fit-test row has only a summary and a route. It sets no itemType and no
            // subtitle.
            val fitTest = BaseApplication.appContext.getResources().getString(com.baidu.duer.superapp.device.R.string.device_fit_detection)
            item.summary = fitTest
            item.visible = false
            item.next = RoutePathNavigator("/device/TwsProFitDetectionActivity")
        }

        else -> {
        }
    }
    // For an unknown key, or for the else branch, the model comes back with no type, texts or
    // device set.
    return item
}

/**
 * Chooses the row view for a key. It uses the same key set as createSettingItem, so a key with a
 * model but no case here gets no view.
 */
fun createItemView(context: Context, type: String): BaseItemView? {
    // Rows that need no special behaviour share CommonItemView, and "TwsGuide" maps to it in a
    // separate case. Every other key has its own view class.
    return when (type) {
        "Ota" -> OTAItemView(context)
        "Question" -> QuestiontemView(context)
        "SnNumber" -> SNItemView(context)
        "MaxVolumeLimit" -> MaxVolumeLimitItemView(context)
        "MaxTimeRemind" -> MaxTimeReminditemView(context)
        "GameMode" -> GameModeItemView(context)
        "HearingHealthAnalysis" -> HearingHealthItemView(context)
        "EarDetection" -> EarDetectionItemView(context)
        "replaceLocalSpeech",
        "Map",
        "fit_test",
        "QuickOperation",
        "InterConnect", "NewFeatureTts" -> CommonItemView(context)
        "LocalWakeUp" -> WakeUpItemView(context)
        "DualDeviceConnection" -> DualConnectionItemView(context)
        "HighQuality" -> HighQualityItemView(context)
        "TwsGuide" -> CommonItemView(context)
        "wind_noise_detection" -> WindNoiseDetectionItemView(context)
        "SoundEffects" -> EqualizerItemView(context)
        "batteryReminder" -> BatteryRemindItemView(context)
        "FindTws" -> FindTwsItemView(context)
        "NoiseControl" -> NoiseControlItemView(context)
        "BtnCmd" -> VoiceCommandItemView(context)
        else -> {
            // Unknown keys give null, so callers must handle a missing view.
            null
        }
    }
}


/**
 * Builds a single non-grouped card. Its type id sets it apart from the 4501 setting cards, and its
 * data object holds the device.
 */
fun createInfoItem(dmaDeviceInfo: DmaDevice, type: String): CommonItemInfo {
    val card = CommonItemInfo()
    when (type) {

        "Device_Info" -> {
            // The device-info card carries a DeviceInfoSetting, the only case here that does not
            // use CommonSetting.
            card.setTypeId(4502)
            val settingItemModel = DeviceInfoSetting()
            settingItemModel.deviceInfo = dmaDeviceInfo
            card.setItemData(settingItemModel)
        }

        "device_unbound" -> {
            // The unbound card and the divider entry below both wrap the device in a CommonSetting
            // and differ only in type id.
            card.setTypeId(4503)
            val settingItemModel = CommonSetting()
            settingItemModel.deviceInfo = dmaDeviceInfo
            card.setItemData(settingItemModel)
        }

        "tws.setting.RenderDividerItem" -> {
            card.setTypeId(4204)
            val settingItemModel = CommonSetting()
            settingItemModel.deviceInfo = dmaDeviceInfo
            card.setItemData(settingItemModel)
        }

        else -> {
        }
    }
    // An unknown type returns a card that had neither setTypeId nor setItemData called on it.
    return card
}


/**
 * 组合卡片类型配置
 */
fun buildAllCards(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {

    // Always returns exactly five cards in this fixed order. A card is added even when none of its
    // keys is supported, so its key list can be empty.
    val result: ArrayList<CommonItemInfo> = ArrayList()

    result.add(buildNoiseControlCard(dmaDeviceInfo))
    result.add(buildHearingProtectionCard(dmaDeviceInfo))
    result.add(buildConnectionCard(dmaDeviceInfo))
    result.add(buildDeviceCard(dmaDeviceInfo))
    result.add(buildTwsCard(dmaDeviceInfo))

    return result
}

/**
 * 降噪卡片
 */
fun buildNoiseControlCard(dmaDeviceInfo: DmaDevice): CommonItemInfo {

    // Noise-control group: type id 4501 and a SettingBigItemData holding the device and the
    // supported keys.
    val card = CommonItemInfo()
    card.setTypeId(4501)

    val settingSmallItemData = SettingBigItemData()
    settingSmallItemData.deviceInfo = dmaDeviceInfo
    // This group has an empty title and help link. Of the five groups, only the hearing-protection
    // and connection groups set a title.
    settingSmallItemData.title = ""
    settingSmallItemData.helpLink = ""

    val typeList = ArrayList<String>()

    // Keys are checked in this order and kept in this order. For example, a device with ANC and
    // fit detection but neither wind-noise detection nor touchSettingType 2 ends up with
    // ["NoiseControl", "fit_test"].
    for (type in arrayListOf("NoiseControl", "wind_noise_detection", "QuickOperation", "fit_test")) {
        if (isTypeSupported(dmaDeviceInfo, type)) {
            typeList.add(type)
        }

    }
    // The card holds only key strings. The row models and views are built later from these keys
    // through createSettingItem and createItemView.
    settingSmallItemData.card = typeList
    card.setItemData(settingSmallItemData)
    return card
}


/**
 * 听力保护卡片
 */
fun buildHearingProtectionCard(dmaDeviceInfo: DmaDevice): CommonItemInfo {
    // Hearing-protection group, the only group whose help link comes from product info.
    val card = CommonItemInfo()
    card.setTypeId(4501)

    val settingSmallItemData = SettingBigItemData()
    settingSmallItemData.deviceInfo = dmaDeviceInfo
    val title: String = BaseApplication.appContext.getString(R.string.dma_setting_hearing_protection)

    settingSmallItemData.title = title
    // Falls back to "" when product info or its hearingProtectionUrl is null, so helpLink is never
    // null.
    settingSmallItemData.helpLink = dmaDeviceInfo.productInfo?.hearingProtectionUrl ?: ""

    val typeList = ArrayList<String>()

    // "MaxVolumeLimit" and "MaxTimeRemind" share one test and are therefore always kept or dropped
    // together.
    for (type in arrayListOf("MaxVolumeLimit", "MaxTimeRemind", "SoundEffects", "HearingHealthAnalysis")) {
        if (isTypeSupported(dmaDeviceInfo, type)) {
            typeList.add(type)
        }

    }
    settingSmallItemData.card = typeList
    card.setItemData(settingSmallItemData)
    return card
}

/**
 * 设备连接卡片
 */
fun buildConnectionCard(dmaDeviceInfo: DmaDevice): CommonItemInfo {
    // Connection group, with a title from resources and an empty help link.
    val card = CommonItemInfo()
    card.setTypeId(4501)

    val settingSmallItemData = SettingBigItemData()
    settingSmallItemData.deviceInfo = dmaDeviceInfo
    val title: String = BaseApplication.appContext.getString(R.string.dma_setting_connection)

    settingSmallItemData.title = title
    settingSmallItemData.helpLink = ""

    val typeList = ArrayList<String>()

    // Checked in the order HighQuality, DualDeviceConnection, GameMode, each on its own device
    // flag.
    for (type in arrayListOf("HighQuality", "DualDeviceConnection", "GameMode")) {
        if (isTypeSupported(dmaDeviceInfo, type)) {
            typeList.add(type)
        }
    }
    settingSmallItemData.card = typeList
    card.setItemData(settingSmallItemData)
    return card
}


/**
 * 设备设置卡片
 */
fun buildDeviceCard(dmaDeviceInfo: DmaDevice): CommonItemInfo {
    // Device group, holding the largest key list, seven keys.
    val card = CommonItemInfo()
    card.setTypeId(4501)

    val settingSmallItemData = SettingBigItemData()
    settingSmallItemData.deviceInfo = dmaDeviceInfo
    settingSmallItemData.title = ""
    settingSmallItemData.helpLink = ""

    val typeList = ArrayList<String>()

    // "FindTws" is kept only when both the product flag and the device flag are true.
    for (type in arrayListOf("Ota", "replaceLocalSpeech", "LocalWakeUp", "FindTws", "EarDetection", "BtnCmd", "batteryReminder")) {
        if (isTypeSupported(dmaDeviceInfo, type)) {
            typeList.add(type)
        }

    }
    settingSmallItemData.card = typeList
    card.setItemData(settingSmallItemData)
    return card
}


/**
 * tws信息卡片
 */
fun buildTwsCard(dmaDeviceInfo: DmaDevice): CommonItemInfo {

    // Product-information group. It never ends up empty, because "SnNumber" is always supported.
    val card = CommonItemInfo()
    card.setTypeId(4501)

    val settingSmallItemData = SettingBigItemData()
    settingSmallItemData.deviceInfo = dmaDeviceInfo
    settingSmallItemData.title = ""
    settingSmallItemData.helpLink = ""

    val typeList = ArrayList<String>()

    // "TwsGuide" and "Question" need non-empty URLs in product info, so when product info is null
    // only "SnNumber" remains.
    for (type in arrayListOf("TwsGuide", "Question", "InterConnect", "Map", "NewFeatureTts", "SnNumber")) {
        if (isTypeSupported(dmaDeviceInfo, type)) {
            typeList.add(type)
        }

    }
    settingSmallItemData.card = typeList
    card.setItemData(settingSmallItemData)
    return card
}


/**
 * 生成未绑定卡片
 */
fun buildUnboundList(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {

    // Returns a one-element list holding the unbound card built by createInfoItem.
    val result: ArrayList<CommonItemInfo> = ArrayList()

    result.add(createInfoItem(dmaDeviceInfo, "device_unbound"))

    return result

}

/**
 * 生成只有Device_Info卡片
 */
fun buildInfoList(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    // Returns a one-element list holding the device-info card, with type id 4502.
    val result: ArrayList<CommonItemInfo> = ArrayList()
    result.add(createInfoItem(dmaDeviceInfo, "Device_Info"))

    return result
}

/**
 * Decides from the device and its productInfo whether a key's row applies. The card builders use
 * it to filter their key lists, and unknown keys return false.
 */
fun isTypeSupported(dmaDeviceInfo: DmaDevice, type: String): Boolean {
    // Elvis binds tighter than comparison and &&, so `a ?: 0 > 0` reads as `(a ?: 0) > 0`. For
    // example, null productInfo gives 0, which is not greater than 0, so the result is false,
    // while a one-character qaUrl gives 1, so true. Likewise, a hearingProtectionSupport of 1
    // fails `>= 2` and 2 passes. For "FindTws", a null productInfo gives false before the device
    // flag is checked.
    return when (type) {
        "replaceLocalSpeech" -> dmaDeviceInfo.replaceLocalSpeech != 0
        "Map" -> dmaDeviceInfo.productInfo?.mapSettingSupport ?: false
        "GameMode" -> dmaDeviceInfo.isSupportGameMode
        "EarDetection" -> dmaDeviceInfo.isSupportInEarDetection

        "LocalWakeUp" -> dmaDeviceInfo.isSupportLocalVoiceWake

        "batteryReminder" -> dmaDeviceInfo.isSupportBatteryReminder

        "Ota" -> dmaDeviceInfo.productInfo?.ota?.otaSupport ?: false

        "Question" -> dmaDeviceInfo.productInfo?.qaUrl?.length ?: 0 > 0

        "QuickOperation" -> dmaDeviceInfo.touchSettingType.toInt() == 2

        "TwsGuide" -> dmaDeviceInfo.productInfo?.userGuideUrl?.length ?: 0 > 0

        "InterConnect" -> dmaDeviceInfo.productInfo?.deviceInterconnectSupport ?: false

        "FindTws" -> dmaDeviceInfo.productInfo?.findEarphoneSupport ?: false && dmaDeviceInfo.isSupportFindEarphone

        "fit_test" -> dmaDeviceInfo.isSupportFitDetection

        "NewFeatureTts" -> dmaDeviceInfo.productInfo?.newFeatureTtsSupport ?: false

        "BtnCmd" -> dmaDeviceInfo.isSupportVoiceCmd

        "SnNumber" -> true

        "MaxVolumeLimit" -> dmaDeviceInfo.productInfo?.hearingProtectionSupport ?: 0 >= 2

        "MaxTimeRemind" -> dmaDeviceInfo.productInfo?.hearingProtectionSupport ?: 0 >= 2

        "SoundEffects" -> dmaDeviceInfo.productInfo?.soundEffectsSupport ?: false && dmaDeviceInfo.isSupportSoundEffects

        "HearingHealthAnalysis" -> dmaDeviceInfo.isSupportHearingHealth

        "DualDeviceConnection" -> dmaDeviceInfo.isSupportDualConnect

        "NoiseControl" -> dmaDeviceInfo.isSupportAnc

        "HighQuality" -> dmaDeviceInfo.isSupportHighQuality

        "wind_noise_detection" -> dmaDeviceInfo.isSupportWindNoiseDetaction

        else -> false
    }
}
