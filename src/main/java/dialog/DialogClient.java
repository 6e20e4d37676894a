package dialog;

import android.content.Context;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IConnectionStatusListener;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IFinishedDirectiveListener;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.IUserDeviceListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.OnInitListener;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.WakeUpConfig;
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dcs.framework.upload.contact.IUpload;
import com.baidu.duer.dcs.util.message.Event;

import java.util.List;
import java.util.Map;

import request.EventRequest;

/**
 * The app's voice dialog client: the speech SDK seen from the app (voice requests, speech, wake-up,
 * events, listeners). The speech SDK manager implements it.
 */
public interface DialogClient {
    void sendQuery2(String query);
    void cancelVoiceRequest2(IVoiceRequestListener listener);
    void beginVoiceRequest2(EventRequest request);
    void speakLocalRequest(String requestText);
    String getActiveDialogRequestId2();
    void addWakeupAgentListener(IWakeupAgent.IWakeupAgentListener listener);
    void sendEvent(Event event, IResponseListener responseListener);
    void addDialogStateListener(IDialogStateListener listener);
    void setRecordPaused(boolean isPaused);
    void sendLinkClickedEvent(String url, String type, String title, IResponseListener listener, boolean hasExtraFavoriteToken);
    void endVoiceRequest2();
    void getUserDeviceStatus2(List<String> deviceIds, IUserDeviceListener listener);
    WakeUpConfig getWakeUpConfig();
    void setUserDeviceEnabled2(Map<String, Boolean> deviceStateMap, IUserDeviceListener listener);
    void release();
    void startRecord();
    void stopRecord();
    void initWithListener(Context context, OnInitListener listener);
    void speakRequest(String speakText);
    void applyWakeUpConfigAndReinitWakeUp(int wakeUpType);
    void putDeviceModule(BaseDeviceModule deviceModule);
    void postEvent4(Event event, IResponseListener listener);
    void addErrorListener(IErrorListener listener);
    IDialogStateListener.DialogState getDialogState();
    BaseDeviceModule getDeviceModule(String namespace);
    void interruptSpeaker();
    Location.LocationHandler getLocationHandler();
    void sendLinkClick(String url, String type, String title, IResponseListener listener);
    void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener);
    void removeErrorListener(IErrorListener listener);
    void sendUrlClickedEvent(String url, IResponseListener listener, boolean hasExtraFavoriteToken);
    boolean isSdkReady();
    void sendUrlClicked(String url, IResponseListener listener);
    void addFinishedDirectiveListener(IFinishedDirectiveListener listener);
    void setLocationHandler(Location.LocationHandler handler);
    void setVadEnabled(boolean vadEnabled);
    void pauseSpeaker();
    void resumeSpeaker();
    IChannelMediaPlayer getAudioChannelMediaPlayer();
    void startWakeup();
    void addConnectionStatusListener(IConnectionStatusListener listener);
    void stopWakeup();
    void removeWakeupAgentListener(IWakeupAgent.IWakeupAgentListener listener);
    void setDialogCallback(DialogCallback callback);
    IMessageSender getMessageSender();
    void removeDirectiveReceivedListener(IDirectiveReceivedListener listener);
    void init(Context context);
    void stopSpeakChannel();
    IUpload getUpload();
    <T extends BaseDeviceModule> T getDeviceModuleByClass(Class<T> moduleClass);
    IMediaPlayer getMediaPlayer();
    void removeFinishedDirectiveListener(IFinishedDirectiveListener listener);
    void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener);
    void addDirectiveReceivedListener(IDirectiveReceivedListener listener);
    void removeConnectionStatusListener(IConnectionStatusListener listener);
    void removeDialogStateListener(IDialogStateListener listener);
    void setDebugBot(String botId);
    void stopSpeaker2();
    BaseAudioRecorder getAudioRecorder();
    void exitMultiScene();
}
