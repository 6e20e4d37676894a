/*
 * Tracks the selected DLP device's audio player and mirrors its state into PlaybackController.
 * Connection callbacks from DlpClientManager start status queries and a repeating status poll.
 * Read callbacks route each incoming message by namespace: audio_player events are handled here,
 * and the rest go to DlpMessageHandler or EventBus. Between status reports, a main-looper handler
 * advances a local play position every 500 ms, scaled by play speed, until it passes the known
 * duration. The current token, offset, duration and mode are shared by all of these paths, and
 * callbacks arrive only after register attaches the two listeners.
 */
package app.lantarix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.statistics.DlpStatisticsManager;
import com.baidu.duer.superapp.dlp.client.IClientStateListener;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.dlp.util.DlpUtil;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;
import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.baidu.evnonex.libdlp.bean.audioPlayer.AudioPlayerNotifyStatusPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.AudioPlayerStatusPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackFinishedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackResumedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackStartedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackStoppedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackStutterFinishedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlaybackStutterStartedPayload;
import com.baidu.evnonex.libdlp.bean.audioPlayer.PlayerActivityEnum;

import app.audio2.PlaybackController;
import app.models.NamedValue;
import app.socket.client.ResultCallback2;
import app.util5.SystemUtils;
import audio.music.AudioPlayerConfig;
import dlp.control.DlpControlDispatcher;
import dlp.control.DlpMessageHandler;
import render.RenderEvent;
import audio.AudioPlayRequest;

import java.util.concurrent.ConcurrentHashMap;
import org.greenrobot.eventbus.EventBus;

public class LantaRixManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static volatile LantaRixManager instance;
    /**
     * Mode id that Status and NotifyStatus payloads report for Bluetooth playback; in that mode
     * the fixed "bluetooth_token" replaces the track token.
     */
    private static final int AUDIO_MODE_BLUETOOTH = 1;
    /**
     * Length of a progress tick. Each tick adds this value times the play speed, so a speed of 1.5
     * adds 750 ms per tick.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * ProgressHandler uses four message codes: a progress tick, a status poll that re-arms every
     * 10 s, a one-shot check that restarts the poll for mirror devices, and a single status query
     * sent 1 s after a seek, rewind or forward.
     */
    private static final int MSG_PROGRESS_UPDATE = 1;
    private static final int MSG_STATUS_POLL = 2;
    private static final int MSG_MIRROR_CHECK = 3;
    private static final int MSG_DELAYED_STATUS = 4;

    private static final String TAG = "LantaRixManager";
    /**
     * Set only for devices outside the speaker, clock, third-party speaker and watch groups;
     * handleAudioControl reads it to block commands to a general_show device that is not
     * connected.
     */
    private boolean connected;
    private ProgressHandler handler;
    /**
     * Estimated play position in ms. Playing, resume, stutter and seek events set it, and the
     * progress timer advances it between them.
     */
    private long offsetMs = 0;
    /**
     * Track length in ms; the timer stops once offsetMs goes past it, so a zero duration stops it
     * on the first tick.
     */
    private long durationMs = 0;
    /**
     * Token of the track whose events are acted on. Null or empty means no track is claimed yet,
     * and "bluetooth_token" marks Bluetooth mode.
     */
    private String currentToken;
    /**
     * True while ticks are meant to run; NotifyStatus reads it to decide whether a PLAYING report
     * for another token may take over.
     */
    private boolean progressRunning = false;
    /**
     * Last mode id reported; a payload without a mode leaves the previous value in place.
     */
    private int currentMode = 0;
    private DlpControlDispatcher audioControl;
    /**
     * Fetched on the first startProgressTimer call and read for the play speed on each tick; while
     * it is null the speed stays at its last value.
     */
    private AudioPlayerConfig interconnectService;

    private DlpMessageHandler dispatcher;

    /**
     * Player info keyed by track token, shared with screen message handling; resolveDuration
     * prefers the media length stored here, and Bluetooth mode adds a placeholder entry.
     */
    private ConcurrentHashMap<String, RenderPlayerInfoPayload> renderPlayerInfos =
            new ConcurrentHashMap<>();

    public static LantaRixManager getInstance() {
        if (instance == null) {
            instance = new LantaRixManager();
        }
        return instance;
    }

    public LantaRixManager() {
        // Binding to the main looper makes every ProgressHandler message run on the main thread.
        handler = new ProgressHandler(Looper.getMainLooper());
        audioControl = new DlpControlDispatcher();
        dispatcher = new DlpMessageHandler();
    }

    /**
     * Acts only on state changes for the currently selected device, and only when that device is a
     * GeneralDevice. Any pending status poll is dropped first: a CONNECTED speaker restarts it at
     * once, and every other case leaves it stopped.
     */
    private IClientStateListener clientStateListener = new IClientStateListener() {
        @Override
        public void onStateChange(String clientId, String deviceSn, ClientState newState) {
            AudioLog.debug(TAG, "ILinkLayer mClientStateListener dlpstate = " + newState);
            BaseDevice currentDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (currentDevice == null
                    || !TextUtils.equals(currentDevice.getClientId(), clientId)
                    || !TextUtils.equals(currentDevice.getSn(), deviceSn)) {
                return;
            }
            if (!(currentDevice instanceof GeneralDevice)) {
                return;
            }
            if (handler.hasMessages(MSG_STATUS_POLL)) {
                handler.removeMessages(MSG_STATUS_POLL);
            }
            switch (newState) {
                case CONNECTED:
                   // Speakers, clocks and third-party speakers: forget the token, query system
                   // information and update status, start the poll immediately, request render
                   // player info, and report the interconnect url.
                   if (currentDevice.containsType("general_speak")
                           || currentDevice.containsType("general_clock")
                           || DeviceFiltersKt.isThirdPartySpeaker(currentDevice)) {
                        currentToken = null;
                        audioControl.getSystemInformation();
                        audioControl.getSystemUpdateStatus();
                        handler.sendEmptyMessage(MSG_STATUS_POLL);
                        audioControl.handleEvent(
                                new DlpAudioControlEvent(DlpAudioControlEvent.EventType.GET_RENDER_PLAYINFO, null), null);
                        sendDeviceInterconnect();
                    } else if (currentDevice.containsType("general_watch")) {
                    } else {
                        // Any other device except a watch requests render info now, then sends a
                        // status query 2 s later; the interconnect url is reported only if that
                        // query succeeds. Watches fall into the empty branch above and get none of
                        // this.
                        currentToken = null;
                        audioControl.handleEvent(new DlpAudioControlEvent(DlpAudioControlEvent.EventType.GET_RENDER_PLAYINFO, null), null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                audioControl.handleEvent(new DlpAudioControlEvent(DlpAudioControlEvent.EventType.GET_STATUS, null), new ResultCallback2() {
                                    @Override
                                    public void onFail(String errCode, String errMsg) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        sendDeviceInterconnect();
                                    }
                                });
                            }
                        }, 2000);
                       // Set right away, before the delayed status query has run.
                       connected = true;
                    }
                    break;
                case DISCONNECTED:
                    // Nothing is reset here for speaker-type devices; other devices clear
                    // connected and stop the progress ticks.
                    if (currentDevice.containsType("general_speak")
                            || currentDevice.containsType("general_clock")
                            || DeviceFiltersKt.isThirdPartySpeaker(currentDevice)) {
                    }else {
                       connected = false;
                        stopProgressTimer();
                    }
                    // Every DISCONNECTED for the selected device reaches PlaybackController,
                    // whatever its type.
                    PlaybackController.getInstance().onDisconnected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drops messages that carry no event, updates the statistics measurement when it matches, and
     * then dispatches every remaining message.
     */
    private IOnReadListener readListener = new IOnReadListener() {
        @Override
        public void onRead(DlpMessageModel messageModel) {
            if (messageModel == null || messageModel.getEvent() == null) {
                return;
            }
            Logger.d(TAG, "IOnReadListener onRead: message:" + DlpUtil.printMessage(messageModel));
            // Fires only for an audio_player Status message from the client and source the
            // statistics manager is waiting on, while a measurement is active with its second step
            // not done. So the stage-four report goes out once per measurement.
            if (messageModel.getEvent().getHeader() != null
                    && messageModel.getEvent().getHeader().getNamespace() != null
                    && messageModel.getEvent().getHeader().getNamespace().equals("dlp.audio_player")
                    && messageModel.getEvent().getHeader().getName() != null
                    && messageModel.getEvent().getHeader().getName().equals("Status")
                    && DlpStatisticsManager.getInstance().getActive()
                    && !DlpStatisticsManager.getInstance().getSecondStepDone()
                    && TextUtils.equals(DlpStatisticsManager.getInstance().getClientId(), messageModel.getClientId())
                    && TextUtils.equals(DlpStatisticsManager.getInstance().getSource(), messageModel.getDeviceId())) {
                DlpStatisticsManager.getInstance().setSecondStepDone(true);
                DlpStatisticsManager.getInstance().getTimer().cancel();
                DlpStatisticsManager.getInstance().setActive(false);

                DlpStatisticsManager.getInstance().reportEvent(DlpStatisticsManager.stageFourCode);
            }
            dispatchMessage(messageModel.getEvent());
        }
    };

    /**
     * Clears the token, stops ticks and drops every pending message before nulling the handler.
     * After this, calls guarded by the handler null checks do nothing.
     */
    public void release() {
        currentToken = null;
        stopProgressTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * unregister removes these same listener objects, so the two fields must not be replaced while
     * registered.
     */
    public void register() {
        DlpClientManager.getInstance().addOuterReadListener(readListener);
        DlpClientManager.getInstance().addClientStateListener(clientStateListener);
    }

    //上报互联状态
    public void sendDeviceInterconnect() {
        // Reads the interconnect url from the AudioPlayerConfig service and sends it only when it
        // is non-empty; sendInterconnect passes null client and device ids.
        String interconnectStatus = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class).getInterconnectUrl();
        AudioLog.debug(TAG, "sendDeviceInterconnect Send interconnect url:" + interconnectStatus);
        if (!TextUtils.isEmpty(interconnectStatus)) {
            sendInterconnect(new AudioPlayRequest(interconnectStatus, true));
        }
    }

    /**
     * A general_show device that is not connected gets an offline toast and no command. A seek
     * moves the local position at once; rewind and forward wait for the command to succeed. In
     * both cases the real status is requested 1 s later, unless the 10 s poll is already running.
     */
    public void handleAudioControl(final DlpAudioControlEvent event) {
        BaseDevice currentCliecnt = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (currentCliecnt != null && currentCliecnt.containsType("general_show") && !connected) {
            SystemUtils.showShortToast(BaseApplication.Companion.getContext(), R.string.core_device_offline_title);
            return;
        }

        if (event != null && event.eventType == DlpAudioControlEvent.EventType.SEEKTO) {
            if (handler != null) {
                // Stops pending ticks so the old position cannot run on past the seek target;
                // ticks resume only when a later playing event calls startProgressTimer.
                handler.removeMessages(MSG_PROGRESS_UPDATE);
            }
            // For example, a seek to 90000 sets offsetMs to 90000 and reports 90000 against
            // durationMs immediately, before the device confirms it.
            offsetMs = event.position;
            PlaybackController.getInstance().updateProgress(offsetMs, durationMs);
            if (handler != null && !handler.hasMessages(MSG_STATUS_POLL)) {
                handler.sendEmptyMessageDelayed(MSG_DELAYED_STATUS, 1000);
            }
        }
        // On failure the timer stops and playback is marked stopped; the offline toast appears
        // only when the event's enabled flag is set.
        audioControl.handleEvent(event, new ResultCallback2() {
            @Override
            public void onFail(String errCode, String errMsg) {
                if (event.enabled) {
                    SystemUtils.showShortToast(BaseApplication.Companion.getContext(), R.string.core_device_offline_title);
                }
                stopProgressTimer();
                PlaybackController.getInstance().onPlayStopped();
            }

            @Override
            public void onSuccess() {
                if (handler != null && event != null && (event.eventType == DlpAudioControlEvent.EventType.REWIND ||
                        event.eventType == DlpAudioControlEvent.EventType.FORWARD)) {
                    if (!handler.hasMessages(MSG_STATUS_POLL)) {
                        handler.sendEmptyMessageDelayed(MSG_DELAYED_STATUS, 1000);
                    }
                }
            }
        });
    }

    public void unregister() {
        DlpClientManager.getInstance().removeOuterReadListener(readListener);
        DlpClientManager.getInstance().removeClientStateListener(clientStateListener);
    }

    /**
     * Play request with no target ids and no callback, so sendCommand treats a failure as stopping
     * local playback.
     */
    public void sendInterconnect(AudioPlayRequest event) {
        sendCommand(null, null, event, null);
    }

    /**
     * Sends the request through DlpControlDispatcher.sendLinkClicked. On failure it logs, shows a
     * toast if the request asks for one, and stops local playback only when either id is null,
     * then passes the error to the callback; on success only the callback is told.
     */
    public void sendCommand(String clientId, String deviceId, final AudioPlayRequest event, final CompletionCallback callback) {
        audioControl.sendLinkClicked(clientId, deviceId, event, new ResultCallback2() {
            @Override
            public void onFail(String errCode, String errMsg) {
                Logger.i(TAG, "ILinkLayer errCode = " + errCode + " errMsg=" + errMsg);
                if (event.showErrorToast) {
                    SystemUtils.showShortToast(BaseApplication.Companion.getContext(), R.string.core_device_offline_title);
                }
                if (clientId == null || deviceId == null) {
                    stopProgressTimer();
                    PlaybackController.getInstance().onPlayStopped();
                }
                if (callback != null) {
                    callback.onError(errCode,errMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Does the manager's timed work on the main looper. Progress ticks re-post themselves, the
     * status poll re-arms every 10 s, and the mirror check and delayed status run once each.
     */
    private class ProgressHandler extends Handler {
        /**
         * Last speed read from AudioPlayerConfig; it starts at 1 and keeps its value while that
         * service is unset.
         */
        public float speedRate = 1;

        public ProgressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_UPDATE:
                    if (interconnectService != null) {
                        speedRate = interconnectService.getPlaySpeed();
                    }
                    // The compound assignment converts back to long and drops any fraction. For
                    // example, with durationMs 3000, offset 2600 and speed 1, the next tick gives
                    // 3100, which is past the duration, so the timer stops without reporting 3100.
                    offsetMs += PROGRESS_INTERVAL_MS * speedRate;
                    if (offsetMs <= durationMs) {
                        PlaybackController.getInstance().updateProgress(offsetMs, durationMs);
                        if (handler != null) {
                            // Re-posting here keeps the ticks going; removing MSG_PROGRESS_UPDATE
                            // anywhere ends the chain.
                            handler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, PROGRESS_INTERVAL_MS);
                        }
                    } else {
                        stopProgressTimer();
                    }
                    break;
                case MSG_DELAYED_STATUS:
                    // Single status query scheduled after a seek, rewind or forward.
                    audioControl.getPlayerStatus(null);
                    break;
                case MSG_MIRROR_CHECK:
                    BaseDevice current = DeviceConnectionManager.getInstance().getSelectedDevice();
                    // Only mirror devices restart the poll, 2 s from now, replacing any poll
                    // message already pending.
                    if (current != null && current.containsType("general_mirror")) {
                        removeMessages(MSG_STATUS_POLL);
                        sendEmptyMessageDelayed(MSG_STATUS_POLL, 2000);
                    }
                    break;
                case MSG_STATUS_POLL:
                    audioControl.getPlayerStatus(null);
                    // The current message is already off the queue, so this check only skips
                    // re-arming when another path has posted a poll in the meantime, which keeps
                    // to one loop.
                    if (!hasMessages(MSG_STATUS_POLL)) {
                        sendEmptyMessageDelayed(MSG_STATUS_POLL, 10000);
                    }
                    break;
            }
        }
    }

    /**
     * Ignores a message when no device is selected or its header or payload is missing, then
     * routes it by namespace; namespaces not listed are dropped. Voice print messages are posted
     * to EventBus as a NamedValue of header name and payload.
     */
    private void dispatchMessage(ToServer message) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null || message == null || message.getPayload() == null || message.getHeader() == null) return;

        Payload payload = message.getPayload();
        String nameSpace = message.getHeader().getNamespace();
        String headerName = message.getHeader().getName();
        AudioLog.debug(TAG, "namespace =" + nameSpace + " headerName=" + headerName);
        switch (nameSpace) {
            case "dlp.audio_player":
                handleAudioPlayerEvent(headerName, payload);
                break;
            case "dlp.speaker_controller":
                dispatcher.handleSpeakerController(headerName, payload);
                break;
            case "dlp.music":
                dispatcher.handleMusic(headerName, payload);
                break;
            case "dlp.system_information":
                dispatcher.handleSystemInformation(headerName, payload);
                break;
            case "dlp.screen":
                // Screen messages receive the renderPlayerInfos map that resolveDuration reads,
                // along with the current token.
                dispatcher.handleScreen(headerName, payload, renderPlayerInfos, currentToken);
                break;
            case "dlp.extensions.voice_print":
                EventBus.getDefault().post(new NamedValue(headerName, payload));
                break;
            case "dlp.system_update":
                dispatcher.handleSystemUpdate(headerName, payload);
                break;
        }
    }

    /**
     * Only cancels pending ticks; offsetMs and durationMs keep their values.
     */
    public void stopProgressTimer() {
        progressRunning = false;
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS_UPDATE);
        }
    }

    /**
     * Removing before sending keeps a single tick chain even when the timer is already running.
     * The first tick runs as soon as the main looper reaches it, so a status offset of 10000
     * becomes 10500 almost at once.
     */
    private void startProgressTimer() {
        progressRunning = true;
        if (interconnectService == null) {
            // Looked up once and then cached for the speed read in each tick.
            interconnectService = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        }
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS_UPDATE);
            handler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
        }
    }

    /**
     * Applies one audio_player event to the shared state. Most branches act only when the event's
     * token matches currentToken, so reports about another track do not move progress or the UI.
     * Header names not listed are ignored.
     */
    private void handleAudioPlayerEvent(String headerName, Payload payload) {
        switch (headerName) {
            case "Status":
                AudioPlayerStatusPayload statePayload = (AudioPlayerStatusPayload) payload;
                if (statePayload == null) return;
                if (statePayload.currentMode != null) {
                    currentMode = statePayload.currentMode.id;
                }
                // In Bluetooth mode the fixed token replaces the track token. The first time, a
                // placeholder player info is also created, stored and announced with a
                // RenderEvent.
                if (currentMode == AUDIO_MODE_BLUETOOTH) {
                    currentToken = "bluetooth_token";
                    if (!renderPlayerInfos.containsKey("bluetooth_token")) {
                        RenderPlayerInfoPayload bluetoothPayload = dispatcher.createBluetoothPlayerInfo(currentToken);
                        renderPlayerInfos.put(currentToken, bluetoothPayload);
                        EventBus.getDefault().post(new RenderEvent(renderPlayerInfos.get(currentToken), "", 1));
                    }
                }
                if (PlayerActivityEnum.PLAYING == statePayload.getPlayerActivity()) {
                    if (currentMode != AUDIO_MODE_BLUETOOTH) {
                        // An empty payload token keeps currentToken as it is. A different
                        // non-empty token is ignored while a real track is current. For example,
                        // current "a" with report "b" returns early; current null with report "b"
                        // sets the token to "b".
                        if (!TextUtils.isEmpty(statePayload.getToken())) {
                            if (!(TextUtils.isEmpty(currentToken) ||
                                    TextUtils.equals("bluetooth_token", currentToken)) &&
                                    !TextUtils.equals(currentToken, statePayload.getToken())) {
                                return;
                            }
                            currentToken = statePayload.getToken();
                        }
                    }
                    // Position comes from the report; the duration prefers the media length stored
                    // for the current token and falls back to the reported one.
                    offsetMs = statePayload.getOffsetInMilliseconds();
                    durationMs = resolveDuration(statePayload.getDuration());
                    PlaybackController.getInstance().onPlaying(currentToken);
                    startProgressTimer();
                } else if (PlayerActivityEnum.STOPPED == statePayload.getPlayerActivity()) {
                    // STOPPED ends playback in Bluetooth mode, when no token is held, or when the
                    // token matches; a stop for another track is ignored.
                    if (currentMode == AUDIO_MODE_BLUETOOTH || TextUtils.isEmpty(currentToken)
                            || TextUtils.equals(statePayload.getToken(), currentToken)) {
                        PlaybackController.getInstance().onPlayStopped();
                        stopProgressTimer();
                    }
                } else if (PlayerActivityEnum.PAUSED == statePayload.getPlayerActivity()) {
                    // PAUSED, for the current token only, reports the device's offset together
                    // with the known duration.
                    if (!TextUtils.isEmpty(statePayload.getToken()) && statePayload.getToken().equals(currentToken)) {
                        PlaybackController.getInstance().onPaused(statePayload.getOffsetInMilliseconds(), durationMs);
                        stopProgressTimer();
                    }
                } else if (PlayerActivityEnum.IDLE == statePayload.getPlayerActivity()) {
                    // IDLE with an empty token clears the token and the duration; IDLE that names
                    // a token changes nothing.
                    if (TextUtils.isEmpty(statePayload.getToken())) {
                        currentToken = null;
                        durationMs = 0;
                        stopProgressTimer();
                        PlaybackController.getInstance().onIdle();
                    }
                } else if (PlayerActivityEnum.BUFFER_UNDERRUN == statePayload.getPlayerActivity()) {
                    // A buffer underrun stops the local ticks and, for mirror devices, restarts
                    // the status poll 2 s later through MSG_MIRROR_CHECK.
                    scheduleMirrorCheck();
                    stopProgressTimer();
                } else if (!TextUtils.isEmpty(statePayload.getToken()) && TextUtils.equals(statePayload.getToken(), currentToken)) {
                    PlaybackController.getInstance().onPlayStopped();
                    stopProgressTimer();
                }
                break;
            case "PlaybackPaused":
                // A pause is reported as a stop, with no token check.
                PlaybackController.getInstance().onPlayStopped();
                stopProgressTimer();
                break;
            case "PlaybackResumed":
                // Resumes ticks from the device offset under the payload token, without changing
                // currentToken or the duration.
                PlaybackResumedPayload resumedPayload = (PlaybackResumedPayload) payload;
                if (resumedPayload != null) {
                    offsetMs = resumedPayload.getOffsetInMilliseconds();
                    PlaybackController.getInstance().onPlaying(resumedPayload.getToken());
                    startProgressTimer();
                }
                break;
            case "PlaybackStutterStarted":
                PlaybackStutterStartedPayload stutterStartedPayload = (PlaybackStutterStartedPayload) payload;
                // Stutter events only correct the offset for the current token; the tick chain
                // keeps running through them.
                if (stutterStartedPayload != null && TextUtils.equals(stutterStartedPayload.getToken(), currentToken)) {
                    offsetMs = stutterStartedPayload.getOffsetInMilliseconds();
                }
                break;
            case "PlaybackStutterFinished":
                PlaybackStutterFinishedPayload stutterFinishedPayload = (PlaybackStutterFinishedPayload) payload;
                if (stutterFinishedPayload != null && !TextUtils.isEmpty(stutterFinishedPayload.getToken())
                        && stutterFinishedPayload.getToken().equals(currentToken)) {
                    offsetMs = stutterFinishedPayload.getOffsetInMilliseconds();
                }
                break;
            case "PlaybackStarted":
                // Adopts the payload token unconditionally. The duration is re-resolved: it uses
                // the stored media length for the new token when one exists, and otherwise keeps
                // the old value.
                if (payload instanceof PlaybackStartedPayload) {
                    PlaybackStartedPayload startPayload = (PlaybackStartedPayload) payload;
                    offsetMs = startPayload.getOffsetInMilliseconds();
                    currentToken = startPayload.getToken();
                    durationMs = resolveDuration(durationMs);
                    PlaybackController.getInstance().onPlaying(currentToken);
                    startProgressTimer();
                }
                break;
            case "PlaybackFinished":
                PlaybackFinishedPayload finishedPayload = (PlaybackFinishedPayload) payload;
                if (finishedPayload == null) return;
                // Finished and Stopped act only on the current token.
                if (!TextUtils.isEmpty(finishedPayload.getToken()) && finishedPayload.getToken().equals(currentToken)) {
                    PlaybackController.getInstance().onPlayStopped();
                    stopProgressTimer();
                }
                break;
            case "PlaybackStopped":
                PlaybackStoppedPayload stopPayload = (PlaybackStoppedPayload) payload;
                if (stopPayload == null || TextUtils.isEmpty(stopPayload.getToken()) ||
                        !stopPayload.getToken().equals(currentToken)) return;
                PlaybackController.getInstance().onPlayStopped();
                stopProgressTimer();
                // After stopping, asks the device for a fresh status, which comes back through the
                // Status branch.
                audioControl.handleEvent(new DlpAudioControlEvent(DlpAudioControlEvent.EventType.GET_STATUS, null), null);
                break;
            case "NotifyStatus":
                AudioPlayerNotifyStatusPayload audioPlayerNotifyStatusPayload = (AudioPlayerNotifyStatusPayload) payload;
                if (audioPlayerNotifyStatusPayload == null) return;
                // Mode and Bluetooth handling are the same as in the Status branch.
                if (audioPlayerNotifyStatusPayload.getCurrentMode() != null) {
                    currentMode = audioPlayerNotifyStatusPayload.getCurrentMode().id;
                }
                if (currentMode == AUDIO_MODE_BLUETOOTH) {
                    currentToken = "bluetooth_token";
                    if (!renderPlayerInfos.containsKey("bluetooth_token")) {
                        RenderPlayerInfoPayload bluetoothPayload = dispatcher.createBluetoothPlayerInfo(currentToken);
                        renderPlayerInfos.put(currentToken, bluetoothPayload);
                        EventBus.getDefault().post(new RenderEvent(renderPlayerInfos.get(currentToken), "", 1));
                    }
                }
                if (PlayerActivityEnum.PLAYING == audioPlayerNotifyStatusPayload.getPlayerActivity()) {
                    if (currentMode != AUDIO_MODE_BLUETOOTH) {
                        // Unlike Status, a PLAYING notice for another token is ignored only while
                        // ticks are running; with the timer stopped, a new non-empty token takes
                        // over.
                        if (!(TextUtils.isEmpty(currentToken)
                                || TextUtils.equals("bluetooth_token", currentToken)
                                || TextUtils.equals(currentToken, audioPlayerNotifyStatusPayload.getToken()))
                                && progressRunning) {
                            return;
                        }
                        if (!TextUtils.isEmpty(audioPlayerNotifyStatusPayload.getToken())) {
                            currentToken = audioPlayerNotifyStatusPayload.getToken();
                        }
                    }
                    // The offset is not taken from this payload, so ticks continue from the last
                    // known offsetMs.
                    durationMs = resolveDuration(audioPlayerNotifyStatusPayload.getDuration());
                    startProgressTimer();
                    PlaybackController.getInstance().onPlaying(currentToken);
                } else if (PlayerActivityEnum.PAUSED == audioPlayerNotifyStatusPayload.getPlayerActivity()
                        || PlayerActivityEnum.STOPPED == audioPlayerNotifyStatusPayload.getPlayerActivity()) {
                    // PAUSED and STOPPED are both reported as paused at the payload offset, with
                    // no token check.
                    PlaybackController.getInstance().onPaused(audioPlayerNotifyStatusPayload.getOffsetInMilliseconds(), durationMs);
                    stopProgressTimer();
                }
                break;
        }
    }

    /**
     * Replaces any pending check with one that runs on the next pass of the main looper.
     */
    private void scheduleMirrorCheck() {
        if (handler != null) {
            handler.removeMessages(MSG_MIRROR_CHECK);
            handler.sendEmptyMessage(MSG_MIRROR_CHECK);
        }
    }

    /**
     * Returns the non-zero media length stored for currentToken, otherwise the given value. For
     * example, stored 240000 and given 238500 returns 240000; with no entry or a stored 0 it
     * returns 238500.
     */
    private long resolveDuration(long duration) {
        long generalDuration = 0;
        if (!TextUtils.isEmpty(currentToken) && renderPlayerInfos.containsKey(currentToken)) {
            RenderPlayerInfoPayload renderPlayerInfoPayload = renderPlayerInfos.get(currentToken);
            if (renderPlayerInfoPayload != null && renderPlayerInfoPayload.getContent() != null) {
                generalDuration = renderPlayerInfoPayload.getContent().getMediaLengthInMilliseconds();
            }
        }

        if (generalDuration != 0) {
            return generalDuration;
        }
        return duration;
    }
}
