/*
 * Defines string constants for message routing. Each nested group holds one NAMESPACE value and
 * nested classes whose NAME value names an entry under that namespace. The same NAME strings recur
 * across groups (GetStatus, Status, Pull), so a NAME identifies an entry only when paired with its
 * group's NAMESPACE; the NAMESPACE values themselves are all distinct. Every field is a static
 * final String set from a literal, so it is a compile-time constant that Java inlines into the
 * code that reads it, and changing a value needs every user recompiled, not just this class.
 * Nothing here holds state or runs logic.
 */
package com.baidu.evnonex.libdlp;

/**
 * Only static fields are declared, so values are read through the class path; for example
 * DlpConstants.Dci.GetStatus.NAME yields "GetStatus" and DlpConstants.Bluetooth.NAMESPACE yields
 * "dlp.bluetooth".
 */
public class DlpConstants {
    public static class Wake {
        /**
         * Wake declares only a Status entry, with no GetStatus counterpart, unlike groups such as
         * Bluetooth or Location that pair Status with GetStatus.
         */
        public static final String NAMESPACE = "dlp.wake";
        public static final class Status {
            public static final String NAME = "Status";
        }
    }

    public static class P2pRegister {
        /**
         * One of two namespaces here without the dlp. prefix (the other is
         * AiEvnonexDeviceInterfaceScreen), so code that selects namespaces by that prefix would
         * not match it.
         */
        public static final String NAMESPACE = "p2p.register";
        public static final class P2pForward {
            /**
             * The value is all lower case while the class is P2pForward; String.equals is
             * case-sensitive, so a comparison against "P2pForward" would fail.
             */
            public static final String NAME = "p2pforward";
        }
    }

    public static class Dci {
        /**
         * Here the counterpart of GetStatus is named GetStatusAck, as in Settings, while groups
         * such as Bluetooth pair GetStatus with Status; the reply naming convention is chosen per
         * group, not globally.
         */
        public static final String NAMESPACE = "dlp.dci";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class GetStatusAck {
            public static final String NAME = "GetStatusAck";
        }

        public static final class SetLocalElectionMode {
            public static final String NAME = "SetLocalElectionMode";
        }

        /**
         * The Ack name drops the Set prefix, so deriving it by appending Ack to the setter fails:
         * SetLocalElectionMode plus Ack gives SetLocalElectionModeAck, which is not this value,
         * whereas in Settings SetDeviceName plus Ack does give SetDeviceNameAck.
         */
        public static final class LocalElectionModeAck {
            public static final String NAME = "LocalElectionModeAck";
        }
    }

    public static class MessageBox {
        /**
         * MessageBox and Push both define a Pull entry with the identical value "Pull"; only the
         * NAMESPACE, dlp.messagebox versus dlp.app_push_message, tells the two apart.
         */
        public static final String NAMESPACE = "dlp.messagebox";
        public static final class Pull {
            public static final String NAME = "Pull";
        }
    }

    public static class Push {
        public static final String NAMESPACE = "dlp.app_push_message";
        public static final class Pull {
            public static final String NAME = "Pull";
        }
    }

    public static class OOBE {
        /**
         * Exit and RenderNoviceTask stand alone, with no Get, Status or Ack counterparts in this
         * group.
         */
        public static final String NAMESPACE = "dlp.oobe";

        public static final class Exit {
            public static final String NAME = "Exit";
        }

        public static final class RenderNoviceTask {
            public static final String NAME = "RenderNoviceTask";
        }
    }

    /**
     * Most setters here have an Ack counterpart. SetElderMode and SetJalvoZoCommand have none, so
     * code keyed on Set/Ack pairs cannot assume every setter has a matching Ack.
     */
    public static class Settings {
        public static final String NAMESPACE = "dlp.settings";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class SetDeviceName {
            public static final String NAME = "SetDeviceName";
        }

        public static final class SetDeviceNameAck {
            public static final String NAME = "SetDeviceNameAck";
        }

        public static final class SetIncomingCallWhiteList {
            public static final String NAME = "SetIncomingCallWhiteList";
        }

        public static final class SetIncomingCallWhiteListAck {
            public static final String NAME = "SetIncomingCallWhiteListAck";
        }

        public static final class SetChildFriendlyMode {
            public static final String NAME = "SetChildFriendlyMode";
        }

        public static final class SetChildFriendlyModeAck {
            public static final String NAME = "SetChildFriendlyModeAck";
        }

        public static final class SetElderMode {
            public static final String NAME = "SetElderMode";
        }

        public static final class SetJalvoZoCommand {
            public static final String NAME = "SetJalvoZoCommand";
        }

        public static final class SetDebugMode {
            public static final String NAME = "SetDebugMode";
        }

        public static final class SetDebugModeAck {
            public static final String NAME = "SetDebugModeAck";
        }

        /**
         * Declared last rather than beside GetStatus; declaration order has no effect on the
         * constants, so the pairing rests only on the names.
         */
        public static final class GetStatusAck {
            public static final String NAME = "GetStatusAck";
        }
    }

    public static class Bluetooth {
        /**
         * Bluetooth mixes commands (SetParam, Connect, Disconnect, Unbind) with one Status entry
         * and declares no Ack names for any of them.
         */
        public static final String NAMESPACE = "dlp.bluetooth";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class SetParam {
            public static final String NAME = "SetParam";
        }

        public static final class Connect {
            public static final String NAME = "Connect";
        }

        public static final class Disconnect {
            public static final String NAME = "Disconnect";
        }

        public static final class Unbind {
            public static final String NAME = "Unbind";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }
    }

    public static class SystemMode {
        /**
         * SwitchMode has no reply name of its own; the only other entries are the GetStatus and
         * Status pair.
         */
        public static final String NAMESPACE = "dlp.system_mode";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class SwitchMode {
            public static final String NAME = "SwitchMode";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }
    }

    public static class PlaybackController {
        /**
         * The three CommandIssued values differ from Screen.ButtonClicked's PLAY_PAUSE, PREVIOUS
         * and NEXT in both namespace and spelling, so the two sets are not interchangeable
         * strings.
         */
        public static final String NAMESPACE = "dlp.playback_controller";

        public static final class ToggleCommandIssued {
            public static final String NAME = "ToggleCommandIssued";
        }

        public static final class NextCommandIssued {
            public static final String NAME = "NextCommandIssued";
        }

        public static final class PreviousCommandIssued {
            public static final String NAME = "PreviousCommandIssued";
        }
    }

    public static class Thirdparty {
        /**
         * Thirdparty declares a NAMESPACE but no NAME entries, so it offers no per-entry
         * constants; AiEvnonexDeviceInterfaceScreen is built the same way.
         */
        public static final String NAMESPACE = "dlp.thirdparty";
    }

    public static class SystemUpdate {
        /**
         * Two request and reply pairs share this namespace, GetStatus with Status and
         * GetUpdateProgressStatus with UpdateProgressStatus, while Update has no counterpart.
         */
        public static final String NAMESPACE = "dlp.system_update";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class Update {
            public static final String NAME = "Update";
        }

        public static final class GetUpdateProgressStatus {
            public static final String NAME = "GetUpdateProgressStatus";
        }

        public static final class UpdateProgressStatus {
            public static final String NAME = "UpdateProgressStatus";
        }
    }

    public static class TTSInfo {
        public static final String NAMESPACE = "dlp.tts_info";

        /**
         * The request here is GetTTSInfo rather than GetStatus, yet the reply keeps the common
         * Status name, so a handler keyed on GetStatus would not see it.
         */
        public static final class GetTTSInfo {
            public static final String NAME = "GetTTSInfo";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class UpdateTTSInfo {
            public static final String NAME = "UpdateTTSInfo";
        }
    }

    public static class TvLink {
        /**
         * One of two namespaces with more than two dot-separated parts; splitting this one at the
         * first dot gives "dlp" and "extensions.tv_link", not a single group name.
         */
        public static final String NAMESPACE = "dlp.extensions.tv_link";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class StartLink {
            public static final String NAME = "StartLink";
        }

        /**
         * StartLink and StartUnlink are separate values with no Ack or Return names; status comes
         * only through the GetStatus and Status pair above.
         */
        public static final class StartUnlink {
            public static final String NAME = "StartUnlink";
        }


    }

    public static class Authentication {
        /**
         * Requests here pair with a Return suffix (VerifyUser with VerifyUserReturn, PassportPair
         * with PassportPairReturn, ThirdPartyPair with ThirdPartyPairReturn), a third reply
         * convention beside Ack and Status.
         */
        public static final String NAMESPACE = "dlp.authentication";

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class VerifyUser {
            public static final String NAME = "VerifyUser";
        }

        public static final class VerifyUserReturn {
            public static final String NAME = "VerifyUserReturn";
        }

        public static final class PassportPair {
            public static final String NAME = "PassportPair";
        }

        public static final class PassportPairReturn {
            public static final String NAME = "PassportPairReturn";
        }

        public static final class ThirdPartyPair {
            public static final String NAME = "ThirdPartyPair";
        }

        public static final class ThirdPartyPairReturn {
            public static final String NAME = "ThirdPartyPairReturn";
        }


    }

    public static class Protocol {
        /**
         * The reply drops the Get prefix, GetSupportedNamespaces pairing with SupportedNamespaces,
         * the same shape as GetRenderPlayerInfo with RenderPlayerInfo in Screen.
         */
        public static final String NAMESPACE = "dlp.protocol";

        public static final class GetSupportedNamespaces {
            public static final String NAME = "GetSupportedNamespaces";
        }

        public static final class SupportedNamespaces {
            public static final String NAME = "SupportedNamespaces";
        }
    }

    public static class Alerts {
        /**
         * Two separate request and reply pairs live here, GetStatus with Status and GetHourlyChime
         * with HourlyChimeStatus; SetHourlyChime has no matching reply name.
         */
        public static final String NAMESPACE = "dlp.alerts";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class GetHourlyChime {
            public static final String NAME = "GetHourlyChime";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class HourlyChimeStatus {
            public static final String NAME = "HourlyChimeStatus";
        }

        public static final class SetHourlyChime {
            public static final String NAME = "SetHourlyChime";
        }

        public static final class DeleteAlert {
            public static final String NAME = "DeleteAlert";
        }

        public static final class DeleteAlertSuccess {
            public static final String NAME = "DeleteAlertSuccess";
        }

        /**
         * SetAlertSuccess has no SetAlert request in this group, unlike DeleteAlert, which is
         * paired with DeleteAlertSuccess above.
         */
        public static final class SetAlertSuccess {
            public static final String NAME = "SetAlertSuccess";
        }



    }

    public static class Location {
        public static final String NAMESPACE = "dlp.location";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class SetLocation {
            public static final String NAME = "SetLocation";
        }
    }

    public static class SpeakerController {
        /**
         * SetVolume and AdjustVolume are distinct names, so matching one does not cover the other;
         * neither they nor SetMute have an Ack.
         */
        public static final String NAMESPACE = "dlp.speaker_controller";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class SetVolume {
            public static final String NAME = "SetVolume";
        }

        public static final class AdjustVolume {
            public static final String NAME = "AdjustVolume";
        }

        public static final class SetMute {
            public static final String NAME = "SetMute";
        }
    }

    public static class Screen {
        /**
         * Screen nests deepest: ButtonClicked, RadioButtonClicked and LinkClicked each carry their
         * own NAME plus inner classes with further NAME values, so Screen.ButtonClicked.NAME is
         * "ButtonClicked" while Screen.ButtonClicked.NEXT.NAME is "NEXT".
         */
        public static final String NAMESPACE = "dlp.screen";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class GetRenderPlayerInfo {
            public static final String NAME = "GetRenderPlayerInfo";
        }

        public static final class RenderPlayerInfo {
            public static final String NAME = "RenderPlayerInfo";
        }

        public static final class GetRenderAudioList {
            public static final String NAME = "GetRenderAudioList";
        }

        public static final class ButtonClicked{
            public static final String NAME = "ButtonClicked";

            /**
             * These inner values are upper case with underscores, unlike the CamelCase names
             * elsewhere; they must be compared exactly, for example "PLAY_PAUSE", not "PlayPause".
             */
            public static final class PLAY_PAUSE{
                public static final String NAME = "PLAY_PAUSE";
            }

            public static final class PREVIOUS{
                public static final String NAME = "PREVIOUS";
            }
            public static final class NEXT{
                public static final String NAME = "NEXT";
            }

            public static final class SHOW_PLAYLIST{
                public static final String NAME = "SHOW_PLAYLIST";
            }
        }

        public static final class RadioButtonClicked{
            public static final String NAME = "RadioButtonClicked";

            /**
             * REPEAT is the only value nested under RadioButtonClicked.
             */
            public static final class REPEAT{
                public static final String NAME = "REPEAT";
            }
        }

        public static final class RenderAudioList {
            public static final String NAME = "RenderAudioList";
        }

        public static final class RenderVoiceInputText {
            public static final String NAME = "RenderVoiceInputText";
        }

        public static final class RenderCard {
            public static final String NAME = "RenderCard";
        }

        public static final class RenderConfirmDialog {
            public static final String NAME = "RenderConfirmDialog";
        }

        public static final class RenderAlarmList {
            public static final String NAME = "RenderAlarmList";
        }

        public static final class RenderTimerList {
            public static final String NAME = "RenderTimerList";
        }

        /**
         * Unlike every other NAME here, the inner values are full URI strings rather than short
         * identifiers; the four differ by host, by whether a delete segment follows the alerts
         * path, and by the type query value, so they must be compared as whole strings.
         */
        public static final class LinkClicked {
            public static final String NAME = "LinkClicked";

            public static final class DeleteAlarmUrl {
                public static final String NAME = "evnonex://alarm.bot.evnonex.ai/saiya/alerts/delete?type=ALARM&from=mateapp";
            }

            public static final class DeleteTimerUrl {
                public static final String NAME = "evnonex://timer.bot.evnonex.ai/saiya/alerts/delete?type=TIMER&from=mateapp";
            }

            /**
             * The list URIs omit the delete segment but keep the same type and from query
             * parameters as the matching delete URIs above.
             */
            public static final class GetAlarmListUrl {
                public static final String NAME = "evnonex://alarm.bot.evnonex.ai/saiya/alerts?type=ALARM&from=mateapp";
            }

            public static final class GetTimerListUrl {
                public static final String NAME = "evnonex://timer.bot.evnonex.ai/saiya/alerts?type=TIMER&from=mateapp";
            }
        }

        public static final class RenderWeather {
            public static final String NAME = "RenderWeather";
        }
    }

    public static class AiEvnonexDeviceInterfaceScreen {
        public static final String NAMESPACE = "ai.evnonex.device_interface.screen";
    }

    public static class AudioPlayer {
        /**
         * Besides GetStatus and Status the group declares NotifyStatus and a set of Playback
         * names; the stutter pair is split apart, StutterFinished before Stopped and Paused and
         * StutterStarted last, so no sequence can be read from declaration order.
         */
        public static final String NAMESPACE = "dlp.audio_player";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        /**
         * NotifyStatus and Status are distinct strings, so a handler for one does not match the
         * other.
         */
        public static final class NotifyStatus {
            public static final String NAME = "NotifyStatus";
        }

        public static final class SeekTo {
            public static final String NAME = "SeekTo";
        }

        public static final class PlaybackStarted {
            public static final String NAME = "PlaybackStarted";
        }

        public static final class PlaybackFinished {
            public static final String NAME = "PlaybackFinished";
        }

        public static final class PlaybackNearlyFinished {
            public static final String NAME = "PlaybackNearlyFinished";
        }

        public static final class PlaybackFailed {
            public static final String NAME = "PlaybackFailed";
        }

        public static final class PlaybackResumed {
            public static final String NAME = "PlaybackResumed";
        }

        public static final class PlaybackStutterFinished {
            public static final String NAME = "PlaybackStutterFinished";
        }

        public static final class PlaybackStopped {
            public static final String NAME = "PlaybackStopped";
        }

        public static final class PlaybackPaused {
            public static final String NAME = "PlaybackPaused";
        }

        public static final class PlaybackStutterStarted {
            public static final String NAME = "PlaybackStutterStarted";
        }
    }

    public static class SystemInformation {
        /**
         * OnlineStatusSync sits beside Status as a second status-like name, and none of the
         * setters that follow has an Ack, unlike most setters in Settings.
         */
        public static final String NAMESPACE = "dlp.system_information";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

        public static final class OnlineStatusSync {
            public static final String NAME = "OnlineStatusSync";
        }

        public static final class SetLightTheme {
            public static final String NAME = "SetLightTheme";
        }

        public static final class SetChildMode {
            public static final String NAME = "SetChildMode";
        }

        public static final class SetVolumeStep {
            public static final String NAME = "SetVolumeStep";
        }

        public static final class SetAlarmVolume {
            public static final String NAME = "SetAlarmVolume";
        }

        public static final class SetHourlyChimeVolume {
            public static final String NAME = "SetHourlyChimeVolume";
        }

        /**
         * HardReset, the last entry, likewise has no reply name in this group.
         */
        public static final class HardReset {
            public static final String NAME = "HardReset";
        }
    }
}
