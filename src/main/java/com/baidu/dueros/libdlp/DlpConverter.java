/*
 * Converts JSON protocol messages to and from typed message objects, picking a payload class for
 * each message by its namespace, name and direction. A static table built when the class loads
 * maps those keys to payload classes. The string-to-object methods parse the envelope with Gson,
 * read the namespace and name from its header, parse only the payload object into the class found,
 * and store that payload's JSON text on it as its raw message. toServerOuterToString works the
 * other way and puts that raw text back in place of the serialized payload. registerParserMap and
 * unRegisterParserMap change the same shared table at runtime, so a change affects every later
 * conversion.
 */
package com.baidu.dueros.libdlp;

import android.text.TextUtils;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.NameSpaceAndNameBean;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.RawPayload;
import com.baidu.evnonex.libdlp.bean.TTSInfo.TTSInfoGetTTSInfoPayload;
import com.baidu.evnonex.libdlp.bean.TTSInfo.TTSInfoStatusPayload;
import com.baidu.evnonex.libdlp.bean.TTSInfo.UpdateTTSInfoPayload;
import com.baidu.evnonex.libdlp.bean.ToClient;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libdlp.bean.alerts.AlertDeleteAlertSuccessPayload;
import com.baidu.evnonex.libdlp.bean.alerts.AlertGetHourlyChimePayload;
import com.baidu.evnonex.libdlp.bean.alerts.AlertGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.alerts.AlertHourlyChimeStatusPayload;
import com.baidu.evnonex.libdlp.bean.alerts.AlertSetAlertSuccessPayload;
import com.baidu.evnonex.libdlp.bean.alerts.AlertSetHourlyChimePayload;
import com.baidu.evnonex.libdlp.bean.alerts.AlertStatusPayload;
import com.baidu.evnonex.libdlp.bean.alerts.DeleteAlertPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.AudioPlayerNotifyStatusPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.AudioPlayerStatusPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.AudioplayerGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackFailedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackFinishedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackNearlyFinishedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackPausedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackResumedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackStartedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackStoppedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackStutterFinishedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackStutterStartedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.SeekToPayload;
import com.baidu.evnonex.libdlp.bean.autentication.AuthenticationStatusPayload;
import com.baidu.evnonex.libdlp.bean.autentication.PassportPairPayload;
import com.baidu.evnonex.libdlp.bean.autentication.PassportPairReturnPayload;
import com.baidu.evnonex.libdlp.bean.autentication.ThirdPartyPairPayload;
import com.baidu.evnonex.libdlp.bean.autentication.ThirdPartyPairReturnPayload;
import com.baidu.evnonex.libdlp.bean.autentication.VerifyUserPayload;
import com.baidu.evnonex.libdlp.bean.autentication.VerifyUserReturnPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothConnectPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothDisconnectPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothSetParamPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothStatusPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothUnbindPayload;
import com.baidu.evnonex.libdlp.bean.dci.DciGetStatusAckPayload;
import com.baidu.evnonex.libdlp.bean.dci.DciGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.dci.DciLocalElectionModeAckPayload;
import com.baidu.evnonex.libdlp.bean.dci.DciSetLocalElectionModePayload;
import com.baidu.evnonex.libdlp.bean.location.LocationGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.location.LocationSetLocationPayload;
import com.baidu.evnonex.libdlp.bean.location.LocationStatusPayload;
import com.baidu.evnonex.libdlp.bean.messagebox.MessageBoxPullPayload;
import com.baidu.evnonex.libdlp.bean.oobe.OOBEStatusPayload;
import com.baidu.evnonex.libdlp.bean.p2pregister.P2pForwardPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.PlaybackControllerNextCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.PlaybackControllerPreviousCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.ToggleCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.protocol.GetSupportedNamespacesPayload;
import com.baidu.evnonex.libdlp.bean.protocol.SupportedNamespacesPayLoad;
import com.baidu.evnonex.libdlp.bean.push.PullPayload;
import com.baidu.evnonex.libdlp.bean.screen.ButtonClickedPayload;
import com.baidu.evnonex.libdlp.bean.screen.GetRenderAudioListPayload;
import com.baidu.evnonex.libdlp.bean.screen.GetRenderPlayerInfoPayload;
import com.baidu.evnonex.libdlp.bean.screen.LinkClickedPayload;
import com.baidu.evnonex.libdlp.bean.screen.RadioButtonClickedPayload;
import com.baidu.evnonex.libdlp.bean.screen.RenderAlarmListPayload;
import com.baidu.evnonex.libdlp.bean.screen.RenderAudioListPayload;
import com.baidu.evnonex.libdlp.bean.screen.RenderCardPayload;
import com.baidu.evnonex.libdlp.bean.screen.RenderConfirmDialogPayload;
import com.baidu.evnonex.libdlp.bean.screen.RenderPlayerInfoPayload;
import com.baidu.evnonex.libdlp.bean.screen.RenderTimerListPayload;
import com.baidu.evnonex.libdlp.bean.screen.RenderVoiceInputTextPayload;
import com.baidu.evnonex.libdlp.bean.screen.RenderWeatherPayload;
import com.baidu.evnonex.libdlp.bean.screen.ScreenGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsGetStatusAckPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetChildFriendlyModeAckPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetChildFriendlyModePayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetDebugModeAckPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetDebugModePayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetDeviceNameAckPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetDeviceNamePayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetIncomingCallWhiteListAckPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetIncomingCallWhiteListPayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerAdjustVolumePayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetMutePayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetAlarmVolumePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetChildModePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetHourlyChimeVolumePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetLightThemePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetVolumeStepPayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationHardResetPayLoad;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationOnlineStatusSyncPayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemMode.SystemModeGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemMode.SystemModeStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemMode.SystemModeSwitchModePayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdateGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdateGetUpdateProgressStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdatePayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdateStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdateUpdateProgressStatusPayload;
import com.baidu.dueros.libdlp.bean.tvlink.StartLinkPayload;
import com.baidu.dueros.libdlp.bean.tvlink.StartUnlinkPayload;
import com.baidu.dueros.libdlp.bean.tvlink.TvLinkGetStatusPayload;
import com.baidu.dueros.libdlp.bean.tvlink.TvLinkStatusPayload;
import com.baidu.dueros.libdlp.bean.wake.WakeStatusPayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Holds only static members; callers use the conversion methods directly and never need an
 * instance.
 */
public class DlpConverter {
    private static final String TAG = "DlpConverter";

    /**
     * Lookup table from a namespace, name and direction tag to the payload class used to parse
     * that message. Lookups build a new key object each time, so they find these entries only if
     * NameSpaceAndNameBean compares keys by value. Every class stored here is cast to Payload
     * after parsing, so it must be a Payload subtype, or the conversion methods throw
     * ClassCastException. A second put with an equal key replaces the class stored before.
     */
    private static final HashMap<NameSpaceAndNameBean, Class> parserMap = new HashMap<>();

    static {
        // Runs once, when the class is first loaded, just before the table is filled.
        Logger.i(TAG, "DlpConverter 注册to client payload");

        // toClientPayload
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "Status", "toClientPayload"), SystemInformationStatusPayload.class);
        // Entries in this first block carry the "toClientPayload" tag. The tag is part of the key,
        // so one namespace can map a name to one class in this direction and another class in the
        // to-server direction, for example "Status" here against "GetStatus" further down.
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "OnlineStatusSync", "toClientPayload"), SystemInformationOnlineStatusSyncPayload.class);

        //dlp.audio_player
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "Status", "toClientPayload"), AudioPlayerStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "NotifyStatus", "toClientPayload"), AudioPlayerNotifyStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackStarted", "toClientPayload"), PlaybackStartedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackFinished", "toClientPayload"), PlaybackFinishedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackNearlyFinished", "toClientPayload"), PlaybackNearlyFinishedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackFailed", "toClientPayload"), PlaybackFailedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackResumed", "toClientPayload"), PlaybackResumedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackStutterFinished", "toClientPayload"), PlaybackStutterFinishedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackStopped", "toClientPayload"), PlaybackStoppedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackPaused", "toClientPayload"), PlaybackPausedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "PlaybackStutterStarted", "toClientPayload"), PlaybackStutterStartedPayload.class);

        //dlp.screen
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderAudioList", "toClientPayload"), RenderAudioListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderPlayerInfo", "toClientPayload"), RenderPlayerInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderVoiceInputText", "toClientPayload"), RenderVoiceInputTextPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderCard", "toClientPayload"), RenderCardPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderConfirmDialog", "toClientPayload"), RenderConfirmDialogPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderAlarmList", "toClientPayload"), RenderAlarmListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderTimerList", "toClientPayload"), RenderTimerListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RenderWeather", "toClientPayload"), RenderWeatherPayload.class);

        //dlp.speaker_controller
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "Status", "toClientPayload"), SpeakerControllerStatusPayload.class);

        //dlp.location
        parserMap.put(new NameSpaceAndNameBean("dlp.location", "Status", "toClientPayload"), LocationStatusPayload.class);

        //dlp.protocol
        parserMap.put(new NameSpaceAndNameBean("dlp.protocol", "SupportedNamespaces", "toClientPayload"), SupportedNamespacesPayLoad.class);

        //dlp.authentication
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "Status", "toClientPayload"), AuthenticationStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "VerifyUserReturn", "toClientPayload"), VerifyUserReturnPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "PassportPairReturn", "toClientPayload"), PassportPairReturnPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "ThirdPartyPairReturn", "toClientPayload"), ThirdPartyPairReturnPayload.class);

        // TvLink
        parserMap.put(new NameSpaceAndNameBean("dlp.extensions.tv_link", "Status", "toClientPayload"), TvLinkStatusPayload.class);

        //TTS
        parserMap.put(new NameSpaceAndNameBean("dlp.tts_info", "Status", "toClientPayload"), TTSInfoStatusPayload.class);

        //Alerts
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "Status", "toClientPayload"), AlertStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "HourlyChimeStatus", "toClientPayload"), AlertHourlyChimeStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "SetAlertSuccess", "toClientPayload"), AlertSetAlertSuccessPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "DeleteAlertSuccess", "toClientPayload"), AlertDeleteAlertSuccessPayload.class);

        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "Status", "toClientPayload"), SystemUpdateStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "UpdateProgressStatus", "toClientPayload"), SystemUpdateUpdateProgressStatusPayload.class);

        // DeviceInterface
        parserMap.put(new NameSpaceAndNameBean("ai.evnonex.device_interface.screen", "RenderAudioList", "toClientPayload"), RenderAudioListPayload.class);
        // The device_interface screen namespace reuses the dlp.screen payload classes, so both
        // namespaces parse to the same types. RenderConfirmDialog is not listed under this
        // namespace, so such a message falls through to a plain Payload in stringToToClientOuter,
        // with only its raw message set.
        parserMap.put(new NameSpaceAndNameBean("ai.evnonex.device_interface.screen", "RenderPlayerInfo", "toClientPayload"), RenderPlayerInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.evnonex.device_interface.screen", "RenderVoiceInputText", "toClientPayload"), RenderVoiceInputTextPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.evnonex.device_interface.screen", "RenderCard", "toClientPayload"), RenderCardPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.evnonex.device_interface.screen", "RenderAlarmList", "toClientPayload"), RenderAlarmListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.evnonex.device_interface.screen", "RenderTimerList", "toClientPayload"), RenderTimerListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("ai.evnonex.device_interface.screen", "RenderWeather", "toClientPayload"), RenderWeatherPayload.class);


        // dlp.system_mode
        parserMap.put(new NameSpaceAndNameBean("dlp.system_mode", "Status", "toClientPayload"), SystemModeStatusPayload.class);
        // dlp.bluetooth
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "Status", "toClientPayload"), BluetoothStatusPayload.class);

        // Acknowledgement names for dlp.settings; the matching requests are registered under the
        // to-server tag further down.
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetChildFriendlyModeAck", "toClientPayload"), SettingsSetChildFriendlyModeAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "GetStatusAck", "toClientPayload"), SettingsGetStatusAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetDeviceNameAck", "toClientPayload"), SettingsSetDeviceNameAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetDebugModeAck", "toClientPayload"), SettingsSetDebugModeAckPayload.class);


        // Two different names share OOBEStatusPayload, so a caller cannot tell them apart by
        // payload type and has to read the header name.
        parserMap.put(new NameSpaceAndNameBean("dlp.oobe", "RenderNoviceTask", "toClientPayload"), OOBEStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.oobe", "Exit", "toClientPayload"), OOBEStatusPayload.class);

        // Both this line and the next use the name "Pull", but the namespace is part of the key,
        // so each namespace gets its own class.
        parserMap.put(new NameSpaceAndNameBean("dlp.app_push_message", "Pull", "toClientPayload"), PullPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.messagebox", "Pull", "toClientPayload"), MessageBoxPullPayload.class);

        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetIncomingCallWhiteListAck", "toClientPayload"), SettingsSetIncomingCallWhiteListAckPayload.class);

        // dlp.dci acknowledgements; the requests that lead to them are registered under the
        // to-server tag further down.
        parserMap.put(new NameSpaceAndNameBean("dlp.dci", "GetStatusAck", "toClientPayload"), DciGetStatusAckPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.dci", "LocalElectionModeAck", "toClientPayload"), DciLocalElectionModeAckPayload.class);


        // Last to-client entry; everything after this uses the "toServerPayload" tag, which only
        // stringToToServerOuter looks up.
        parserMap.put(new NameSpaceAndNameBean("dlp.wake", "Status", "toClientPayload"), WakeStatusPayload.class);


        // toServerPayload
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetLightTheme", "toServerPayload"), SystemInfomationSetLightThemePayload.class);
        // To-server entries. A to_server message whose namespace and name are missing from this
        // block makes stringToToServerOuter return null.
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "GetStatus", "toServerPayload"), SystemInformationGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "HardReset", "toServerPayload"), SystemInformationHardResetPayLoad.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetChildMode", "toServerPayload"), SystemInfomationSetChildModePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetVolumeStep", "toServerPayload"), SystemInfomationSetVolumeStepPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetAlarmVolume", "toServerPayload"), SystemInfomationSetAlarmVolumePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_information", "SetHourlyChimeVolume", "toServerPayload"), SystemInfomationSetHourlyChimeVolumePayload.class);

        //dlp.audio_player
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "SeekTo", "toServerPayload"), SeekToPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.audio_player", "GetStatus", "toServerPayload"), AudioplayerGetStatusPayload.class);

        //dlp.screen
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "GetStatus", "toServerPayload"), ScreenGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "GetRenderPlayerInfo", "toServerPayload"), GetRenderPlayerInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "GetRenderAudioList", "toServerPayload"), GetRenderAudioListPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "ButtonClicked", "toServerPayload"), ButtonClickedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "RadioButtonClicked", "toServerPayload"), RadioButtonClickedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.screen", "LinkClicked", "toServerPayload"), LinkClickedPayload.class);

        //dlp.speaker_controller
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "GetStatus", "toServerPayload"), SpeakerControllerGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "SetVolume", "toServerPayload"), SpeakerControllerSetVolumePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "AdjustVolume", "toServerPayload"), SpeakerControllerAdjustVolumePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.speaker_controller", "SetMute", "toServerPayload"), SpeakerControllerSetMutePayload.class);

        //dlp.location
        parserMap.put(new NameSpaceAndNameBean("dlp.location", "GetStatus", "toServerPayload"), LocationGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.location", "SetLocation", "toServerPayload"), LocationSetLocationPayload.class);

        //dlp.alerts, dlp.protocol
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "GetStatus", "toServerPayload"), AlertGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "DeleteAlert", "toServerPayload"), DeleteAlertPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "GetHourlyChime", "toServerPayload"), AlertGetHourlyChimePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.alerts", "SetHourlyChime", "toServerPayload"), AlertSetHourlyChimePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.protocol", "GetSupportedNamespaces", "toServerPayload"), GetSupportedNamespacesPayload.class);


        //dlp.authentication
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "VerifyUser", "toServerPayload"), VerifyUserPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "PassportPair", "toServerPayload"), PassportPairPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.authentication", "ThirdPartyPair", "toServerPayload"), ThirdPartyPairPayload.class);

        //dlp.tvlink
        parserMap.put(new NameSpaceAndNameBean("dlp.extensions.tv_link", "GetStatus", "toServerPayload"), TvLinkGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.extensions.tv_link", "StartLink", "toServerPayload"), StartLinkPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.extensions.tv_link", "StartUnlink", "toServerPayload"), StartUnlinkPayload.class);

        //TTS
        parserMap.put(new NameSpaceAndNameBean("dlp.tts_info", "GetTTSInfo", "toServerPayload"), TTSInfoGetTTSInfoPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.tts_info", "UpdateTTSInfo", "toServerPayload"), UpdateTTSInfoPayload.class);

        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "GetStatus", "toServerPayload"), SystemUpdateGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "Update", "toServerPayload"), SystemUpdatePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_update", "GetUpdateProgressStatus", "toServerPayload"), SystemUpdateGetUpdateProgressStatusPayload.class);


        //playback controller
        parserMap.put(new NameSpaceAndNameBean("dlp.playback_controller", "ToggleCommandIssued", "toServerPayload"), ToggleCommandIssuedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.playback_controller", "NextCommandIssued", "toServerPayload"), PlaybackControllerNextCommandIssuedPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.playback_controller", "PreviousCommandIssued", "toServerPayload"), PlaybackControllerPreviousCommandIssuedPayload.class);

        parserMap.put(new NameSpaceAndNameBean("dlp.system_mode", "GetStatus", "toServerPayload"), SystemModeGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.system_mode", "SwitchMode", "toServerPayload"), SystemModeSwitchModePayload.class);

        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "GetStatus", "toServerPayload"), BluetoothGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "SetParam", "toServerPayload"), BluetoothSetParamPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "Connect", "toServerPayload"), BluetoothConnectPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "Disconnect", "toServerPayload"), BluetoothDisconnectPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.bluetooth", "Unbind", "toServerPayload"), BluetoothUnbindPayload.class);


        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "GetStatus", "toServerPayload"), SettingsGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetChildFriendlyMode", "toServerPayload"), SettingsSetChildFriendlyModePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetDeviceName", "toServerPayload"), SettingsSetDeviceNamePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetDebugMode", "toServerPayload"), SettingsSetDebugModePayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.settings", "SetIncomingCallWhiteList", "toServerPayload"), SettingsSetIncomingCallWhiteListPayload.class);


        parserMap.put(new NameSpaceAndNameBean("dlp.dci", "GetStatus", "toServerPayload"), DciGetStatusPayload.class);
        parserMap.put(new NameSpaceAndNameBean("dlp.dci", "SetLocalElectionMode", "toServerPayload"), DciSetLocalElectionModePayload.class);

        // Lookups match namespace and name exactly as given in the message header, so the
        // lower-case name here must match the header text.
        parserMap.put(new NameSpaceAndNameBean("p2p.register", "p2pforward", "toServerPayload"), P2pForwardPayload.class);


    }

    /**
     * Parses the payload of a message in the shape read by getPayloadFromFlutterMessage into the
     * given class. Any exception from extraction or parsing, such as malformed JSON or a
     * header-only message, is printed and swallowed, so the caller sees null both for "no payload"
     * and for "parse failed".
     */
    private static <T> T getFlutterPayload(String jsonString, Class<T> paramClass) {
        T payload = null;
        try {
            Gson gson = new Gson();
            // May return null, in which case the method returns before Gson is asked to parse
            // anything.
            String payloadString = getPayloadFromFlutterMessage(jsonString);
            if (payloadString == null) {
                return null;
            }
            // The extracted payload is serialized back to text first and then parsed again, this
            // time into the target class.
            payload = gson.fromJson(payloadString, paramClass);
        } catch (Exception e) {
            // Swallowing the exception here lets the caller decide what a missing payload means
            // instead of having to catch.
            e.printStackTrace();
        }
        return payload;
    }
    /**
     * Same as getFlutterPayload, but extracts the payload with getPayloadFromMessage, which
     * understands the to_client, directive and to_server envelopes. Exceptions are printed and
     * swallowed, so the result is null both when there is no payload and when parsing fails.
     */
    private static <T> T getPayload(String jsonString, Class<T> paramClass) {
        T payload = null;
        try {
            Gson gson = new Gson();
            String payloadString = getPayloadFromMessage(jsonString);
            if (payloadString == null) {
                return null;
            }
            payload = gson.fromJson(payloadString, paramClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Returns the JSON text of the top-level "payload" object, or the whole message when there is
     * none. For {"header":{},"payload":{"a":1}} it returns {"a":1}; for {"a":1} it also returns
     * {"a":1}. Gson's getAsJsonObject returns null for a missing member and throws
     * ClassCastException when the member is not an object.
     */
    private static String getPayloadFromFlutterMessage(String jsonString) {
        String payloadString;
        JsonObject jsonObject = new Gson().fromJson(jsonString, JsonObject.class);
        // With no "payload" member, jsonObject keeps pointing at the whole message, so the null
        // test below only catches a message that Gson parsed to null.
        if(jsonObject.getAsJsonObject("payload") != null) {
            jsonObject = jsonObject.getAsJsonObject("payload");
        }
        if (jsonObject == null) {
            return null;
        }
        payloadString = jsonObject.toString();
        return payloadString;
    }

    /**
     * Finds the payload object inside a wrapped message and returns its JSON text. Wrappers are
     * tried in order: to_client, then directive, then to_server, and only the first one present is
     * used. For {"to_client":{"header":{},"payload":{"volume":5}}} the result is {"volume":5}.
     * When no wrapper is present, the whole message is returned unchanged.
     */
    private static String getPayloadFromMessage(String jsonString) {
        String payloadString;
        JsonObject jsonObject = new Gson().fromJson(jsonString, JsonObject.class);
        if(jsonObject.getAsJsonObject("to_client") != null) {
            // If the wrapper exists but has no "payload" member, jsonObject becomes null and the
            // method returns null rather than falling back to the next wrapper.
            jsonObject = jsonObject.getAsJsonObject("to_client").getAsJsonObject("payload");
        }
        else if(jsonObject.getAsJsonObject("directive") != null) {
            jsonObject = jsonObject.getAsJsonObject("directive").getAsJsonObject("payload");
        }else if(jsonObject.getAsJsonObject("to_server") != null){
            jsonObject = jsonObject.getAsJsonObject("to_server").getAsJsonObject("payload");
        }
        // Reached with null when the chosen wrapper lacks a payload, which makes getPayload return
        // null in turn.
        if (jsonObject == null) {
            return null;
        }
        payloadString = jsonObject.toString();
        return payloadString;
    }

    /**
     * Wraps an already parsed RawPayload in a ToClientOuter without any JSON parsing. Returns null
     * when the raw payload, its body or the body's token is missing, so callers get an outer
     * object only for a message that has a token.
     */
    public static ToClientOuter rawpayloadToToClientOuter(RawPayload rawPayload) {
        if(rawPayload == null || rawPayload.getBody() == null || rawPayload.getBody().getToken() == null){
            return null;
        }
        ToClient toClient = new ToClient();
        // The header gets two empty strings instead of real values, so code that reads this outer
        // object must take what it needs from the attached server message, not from the header.
        toClient.setHeader(new Header("", ""));
        ToClientOuter toClientOuter = new ToClientOuter(toClient);
        toClientOuter.setServerMessage(rawPayload);

        return toClientOuter;
    }

    /**
     * Parses a to_client message string into a ToClientOuter whose payload has the class
     * registered for its header under the to-client tag. A null input, a failed envelope parse or
     * a missing to_client object all give null. An unregistered namespace and name is still
     * accepted and yields a plain Payload carrying only the raw JSON.
     */
    public static ToClientOuter stringToToClientOuter(String streamAsString) {
        ToClientOuter toClientOuter = null;
        if(streamAsString == null) {
            return null;
        }
        Gson gson = new Gson();
        // The first parse reads only the envelope and header; the typed payload is parsed
        // separately below and then set on the result.
        toClientOuter = gson.fromJson(streamAsString, ToClientOuter.class);

        if(toClientOuter == null || toClientOuter.getToClient() == null) {
            return null;
        }

        // The key is built from the header's namespace and name plus the to-client tag. Even a
        // message found in a directive or to_server wrapper is looked up as a to-client message.
        NameSpaceAndNameBean nameSpaceAndNameBean = new NameSpaceAndNameBean(toClientOuter.getToClient().getHeader().getNamespace(),
                toClientOuter.getToClient().getHeader().getName(),
                "toClientPayload");
        Class classOfObject = parserMap.get(nameSpaceAndNameBean);
        Payload payloadObj;
        // Known key: parse the payload into its class. Unknown key: use an empty Payload, so the
        // message is not dropped.
        if (classOfObject != null) {
            payloadObj = (Payload)getPayload(streamAsString, classOfObject);
        }else {
            payloadObj = new Payload();
        }
        // A null here means a registered class failed to parse its payload, or the payload was
        // missing; the whole message is then rejected instead of being returned half filled.
        if(payloadObj == null ){
            return null;
        }
        // Keeps the payload's JSON text next to the parsed fields, so data the payload class does
        // not model can still be read from the raw message. The string is parsed once more here to
        // get it.
        payloadObj.setRawMessage(getPayloadFromMessage(streamAsString));

        toClientOuter.getToClient().setPayload(payloadObj);
        return toClientOuter;
    }
    /**
     * Parses a message whose header and payload sit at the top level, not inside a wrapper, into a
     * ToServer. It returns null for null input, a missing header, or a registered class whose
     * payload fails to parse. An unknown key gives a plain Payload that holds only the raw JSON.
     */
    public static ToServer stringToToServer(String flutterMessage) {
        if(flutterMessage == null) {
            return null;
        }
        // Gson fills the header; the payload set below replaces whatever Gson put there.
        ToServer toServer  = new Gson().fromJson(flutterMessage, ToServer.class);

        if(toServer == null || toServer.getHeader() == null) {
            return null;
        }
        // The lookup uses the to-client tag, so only classes from the first block of the table can
        // be chosen here, even for namespace and name pairs that also appear in the to-server
        // block.
        NameSpaceAndNameBean nameSpaceAndNameBean = new NameSpaceAndNameBean(toServer.getHeader().getNamespace(),
                toServer.getHeader().getName(),
                "toClientPayload");
        Class classOfObject = parserMap.get(nameSpaceAndNameBean);
        Payload payloadObj;
        if (classOfObject != null) {
            // getFlutterPayload reads the top-level "payload" member, matching the flat layout of
            // these messages.
            payloadObj = (Payload)getFlutterPayload(flutterMessage, classOfObject);
        }else {
            payloadObj = new Payload();
        }
        if(payloadObj == null ){
            return null;
        }
        // If the message has no "payload" member, the raw message becomes the whole message text,
        // header included.
        payloadObj.setRawMessage(getPayloadFromFlutterMessage(flutterMessage));
        toServer.setPayload(payloadObj);
        return toServer;
    }

    /**
     * to_server 转 object
     */
    public static ToServerOuter stringToToServerOuter(String streamAsString) {
        // Unlike stringToToClientOuter, this method returns null for an unregistered namespace and
        // name, yet returns the outer object with a null payload when a registered class fails to
        // parse.
        ToServerOuter toServerOuter = null;
        if(streamAsString == null) {
            return null;
        }
        Gson gson = new Gson();
        // Gson fills the envelope first; the header read below must be present, since it is used
        // without a null check.
        toServerOuter = gson.fromJson(streamAsString, ToServerOuter.class);
        if(toServerOuter == null || toServerOuter.getToServer() == null) {
            return null;
        }

        // Uses the to-server tag, so only entries from the second block of the table, or ones
        // added later with that tag, are found.
        NameSpaceAndNameBean nameSpaceAndNameBean = new NameSpaceAndNameBean(toServerOuter.getToServer().getHeader().getNamespace(),
                toServerOuter.getToServer().getHeader().getName(),
                "toServerPayload");
        Logger.i(TAG, "stringToToServerOuter namespace:" + toServerOuter.getToServer().getHeader().getNamespace()
        + ", name :" + toServerOuter.getToServer().getHeader().getName() + ", payload : " + toServerOuter.getToServer().getPayload());
        Class classOfObject = parserMap.get(nameSpaceAndNameBean);
        // Logs "true" when no class is registered for the key and "false" when one is found.
        Logger.i(TAG, "stringToToServerOuter classOfObject:" + (classOfObject == null ? "true" : "false"));
        if (classOfObject == null) {
            Logger.i(TAG, "stringToToServerOuter classOfObject == null");
            return null;
        }

        Payload payloadObj;
        // getPayload looks into the to_server wrapper first only when neither to_client nor
        // directive is present, because of the order used in getPayloadFromMessage.
        payloadObj = (Payload) getPayload(streamAsString, classOfObject);
        // The raw message is set only on a parsed payload, so a failed parse leaves no JSON text
        // to restore later in toServerOuterToString.
        if (payloadObj != null) {
            Logger.i(TAG, "stringToToServerOuter " + "payload != null" + classOfObject.toString());
            payloadObj.setRawMessage(getPayloadFromMessage(streamAsString));
        }
        Logger.i(TAG, "stringToToServerOuter payload:" + new Gson().toJson(payloadObj));

        // Replaces the payload Gson produced in the first parse with the typed one, or with null
        // when parsing failed.
        toServerOuter.getToServer().setPayload(payloadObj);

        return toServerOuter;
    }
    /**
     * Serializes a ToServerOuter to a JSON string. When the payload carries a raw message, that
     * JSON text replaces the serialized payload, so fields read from the original message but not
     * modeled by the payload class are written out again unchanged. The object must not be null,
     * since it is dereferenced at once.
     */
    public static String toServerOuterToString(ToServerOuter object) {
        String result;
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

        // Falls back to plain serialization when there is no to_server object, no payload, or a
        // null or empty raw message. Only this branch uses the builder's pretty printing.
        if(object.getToServer() == null
                || object.getToServer().getPayload() == null
                || TextUtils.isEmpty(object.getToServer().getPayload().getRawMessage())) {
            result = gson.toJson(object, ToServerOuter.class);
        }else {
            // Round-trips the object through a JsonObject so the payload member can be swapped
            // out. This needs the serialized outer object to have a "to_server" object, which
            // holds whenever getToServer is non-null, given the field name this method reads.
            JsonObject resultJsonObject = gson.fromJson(gson.toJson(object), JsonObject.class);
            // The raw message must be a JSON object; text that is valid but not an object makes
            // Gson throw here.
            JsonObject payloadJsonObject = gson.fromJson(object.getToServer().getPayload().getRawMessage(), JsonObject.class);
            JsonObject toServerJsonObject = resultJsonObject.getAsJsonObject("to_server");

            // add replaces the existing "payload" member, so the typed fields serialized above are
            // dropped in favour of the raw JSON.
            toServerJsonObject.add("payload", payloadJsonObject);
            // JsonElement.toString writes compact JSON, so this branch's output is not
            // pretty-printed, unlike the fallback branch.
            result = resultJsonObject.toString();
        }
        return result;
    }

    /**
     * Adds or replaces a table entry at runtime. Registering a key that already exists overrides
     * the built-in class for all later conversions. The class must be a Payload subtype, because
     * every conversion method casts the parsed result to Payload.
     */
    public static void registerParserMap(NameSpaceAndNameBean nameSpaceAndNameBean, Class classOfObject){
        parserMap.put(nameSpaceAndNameBean, classOfObject);
    }
    /**
     * Removes an entry, built-in or added later. Afterwards the to-client methods parse that
     * message into a plain Payload, while stringToToServerOuter returns null for it.
     */
    public static void unRegisterParserMap(NameSpaceAndNameBean nameSpaceAndNameBean){
        parserMap.remove(nameSpaceAndNameBean);
    }
}
