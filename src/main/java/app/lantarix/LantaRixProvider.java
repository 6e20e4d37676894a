package app.lantarix;

import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;

import audio.AudioPlayRequest;

/**
 * The DLP playback service (bound by LantaRixProviderRegistrar): sends play requests and controls to the selected
 * DLP device through LantaRixManager.
 */
public interface LantaRixProvider {
    void requestDemandWithCallbacks(AudioPlayRequest requestModel, CompletionCallback callback);

    void cancelDemand();

    void onAudioControlEvent(DlpAudioControlEvent event);

    void requestDemand(String token, String prevToken, AudioPlayRequest requestModel);

    void registerCallback(AudioPlayRequest requestModel);

    void requestDemandByKeys(String token, String prevToken, AudioPlayRequest requestModel);
}
