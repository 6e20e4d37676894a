/*
 * Turns feature-specific arguments into StatisticsUtil calls, choosing for each event a
 * StatisticsEvents2 identifier, an XCategory label and ext fields. Integer protection settings
 * first pass through describeTimeLimit or describeVolumeLimit, so a raw number becomes a fixed
 * label before it is stored as ext0. Event-specific values such as id, uuid or error_code go in
 * the params map, while ext values stay in extraParams. The object holds no fields, so calls are
 * independent and can be made in any order.
 */
package app.statistics2

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * Wrappers around StatisticsUtil. Each call builds new maps, so nothing is shared between reports.
 * Events with fields call onEventWithExtras with a params map (or null) and an extraParams map
 * holding XCategory and ext0 to ext2. Field-less events call onEventWithExtra with null.
 */
object StatisticsReporter {
    /**
     * Only the exact values 30, 60 and 120 get labels. Anything else, including 0, 45 or a
     * negative number, becomes UNLIMITED, so reportLimitTime(90) sends ext0 = UNLIMITED.
     * reportLimitTime and reportTimeProtectionOpened both use this function, so their ext0 values
     * share one label set.
     */
    fun describeTimeLimit(mode: Int): String {
        return when (mode) {
            30 -> "HALFHOUR"
            60 -> "ONEHOUR"
            120 -> "TWOHOUR"
            else -> "UNLIMITED"
        }
    }

    /**
     * Only 60 and 80 have labels, and 70, 100 or 0 all fall to UNLIMITED. The labels are sent
     * verbatim, so editing their spelling changes the reported ext0 values.
     */
    fun describeVolumeLimit(mode: Int): String {
        return when (mode) {
            60 -> "SIXTYPERSENT"
            80 -> "EIGHTYPERSENT"
            else -> "UNLIMITED"
        }
    }

    /**
     * 听力保护时间限制
     */
    fun reportLimitTime(ext0: Int) {
        val extraParams = HashMap<String, String>()
        // This XCategory differs from the one reportTimeProtectionOpened sends, although both
        // reports use the same ext0 labels.
        extraParams["XCategory"] = "听力保护时间限制"
        // The raw argument is not sent, so reportLimitTime(60) stores ONEHOUR.
        extraParams["ext0"] = describeTimeLimit(ext0)
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.HEARING_PROTECTION_LIMIT_TIME, null, extraParams)
    }

    /**
     * 音量保护调节
     */
    fun reportLimitVolume(ext0: Int) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "听力保护音量限制"
        // reportLimitVolume(80) stores EIGHTYPERSENT, while reportLimitVolume(100) stores
        // UNLIMITED, the same label as any value other than 60 or 80.
        extraParams["ext0"] =
            describeVolumeLimit(ext0)
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.HEARING_PROTECTION_LIMIT_VOLUME, null, extraParams)
    }

    /**
     * 耳机快捷操作-耳机降噪方式点击-选择耳机降噪快捷操作方式上报
     */
    fun reportMethodButtonClicked(ext0: String) {
        val extraParams = HashMap<String, String>()
        // The event id belongs to the dma_noise_control segment, yet the XCategory is the
        // quick-operation one shared with reportQuickOperationSettingClick.
        extraParams["XCategory"] = "耳机快捷操作"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.NOISE_CONTROL_METHOD_BUTTON_CLICKED, null, extraParams)
    }

    fun reportNoiseCancellationRecorded(ext0: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机快捷操作"
        extraParams["ext0"] = ext0
        // The event identifier is passed as a literal rather than through StatisticsEvents2, so
        // changing QUICK_OPERATION_NOISE_CANCELLATION_RECORDED does not alter what this call
        // sends.
        StatisticsUtil.onEventWithExtras("evnonex://appserver/dma_quick_operation/NoiseCancellationRecorded", null, extraParams)
    }

    fun reportQuickOperationSettingClick(ext0: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机快捷操作"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.QUICK_OPERATION_SETTING_CLICK, null, extraParams)
    }

    /**
     * 耳机快捷操作设置的结果
     */
    fun reportQuickOperationSettingRecorded(ext0: String, ext1: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机快捷操作"
        // ext0 and ext1 are stored under positional keys, and nothing here checks their order, so
        // arguments passed in swapped order are sent swapped.
        extraParams["ext0"] = ext0
        extraParams["ext1"] = ext1
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.QUICK_OPERATION_SETTING_RECORDED, null, extraParams)
    }

    /**
     * "二代耳机快捷设置功能上报"
     */
    fun reportSettingOperationStatus(ext0: String, ext1: String, ext2: String) {
        val extraParams = HashMap<String, String>()
        // Among the quick-operation reports, this is the only one that uses its own XCategory
        // instead of the shared quick-operation label.
        extraParams["XCategory"] = "二代耳机快捷设置功能上报"
        extraParams["ext0"] = ext0
        extraParams["ext1"] = ext1
        extraParams["ext2"] = ext2
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.QUICK_OPERATION_SETTING_OPERATION_STATUS, null, extraParams)
    }

    /**
     * Shares describeTimeLimit with reportLimitTime, so reportTimeProtectionOpened(120) sends
     * TWOHOUR, filed under the hearing-health XCategory.
     */
    fun reportTimeProtectionOpened(ext0: Int) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "听力健康程度"
        extraParams["ext0"] = describeTimeLimit(ext0)
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.HEARING_HEALTH_TIME_PROTECTION_OPENED, null, extraParams)
    }

    /**
     * id and tts_id travel in the params map, passed as the second argument and keyed by their own
     * names, while ext0 goes with XCategory in extraParams.
     */
    fun reportAudition(id: String, tts_id: String, ext0: String) {
        val params = HashMap<String, String>()
        params["id"] = id
        params["tts_id"] = tts_id
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "自定义TTS"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.TTS_AUDITION, params, extraParams)
    }

    fun reportTransferFailed(result: String) {
        val eventInfo = HashMap<String, String>()
        eventInfo["result"] = result
        // Calls onEventWithExtra with a single map and no XCategory, unlike reportTransferSuccess.
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.TTS_TRANSFER_FAILED, eventInfo)
    }

    //TransferSuccess
    fun reportTransferSuccess(uuid: String, ext0: String) {
        // Unlike reportTransferFailed, the success event carries uuid in params, plus an XCategory
        // and ext0 in extraParams.
        val params = HashMap<String, String>()
        params["uuid"] = uuid
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "自定义TTS"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.TTS_TRANSFER_SUCCESS, params, extraParams)
    }

    /**
     * reportVolumeProtectionOpened(60) sends SIXTYPERSENT, and any value other than 60 or 80
     * becomes UNLIMITED, matching the labels reportLimitVolume sends.
     */
    fun reportVolumeProtectionOpened(ext0: Int) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "听力健康程度"
        extraParams["ext0"] = describeVolumeLimit(ext0)
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.HEARING_HEALTH_VOLUME_PROTECTION_OPENED, null, extraParams)
    }

    /**
     * This report and the other call-transcription reports that carry ext0 all use the same
     * XCategory, so only the event identifier tells them apart.
     */
    fun reportCardClicked(ext0: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机通话转写"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.CALL_TRANSCRIPTION_CARD_CLICKED, null, extraParams)
    }

    fun reportEnter(ext0: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机通话转写"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.CALL_TRANSCRIPTION_ENTER, null, extraParams)
    }

    /**
     * 耳机通话转写导出
     */
    fun reportExported(ext0:String){
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机通话转写"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.CALL_TRANSCRIPTION_EXPORTED, null, extraParams)
    }

    /**
     * 耳机通话转写-转写中断
     */
    fun reportInterrupt(ext0:String){
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机通话转写"
        extraParams["ext0"] = ext0
        // Calls onEventWithExtrasAndFlag with a trailing false instead of onEventWithExtras. The
        // first three arguments follow the same order as the onEventWithExtras calls.
        StatisticsUtil.onEventWithExtrasAndFlag(StatisticsEvents2.CALL_TRANSCRIPTION_INTERRUPT, null, extraParams, false)
    }

    /**
     * 耳机通话转写-重连
     */
    fun reportReconnection(error_code: String, ext0: String) {
        val params = HashMap<String, String>()
        params["error_code"] = error_code
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机通话转写"
        extraParams["ext0"] = ext0
        // error_code goes in params and ext0 in extraParams, passed through
        // onEventWithExtrasAndFlag with false like reportInterrupt.
        StatisticsUtil.onEventWithExtrasAndFlag(StatisticsEvents2.CALL_TRANSCRIPTION_RECONNECTION,params, extraParams, false)
    }

    fun reportStartButtonClicked(ext0: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机通话转写"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.CALL_TRANSCRIPTION_START_BUTTON_CLICKED, null, extraParams)
    }

    /**
     * 耳机通话转写Asr切换
     */
    fun reportSwitchAsrType(ext0:String){
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "耳机通话转写"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.CALL_TRANSCRIPTION_SWITCH_ASR_TYPE,null,extraParams)
    }

    /**
     * All four values go in one map through onEventWithExtra, with no XCategory. They are Strings,
     * so callers must format duration and packageSpeed before calling.
     */
    fun reportCompletion(type: String, duration: String, network: String, packageSpeed: String) {
        val params = HashMap<String, String>()
        params["type"] = type
        params["duration"] = duration
        params["network"] = network
        params["packageSpeed"] = packageSpeed
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_COMPLETION,params)
    }

    fun reportCheckSuccessPageShow(ext0: String) {
        val extraParams = HashMap<String, String>()
        // The other fit-detect events report no fields, so this is the only one with an XCategory
        // and ext0.
        extraParams["XCategory"] = "耳机贴合度检测"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.FIT_DETECT_CHECK_SUCCESS_PAGE_SHOW, null, extraParams)
    }

    /**
     * The two compose reports share the custom-TTS XCategory with reportAudition and
     * reportTransferSuccess, but they send no params map.
     */
    fun reportComposeTtsSaved(ext0: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "自定义TTS"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.TTS_COMPOSE_SAVED, null, extraParams)
    }

    fun reportComposeTtsSelectSpeaker(ext0: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "自定义TTS"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.TTS_COMPOSE_SELECT_SPEAKER, null, extraParams)
    }

    /**
     * reportStatus passes ext0 unchanged, while the two other hearing-health reports under the
     * same XCategory convert an Int first.
     */
    fun reportStatus(ext0: String) {
        val extraParams = HashMap<String, String>()
        extraParams["XCategory"] = "听力健康程度"
        extraParams["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(StatisticsEvents2.HEARING_HEALTH_STATUS, null, extraParams)
    }

    /**
     * From here on, every report is field-less. reportTransferFailed and reportCompletion use the
     * same onEventWithExtra call, but with a filled map.
     */
    fun reportIntroductionClicked() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.HEARING_HEALTH_INTRODUCTION_CLICKED, null)
    }

    fun reportLightSlideTabShow() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.QUICK_OPERATION_LIGHT_SLIDE_TAB_SHOW, null)
    }

    fun reportLightTapTabShow() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.QUICK_OPERATION_LIGHT_TAP_TAB_SHOW, null)
    }

    fun reportNoiseTipsShow() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.FIT_DETECT_NOISE_TIPS_SHOW,null)
    }

    fun reportQuickOperationPageEntered() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.QUICK_OPERATION_PAGE_ENTERED, null)
    }

    fun reportRecordViewEntered() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.TTS_RECORD_VIEW_ENTERED, null)
    }

    fun reportRecordVoiceAudition() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.TTS_RECORD_VOICE_AUDITION, null)
    }

    fun reportRecordVoiceClicked() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.TTS_RECORD_VOICE_CLICKED, null)
    }

    fun reportRecordVoiceSaved() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.TTS_RECORD_VOICE_SAVED, null)
    }

    fun reportStartDetectClicked() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.FIT_DETECT_START_CLICKED, null)
    }

    fun reportTtsPageEntered() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.TTS_PAGE_ENTERED, null)
    }

    fun reportWeeklyClicked() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.HEARING_HEALTH_WEEKLY_CLICKED, null)
    }

    fun reportBothEarphonesTipsShow() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.FIT_DETECT_BOTH_EARPHONES_TIPS_SHOW, null)
    }

    /**
     * The record-management events for call transcription (delete, rename and save) carry no
     * record identifier or name.
     */
    fun reportDeleteRecord() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_DELETE_RECORD, null)
    }

    /**
     * Search entry, history clicks and result clicks likewise send no search text.
     */
    fun reportEnterSearch() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_ENTER_SEARCH, null)
    }

    fun reportExportButtonClicked() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_EXPORT_BUTTON_CLICKED, null)
    }

    fun reportPlayButtonClicked() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_PLAY_BUTTON_CLICKED, null)
    }

    fun reportRenameRecord() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_RENAME_RECORD, null)
    }

    fun reportSaveRecord() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_SAVE_RECORD, null)
    }

    fun reportClickSearchHistory() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_CLICK_SEARCH_HISTORY, null)
    }

    fun reportClickSearchResult() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.CALL_TRANSCRIPTION_CLICK_SEARCH_RESULT, null)
    }

    fun reportComposeTtsViewEntered() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.TTS_COMPOSE_VIEW_ENTERED, null)
    }

    fun reportCustomVoiceClicked() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.TTS_CUSTOM_VOICE_CLICKED, null)
    }

    fun reportFitDetectPageEntered() {
        StatisticsUtil.onEventWithExtra(StatisticsEvents2.FIT_DETECT_PAGE_ENTERED, null)
    }
}
