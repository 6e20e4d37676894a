/*
 * Turns app and earphone happenings into analytics events. Each report method builds small
 * string-keyed maps and passes them, with one of the event-name constants below or a
 * caller-supplied name, to a StatisticsUtil call. Two map shapes recur: a free-form property map
 * passed as the extra argument, and a position map keyed by XCategory, ext0 and ext1, passed to
 * onEventWithPosition or onEventWithPositionFlag. Three methods read the selected device from
 * DeviceConnectionManager and treat connection state 2 as connected before reporting. Page timing
 * uses onPageStart and onPageEnd with the same event name, so each page-start method here has an
 * end method that must use the same constant.
 */
package app.statistics2;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.util.HashMap;

import http.ResponseCallback2;

/**
 * Used only through static members; no instance state exists, so calls can come from any caller
 * without setup or ordering between them.
 */
public class StatisticsEvents {

    public static final String HOME_TAB_PAGE_DISPLAYED = "evnonex://appserver/dma/HomeTabPageDisplayed";

    /**
     * Page key shared by reportMainTabPageDisplayed, which starts timing, and
     * reportMainTabPageEnd, which ends it; both must keep using this same constant.
     */
    public static final String MAIN_TAB_PAGE_DISPLAYED = "evnonex://appserver/dma/MainTabPageDisplayed";

    //ota
    public static final String OTA_PAGE_DISPLAYED = "evnonex://appserver/dma_ota/PageDisplayed";
    /**
     * Sent by reportOtaStatus, whose properties carry the caller's sub-type under the key "event"
     * rather than in the event name.
     */
    public static final String OTA_STATUS_CHANGED = "evnonex://appserver/dma_ota/StatusChanged";

    /**
     * Sent through onEvent with no property map at all, unlike most events in this class.
     */
    public static final String BOX_POWER_TIP_NOTIFICATION_DISPLAY = "evnonex://appserver/box_power_tip/NotificationDisplay";

    // found device
    public static final String FOUND_DEVICE_PAGE_DISPLAYED = "evnonex://appserver/dma_found_device/FoundDevicePageDisplayed";
    /**
     * No method in this class sends the found-device names directly; a generic method such as
     * reportEvent or reportSimpleEvent can send any of them by value.
     */
    public static final String FOUND_DEVICE_PAGE_PAIR_BUTTON_CLICKED = "evnonex://appserver/dma_found_device/FoundDevicePagePairButtonClicked";
    public static final String FOUND_DEVICE_PAGE_CLOSE_BUTTON_CLICKED = "evnonex://appserver/dma_found_device/FoundDevicePageCloseButtonClicked";
    public static final String FOUND_DEVICE_PAGE_BATTERY_COVER_CLOSED = "evnonex://appserver/dma_found_device/FoundDevicePageBatteryCoverClosed";

    //wakeup
    public static final String LOCAL_WAKEUP_STATE_CHANGED = "evnonex://appserver/tws_localWakeup/StateChanged";
    public static final String WAKEUP_DIALOG_CLICKED = "evnonex://appserver/tws_localWakeup/DialogClicked";
    public static final String LOCAL_WAKEUP_STATE_UPLOADED = "evnonex://appserver/tws_localWakeup/StateUploaded";
    /**
     * Sent by reportHomeWakeupOpened with an empty map.
     */
    public static final String HOME_WAKEUP_OPEN = "evnonex://appserver/tws_localWakeup/HomeWakeupOpen";

    public static final String TRANSLATION_CARD_CLICKED= "evnonex://appserver/app_home/TranslationCardClicked";
    public static final String APP_PHONE_WAKEUP_IN_RECORD = "evnonex://appserver/dma_asr/app/PhoneWakeupInRecord";
    public static final String APP_RECEIVED_START_SPEECH = "evnonex://appserver/dma_asr/app/ReceivedStartSpeech";
    /**
     * The path segment in this value is spelled differently from the constant name. The string
     * value is what is reported, so filter collected data by the string, not by the constant's
     * name.
     */
    public static final String APP_RECEIVE_START_SPEECH_EARLY_RETURN= "evnonex://appserver/dma_asr/app/ReceiveStarSpeechAndEarlyReturn";
    /**
     * The three connection events below get their property maps from the reportDevice* methods,
     * which copy only the keys present in the caller's map.
     */
    public static final String DEVICE_DISCONNECTED = "evnonex://appserver/dma/DeviceDisconnected";
    public static final String DEVICE_CONNECT_SUCCEEDED = "evnonex://appserver/dma/DeviceConnectSucceeded";
    public static final String DEVICE_CONNECT_FAILED = "evnonex://appserver/dma/DeviceConnectFailed";
    /**
     * Carries the full set of firmware counters and times built in reportWakeupInfo. It is the
     * only event in this class sent with a response callback.
     */
    public static final String FIRMWARE_WAKEUP_INFO = "evnonex://appserver/dma_asr/firmware/WakeupInfo";
    public static final String SOUND_EFFECTS_SUCCESS= "evnonex://appserver/dma_sound_effects/Success";
    public static final String COMMON_PROBLEMS_CLICKED = "evnonex://appserver/dma/CommonProblemsClicked";
    public static final String LOCAL_TTS_STATE_CHANGED= "evnonex://appserver/tws_local_tts/StateChanged";
    public static final String MORE_SETTING_CLICKED= "evnonex://appserver/dma/MoreSettingClicked";
    /**
     * Sent through onEvent with no property map.
     */
    public static final String VIDEO_FULL_SCREEN_ENTERED = "evnonex://appserver/videoFeed/FullScreenEntered";
    public static final String DIALOGUE_LANGUAGE_SWITCH= "evnonex://appserver/dma/DialogueLanguageSwitch";
    public static final String INSTRUCTIONS_PAGE_CLICKED = "evnonex://appserver/dma_instructions/PageClicked";
    public static final String EAR_DETECTION_OPEN= "evnonex://appserver/dma_eardetection/EarDetectionOpen";
    public static final String EAR_DETECTION_CLOSE= "evnonex://appserver/dma_eardetection/EarDetectionClose";
    public static final String VOICE_COMMAND_GUIDE_SHOWN= "evnonex://appserver/dma_voicecommand/VoiceCommandGuideShown";
    public static final String VOICE_COMMAND_GUIDE_TRY_CLICKED= "evnonex://appserver/dma_voicecommand/VoiceCommandGuideTryClicked";
    public static final String VOICE_COMMAND_GUIDE_ABANDON_CLICKED= "evnonex://appserver/dma_voicecommand/VoiceCommandGuideAbandonClicked";
    public static final String VOICE_COMMAND_SWITCH_OPEN= "evnonex://appserver/dma_voicecommand/VoiceCommandSwitchOpen";
    public static final String VOICE_COMMAND_SWITCH_CLOSE= "evnonex://appserver/dma_voicecommand/VoiceCommandSwitchClose";
    /**
     * Joining two string literals yields a compile-time constant, so these values behave exactly
     * like single literals, including in switch labels.
     */
    public static final String APP_LAUNCHED_BY_TWS_VOICE_COMMAND = "evnonex://appserver/dma_voicecommand/" + "AppLaunchedByTWSVoiceCommand";
    public static final String TWS_BATTERY_WINDOW_SHOWN = "evnonex://appserver/dma_voicecommand/" + "TwsBatteryWindowShown";
    public static final String TRIGGER_CONTINUE_ASR_BY_VOICE_COMMAND = "evnonex://appserver/dma_voicecommand/" + "triggerContinueAsrByVoiceCommand";
    public static final String VOICE_COMMAND_RECEIVED = "evnonex://appserver/dma_voicecommand/" + "VoiceCommandReceived";
    public static final String INTERRUPT_CONTINUE_ASR_BY_START_SPEECH = "evnonex://appserver/dma_voicecommand/" + "InterruptContinueAsrCausedByStartSpeech";
    public static final String SEARCH_EARPHONE_SETTING_ENTRANCE_CLICKED= "evnonex://appserver/dma_searchearphone/SettingEntraceClicked";

    /**
     * Sent by reportAncDetail with a position map only.
     */
    public static final String ANC_DETAIL = "evnonex://appserver/dma_noise_control/ANCDetail";

    // tap setting
    public static final String TAP_SETTING_CLICKED= "evnonex://appserver/dma/TapSettingClicked";
    /**
     * Distinct from HOME_TAB_PAGE_DISPLAYED: this is a one-shot event from reportHomeTabDisplayed,
     * not a timed page.
     */
    public static final String HOME_TAB_DISPLAYED= "evnonex://appserver/dma/HomeTabDisplayed";
    public static final String TAP_SETTING_RECORDED= "evnonex://appserver/dma/TapSettingRecorded";
    public static final String TAP_SETTING_WARNING_DIALOG_DISPLAYED= "evnonex://appserver/dma/TapSettingWarningDialogDisplayed";
    //active state
    public static final String EARPHONE_ACTIVATE_STATE= "evnonex://appserver/dma/EarphoneActivateState";
    public static final String EARPHONE_FIRMWARE_VERSION_RECEIVED= "evnonex://appserver/dma/EarphoneFirmwareVersionReceived";
    public static final String BOOTED = "evnonex://appserver/dma/Booted";
    /**
     * As with the early-return name above, the reported string is spelled differently from the
     * constant name, so search reports by the string.
     */
    public static final String SETTING_SWITCH_FUNCTIONS_STATUS = "evnonex://appserver/dma/SettingSwtichFunctionsStatus";
    public static final String VOICE_NOTES_TAB_ENTRANCE_CLICKED = "evnonex://appserver/dma_voicenotes/TabEntraceClicked";
    public static final String VOICE_NOTES_PLAY_BUTTON_CLICKED = "evnonex://appserver/dma_voicenotes/PlayButtonClicked";
    public static final String VOICE_NOTES_START_RECORD = "evnonex://appserver/dma_voicenotes/StartRecord";
    public static final String EAR_HABIT_DISPLAYED = "evnonex://appserver/tws_trans/EarHabitDisplayed";
    public static final String TRANSLATION_START_CLICKED = "evnonex://appserver/tws_trans/TranslationStartClicked";
    public static final String TRANSLATION_DISPLAYED = "evnonex://appserver/tws_trans/TranslationDisplayed";
    public static final String TRANSLATION_GUIDE_START_CLICKED = "evnonex://appserver/tws_trans/GuideStartClicked";
    public static final String TRANSLATION_GUIDE_HINT_CLICKED = "evnonex://appserver/tws_trans/GuideHintClicked";
    public static final String TRANSLATION_MUTE_CLICKED = "evnonex://appserver/tws_trans/TranslationMuteClicked";
    public static final String TRANSLATION_CLEAR_SCREEN_CLICKED = "evnonex://appserver/tws_trans/TranslationClearScreenClicked";
    public static final String TRANSLATION_INTERRUPT = "evnonex://appserver/tws_trans/Interrupt";
    public static final String TRANSLATION_RECONNECTION = "evnonex://appserver/tws_trans/Reconnection";
    public static final String TRANSLATION_VIEW_HISTORY = "evnonex://appserver/tws_trans/ViewHistory";
    public static final String TRANSLATION_HISTORY_COPIED = "evnonex://appserver/tws_trans/HistoryCopyed";
    public static final String EAR_HABIT_AUDITIONED = "evnonex://appserver/tws_trans/EarHabitAuditioned";
    public static final String EAR_HABIT_SAVED = "evnonex://appserver/tws_trans/EarHabitSaved";
    /**
     * TRANSLATION_DURATION_RECORDED carries type, mode, duration and a running count. The next
     * name, TRANSLATION_DURATION_USED, carries only type and duration.
     */
    public static final String TRANSLATION_DURATION_RECORDED = "evnonex://appserver/tws_trans/TranslationDurationRecorded";
    public static final String TRANSLATION_DURATION_USED = "evnonex://appserver/tws_trans/TranslationDurationUsed";

    /**
     * The int arguments are autoboxed into the Object-valued map. currentDurationCount is stored
     * under the shorter key "count", so reported key names differ from the parameter names.
     */
    public static void reportEarphoneTranslationDuration(String type, String mode, int duration, int currentDurationCount) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("mode", mode);
        extra.put("duration", duration);
        extra.put("count", currentDurationCount);
        StatisticsUtil.onEventWithExtra(TRANSLATION_DURATION_RECORDED, extra);
    }

    public static void reportEarphoneTranslationDurationUsed(String type, int duration) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("duration", duration);
        StatisticsUtil.onEventWithExtra(TRANSLATION_DURATION_USED, extra);
    }

    /**
     * Sends two maps: type and mode as properties, and a position map with a fixed Chinese
     * category label. ext0 and ext1 are passed through unchanged, including null.
     */
    public static void reportEarphoneTranslationStartClicked(String type, String mode, String ext0, String ext1) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("mode", mode);

        HashMap<String, String> position = new HashMap<>();
        position.put("XCategory", "开始翻译");
        position.put("ext0", ext0);
        position.put("ext1", ext1);

        StatisticsUtil.onEventWithPosition(TRANSLATION_START_CLICKED, extra, position);
    }

    public static void reportEarphoneTranslationDisplayed(String type) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        StatisticsUtil.onEventWithExtra(TRANSLATION_DISPLAYED, extra);
    }

    public static void reportEarphoneTranslationGuideStartClicked(String type) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        StatisticsUtil.onEventWithExtra(TRANSLATION_GUIDE_START_CLICKED, extra);
    }

    /**
     * number is taken and sent as a String here, not as a numeric value.
     */
    public static void reportEarphoneTranslationGuideHintClicked(String type, String mode, String number) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("mode", mode);
        extra.put("number", number);
        StatisticsUtil.onEventWithExtra(TRANSLATION_GUIDE_HINT_CLICKED, extra);
    }

    /**
     * isMuted is a boxed Boolean, so a null argument is stored as a null map value rather than
     * failing on unboxing.
     */
    public static void reportEarphoneTranslationMuteClicked(String type, Boolean isMuted) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("isMuted", isMuted);
        StatisticsUtil.onEventWithExtra(TRANSLATION_MUTE_CLICKED, extra);
    }

    public static void reportEarphoneTranslationClearScreenClicked(String type) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        StatisticsUtil.onEventWithExtra(TRANSLATION_CLEAR_SCREEN_CLICKED, extra);
    }

    /**
     * Uses onEventWithPositionFlag with false as the last argument, unlike most methods here. The
     * error code goes into the properties and the current mode into ext0.
     */
    public static void reportEarphoneTranslationInterrupt(String errorCode, String currentMode) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("error_code", errorCode);
        HashMap<String, String> position = new HashMap<>();
        position.put("XCategory", "耳机翻译");
        position.put("ext0", currentMode);

        StatisticsUtil.onEventWithPositionFlag(TRANSLATION_INTERRUPT, extra, position, false);
    }

    /**
     * Passes null as the property map, so only the position map carries data. Its XCategory label
     * matches reportEarphoneTranslationInterrupt, which groups the two events under one category.
     */
    public static void reportEarphoneTranslationReconnection(String currentMode) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("XCategory", "耳机翻译");
        properties.put("ext0", currentMode);
        StatisticsUtil.onEventWithPositionFlag(TRANSLATION_RECONNECTION, null, properties, false);
    }

    public static void reportViewHistory(String transMode) {
        // A null or empty mode drops the event entirely. For example, an empty string returns
        // before any map is built, so nothing is reported.
        if (TextUtils.isEmpty(transMode)) {
            return;
        }
        HashMap<String, Object> extra = new HashMap<>();
        // Lower-cased with the default locale, so "PHONE" is sent as "phone" and differently-cased
        // callers produce one value.
        extra.put("transMode", transMode.toLowerCase());
        StatisticsUtil.onEventWithExtra(TRANSLATION_VIEW_HISTORY, extra);
    }
    /**
     * Same empty guard and lower-casing as reportViewHistory, under a different event name.
     */
    public static void reportHistoryCopied(String transMode) {
        if (TextUtils.isEmpty(transMode)) {
            return;
        }
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("transMode", transMode.toLowerCase());
        StatisticsUtil.onEventWithExtra(TRANSLATION_HISTORY_COPIED, extra);
    }
    public static void reportEarHabitAuditioned(String habitType) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("habitType", habitType);
        StatisticsUtil.onEventWithExtra(EAR_HABIT_AUDITIONED, extra);
    }

    public static void reportEarHabitSaved(String habitType) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("habitType", habitType);
        StatisticsUtil.onEventWithExtra(EAR_HABIT_SAVED, extra);
    }

    /**
     * Sends an empty map rather than null. The voice notes and instructions methods below do the
     * same.
     */
    public static void reportEarHabitDisplayed() {
        HashMap<String, Object> properties = new HashMap<>();
        StatisticsUtil.onEventWithExtra(EAR_HABIT_DISPLAYED, properties);
    }

    public static void reportVoiceNotesTabClicked() {
        HashMap<String, Object> properties = new HashMap<>();
        StatisticsUtil.onEventWithExtra(VOICE_NOTES_TAB_ENTRANCE_CLICKED, properties);
    }

    /**
     * The boolean becomes the text ON or OFF in ext1. For example, open=true for item X yields
     * ext0=X and ext1=ON. The property argument is null, so only the position map carries data.
     */
    public static void reportSettingSwitchStatus(String item, boolean open) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("XCategory", "设置页面开关状态");
        properties.put("ext0", item);
        properties.put("ext1", open ? "ON" : "OFF");
        StatisticsUtil.onEventWithPosition(SETTING_SWITCH_FUNCTIONS_STATUS, null, properties);
    }

    /**
     * Passes null as the extra map, not an empty one.
     */
    public static void reportBooted() {
        StatisticsUtil.onEventWithExtra(BOOTED, null);
    }

    /**
     * Either version may be null; HashMap stores null values, so a missing side still sends the
     * event with a null entry for that key.
     */
    public static void reportEarphoneFirmwareVersion(String leftEarphoneFirmwareVersion, String rightEarphoneFirmwareVersion) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("leftFirmwareVersion", leftEarphoneFirmwareVersion);
        properties.put("rightFirmwareVersion", rightEarphoneFirmwareVersion);
        StatisticsUtil.onEventWithExtra(EARPHONE_FIRMWARE_VERSION_RECEIVED, properties);
    }

    /**
     * Both flags are autoboxed and always sent, so false is reported explicitly rather than
     * omitted.
     */
    public static void reportEarphoneActivateState(boolean left, boolean right) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("leftEarphoneActivated", left);
        properties.put("rightEarphoneActivated", right);
        StatisticsUtil.onEventWithExtra(EARPHONE_ACTIVATE_STATE, properties);
    }

    public static void reportSoundEffectsSuccess() {
        StatisticsUtil.onEventWithExtra(SOUND_EFFECTS_SUCCESS, new HashMap<>());
    }

    /**
     * Left and right actions are written twice: into the property map alongside source under
     * "type", and into ext0 and ext1 of the position map. reportPageEnter and reportPageExit call
     * this with source ENTER or EXIT.
     */
    public static void reportTapSettingRecorded(String source, String leftAction, String rightAction) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("type", source);
        properties.put("left", leftAction);
        properties.put("right", rightAction);

        HashMap<String, String> position = new HashMap<>();
        position.put("XCategory", "敲击设置");
        position.put("ext0", leftAction);
        position.put("ext1", rightAction);

        StatisticsUtil.onEventWithPosition(TAP_SETTING_RECORDED, properties, position);
    }

    /**
     * Forwards any event name with a null map, the same call that reportEvent makes.
     */
    public static void reportSimpleEvent(String event) {
        StatisticsUtil.onEventWithExtra(event, null);
    }

    /**
     * mode appears both as a property and as ext0 of the position map.
     */
    public static void reportTranslationCardClicked(String mode) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("mode", mode);

        HashMap<String, String> position = new HashMap<>();
        position.put("XCategory", "翻译");
        position.put("ext0", mode);

        StatisticsUtil.onEventWithPosition(TRANSLATION_CARD_CLICKED, extra, position);
    }

    /**
     * Builds a position-style map (XCategory and ext0) but hands it to reportWithConnectionState.
     * That method places it as the third argument of onEventWithPosition, while the
     * connection-flag map takes the second.
     */
    public static void reportTapSettingClicked(String selected) {
        HashMap<String, Object> position = new HashMap<>();
        position.put("XCategory", "敲击设置入口");
        position.put("ext0", selected);

        reportWithConnectionState(TAP_SETTING_CLICKED, position);
    }

    /**
     * Works out whether the selected device is connected and sends that alongside the caller's
     * map. A null selected device, or any state other than 2, yields connected=false. The caller's
     * map is passed on unchanged, and reportMoreSettingClicked passes null for it.
     */
    public static void reportWithConnectionState(String event, HashMap<String, Object> extra) {
        boolean connected = false;
        // The device is read at the moment of reporting, so the flag reflects the connection at
        // call time.
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // connection state 2 means connected
        if (selectedDevice != null && selectedDevice.getConnectionState() == 2) {
            connected = true;
        }

        // The connected flag travels in its own one-entry map in the second argument slot; the
        // caller's map goes in the third.
        HashMap<String, Object> connection = new HashMap<>();
        connection.put("connected", connected);

        StatisticsUtil.onEventWithPosition(event, connection, extra);
    }

    /**
     * Starts page timing under MAIN_TAB_PAGE_DISPLAYED with an empty map; reportMainTabPageEnd
     * closes it with the same key.
     */
    public static void reportMainTabPageDisplayed() {
        StatisticsUtil.onPageStart(MAIN_TAB_PAGE_DISPLAYED, new HashMap<>());
    }

    /**
     * Starts the home-tab page with the connected flag, using the same state-2 rule as
     * reportWithConnectionState, plus the tab id. The no-argument overload of the same name ends
     * this page, so the two overloads do opposite things.
     */
    public static void reportHomeTabPageDisplayed(int newTabType) {
        boolean connected = false;
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // connection state 2 means connected
        if (selectedDevice != null && selectedDevice.getConnectionState() == 2) {
            connected = true;
        }

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("connected", connected);
        extra.put("tabId", newTabType);

        StatisticsUtil.onPageStart(HOME_TAB_PAGE_DISPLAYED, extra);
    }

    /**
     * Despite its name, this overload ends the page started by reportHomeTabPageDisplayed(int). It
     * calls onPageEnd unconditionally, with no check that a start was sent.
     */
    public static void reportHomeTabPageDisplayed() {
        StatisticsUtil.onPageEnd(HOME_TAB_PAGE_DISPLAYED);
    }

    public static void reportMainTabPageEnd() {
        StatisticsUtil.onPageEnd(MAIN_TAB_PAGE_DISPLAYED);
    }

    public static void reportOtaPageDisplayed(String from) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("from", from);
        StatisticsUtil.onEventWithExtra(OTA_PAGE_DISPLAYED, properties);
    }

    /**
     * Builds the OTA status properties. The device model and percent are optional and added only
     * when they pass the checks below; all other arguments are stored as given, including null.
     */
    public static void reportOtaStatus(String reportType, String fromVersion, String toVersion, String result, String method, int percent) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("event", reportType);
        properties.put("fromVersion", fromVersion);
        properties.put("toVersion", toVersion);
        properties.put("result", result);
        // Build.MODEL is the device model string supplied by the Android framework.
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Each run of characters other than ASCII letters and digits becomes one underscore.
            // For example, "Pixel 7 Pro" turns into "Pixel_7_Pro", and "A - B" into "A_B" because
            // the space, dash and space form a single run.
            properties.put("model", model.replaceAll("[^a-zA-Z0-9]+", "_"));
        }
        properties.put("method", method);
        // Only values from 1 through 100 are kept. The 0 passed by reportOtaStatusWithoutPercent,
        // negatives and values above 100 leave the key out, so percent=0 and percent=150 both
        // report no percent.
        if(percent > 0 && percent <= 100) {
            properties.put("percent", percent);
        }

        StatisticsUtil.onEventWithExtra(OTA_STATUS_CHANGED, properties);
    }

    /**
     * Delegates with percent 0, which the range check in reportOtaStatus omits from the event.
     */
    public static void reportOtaStatusWithoutPercent(String reportType, String fromVersion, String toVersion, String result, String method) {
        reportOtaStatus(reportType, fromVersion, toVersion, result, method, 0);
    }

    /**
     * Uses onEvent with no property map.
     */
    public static void reportBoxPowerTipNotification() {
        StatisticsUtil.onEvent(BOX_POWER_TIP_NOTIFICATION_DISPLAY);
    }

    /**
     * state is sent under the key "type"; reportWakeupStateUploaded and reportWakeupDialogClicked
     * use that same key under their own event names.
     */
    public static void reportWakeupStateChanged(String state) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("type", state);
        StatisticsUtil.onEventWithExtra(LOCAL_WAKEUP_STATE_CHANGED, extra);
    }

    public static void reportWakeupStateUploaded(String wakeupState) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("type", wakeupState);
        StatisticsUtil.onEventWithExtra(LOCAL_WAKEUP_STATE_UPLOADED, extra);
    }

    public static void reportWakeupDialogClicked(String click) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("type", click);
        StatisticsUtil.onEventWithExtra(WAKEUP_DIALOG_CLICKED, extra);
    }

    /**
     * Computes the connected flag the same way as reportWithConnectionState and sends it twice: as
     * a boolean property and as CONNECTED or UNCONNECTED in ext1. For example, a connected device
     * on tab X gives connected=true, ext0=X and ext1=CONNECTED.
     */
    public static void reportHomeTabDisplayed(String tabName) {
        boolean connect = false;
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // connection state 2 means connected
        if (selectedDevice != null && selectedDevice.getConnectionState() == 2) {
            connect = true;
        }

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("connected", connect);
        extra.put("tabName", tabName);

        HashMap<String, String> position = new HashMap<>();
        position.put("XCategory", "首页TAB");
        position.put("ext0", tabName);
        position.put("ext1", connect ? "CONNECTED" : "UNCONNECTED");

        StatisticsUtil.onEventWithPosition(HOME_TAB_DISPLAYED, extra, position);
    }

    /**
     * Despite its variable name, this map has the position shape; the property argument is null.
     */
    public static void reportRecordStart(String source) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("XCategory", "录音方式");
        extra.put("ext0", source);
        StatisticsUtil.onEventWithPosition(VOICE_NOTES_START_RECORD, null, extra);
    }

    public static void reportPlayButtonClicked() {
        HashMap<String, Object> properties = new HashMap<>();
        StatisticsUtil.onEventWithExtra(VOICE_NOTES_PLAY_BUTTON_CLICKED, properties);
    }

    public static void reportLocalTtsStateChanged(String state) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("type", state);
        StatisticsUtil.onEventWithExtra(LOCAL_TTS_STATE_CHANGED, extra);
    }

    public static void reportInstructionsPageClicked() {
        HashMap<String, Object> properties = new HashMap<>();
        StatisticsUtil.onEventWithExtra(INSTRUCTIONS_PAGE_CLICKED, properties);
    }

    /**
     * Position-only report: the category label and value go in the third argument, and the
     * property argument is null.
     */
    public static void reportInterruptContinueAsr(String value) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("XCategory", "自动拉起过程中打断类型");
        extra.put("ext0", value);
        StatisticsUtil.onEventWithPosition(INTERRUPT_CONTINUE_ASR_BY_START_SPEECH, null, extra);
    }

    public static void reportHomeWakeupOpened() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(HOME_WAKEUP_OPEN, extra);
    }

    /**
     * These voice-command and search-earphone methods send an empty String-valued map rather than
     * null.
     */
    public static void reportVoiceCommandSwitchOpened() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(VOICE_COMMAND_SWITCH_OPEN, extra);
    }

    public static void reportSearchEarphoneSettingEntrance() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(SEARCH_EARPHONE_SETTING_ENTRANCE_CLICKED, extra);
    }

    public static void reportVoiceCommandSwitchClosed() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(VOICE_COMMAND_SWITCH_CLOSE, extra);
    }

    public static void reportVoiceCommandGuideTryClicked() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(VOICE_COMMAND_GUIDE_TRY_CLICKED, extra);
    }

    public static void reportVoiceCommandGuideShown() {
        HashMap<String, String> extra = new HashMap<>();
    StatisticsUtil.onEventWithExtra(VOICE_COMMAND_GUIDE_SHOWN, extra);
}

    public static void reportVoiceCommandGuideAbandoned() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(VOICE_COMMAND_GUIDE_ABANDON_CLICKED, extra);
    }

    /**
     * Chooses one of two event names from the flag instead of sending the flag as a property, and
     * attaches a null map.
     */
    public static void reportEarDetection(boolean open) {
        StatisticsUtil.onEventWithExtra(open ? EAR_DETECTION_OPEN : EAR_DETECTION_CLOSE, null);
    }

    /**
     * Copies every counter and time from the firmware log record into one property map and sends
     * it with onEventWithCallback, passing the caller's callback through. A null record returns
     * early, and then responseCallback is never invoked, so a caller waiting on it receives
     * nothing.
     */
    public static void reportWakeupInfo(Dma.LogInformation logInformation, ResponseCallback2<String> responseCallback) {
        if (logInformation == null) {
            return;
        }

        HashMap<String, Object> extra = new HashMap<>();

        extra.put("start_time", logInformation.getStartTime());//本次udp通信的开始时间（以耳机的系统时间为参考）
        extra.put("end_time", logInformation.getEndTime());//本次udp通信的结束时间（以耳机的系统时间为参考）

        // Keys are snake_case forms of the getter names. Values go into the map as the getters
        // return them, without conversion.
        extra.put("voice_wakeup_times", logInformation.getVoiceWakeupTimes());//语音唤醒的次数
        extra.put("tap_wakeup_times", logInformation.getTapWakeupTimes());//敲击唤醒的次数
        extra.put("wakeup_dma_connected_times", logInformation.getWakeupDmaConnectedTimes());//语音唤醒导致已连接DMA的次数
        extra.put("wakeup_dma_disconnected_times", logInformation.getWakeupDmaDisconnectedTimes());//语音唤醒导致未连接DMA的次数
        extra.put("start_speech_times", logInformation.getStartSpeechTimes());//APP告诉耳机开始录音的次数
        extra.put("start_speech_ack_times", logInformation.getStartSpeechAckTimes());//耳机收到APP开始录音命令的次数
        extra.put("provide_start_speech_times", logInformation.getProvideStartSpeechTimes());//耳机提供数据给APP的次数

        extra.put("left_a2dp_mute_times", logInformation.getLeftA2DpMuteTimes());//左耳A2DP MUTE次数
        extra.put("right_a2dp_mute_times", logInformation.getRightA2DpMuteTimes());//右耳A2DP MUTE次数
        extra.put("left_a2dp_block_times", logInformation.getLeftA2DpBlockTimes());//左耳A2DP BLOCK次数
        extra.put("right_a2dp_block_times", logInformation.getRightA2DpBlockTimes());//右耳A2DP BLOCK次数
        extra.put("left_a2dp_cpu_overload_times", logInformation.getLeftA2DpCpuOverloadTimes());//左耳A2DP cpu overload的次数
        extra.put("right_a2dp_cpu_overload_times", logInformation.getRightA2DpCpuOverloadTimes());//右耳A2DP cpu overload的次数
        extra.put("left_hfp_cpu_overload_times", logInformation.getLeftHfpCpuOverloadTimes());//左耳hfp cpu overload的次数
        extra.put("right_hfp_cpu_overload_times", logInformation.getRightHfpCpuOverloadTimes());//右耳hfp cpu overload的次数
        extra.put("left_a2dp_tts_drop_times", logInformation.getLeftA2DpTtsDropTimes());//左耳a2dp 传TTS时候drop PCM的次数
        extra.put("right_a2dp_tts_drop_times", logInformation.getRightA2DpTtsDropTimes());//右耳a2dp 传TTS时候drop PCM的次数
        extra.put("wakeup_tts_succeeded_times", logInformation.getWakeupTtsSucceededTimes());//唤醒后TTS播报成功的次数
        extra.put("wakeup_tts_failed_times", logInformation.getWakeupTtsFailedTimes());//唤醒后TTS播报过程未成功的次数
        extra.put("launch_app_tts_succeeded_times", logInformation.getLaunchAppTtsSucceededTimes());//拉起APP TTS播报成功的次数
        extra.put("launch_app_tts_failed_times", logInformation.getLaunchAppTtsFailedTimes());//拉起APP TTS播报失败的次数
        extra.put("left_hfp_sco_disconnect_times", logInformation.getLeftHfpScoDisconnectTimes());//在通话时，左耳hfp sco断连的次数
        extra.put("right_hfp_sco_disconnect_times", logInformation.getRightHfpScoDisconnectTimes());//在通话时，右耳hfp sco断连的次数

        // Time values come in per-ear pairs: each left key in this block has a matching right key.
        extra.put("left_working_time", logInformation.getLeftWorkingTime());//左耳正在工作的时间
        extra.put("right_working_time", logInformation.getRightWorkingTime());//右耳正在工作的时间
        extra.put("left_outside_time", logInformation.getLeftOutsideTime());//左耳在仓外的时间
        extra.put("right_outside_time", logInformation.getRightOutsideTime());//右耳仓外的时间
        extra.put("left_wearing_on_time", logInformation.getLeftWearingOnTime());//左耳佩戴在脸上的时间
        extra.put("right_wearing_on_time", logInformation.getRightWearingOnTime());//右耳佩戴在脸上的时间
        extra.put("left_playing_music_time", logInformation.getLeftPlayingMusicTime());//左耳正在播放音乐的时间
        extra.put("right_playing_music_time", logInformation.getRightPlayingMusicTime());//右耳正在播放音乐的时间
        extra.put("left_talking_time", logInformation.getLeftTalkingTime());//左耳正在使用电话的时间
        extra.put("right_talking_time", logInformation.getRightTalkingTime());//右耳正在使用电话的时间

        extra.put("left_dma_connected_time", logInformation.getLeftDmaConnectedTime());//左耳与DMA保持连接的时间
        extra.put("right_dma_connected_time", logInformation.getRightDmaConnectedTime());//右耳与DMA保持连接的时间
        extra.put("left_disconnect_error_reason", logInformation.getLeftDisconnectErrorReason());//左耳上一次的断连原因
        extra.put("right_disconnect_error_reason", logInformation.getRightDisconnectErrorReason());//右耳上一次的断连原因
        // responseCallback is passed on without a null check here.
        StatisticsUtil.onEventWithCallback(FIRMWARE_WAKEUP_INFO, extra, responseCallback);
    }

    /**
     * Copies errorCode and errorMsg only when the key exists, so an absent key is left out of the
     * event. disconnectInfo must not be null, since containsKey on null throws
     * NullPointerException. deviceName is always added under "name", even when null.
     */
    public static void reportDeviceDisconnected(HashMap<String, String> disconnectInfo, final String deviceName) {
        HashMap<String, Object> extra = new HashMap<>();
        if (disconnectInfo.containsKey("errorCode")) {
            // String.valueOf turns a present-but-null code into the text "null". So
            // {errorCode=null} reports errorCode="null", while a null errorMsg would be stored as
            // a real null.
            extra.put("errorCode", String.valueOf(disconnectInfo.get("errorCode")));
        }
        if (disconnectInfo.containsKey("errorMsg")) {
            extra.put("errorMsg", disconnectInfo.get("errorMsg"));
        }
        extra.put("name", deviceName);
        StatisticsUtil.onEventWithExtra(DEVICE_DISCONNECTED, extra);
    }

    /**
     * Copies up to four optional keys from connectInfo and always adds isFirst. For example, a map
     * holding only name=X yields {name=X, isFirst=...}. connectInfo must be non-null.
     */
    public static void reportDeviceConnectFailed(boolean isFirst, HashMap<String, String> connectInfo) {
        HashMap<String, Object> extra = new HashMap<>();
        if (connectInfo.containsKey("errorCode")) {
            extra.put("errorCode", String.valueOf(connectInfo.get("errorCode")));
        }
        if (connectInfo.containsKey("errorMsg")) {
            extra.put("errorMsg", connectInfo.get("errorMsg"));
        }
        if (connectInfo.containsKey("connectionState")) {
            extra.put("connectionState", connectInfo.get("connectionState"));
        }
        if (connectInfo.containsKey("name")) {
            extra.put("name", connectInfo.get("name"));
        }
        extra.put("isFirst", isFirst);

        StatisticsUtil.onEventWithExtra(DEVICE_CONNECT_FAILED, extra);
    }

    /**
     * The mdeviceId argument, not a map entry, is sent under "name". mac is copied only when
     * present, and connectInfo must be non-null.
     */
    public static void reportDeviceConnectSucceeded(String mdeviceId, boolean isFirst, HashMap<String, String> connectInfo) {
        HashMap<String, Object> extra = new HashMap<>();
        if (connectInfo.containsKey("mac")) {
            extra.put("mac", connectInfo.get("mac"));
        }
        extra.put("isFirst", isFirst);
        extra.put("name", mdeviceId);
        StatisticsUtil.onEventWithExtra(DEVICE_CONNECT_SUCCEEDED, extra);
    }

    public static void reportCommonProblemsClicked() {
        StatisticsUtil.onEventWithExtra(COMMON_PROBLEMS_CLICKED, new HashMap<>());
    }

    /**
     * Passes null as the caller map, so only the connected flag is sent.
     */
    public static void reportMoreSettingClicked() {
        reportWithConnectionState(MORE_SETTING_CLICKED, null);
    }

    /**
     * Passes null rather than an empty map, unlike reportCommonProblemsClicked above.
     */
    public static void reportTapSettingWarningDialogDisplayed() {
        StatisticsUtil.onEventWithExtra(TAP_SETTING_WARNING_DIALOG_DISPLAYED, null);
    }

    /**
     * Uses onEvent with no property map.
     */
    public static void reportVideoFullScreenEntered() {
        StatisticsUtil.onEvent(VIDEO_FULL_SCREEN_ENTERED);
    }

    /**
     * Position-only report with a fixed category label and the language type in ext0.
     */
    public static void reportDialogueLanguageSwitch(String type) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("XCategory", "翻译语言");
        extra.put("ext0", type);
        StatisticsUtil.onEventWithPosition(DIALOGUE_LANGUAGE_SWITCH,null,extra);
    }

    /**
     * Reports tap-setting state with source ENTER; reportPageExit does the same with EXIT. Both
     * are filed under TAP_SETTING_RECORDED, not under a page event.
     */
    public static void reportPageEnter(String leftState, String rightState) {
        reportTapSettingRecorded("ENTER", leftState, rightState);
    }

    public static void reportPageExit(String leftState, String rightState) {
        reportTapSettingRecorded("EXIT", leftState, rightState);
    }

    /**
     * Same call as reportSimpleEvent: the given name with a null map.
     */
    public static void reportEvent(String event) {
        StatisticsUtil.onEventWithExtra(event, null);
    }

    /**
     * Position-only report; the reason goes in ext0 and the property argument is null.
     */
    public static void reportEarlyReturnReason(String source) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("XCategory", "提前结束的原因");
        extra.put("ext0", source);
        StatisticsUtil.onEventWithPosition(APP_RECEIVE_START_SPEECH_EARLY_RETURN,null,extra);
    }

    /**
     * Shares its XCategory label with reportReceivedStartSpeech, so the two events differ only by
     * event name and by the source in ext0.
     */
    public static void reportPhoneWakeupInRecord(String source) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("XCategory", "语音助手");
        extra.put("ext0", source);
        StatisticsUtil.onEventWithPosition(APP_PHONE_WAKEUP_IN_RECORD,null,extra);
    }

    public static void reportReceivedStartSpeech(String source) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("XCategory", "语音助手");
        extra.put("ext0", source);
        StatisticsUtil.onEventWithPosition(APP_RECEIVED_START_SPEECH,null,extra);
    }

    public static void reportContinueAsrByVoiceCommand() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(TRIGGER_CONTINUE_ASR_BY_VOICE_COMMAND, extra);
    }

    public static void reportTwsBatteryWindowShown() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(TWS_BATTERY_WINDOW_SHOWN, extra);
    }

    public static void reportAppLaunchedByVoiceCommand() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(APP_LAUNCHED_BY_TWS_VOICE_COMMAND, extra);
    }

    public static void reportVoiceCommandReceived() {
        HashMap<String, String> extra = new HashMap<>();
        StatisticsUtil.onEventWithExtra(VOICE_COMMAND_RECEIVED, extra);
    }

    /**
     * Position-only report with a fixed category label and the caller's value in ext0.
     */
    public static void reportAncDetail(String ext) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("XCategory", "智能降噪");
        extra.put("ext0", ext);
        StatisticsUtil.onEventWithPosition(ANC_DETAIL, null, extra);
    }
}
