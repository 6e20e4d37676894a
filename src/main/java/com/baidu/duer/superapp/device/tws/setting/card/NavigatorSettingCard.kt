/*
 * Binds one row of a device settings list: onBindView casts the row's item data to
 * NavigatorSetting and, once device info is present, bindNavigatorItem picks a per-row binder from
 * the setting's type string. Each binder reads mDeviceInfo, the runtime device provider from
 * DeviceManager, or default preferences, and sets visibility, availability, checked state, content
 * text and listeners on the inherited settingItemView. Switch listeners write back to the provider
 * or to preferences and report statistics. Click listeners open another page through the setting's
 * navigator or a Router path, or show a CommonDialog. Most rows only become active when
 * mDeviceInfo.connectionState is 2.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.call3.DeviceBinder
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.dma.utils.CommonUtils
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionChecks
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.BooleanEvent
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.tws.setting.entity.NavigatorSetting
import com.baidu.duer.superapp.device.util.DeviceConfigPrefs
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.device.util.BleUtils as VersionUtils
import com.baidu.duer.superapp.device.util.WifiSleepPolicyHelper
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import app.device.dma.isEarphone2
import app.device.dma.isListedProduct
import app.device.dma.productIdToDeviceType
import router.Router
import app.statistics2.StatisticsEvents
import app.util5.AppInfo2 as AppInfoUtils
import app.util5.PrefsUtils
import app.util5.SystemUtils

class NavigatorSettingCard : SecondarySettingCard() {

    /**
     * The base binder runs first, then the item data is cast to NavigatorSetting; a null
     * commonItemInfo or item data of another type makes that cast throw instead of skipping the
     * row.
     */
    override fun onBindView(commonItemInfo: CommonItemInfo?, position: Int) {
        super.onBindView(commonItemInfo, position)
        val navigatorSetting = commonItemInfo?.itemData as NavigatorSetting
        // When hasDeviceInfo() returns false, no row binder runs, so no listener from this class
        // is attached at this position.
        if (!hasDeviceInfo()) {
            return
        }

        bindNavigatorItem(navigatorSetting)
    }

    override fun typeId(): Int {
        return 4202
    }

    /**
     * Picks a binder by exact, case-sensitive match on navigatorSetting.type; any type not listed
     * falls to the else branch. A return inside a branch leaves the whole method, not just the
     * branch.
     */
    fun bindNavigatorItem(navigatorSetting: NavigatorSetting) {
        when (navigatorSetting.type) {
            "LocalWakeUp" -> bindLocalWakeUp()
            "EarDetection" -> bindEarDetection()
            "hearingProtection" -> bindHearingProtection()
            "healthReminder" -> bindHealthReminder()
            "batteryReminder" -> updateBatteryReminder()
            "FindTws" -> bindFindTws()
            "Question" -> {
                // The "new" badge shows while the preference key_tws_qurstion_new still holds its
                // default of false, so it appears on every bind until the row is clicked once.
                if (!PrefsUtils.getDefaultPref(
                        activity,
                        "key_tws_qurstion_new",
                        false
                    )
                ) {
                    settingItemView.setNewSetting(true)
                }
                settingItemView.setOnClickListener {
                    // 点击后去掉new标签
                    settingItemView.setNewSetting(false)
                    // Stores true so later binds skip the badge, then opens the page through the
                    // setting's navigator.
                    PrefsUtils.putDefaultPref(activity, "key_tws_qurstion_new", true)
                    DeviceSettingStatistics.reportSettingItemClick("Question")
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }
            "Ota" -> {
                // The row is enabled and given its OTA content only when connectionState is 2.
                // Otherwise it is disabled and this branch sets no click listener.
                if (mDeviceInfo.connectionState == 2) {
                    settingItemView.setAvailable(true)
                    bindOtaItem(mDeviceInfo, navigatorSetting)
                } else {
                    settingItemView.setAvailable(false)
                }
            }
            "SoundMode" -> {
                // Returns before setting content or a listener, so when not connected the row
                // keeps whatever text and listener it already had.
                if (mDeviceInfo.connectionState != 2) {
                    return
                }

                // soundMode 1 gives the bt text, 0 gives the fm text, and any other value gives an
                // empty string. For example, soundMode 3 gives "", which the check below skips,
                // leaving the old content in place.
                val desc = if (mDeviceInfo.soundMode == 1) {
                    context.getString(R.string.device_sound_mode_bt)
                } else if (mDeviceInfo.soundMode == 0) {
                    context.getString(R.string.device_sound_mode_fm)
                } else {
                    ""
                }

                if (desc.isNotEmpty()) {
                    settingItemView.setContent(desc)
                }

                settingItemView.setOnClickListener {
                    DeviceSettingStatistics.reportSettingItemClick("SoundMode")
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }

            "PhoneWakeUpInRecord" -> bindPhoneWakeUpInRecord(navigatorSetting)
            "WifiSleepSwitch" -> {
                // The text reflects only WifiSleepPolicyHelper.isWifiSleepNever on the phone:
                // "open" when it returns true. The row is clickable whatever the connection state.
                settingItemView.setContent(
                    if (WifiSleepPolicyHelper.isWifiSleepNever(activity)) {
                        context.getString(R.string.device_setting_open)
                    } else {
                        context.getString(R.string.device_setting_close)
                    }
                )
                settingItemView.setOnClickListener {
                    DeviceSettingStatistics.reportSettingItemClick("WifiSleepSwitch")
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }
            "wind_noise_detection" -> bindWindNoise()
            "Knock" -> {
                // Knock, NewFeatureTts and AutoPlay share this pattern: when connectionState is
                // not 2 the method returns before any listener is set, so the row stays inert.
                if (mDeviceInfo.connectionState != 2) {
                    return
                }
                settingItemView.setOnClickListener {
                    DeviceSettingStatistics.reportSettingItemClick("Knock")
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }
            "NewFeatureTts" -> {
                if (mDeviceInfo.connectionState != 2) {
                    return
                }
                settingItemView.setOnClickListener {
                    DeviceSettingStatistics.reportSettingItemClick("NewFeatureTts")
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }
            "AutoPlay" -> {
                if (mDeviceInfo.connectionState != 2) {
                    return
                }
                // bindAutoPlay reads and writes only a preference, but this branch still lets it
                // run only when connected.
                bindAutoPlay()
            }
            "GameMode" -> bindGameMode()
            "BtnCmd" -> {
                // The voice command state comes from the runtime device's provider; it stays null
                // when there is no runtime device or the provider is null.
                val drunPlatformImpl = DeviceManager.getInstance()
                    .getRuntimeDevice()
                var voiceCmdState: VoiceCommandState?
                if (null != drunPlatformImpl) {
                    val platform = drunPlatformImpl.getProvider()
                    voiceCmdState = platform?.getVoiceCommandState()
                } else {
                    voiceCmdState = null
                }

                Logger.d(TAG, "initBtBootAppItem : voiceCommandState = $voiceCmdState")

                // Every state other than NOT_SUPPORT makes the row visible, a null state included.
                // Only SWITCH_OFF shows the "close" text, so a null state is shown as "open".
                if (voiceCmdState != VoiceCommandState.NOT_SUPPORT) {
                    settingItemView.setVisibility(View.VISIBLE)

                    val content =
                        if (voiceCmdState == VoiceCommandState.SWITCH_OFF)
                            context.getString(R.string.device_setting_close)
                        else context.getString(R.string.device_setting_open)

                    settingItemView.setContent(content)

                    settingItemView.setOnClickListener {
                        // The click is ignored unless connected at click time; the statistic is
                        // reported after the navigation call.
                        if (mDeviceInfo.connectionState == 2) {
                            navigatorSetting.navigator?.navigator(mDeviceInfo)
                            DeviceSettingStatistics.reportSettingItemClick("BtnCmd")
                        }
                    }
                }
            }
            "SoundEffects" -> {
                bindSoundEffects(navigatorSetting)
            }
            "TwsGuide" -> {
                // TwsGuide, OtherSettings, InterConnect, SnNumber and Map respond to clicks
                // without any connectionState check.
                settingItemView.setOnClickListener {
                    DeviceSettingStatistics.reportSettingItemClick("TwsGuide")
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }
            "OtherSettings" -> {
                settingItemView.setOnClickListener {
                    // This row reports through StatisticsEvents rather than
                    // DeviceSettingStatistics like the others.
                    StatisticsEvents.reportMoreSettingClicked()
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }
            "InterConnect" -> {
                settingItemView.setOnClickListener {
                    DeviceSettingStatistics.reportSettingItemClick("InterConnect")
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }

            "SnNumber" -> {
                settingItemView.setOnClickListener {
                    DeviceSettingStatistics.reportSettingItemClick("SnNumber")
                    // The dialog shows mDeviceInfo.sn as read at click time.
                    showSerialNumberDialog(mDeviceInfo.sn)
                }
            }
            "Map" -> {
                settingItemView.setOnClickListener {
                    DeviceSettingStatistics.reportSettingItemClick("Map")
                    navigatorSetting.navigator?.navigator(mDeviceInfo)
                }
            }
            else -> {
                // A listener is attached only when connected or when the setting allows use while
                // disconnected; otherwise this branch sets none.
                if (mDeviceInfo.connectionState == 2 ||
                    navigatorSetting.isSupportTwsDisConnected
                ) {
                    settingItemView.setOnClickListener {
                        navigatorSetting.navigator?.navigator(mDeviceInfo)
                    }
                }
            }
        }
    }

    /**
     * Acts only for products accepted by isListedProduct; for any other product the row is left
     * untouched. When connected, the switch mirrors the provider's isPairing() and a toggle calls
     * setMicMute with the new value. When not connected, the row is shown unchecked and disabled.
     */
    fun bindEarDetection() {
        if (isListedProduct(mDeviceInfo.productId)) {
            if (mDeviceInfo.connectionState == 2) {
                // When connected but the runtime device is missing or not a TwsRuntimeDeviceImp,
                // nothing on the row is changed.
                if (DeviceManager.getInstance().getRuntimeDevice() != null &&
                    DeviceManager.getInstance().getRuntimeDevice() is TwsRuntimeDeviceImp
                ) {
                    settingItemView.setVisibility(View.VISIBLE)
                    settingItemView.setAvailable(true)
                    val platform = DeviceManager.getInstance().getRuntimeDevice().getProvider()
                    // Unchecked unless isPairing() returns exactly true; a null provider also
                    // leaves it unchecked.
                    settingItemView.setChecked(platform?.isPairing() == true)
                    settingItemView.setOnCheckedChangeListener { _, isChecked ->
                        DeviceSettingStatistics.reportSettingItemClickWithExtra(
                            "EarDetection",
                            if (isChecked) "ON" else "OFF"
                        )
                        // The runtime device is looked up again at toggle time, so the command
                        // goes to whichever device is current when the switch flips, not the one
                        // seen at bind time.
                        DeviceManager.getInstance()
                            .getRuntimeDevice()
                            .getProvider()
                            ?.setMicMute(isChecked)
                    }
                }
            } else {
                settingItemView.setVisibility(View.VISIBLE)
                settingItemView.setChecked(false)
                settingItemView.setAvailable(false)
            }
        }
    }

    /**
     * Hidden unless the device reports hearing protection support. When supported and connected,
     * the switch mirrors the provider's isSpeaking() and a toggle sends setLowPower with the new
     * value.
     */
    fun bindHearingProtection() {
        if (mDeviceInfo.isSupportHearingProtection) {
            settingItemView.setVisibility(View.VISIBLE)
            if (mDeviceInfo.connectionState == 2) {
                settingItemView.setAvailable(true)
                if (DeviceManager.getInstance().getRuntimeDevice() != null &&
                    DeviceManager.getInstance().getRuntimeDevice() is TwsRuntimeDeviceImp
                ) {
                    val platform = DeviceManager.getInstance().getRuntimeDevice().getProvider()
                    settingItemView.setChecked(platform?.isSpeaking() == true)
                    settingItemView.setOnCheckedChangeListener { _, isChecked ->
                        DeviceSettingStatistics.reportSettingItemClickWithExtra(
                            "hearingProtection",
                            if (isChecked) "ON" else "OFF"
                        )
                        DeviceManager.getInstance()
                            .getRuntimeDevice()
                            .getProvider()
                            ?.setLowPower(
                                isChecked
                            )
                    }
                }
            } else {
                // When supported but not connected, the row stays visible but disabled, and its
                // checked state is not reset.
                settingItemView.setAvailable(false)
            }
        } else {
            settingItemView.setVisibility(View.GONE)
        }
    }

    /**
     * The preference key ends with the serial number. With no DmaDevice the template inserts
     * "null", so every such device shares the key phone_wakeup_in_record_check_null.
     */
    fun bindPhoneWakeUpInRecord(navigatorSetting: NavigatorSetting) {
        val application = BaseApplication.getInstance()
        val deviceData = DeviceManager.getInstance().getDmaDevice()
        val sn = deviceData?.information?.serialNumber

        // The default is true unless the device's initiatorType is TAP; a missing DmaDevice gives
        // a null initiatorType, which also defaults to true.
        val phoneWakeCheckState = PrefsUtils.getDefaultPref(
            application,
            "phone_wakeup_in_record_check_$sn",
            DeviceManager.getInstance().getDmaDevice()?.initiatorType != Dma.InitiatorType.TAP
        )
        val permitted = PermissionChecks.isRecordAudioPermissionGranted(application)
        // Both conditions must hold to show "open". For example, a stored true with the
        // record-audio permission denied shows "close".
        val desc = if (phoneWakeCheckState && permitted)
            application.resources.getString(R.string.device_setting_open)
        else
            application.resources.getString(R.string.device_setting_close)
        settingItemView.setContent(desc)

        settingItemView.setOnClickListener {
            // The click only navigates when connected at click time.
            if (mDeviceInfo.connectionState == 2) {
                navigatorSetting.navigator?.navigator(mDeviceInfo)
            }
        }
    }

    /**
     * The row is enabled only when the product's extendInfo has a non-empty otaFromVersionAndroid
     * and versionCompare of the app's version name against it is zero or positive. Every other
     * path falls through to disabling the row.
     */
    fun bindOtaItem(
        dmaDeviceInfo: DmaDevice,
        navigatorSetting: NavigatorSetting
    ) {
        val productInfo = dmaDeviceInfo.productInfo
        val myOtaVersion = AppInfoUtils.getVersionName(activity)
        if (productInfo != null &&
            productInfo.extendInfo != null
        ) {
            val otaFromVersionAndroid = productInfo.extendInfo.otaFromVersionAndroid
            if (!TextUtils.isEmpty(otaFromVersionAndroid)) {
                if (CommonUtils.versionCompare(myOtaVersion, otaFromVersionAndroid) >= 0) {
                    settingItemView.setAvailable(true)
                    // With a pending OTA version the content shows the version hint in its own
                    // colour. Otherwise the content is cleared, though the colour set on an
                    // earlier bind is not reset here.
                    if (DmaOtaManager.hasNewOtaVersion()) {
                        settingItemView.setContent(R.string.device_ota_item_version_text)
                        settingItemView.setContentColor(
                            activity.resources.getColor(R.color.device_ota_item_version_text_color)
                        )
                    } else {
                        settingItemView.setContent(null)
                    }
                    // The only shown caller reaches this method only when connectionState is 2, so
                    // from there this check always passes.
                    if (mDeviceInfo.connectionState == 2) {
                        settingItemView.setOnClickListener {
                            DeviceSettingStatistics.reportSettingItemClick("Ota")
                            navigatorSetting.navigator?.navigator(mDeviceInfo)
                        }
                    }
                    // Returning here skips the setAvailable(false) that ends the method.
                    return
                }
            }
        }
        // Reached when productInfo or extendInfo is null, the minimum version is empty, or the
        // comparison is negative.
        settingItemView.setAvailable(false)
    }

    /**
     * When connected, the switch starts from the provider's isCharging(); a toggle sends
     * setAutoConnect with the new value and writes that value back to the switch. With no runtime
     * device at bind time the checked state is left as it was.
     */
    fun bindWindNoise() {
        if (mDeviceInfo.connectionState == 2) {
            settingItemView.setAvailable(true)
            val drunPlatformImpl = DeviceManager.getInstance().getRuntimeDevice()
            drunPlatformImpl?.let {
                settingItemView.setChecked(it.getProvider().isCharging())
            }
            settingItemView.setOnCheckedChangeListener { v, isChecked ->
                val drunPlatformTemp = DeviceManager.getInstance().getRuntimeDevice()
                // If the runtime device is gone at toggle time, nothing is sent and the switch is
                // not written back.
                drunPlatformTemp?.let {
                    it.getProvider().setAutoConnect(isChecked)
                    settingItemView.setChecked(isChecked)
                }
            }
        } else {
            settingItemView.setChecked(false)
            settingItemView.setAvailable(false)
        }
    }

    /**
     * The switch is backed only by a preference whose key comes from
     * DeviceConfigPrefs.getAutoPlayKey(). It defaults to whether the target product is connected.
     * Toggling stores the value and reports it; nothing is sent to the device.
     */
    fun bindAutoPlay() {
        val isChecked =
            PrefsUtils.getDefaultPref(
                BaseApplication.getInstance(),
                DeviceConfigPrefs.getAutoPlayKey(), DeviceConfigPrefs.isTargetProductConnected()
            ) as Boolean
        settingItemView.setChecked(isChecked)
        settingItemView.setOnCheckedChangeListener { _, isChecked ->
            DeviceSettingStatistics.reportSettingItemClickWithExtra(
                "AutoPlay",
                if (isChecked) "ON" else "OFF"
            )
            PrefsUtils.putDefaultPref(
                BaseApplication.getInstance(),
                DeviceConfigPrefs.getAutoPlayKey(), isChecked
            )
        }
    }

    /**
     * Only acts when connected and a runtime device exists; when connected without a runtime
     * device, the row is not touched at all.
     */
    fun bindLocalWakeUp() {
        if (mDeviceInfo.connectionState == 2) {
            val drunPlatformImpl = DeviceManager.getInstance()
                .getRuntimeDevice()

            drunPlatformImpl?.let {
                settingItemView.setVisibility(View.VISIBLE)
                settingItemView.setAvailable(true)
                // The description is the base text, then the shortcut header if any of the three
                // wakeword flags is set, then each supported command in the fixed order next,
                // volume up, volume down. For example, next and volume down give base + header +
                // next + volume down.
                val stringBuffer =
                    StringBuffer(activity.getString(R.string.device_tws_wakeword_des))
                if (mDeviceInfo.isSupportWakewordNext ||
                    mDeviceInfo.isSupportWakewordVolumeup ||
                    mDeviceInfo.isSupportWakewordVolumedown
                ) {
                    stringBuffer.append(activity.getString(R.string.device_tws_wakeword_shortcut_command))
                }

                if (mDeviceInfo.isSupportWakewordNext) {
                    stringBuffer.append(activity.getString(R.string.device_tws_wakeword_next_music))
                }

                if (mDeviceInfo.isSupportWakewordVolumeup) {
                    stringBuffer.append(activity.getString(R.string.device_tws_wakeword_volume_up))
                }

                if (mDeviceInfo.isSupportWakewordVolumedown) {
                    stringBuffer.append(activity.getString(R.string.device_tws_wakeword_volume_down))
                }
                settingItemView.setTitle(R.string.device_local_wakeup_next_title)
                settingItemView.setDescription(stringBuffer.toString())
                val platform = drunPlatformImpl.getProvider()
                // The switch mirrors the provider's isOnline(); a null provider shows it
                // unchecked.
                settingItemView.setChecked(platform?.isOnline() == true)
                settingItemView.setOnCheckedChangeListener { _, isChecked ->
                    DeviceSettingStatistics.reportSettingItemClickWithExtra(
                        "LocalWakeUp",
                        if (isChecked) "ON" else "OFF"
                    )
                    // Switching on for a product whose productInfo has wakeupBetaTipSupport sets
                    // the switch back to off and defers to showWakeUpDialog, which turns it on
                    // again only on confirmation. Other products get the wakeup command, the
                    // "sure" and "ON" statistics and a BooleanEvent(true) at once, with no dialog
                    // shown.
                    if (isChecked) {
                        if (mDeviceInfo.productInfo != null && mDeviceInfo.productInfo!!.wakeupBetaTipSupport) {
                            settingItemView.setChecked(false)
                            showWakeUpDialog()
                        } else {
                            settingItemView.setChecked(true)

                            drunPlatformImpl.getProvider()
                                ?.setWakeup(isChecked)
                            StatisticsEvents.reportWakeupDialogClicked("sure")
                            StatisticsEvents.reportWakeupStateChanged("ON")
                            EventBus.getDefault().post(BooleanEvent(isChecked))
                        }
                    } else {
                        // Switching off only sends setWakeup(false); no statistics beyond the
                        // click report and no event are posted.
                        drunPlatformImpl.getProvider()
                            ?.setWakeup(false)
                    }

                }
            }
        } else {
            // When not connected, the row is shown unchecked and disabled.
            settingItemView.setVisibility(View.VISIBLE)
            settingItemView.setChecked(false)
            settingItemView.setAvailable(false)
        }
    }

    /**
     * healthReminder 0 hides the row. Any other value shows it, and the switch is checked only for
     * 1: for example, 2 gives a visible row that is unchecked. A toggle sends setBoxOpen with the
     * new value.
     */
    fun bindHealthReminder() {
        if (mDeviceInfo.healthReminder != 0) {
            settingItemView.setVisibility(View.VISIBLE)
            if (mDeviceInfo.connectionState == 2) {
                settingItemView.setAvailable(true)
                if (DeviceManager.getInstance().getRuntimeDevice() != null &&
                    DeviceManager.getInstance().getRuntimeDevice() is TwsRuntimeDeviceImp
                ) {
                    settingItemView.setChecked(mDeviceInfo.healthReminder == 1)
                    settingItemView.setOnCheckedChangeListener { _, isChecked ->
                        DeviceManager.getInstance()
                            .getRuntimeDevice()
                            ?.getProvider()
                            ?.setBoxOpen(
                                isChecked
                            )
                    }
                }
            } else {
                // When not connected, the row stays visible but disabled, and its checked state is
                // not changed.
                settingItemView.setAvailable(false)
            }
        } else {
            settingItemView.setVisibility(View.GONE)
        }
    }

    /**
     * The switch is stored per device under connectMac, upper-cased with the default locale,
     * followed by _key_enable_battery_reminder, and defaults to true. Toggling only writes that
     * preference and reports BOXPOWERTIP; nothing is sent to the device.
     */
    fun updateBatteryReminder() {
        if (mDeviceInfo.isSupportBatteryReminder) {
            settingItemView.setVisibility(View.VISIBLE)
            if (mDeviceInfo.connectionState == 2) {
                settingItemView.setAvailable(true)
                val enableBatteryReminder = PrefsUtils.getDefaultPref(
                    activity,
                    mDeviceInfo.connectMac.toUpperCase(Locale.getDefault()) +
                        "_key_enable_battery_reminder", true
                )
                settingItemView.setChecked(enableBatteryReminder)
                settingItemView.setOnCheckedChangeListener { _, isChecked ->
                    PrefsUtils.putDefaultPref(
                        activity,
                        mDeviceInfo.connectMac.toUpperCase(Locale.getDefault()) +
                            "_key_enable_battery_reminder", isChecked
                    )
                    StatisticsEvents.reportSettingSwitchStatus(
                        "BOXPOWERTIP",
                        isChecked
                    )
                }
            } else {
                settingItemView.setAvailable(false)
            }
        } else {
            settingItemView.setVisibility(View.GONE)
        }
    }

    /**
     * The firmware version and the enable flag are keyed by connectMac as-is, not upper-cased like
     * the battery reminder key. A missing version reads as "".
     */
    fun bindFindTws() {
        val twsVersion = PrefsUtils.getDefaultPref(
            activity,
            mDeviceInfo.connectMac + "_key_tws_firmware_version",
            ""
        )
        // Above API level P the background location permission is checked; on P and below, fine
        // location is checked.
        val locationState = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        // Without the permission, the stored enable flag is forced to false, so a click on this
        // row then opens TwsFindSettingActivity.
        if (locationState != PackageManager.PERMISSION_GRANTED) {
            PrefsUtils.putDefaultPref(
                activity,
                mDeviceInfo.connectMac + "_key_enable_find_tws",
                false
            )
        }
        // firmware 0.9.64 and later, or a product that is not a bluetooth_tws earphone
        if (!TextUtils.isEmpty(twsVersion) &&
            VersionUtils.compareVersion(twsVersion, "0.9.64") >= 0 ||
            "bluetooth_tws" != productIdToDeviceType(mDeviceInfo.productId)
        ) {
            settingItemView.setAvailable(true)
            settingItemView.setOnClickListener {
                // The enable flag is read at click time, but locationState was captured at bind
                // time. With the flag off the click opens the find setting page; with the flag on
                // it opens the map when the permission was granted and the guide page otherwise.
                StatisticsEvents.reportSearchEarphoneSettingEntrance()
                if (!PrefsUtils.getDefaultPref(
                        activity,
                        mDeviceInfo.connectMac + "_key_enable_find_tws",
                        false
                    )
                ) {
                    Router.getInstance()
                        .build("/device/TwsFindSettingActivity")
                        .withObject("key_device_info", mDeviceInfo)
                        .navigation()
                } else {
                    if (locationState == PackageManager.PERMISSION_GRANTED) {
                        Router.getInstance()
                            .build("/map/FindTWSActivity")
                            .withObject("key_device_info", mDeviceInfo)
                            .navigation()
                    } else {
                        Router.getInstance()
                            .build("/device/TwsFindGuideActivity")
                            .withObject("key_device_info", mDeviceInfo)
                            .navigation()
                    }
                }
            }
        } else {
            // On older bluetooth_tws firmware the row still looks enabled, but a click only shows
            // the update toast.
            settingItemView.setAvailable(true)
            settingItemView.setOnClickListener {
                SystemUtils.showShortToast(activity, R.string.device_update)
            }
        }
    }

    fun bindSoundEffects(navigatorSetting: NavigatorSetting) {
        // The DeviceBinder instance may be null, in which case no content observer is registered
        // and clicks later return silently.
        val deviceService = Skeleton.getInstance().generateServiceInstance(
            DeviceBinder::class.java
        )
        deviceService?.let {
            // The observer runs for the fragment's lifecycle. Content shows open or not open only
            // when bindState is non-null and the service is bound; otherwise it is cleared.
            it.observeBinding(fragment) { bindState ->
                if (bindState != null && deviceService.isBound()) {
                    if (bindState) {
                        settingItemView.setContent(
                            context.resources.getString(R.string.device_eq_state_open)
                        )
                    } else {
                        settingItemView.setContent(
                            context.resources.getString(
                                R.string.device_eq_state_not_open
                            )
                        )
                    }
                } else {
                    settingItemView.setContent("")
                }
            }
        }
        settingItemView.setOnClickListener {
            val platform = DeviceManager.getInstance().getRuntimeDevice()
            // Navigation needs a connected state and a TwsRuntimeDeviceImp runtime device.
            // Otherwise a centred toast asks the user to connect the earphone first.
            if (mDeviceInfo.connectionState == 2 && null != platform &&
                platform is TwsRuntimeDeviceImp
            ) {
                // When connected but the service is missing or unbound, the click does nothing,
                // with no toast.
                if (deviceService == null || !deviceService.isBound()) {
                    return@setOnClickListener
                }
                Logger.d(TAG, "EQ:::::   打点 设置页 个性音效定制 点击")
                DeviceSettingStatistics.reportSettingItemClick("SoundEffects")
                navigatorSetting.navigator?.navigator(mDeviceInfo)
            } else {
                ToastUtil.showCenterToast(context, "请先连接耳机")
            }
        }
    }

    /**
     * The positive button copies sn to the clipboard as plain text labelled "Label"; the negative
     * button's handler does nothing.
     */
    fun showSerialNumberDialog(sn: String) {
        CommonDialog.Builder(activity)
            .setMessage(sn)
            .setTitle(R.string.device_sn_dialog_title)
            .setNegativeButton(R.string.device_sn_dialog_negative_text) {
            }
            .setPositiveButton(R.string.device_sn_dialog_positive_text) {
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("Label", sn))
            }
            .create()
            .show()
    }

    fun showGameModeDialog() {
        CommonDialog.Builder(activity)
            .setMessageRes(R.string.device_tws_setting_game_mode_dialog_msg)
            .setTitle(R.string.device_tws_setting_game_mode_title)
            .setPositiveButton(R.string.device_tws_setting_game_mode_btn) {
                // Only the positive button clears key_tws_show_game_mode_dialog; until then,
                // bindGameMode shows this dialog each time game mode is switched on.
                PrefsUtils.putDefaultPref(activity, "key_tws_show_game_mode_dialog", false)
            }
            .create()
            .show()
    }

    /**
     * Acts only for devices accepted by isEarphone2 that also support game mode. When connected,
     * the switch mirrors the provider's isBtConnected() and a toggle sends setLightEnabled with
     * the new value, then reports GAMEMODE.
     */
    fun bindGameMode() {
        if (isEarphone2(mDeviceInfo) && mDeviceInfo.isSupportGameMode) {
            if (mDeviceInfo.connectionState == 2) {
                // When connected but the runtime device is missing or not a TwsRuntimeDeviceImp,
                // the row is left unchanged.
                if (DeviceManager.getInstance().getRuntimeDevice() != null &&
                    DeviceManager.getInstance().getRuntimeDevice() is TwsRuntimeDeviceImp
                ) {
                    settingItemView.setVisibility(View.VISIBLE)
                    settingItemView.setAvailable(true)
                    val platform = DeviceManager.getInstance().getRuntimeDevice().getProvider()
                    settingItemView.setChecked(platform?.isBtConnected() == true)
                    settingItemView.setOnCheckedChangeListener { _, isChecked ->
                        DeviceManager.getInstance()
                            .getRuntimeDevice()
                            .getProvider()
                            ?.setLightEnabled(
                                isChecked
                            )
                        StatisticsEvents.reportSettingSwitchStatus(
                            "GAMEMODE",
                            isChecked
                        )

                        val mDefaultPref = PrefsUtils.getDefaultPref(
                            activity,
                            "key_tws_show_game_mode_dialog",
                            true
                        )
                        // The dialog appears only when switching on and the flag is still at its
                        // default of true; switching off never shows it.
                        if (isChecked && mDefaultPref) {
                            showGameModeDialog()
                        }
                    }
                }
            } else {
                // When not connected, the row is shown disabled, but its checked state is left as
                // it was.
                settingItemView.setVisibility(View.VISIBLE)
                settingItemView.setAvailable(false)
            }
        }
    }

    /**
     * The caller has already set the switch back to off, so cancelling leaves wakeup off and only
     * reports "cancel".
     */
    fun showWakeUpDialog() {
        CommonDialog.Builder(activity)
            .setMessageRes(R.string.device_tws_wakeup_dialog_msg)
            .setTitle(R.string.device_tws_wakeup_dialog_title)
            .setNegativeButton(R.string.device_tws_wakeup_dialog_negative) {
                StatisticsEvents.reportWakeupDialogClicked("cancel")
            }
            .setPositiveButton(R.string.device_tws_wakeup_dialog_positive) {
                val drunPlatformImpl = DeviceManager.getInstance()
                    .getRuntimeDevice()
                // Without a runtime device no command is sent. The switch is still checked and the
                // statistics and BooleanEvent(true) still go out.
                if (null != drunPlatformImpl) {
                    val platform = drunPlatformImpl.getProvider()
                    platform?.setWakeup(true)
                }
                settingItemView.setChecked(true)
                StatisticsEvents.reportWakeupDialogClicked("sure")
                StatisticsEvents.reportWakeupStateChanged("ON")
                EventBus.getDefault().post(BooleanEvent(true))
            }
            .create()
            .show()
    }

    companion object {
        /**
         * Used as the log tag for the Logger.d calls in this class.
         */
        const val TAG = "NavigatorSettingCardCreator"
    }
}
