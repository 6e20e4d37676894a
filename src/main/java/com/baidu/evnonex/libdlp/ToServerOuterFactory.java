/*
 * Builds request messages for a device protocol without sending them. Each static method fills a
 * Header with a fixed namespace string and action name, and creates the matching payload object
 * from its arguments. It wraps both in a ToServer and then in a ToServerOuter that also carries
 * the shared static uuid. The nested classes only group methods by namespace. The uuid is read
 * when each message is built, so setUuid must run before any builder whose result should carry an
 * id.
 */
package com.baidu.evnonex.libdlp;

import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.TTSInfo.TTSInfoGetTTSInfoPayload;
import com.baidu.evnonex.libdlp.bean.TTSInfo.UpdateTTSInfoPayload;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libdlp.bean.alerts.AlertGetHourlyChimePayload;
import com.baidu.evnonex.libdlp.bean.alerts.AlertGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.alerts.AlertSetHourlyChimePayload;
import com.baidu.evnonex.libdlp.bean.alerts.DeleteAlertPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.AudioplayerGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.SeekToPayload;
import com.baidu.evnonex.libdlp.bean.autentication.PassportPairPayload;
import com.baidu.evnonex.libdlp.bean.autentication.ThirdPartyPairPayload;
import com.baidu.evnonex.libdlp.bean.autentication.VerifyUserPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothConnectPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothDisconnectPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothSetParamPayload;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothUnbindPayload;
import com.baidu.evnonex.libdlp.bean.location.LocationSetLocationPayload;
import com.baidu.evnonex.libdlp.bean.location.LocationStatusPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.PlaybackControllerNextCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.PlaybackControllerPreviousCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.ToggleCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.protocol.GetSupportedNamespacesPayload;
import com.baidu.evnonex.libdlp.bean.screen.ButtonClickedPayload;
import com.baidu.evnonex.libdlp.bean.screen.GetRenderAudioListPayload;
import com.baidu.evnonex.libdlp.bean.screen.GetRenderPlayerInfoPayload;
import com.baidu.evnonex.libdlp.bean.screen.LinkClickedPayload;
import com.baidu.evnonex.libdlp.bean.screen.RadioButtonClickedPayload;
import com.baidu.evnonex.libdlp.bean.screen.ScreenGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetChildFriendlyModePayload;
import com.baidu.evnonex.libdlp.bean.settings.SettingsSetDeviceNamePayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerAdjustVolumePayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetMutePayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetAlarmVolumePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetChildModePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetHourlyChimeVolumePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetLightThemePayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInfomationSetVolumeStepPayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationHardResetPayLoad;
import com.baidu.evnonex.libdlp.bean.systemMode.SystemModeGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemMode.SystemModeSwitchModePayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdateGetStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdateGetUpdateProgressStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdatePayload;
import com.baidu.dueros.libdlp.bean.tvlink.StartLinkPayload;
import com.baidu.dueros.libdlp.bean.tvlink.StartUnlinkPayload;
import com.baidu.dueros.libdlp.bean.tvlink.TvLinkGetStatusPayload;

/**
 * Has no instance state, so nothing here is meant to be constructed. The only mutable data is the
 * static uuid, so every nested builder in every caller sees whatever value was stored last.
 */
public class ToServerOuterFactory {
    /**
     * Is null until setUuid is first called. Its current reference is passed to every
     * ToServerOuter constructor, so a later setUuid does not change the reference an earlier
     * message already received.
     */
    private static String uuid;

    /**
     * Returns the value last stored by setUuid, or null if it was never set.
     */
    public static String getUuid() {
        return uuid;
    }

    /**
     * The parameter shadows the field, so the class-qualified name is needed. A plain assignment
     * would write to the parameter and leave the field unchanged. Null is accepted without a check
     * and then flows into every message built afterwards.
     */
    public static void setUuid(String uuid) {
        ToServerOuterFactory.uuid = uuid;
    }

    /**
     * Builds messages in the "dlp.audio_player" namespace.
     */
    public static class AudioPlayer {
        /**
         * The payload is created with no fields set, so the action name "GetStatus" alone
         * identifies the request. The same empty-payload pattern recurs in every getStatus or
         * GetStatus below.
         */
        public static ToServerOuter getStatus() {
            Header header = new Header("dlp.audio_player", "GetStatus");
            AudioplayerGetStatusPayload payload = new AudioplayerGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The offset is copied into the payload unchanged, in milliseconds, so 90000 means 90
         * seconds into the track. There is no range check, so negative values or values past the
         * track's end reach the payload as given.
         */
        public static ToServerOuter seekTo(long offsetInMilliseconds) {
            Header header = new Header("dlp.audio_player", "SeekTo");
            SeekToPayload payload = new SeekToPayload();
            payload.setOffsetInMilliseconds(offsetInMilliseconds);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.bluetooth" messages. Its method names start with an upper-case letter, unlike
     * AudioPlayer, so callers must use the exact casing.
     */
    public static class Bluetooth {
        /**
         * The mac string is stored without any format, emptiness or null check.
         */
        public static ToServerOuter Connect(String mac) {
            Header header = new Header("dlp.bluetooth", "Connect");
            BluetoothConnectPayload payload = new BluetoothConnectPayload();
            payload.setMac(mac);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Has the same shape as Connect and differs only in the action name and payload class.
         * Swapping one for the other compiles silently, because both take a single String.
         */
        public static ToServerOuter Disconnect(String mac) {
            Header header = new Header("dlp.bluetooth", "Disconnect");
            BluetoothDisconnectPayload payload = new BluetoothDisconnectPayload();
            payload.setMac(mac);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Sends an empty payload, so the namespace and action name fully describe the request.
         */
        public static ToServerOuter GetStatus() {
            Header header = new Header("dlp.bluetooth", "GetStatus");
            BluetoothGetStatusPayload payload = new BluetoothGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The arguments arrive in the order Function, Browseable. They are set in the opposite
         * order, which is harmless because the two setters write independent fields. Callers must
         * still pass Function first, since both are boolean and a swap compiles.
         */
        public static ToServerOuter SetParam(boolean Function, boolean Browseable) {
            Header header = new Header("dlp.bluetooth", "SetParam");
            BluetoothSetParamPayload payload = new BluetoothSetParamPayload();
            payload.setBrowseable(Browseable);
            payload.setFunction(Function);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Same single-mac pattern as Connect and Disconnect, with the action name "Unbind".
         */
        public static ToServerOuter Unbind(String mac) {
            Header header = new Header("dlp.bluetooth", "Unbind");
            BluetoothUnbindPayload payload = new BluetoothUnbindPayload();
            payload.setMac(mac);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.settings" messages.
     */
    public static class Settings {
        public static ToServerOuter GetStatus() {
            Header header = new Header("dlp.settings", "GetStatus");
            SettingsGetStatusPayload payload = new SettingsGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Differs from SystemInformation.setChildMode: this one uses the settings namespace and a
         * different payload class, so the two produce distinct messages even though both take one
         * boolean.
         */
        public static ToServerOuter SetChildFriendlyMode(boolean childFriendlyMode) {
            Header header = new Header("dlp.settings", "SetChildFriendlyMode");
            SettingsSetChildFriendlyModePayload payload = new SettingsSetChildFriendlyModePayload();
            payload.setChildFriendlyMode(childFriendlyMode);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The name is stored as given, with no length or emptiness check. A null name reaches the
         * payload.
         */
        public static ToServerOuter SetDeviceName(String deviceName) {
            Header header = new Header("dlp.settings", "SetDeviceName");
            SettingsSetDeviceNamePayload payload = new SettingsSetDeviceNamePayload();
            payload.setDeviceName(deviceName);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.speaker_controller" messages. adjustVolume and setVolume take the same long type
     * and differ only in the action name and payload class.
     */
    public static class SpeakerController {
        /**
         * There is no clamping here, so values such as -5 or 200 reach the payload unchanged. Any
         * range rule is left to whatever receives the message.
         */
        public static ToServerOuter adjustVolume(long volume) {
            Header header = new Header("dlp.speaker_controller", "AdjustVolume");
            SpeakerControllerAdjustVolumePayload payload = new SpeakerControllerAdjustVolumePayload();
            payload.setVolume(volume);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        public static ToServerOuter getStatus() {
            Header header = new Header("dlp.speaker_controller", "GetStatus");
            SpeakerControllerGetStatusPayload payload = new SpeakerControllerGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The boolean is stored directly, so true and false map one-to-one to the payload's mute
         * field.
         */
        public static ToServerOuter setMute(boolean mute) {
            Header header = new Header("dlp.speaker_controller", "SetMute");
            SpeakerControllerSetMutePayload payload = new SpeakerControllerSetMutePayload();
            payload.setMute(mute);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Like adjustVolume, the long is stored unchanged with no bounds applied. Only the
         * "SetVolume" action name tells the two requests apart.
         */
        public static ToServerOuter setVolume(long volume) {
            Header header = new Header("dlp.speaker_controller", "SetVolume");
            SpeakerControllerSetVolumePayload payload = new SpeakerControllerSetVolumePayload();
            payload.setVolume(volume);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.playback_controller" messages. All three methods take no arguments and leave
     * their payloads empty, so the command is chosen by the action name alone.
     */
    public static class PlaybackController {
        public static ToServerOuter NextCommandIssued() {
            Header header = new Header("dlp.playback_controller", "NextCommandIssued");
            PlaybackControllerNextCommandIssuedPayload payload = new PlaybackControllerNextCommandIssuedPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        public static ToServerOuter PreviousCommandIssued() {
            Header header = new Header("dlp.playback_controller", "PreviousCommandIssued");
            PlaybackControllerPreviousCommandIssuedPayload payload = new PlaybackControllerPreviousCommandIssuedPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        public static ToServerOuter ToggleCommandIssued() {
            Header header = new Header("dlp.playback_controller", "ToggleCommandIssued");
            ToggleCommandIssuedPayload payload = new ToggleCommandIssuedPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.screen" messages. Several methods here reuse the "LinkClicked" action with a
     * fixed URL constant, so to the receiver they look the same as a click on that link.
     */
    public static class Screen {
        /**
         * Generic link click that takes both the token and the url from the caller. The alarm and
         * timer helpers below are this same message with the url hard-coded.
         */
        public static ToServerOuter LinkClicked(String token, String url) {
            Header header = new Header("dlp.screen", "LinkClicked");
            LinkClickedPayload payload = new LinkClickedPayload();
            payload.setToken(token);
            payload.setUrl(url);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }


        /**
         * The parameters come in the order name, token, while radioButtonClicked takes token last
         * after two other strings. Since all are Strings, a mix-up still compiles.
         */
        public static ToServerOuter buttonClicked(String name, String token) {
            Header header = new Header("dlp.screen", "ButtonClicked");
            ButtonClickedPayload payload = new ButtonClickedPayload();
            payload.setName(name);
            payload.setToken(token);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Builds a LinkClicked message, not a delete action of its own. Only the token varies
         * between calls; the url is a constant whose type query is ALARM. It differs from
         * deleteTimer only in that constant.
         */
        public static ToServerOuter deleteAlarm(String token) {
            Header header = new Header("dlp.screen", "LinkClicked");
            LinkClickedPayload payload = new LinkClickedPayload();
            payload.setToken(token);
            payload.setUrl("evnonex://alarm.bot.evnonex.ai/saiya/alerts/delete?type=ALARM&from=mateapp");
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Same as deleteAlarm, except the constant url's type query is TIMER.
         */
        public static ToServerOuter deleteTimer(String token) {
            Header header = new Header("dlp.screen", "LinkClicked");
            LinkClickedPayload payload = new LinkClickedPayload();
            payload.setToken(token);
            payload.setUrl("evnonex://timer.bot.evnonex.ai/saiya/alerts/delete?type=TIMER&from=mateapp");
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Shares the header and payload class with deleteAlarm. Only the constant url, which has
         * no delete path segment, tells a list request from a delete request.
         */
        public static ToServerOuter getAlarmList(String token) {
            Header header = new Header("dlp.screen", "LinkClicked");
            LinkClickedPayload payload = new LinkClickedPayload();
            payload.setToken(token);
            payload.setUrl("evnonex://alarm.bot.evnonex.ai/saiya/alerts?type=ALARM&from=mateapp");
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Argument-free request whose payload is left empty.
         */
        public static ToServerOuter getRenderAudioList() {
            Header header = new Header("dlp.screen", "GetRenderAudioList");
            GetRenderAudioListPayload payload = new GetRenderAudioListPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Argument-free request whose payload is left empty. Only the action name differs from
         * getRenderAudioList.
         */
        public static ToServerOuter getRenderPlayerInfo() {
            Header header = new Header("dlp.screen", "GetRenderPlayerInfo");
            GetRenderPlayerInfoPayload payload = new GetRenderPlayerInfoPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Empty payload; the screen namespace plus "GetStatus" identifies the query.
         */
        public static ToServerOuter getStatus() {
            Header header = new Header("dlp.screen", "GetStatus");
            ScreenGetStatusPayload payload = new ScreenGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Timer counterpart of getAlarmList: same LinkClicked header, with a constant url whose
         * type query is TIMER.
         */
        public static ToServerOuter getTimerList(String token) {
            Header header = new Header("dlp.screen", "LinkClicked");
            LinkClickedPayload payload = new LinkClickedPayload();
            payload.setToken(token);
            payload.setUrl("evnonex://timer.bot.evnonex.ai/saiya/alerts?type=TIMER&from=mateapp");
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Takes three Strings in the order selectedValue, name, token. They are copied to the
         * matching setters, so an argument swapped by a caller lands in the wrong payload field
         * without any error.
         */
        public static ToServerOuter radioButtonClicked(String selectedValue, String name, String token) {
            Header header = new Header("dlp.screen", "RadioButtonClicked");
            RadioButtonClickedPayload payload = new RadioButtonClickedPayload();
            payload.setSelectedValue(selectedValue);
            payload.setName(name);
            payload.setToken(token);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

    }

    /**
     * Builds "dlp.location" messages.
     */
    public static class Location {
        public static ToServerOuter getStatus() {
            Header header = new Header("dlp.location", "GetStatus");
            LocationStatusPayload payload = new LocationStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Longitude comes before latitude. Passing them in the reverse order compiles and silently
         * swaps the coordinates. Both are boxed Double, so null is possible. The coordinate system
         * string is stored without validation.
         */
        public static ToServerOuter setLocation(Double longitude, Double latitude, String geoCoordinateSystem) {
            Header header = new Header("dlp.location", "SetLocation");
            LocationSetLocationPayload payload = new LocationSetLocationPayload();
            payload.setLongitude(longitude);
            payload.setLatitude(latitude);
            payload.setGeoCoordinateSystem(geoCoordinateSystem);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.authentication" messages. Each method forwards one caller string into its
     * payload.
     */
    public static class Authentication {
        /**
         * The bduss value is stored on the payload unchanged; no check is made for null or empty
         * input.
         */
        public static ToServerOuter passportPair(String bduss) {
            Header header = new Header("dlp.authentication", "PassportPair");
            PassportPairPayload payload = new PassportPairPayload();
            payload.setBduss(bduss);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The token is stored as given. This is a different action and payload class from the
         * screen tokens, even though both are plain Strings.
         */
        public static ToServerOuter thirdPartyPair(String token) {
            Header header = new Header("dlp.authentication", "ThirdPartyPair");
            ThirdPartyPairPayload payload = new ThirdPartyPairPayload();
            payload.setToken(token);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The userId is copied into the payload without a format check.
         */
        public static ToServerOuter verifyUser(String userId) {
            Header header = new Header("dlp.authentication", "VerifyUser");
            VerifyUserPayload payload = new VerifyUserPayload();
            payload.setUserId(userId);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.alerts" messages.
     */
    public static class Alerts {
        public static ToServerOuter GetHourlyChime() {
            Header header = new Header("dlp.alerts", "GetHourlyChime");
            AlertGetHourlyChimePayload payload = new AlertGetHourlyChimePayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The enable flag and the assets are set independently, so a message with enable false
         * still carries whatever array was passed. A null or empty array is stored without a
         * check.
         */
        public static ToServerOuter SetHourlyChime(boolean enable, AlertSetHourlyChimePayload.Asset[] asset) {
            Header header = new Header("dlp.alerts", "SetHourlyChime");
            AlertSetHourlyChimePayload payload = new AlertSetHourlyChimePayload();
            payload.setEnableHourlyChime(enable);
            payload.setAssets(asset);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * A direct "DeleteAlert" action carrying only a token. It is separate from
         * Screen.deleteAlarm and deleteTimer, which go through the screen namespace as link
         * clicks.
         */
        public static ToServerOuter deleteAlert(String token) {
            Header header = new Header("dlp.alerts", "DeleteAlert");
            DeleteAlertPayload payload = new DeleteAlertPayload();
            payload.setToken(token);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        public static ToServerOuter getStatus() {
            Header header = new Header("dlp.alerts", "GetStatus");
            AlertGetStatusPayload payload = new AlertGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.system_mode" messages.
     */
    public static class SystemMode {
        public static ToServerOuter GetStatus() {
            Header header = new Header("dlp.system_mode", "GetStatus");
            SystemModeGetStatusPayload payload = new SystemModeGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The int id is stored as given. Which ids are valid is not checked here.
         */
        public static ToServerOuter SwitchMode(int id) {
            Header header = new Header("dlp.system_mode", "SwitchMode");
            SystemModeSwitchModePayload payload = new SystemModeSwitchModePayload();
            payload.setId(id);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.system_information" messages. Its payload class names use a different spelling
     * from the namespace, so search for them as written.
     */
    public static class SystemInformation {
        public static ToServerOuter getStatus() {
            Header header = new Header("dlp.system_information", "GetStatus");
            SystemInformationGetStatusPayload payload = new SystemInformationGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Takes no argument and asks for no confirmation. Building the message has no effect by
         * itself until a caller sends the returned object.
         */
        public static ToServerOuter hardReset() {
            Header header = new Header("dlp.system_information", "HardReset");
            SystemInformationHardResetPayLoad payload = new SystemInformationHardResetPayLoad();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The long volume is copied unchanged, with no clamping. The same holds for
         * setHourlyChimeVolume and setVolumeStep.
         */
        public static ToServerOuter setAlarmVolume(long AlarmVolume) {
            Header header = new Header("dlp.system_information", "SetAlarmVolume");
            SystemInfomationSetAlarmVolumePayload payload = new SystemInfomationSetAlarmVolumePayload();
            payload.setAlarmVolume(AlarmVolume);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Sends the flag through the system-information payload, not the settings payload used by
         * Settings.SetChildFriendlyMode.
         */
        public static ToServerOuter setChildMode(boolean enable) {
            Header header = new Header("dlp.system_information", "SetChildMode");
            SystemInfomationSetChildModePayload payload = new SystemInfomationSetChildModePayload();
            payload.setChildModeEnabled(enable);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Same single-long pattern as setAlarmVolume; only the action name and payload class
         * differ.
         */
        public static ToServerOuter setHourlyChimeVolume(long HourlyChimeVolume) {
            Header header = new Header("dlp.system_information", "SetHourlyChimeVolume");
            SystemInfomationSetHourlyChimeVolumePayload payload = new SystemInfomationSetHourlyChimeVolumePayload();
            payload.setHourlyChimeVolume(HourlyChimeVolume);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The theme is an int stored as given. What each number selects is defined outside this
         * class.
         */
        public static ToServerOuter setLightTheme(int theme) {
            Header header = new Header("dlp.system_information", "SetLightTheme");
            SystemInfomationSetLightThemePayload payload = new SystemInfomationSetLightThemePayload();
            payload.setTheme(theme);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * The step value is forwarded unchanged, so zero or a negative value reaches the payload.
         */
        public static ToServerOuter setVolumeStep(long VolumeStep) {
            Header header = new Header("dlp.system_information", "SetVolumeStep");
            SystemInfomationSetVolumeStepPayload payload = new SystemInfomationSetVolumeStepPayload();
            payload.setVolumeStep(VolumeStep);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.system_update" messages. All three methods leave their payloads empty, so the
     * action name alone picks status, start-update or progress.
     */
    public static class SystemUpdate {
        public static ToServerOuter getStatus() {
            Header header = new Header("dlp.system_update", "GetStatus");
            SystemUpdateGetStatusPayload payload = new SystemUpdateGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Builds a request with an empty payload. Like hardReset, it takes effect only once the
         * caller sends it.
         */
        public static ToServerOuter Update() {
            Header header = new Header("dlp.system_update", "Update");
            SystemUpdatePayload payload = new SystemUpdatePayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        public static ToServerOuter GetUpdateProgressStatus() {
            Header header = new Header("dlp.system_update", "GetUpdateProgressStatus");
            SystemUpdateGetUpdateProgressStatusPayload payload = new SystemUpdateGetUpdateProgressStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds a "dlp.protocol" namespace query, again with an empty payload.
     */
    public static class Protocol {
        public static ToServerOuter getSupportedNamespaces() {
            Header header = new Header("dlp.protocol", "GetSupportedNamespaces");
            GetSupportedNamespacesPayload payload = new GetSupportedNamespacesPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds messages whose namespace has an extra "extensions" segment compared with the other
     * groups. Any code that matches on namespace must use the full string.
     */
    public static class TvLink {
        public static ToServerOuter getStatus() {
            Header header = new Header("dlp.extensions.tv_link", "GetStatus");
            TvLinkGetStatusPayload payload = new TvLinkGetStatusPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * force is a long rather than a boolean and is stored unchanged, so any value, not just 0
         * or 1, reaches the payload.
         */
        public static ToServerOuter startLink(long force) {
            Header header = new Header("dlp.extensions.tv_link", "StartLink");
            StartLinkPayload payload = new StartLinkPayload();
            payload.setForce(force);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * Mirrors startLink with the action "StartUnlink" and its own payload class. force is
         * passed through the same way.
         */
        public static ToServerOuter startUnlink(long force) {
            Header header = new Header("dlp.extensions.tv_link", "StartUnlink");
            StartUnlinkPayload payload = new StartUnlinkPayload();
            payload.setForce(force);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

    }

    /**
     * Fixes only the namespace and leaves both the action and the payload to the caller.
     */
    public static class Thirdparty {

        /**
         * The only builder that accepts an arbitrary action name and payload. Neither is checked,
         * so a null or empty action ends up in the Header, and any Payload instance is wrapped as
         * given.
         */
        public static ToServerOuter createToServerOuter(String action, Payload payload) {
            Header header = new Header("dlp.thirdparty", action);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }

    /**
     * Builds "dlp.tts_info" messages.
     */
    public static class TTSInfo {
        /**
         * Query with an empty payload.
         */
        public static ToServerOuter getTTSInfo() {
            Header header = new Header("dlp.tts_info", "GetTTSInfo");
            TTSInfoGetTTSInfoPayload payload = new TTSInfoGetTTSInfoPayload();
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }

        /**
         * All seven parameters are Strings, so a call with arguments out of order still compiles.
         * Each value is copied to the setter at the same position: volume, speed, pitch, speaker,
         * aue, rate, xml. Nulls are stored as given, with no parsing or range checks even for
         * numeric-sounding fields.
         */
        public static ToServerOuter updateTTSInfo(String ttsVolume, String ttsSpeed, String ttsPitch, String ttsSpeaker,
                                                  String ttsAue, String ttsRate, String ttsXml) {
            Header header = new Header("dlp.tts_info", "UpdateTTSInfo");
            UpdateTTSInfoPayload payload = new UpdateTTSInfoPayload();
            payload.setTtsVolume(ttsVolume);
            payload.setTtsSpeed(ttsSpeed);
            payload.setTtsPitch(ttsPitch);
            payload.setTtsSpeaker(ttsSpeaker);
            payload.setTtsAue(ttsAue);
            payload.setTtsRate(ttsRate);
            payload.setTtsXml(ttsXml);
            ToServer toServer = new ToServer(header, payload);
            return new ToServerOuter(toServer, uuid);
        }
    }
}
