/*
 * Connects the DLP messaging layer to the app's module lifecycle. onInject runs the provider
 * registrar. onCreate subscribes this object to the default EventBus, attaches the LantaRixManager
 * singleton's listeners, and maps two namespace/name pairs to payload classes; onTerminate undoes
 * the bus and listener steps. The two subscriber methods run on the main thread and pass audio
 * control events and play requests from the bus straight to LantaRixManager.
 */
package app.lantarix;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.NeteaseLoginPayload;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload;

import app.bootstrap.LantaRixProviderRegistrar;
import com.baidu.android.skeleton.module.ModuleLifecycle;
import audio.AudioPlayRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Module
public class DlpModule implements ModuleLifecycle {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Context context) {
        // The two subscriber methods are also listed by name in DlpSubscriberIndex, so renaming
        // either one needs a matching change there.
        EventBus.getDefault().register(this);
        LantaRixManager.getInstance().register();

        // Binds a namespace and header name to the payload class that matching incoming messages
        // are parsed into.
        DlpClientManager.getInstance().registerPayloadParser("dlp.speaker_controller", "SetVolume", SpeakerControllerSetVolumePayload.class);
        DlpClientManager.getInstance().registerPayloadParser("dlp.music", "NeteaseLogin", NeteaseLoginPayload.class);
    }

    @Override
    public void onDelayCreate(Context context) {

    }

    @Override
    public void onTerminate() {
        // Mirrors onCreate, so neither the bus nor DlpClientManager keeps delivering to this
        // module after termination.
        EventBus.getDefault().unregister(this);
        LantaRixManager.getInstance().unregister();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onInject() {
        new LantaRixProviderRegistrar().register();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDlpAudioControlEvent(DlpAudioControlEvent event) {
        LantaRixManager.getInstance().handleAudioControl(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDlpAudioPlayEvent(AudioPlayRequest event) {
        LantaRixManager.getInstance().sendInterconnect(event);
    }


}
