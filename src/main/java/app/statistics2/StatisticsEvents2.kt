package app.statistics2

/**
 * The object holds only const val strings, so it has no state, and each value can be used in
 * annotations or when branches.
 */
object StatisticsEvents2 {
    /**
     * 自定义TTS
     */
    const val TTS_PAGE_ENTERED = "evnonex://appserver/dma_tts_transfer/PageEntered"
    /**
     * StatisticsReporter sends TTS_AUDITION and TTS_TRANSFER_SUCCESS with a params map (id and
     * tts_id, or uuid) in addition to ext0.
     */
    const val TTS_AUDITION = "evnonex://appserver/dma_tts_transfer/Audition"
    const val TTS_TRANSFER_SUCCESS = "evnonex://appserver/dma_tts_transfer/TransferSuccess"
    /**
     * TTS_TRANSFER_FAILED is the only TTS event sent with a single map that holds result and has
     * no XCategory.
     */
    const val TTS_TRANSFER_FAILED = "evnonex://appserver/dma_tts_transfer/TransferFailed"
    const val TTS_CUSTOM_VOICE_CLICKED = "evnonex://appserver/dma_tts_transfer/CustomVoiceClicked"
    const val TTS_RECORD_VIEW_ENTERED = "evnonex://appserver/dma_tts_transfer/RecordViewEntered"
    const val TTS_RECORD_VOICE_CLICKED = "evnonex://appserver/dma_tts_transfer/RecordVoiceClicked"
    const val TTS_RECORD_VOICE_AUDITION = "evnonex://appserver/dma_tts_transfer/RecordVoiceAudition"
    const val TTS_RECORD_VOICE_SAVED = "evnonex://appserver/dma_tts_transfer/RecordVoiceSaved"
    const val TTS_COMPOSE_VIEW_ENTERED = "evnonex://appserver/dma_tts_transfer/ComposeTTSViewEntered"
    const val TTS_COMPOSE_SELECT_SPEAKER = "evnonex://appserver/dma_tts_transfer/ComposeTTSSelectSpeaker"
    const val TTS_COMPOSE_SAVED = "evnonex://appserver/dma_tts_transfer/ComposeTTSSaved"

    /**
     * 听力健康
     */
    const val HEARING_HEALTH_WEEKLY_CLICKED = "evnonex://appserver/dma_hearing_health/WeeklyClicked"
    const val HEARING_HEALTH_STATUS = "evnonex://appserver/dma_hearing_health/Status"
    const val HEARING_HEALTH_INTRODUCTION_CLICKED = "evnonex://appserver/dma_hearing_health/IntroductionClicked"
    /**
     * Both protection-opened events carry a label from describeVolumeLimit or describeTimeLimit,
     * never the raw setting.
     */
    const val HEARING_HEALTH_VOLUME_PROTECTION_OPENED = "evnonex://appserver/dma_hearing_health/VolumeProtectionOpened"
    const val HEARING_HEALTH_TIME_PROTECTION_OPENED = "evnonex://appserver/dma_hearing_health/TimeProtectionOpened"

    /**
     * 听力保护
     */
    const val HEARING_PROTECTION_LIMIT_TIME = "evnonex://appserver/dma_hearing_protection/LimitTime"
    /**
     * These two hearing-protection events use the same label functions as the hearing-health
     * protection events, but they are filed under separate XCategory values.
     */
    const val HEARING_PROTECTION_LIMIT_VOLUME = "evnonex://appserver/dma_hearing_protection/LimitVolume"

    /**
     * 贴合度检测
     */
    const val FIT_DETECT_PAGE_ENTERED = "evnonex://appserver/dma_fit_detect/FitDetectPageEntered"
    const val FIT_DETECT_START_CLICKED = "evnonex://appserver/dma_fit_detect/StartDetectClicked"
    const val FIT_DETECT_BOTH_EARPHONES_TIPS_SHOW = "evnonex://appserver/dma_fit_detect/BothEarphonesTipsShow"
    const val FIT_DETECT_NOISE_TIPS_SHOW = "evnonex://appserver/dma_fit_detect/NoiseTipsShow"
    /**
     * Among the fit-detect events, only this one is sent with an ext0 value.
     */
    const val FIT_DETECT_CHECK_SUCCESS_PAGE_SHOW = "evnonex://appserver/dma_fit_detect/CheckSuccessPageShow"

    /**
     * 耳机通话转写
     */
    const val CALL_TRANSCRIPTION_CARD_CLICKED = "evnonex://appserver/dma_call_transcription/CardClicked"
    const val CALL_TRANSCRIPTION_START_BUTTON_CLICKED = "evnonex://appserver/dma_call_transcription/StartButtonClicked"
    /**
     * Completion carries type, duration, network and packageSpeed in a single map, with no
     * XCategory.
     */
    const val CALL_TRANSCRIPTION_COMPLETION = "evnonex://appserver/dma_call_transcription/Completion"
    const val CALL_TRANSCRIPTION_PLAY_BUTTON_CLICKED = "evnonex://appserver/dma_call_transcription/PlayButtonClicked"
    const val CALL_TRANSCRIPTION_EXPORT_BUTTON_CLICKED = "evnonex://appserver/dma_call_transcription/ExportButtonClicked"
    const val CALL_TRANSCRIPTION_SAVE_RECORD = "evnonex://appserver/dma_call_transcription/SaveRecord"
    const val CALL_TRANSCRIPTION_DELETE_RECORD = "evnonex://appserver/dma_call_transcription/DeleteRecord"
    const val CALL_TRANSCRIPTION_RENAME_RECORD = "evnonex://appserver/dma_call_transcription/RenameRecord"
    const val CALL_TRANSCRIPTION_ENTER = "evnonex://appserver/dma_call_transcription/Enter"
    const val CALL_TRANSCRIPTION_SWITCH_ASR_TYPE = "evnonex://appserver/dma_call_transcription/SwitchAsrType"
    const val CALL_TRANSCRIPTION_ENTER_SEARCH = "evnonex://appserver/dma_call_transcription/EnterSearch"
    const val CALL_TRANSCRIPTION_CLICK_SEARCH_HISTORY = "evnonex://appserver/dma_call_transcription/ClickSearchHistory"
    const val CALL_TRANSCRIPTION_CLICK_SEARCH_RESULT = "evnonex://appserver/dma_call_transcription/ClickSearchResult"
    const val CALL_TRANSCRIPTION_EXPORTED = "evnonex://appserver/dma_call_transcription/Exported"
    /**
     * Interrupt and Reconnection are the two events sent through onEventWithExtrasAndFlag with a
     * trailing false.
     */
    const val CALL_TRANSCRIPTION_INTERRUPT = "evnonex://appserver/dma_call_transcription/Interrupt"
    /**
     * Reconnection is the only call-transcription event with an error_code param.
     */
    const val CALL_TRANSCRIPTION_RECONNECTION = "evnonex://appserver/dma_call_transcription/Reconnection"

    /**
     * 耳机快捷操作
     */
    const val QUICK_OPERATION_PAGE_ENTERED = "evnonex://appserver/dma_quick_operation/QuickOperationPageEntered"
    const val QUICK_OPERATION_SETTING_CLICK = "evnonex://appserver/dma_quick_operation/QuickOperationSettingClick"
    const val QUICK_OPERATION_SETTING_RECORDED = "evnonex://appserver/dma_quick_operation/QuickOperationSettingRecorded"
    const val QUICK_OPERATION_LIGHT_TAP_TAB_SHOW = "evnonex://appserver/dma_quick_operation/LightTapTabShow"
    const val QUICK_OPERATION_LIGHT_SLIDE_TAB_SHOW = "evnonex://appserver/dma_quick_operation/LightSlideTabShow"

    /**
     * 耳机快捷操作上报
     */
    const val QUICK_OPERATION_SETTING_OPERATION_STATUS = "evnonex://appserver/dma_quick_operation/SettingOperationStatus"
    /**
     * StatisticsReporter.reportNoiseCancellationRecorded repeats this value as a literal, so
     * changing it here does not change that report.
     */
    const val QUICK_OPERATION_NOISE_CANCELLATION_RECORDED = "evnonex://appserver/dma_quick_operation/NoiseCancellationRecorded"
    /**
     * Although it sits in this group, the value uses the dma_noise_control segment, and
     * reportMethodButtonClicked sends it with the quick-operation XCategory.
     */
    const val NOISE_CONTROL_METHOD_BUTTON_CLICKED = "evnonex://appserver/dma_noise_control/MethodButtonClicked"
}
