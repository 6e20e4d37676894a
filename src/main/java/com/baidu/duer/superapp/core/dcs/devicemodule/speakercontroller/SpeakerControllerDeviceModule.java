/*
 * Connects speaker-controller directives to the device's music stream volume. handleDirective
 * turns AdjustVolume, SetVolume and SetMute into calls on SpeakerControllerUtils, and each change
 * is reported back through the message sender as a VolumeChanged or MuteChanged event;
 * clientContext reports the current percent and mute state. A device listener reacts when a
 * "bluetooth_dma" device connects or disconnects, and a broadcast receiver marks system volume
 * changes as made by the user. The volumeSetByUser, lastVolume and adjustedVolume fields are state
 * shared by these paths, and release() undoes both registrations made in the constructor.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.AdjustVolumePayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.MuteChangedPayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.SetMutePayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.SetVolumePayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.VolumeStatePayload;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.log.AudioLog;

import java.util.HashMap;

import app.util5.PrefsUtils;
import app.util5.SystemUtils;
import component.AppComponentHolder;

public class SpeakerControllerDeviceModule extends BaseDeviceModule {


    public static final String TAG = "SpeakerControllerDeviceModule";
    public Context context;
    public SpeakerControllerUtils utils;
    /**
     * Percent on the 0–100 scale of getVolume(); on connect with no saved ratio, a lower volume is
     * raised to this level, and on disconnect only levels below it are restored.
     */
    public static long lowVolumeThreshold = 80;

    /**
     * Set to true by volume directives and by the receiver, and cleared by adjustVolume(); on
     * disconnect it decides whether the current ratio is saved or lastVolume is restored.
     */
    public boolean volumeSetByUser;
    /**
     * Percent read just before adjustVolume() changes the volume; stays at -1 until then.
     */
    public long lastVolume = -1;
    /**
     * Percent read after the module's own adjustVolume(). A music stream broadcast at this level is
     * not counted as a user change.
     */
    private long adjustedVolume = -1;
    public VolumeReceiver volumeReceiver;

    public SpeakerControllerDeviceModule(IMessageSender messageSender, Context context, SpeakerControllerUtils utils) {
        super("ai.evnonex.device_interface.speaker_controller", messageSender);
        this.context = context;
        this.utils = utils;
        // The device listener is added on the main thread, but the receiver below is registered on
        // whatever thread runs the constructor.
        SystemUtils.runOnMainThread(() -> registerConnectionListener());
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeReceiver();
        }
        // Registered on the system volume-change broadcast; release() must unregister it.
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, filter);
    }

    public DeviceListener connectionListener = new DefaultDeviceListener() {
        @Override
        public void onConnectionStateChanged(BaseDevice deviceInfo) {
            if ("bluetooth_dma".equals(deviceInfo.getType())) {
                // If the device manager already reports this device online, the event is ignored.
                boolean isExitDevice = Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isDeviceOnline(deviceInfo);
                if (isExitDevice) {
                    return;
                }
                // Connection state 2 takes the restore path and state 0 takes the disconnect path;
                // any other state does nothing.
                if (deviceInfo.getConnectionState() == 2) {
                    // The ratio saved under this device's serial-number key; the -1 default means
                    // nothing was saved, which falls through to the low-volume check.
                    float lastVolumeRate = PrefsUtils.getDefaultPref(context, getVolumeKey(deviceInfo), -1.0f).floatValue();
                    AudioLog.debug(TAG, "lastVolumeRate::" + lastVolumeRate);
                    if (lastVolumeRate >= 0) {
                        // Runs 2000 ms later on the main looper; a saved 0.6 becomes
                        // adjustVolume(60), and that becomes setVolume(0.6).
                        new Handler(Looper.getMainLooper()).postDelayed(() -> adjustVolumeLater(lastVolumeRate), 2000);
                    } else {
                        // With a threshold of 80 and a current volume of 50, the volume is raised
                        // to 80 percent.
                        if (getVolume() < lowVolumeThreshold) {
                            AudioLog.debug(TAG, "adjustVolume because low volume::" + lowVolumeThreshold);
                            adjustVolume(lowVolumeThreshold);
                        }
                    }
                } else {
                    if (deviceInfo.getConnectionState() == 0) {
                        // Restores the pre-adjust level only if nothing marked a user change since
                        // then and that level was between 1 and threshold-1; for example, a
                        // lastVolume of 40 becomes setVolume(0.4).
                        if (!volumeSetByUser && lastVolume < lowVolumeThreshold && lastVolume > 0) {
                            AudioLog.debug(TAG, "disconnect set volume::" + lastVolume);
                            setVolume(lastVolume * 1.0f / 100);
                        } else if (volumeSetByUser) {
                            AudioLog.debug(TAG, "disconnect save volume::" + utils.getVolumeRatio());
                            PrefsUtils.putDefaultPref(context, getVolumeKey(deviceInfo), utils.getVolumeRatio());
                        }
                    }
                }
            }
        }

        private void adjustVolumeLater(float lastVolumeRate) {
            AudioLog.debug(TAG, "adjustVolume delay 2s::" + lastVolumeRate);
            adjustVolume(lastVolumeRate * 100);
        }
    };

    private void registerConnectionListener() {
        DeviceConnectionManager.getInstance().addDeviceListener(connectionListener);
    }

    public final String getVolumeKey(BaseDevice deviceInfo) {
        return "key_app_last_change_volume_" + deviceInfo.getSn();
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> factories = new HashMap<String, Class<?>>();
        factories.put(getNameSpace() + "AdjustVolume", AdjustVolumePayload.class);
        factories.put(getNameSpace() + "SetVolume", SetVolumePayload.class);
        factories.put(getNameSpace() + "SetMute", SetMutePayload.class);
        return factories;
    }

    @Override
    public ClientContext clientContext() {
        Header header = new Header(getNameSpace(), "VolumeState");
        // Truncated percent from getVolume(), with the mute flag read separately.
        long volume = getVolume();
        boolean isMute = utils.isMuted();
        Payload volumeStatePayload = new VolumeStatePayload(volume, isMute);
        return new ClientContext(header, volumeStatePayload);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.header.getName();
        Payload payload = directive.getPayload();
        // Only the sign of the payload value matters, because getVolumeStep returns ±0.1. A ratio
        // of 0.95 with a positive diff gives 1.05, which is clamped to 1. A ratio of 0.05 with a
        // negative diff gives -0.05, which setVolume raises to 0.
        if (name.equals("AdjustVolume")) {// 音量增量
            if (payload instanceof AdjustVolumePayload) {
                AdjustVolumePayload iPayload = (AdjustVolumePayload) directive.getPayload();
                long volumeDiff = iPayload.getVolume();
                float volumeStep = utils.getVolumeStep(volumeDiff);
                float toVolume = Math.min(1f, Math.max(utils.getVolumeRatio() + volumeStep, -1f));
                volumeSetByUser = true;
                setVolume(toVolume);
            }
        } else if (name.equals("SetVolume")) { // 音量设置
            if (payload instanceof SetVolumePayload) {
                SetVolumePayload iPayload = (SetVolumePayload) payload;
                long volume = iPayload.getVolume();
                // The payload is a percent, so 35 becomes a ratio of 0.35 before it is mapped to a
                // stream index.
                volumeSetByUser = true;
                setVolume(volume / 100f);
            }
        } else if (name.equals("SetMute")) { // 设置mute
            if (payload instanceof SetMutePayload) {
                SetMutePayload iPayload = (SetMutePayload) payload;
                // Mute changes leave volumeSetByUser untouched.
                setMute(iPayload.getMute());
            }
        } else {
            // Any other name is rejected as unsupported.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION, "SpeakerController cannot handle the directive");
        }
    }

    /**
     * Takes a percent. The flag is cleared and lastVolume is recorded before the change, and
     * adjustedVolume is read only afterwards, so the receiver can recognise the broadcast at this
     * level as not a user change.
     */
    public final void adjustVolume(float vol) {
        volumeSetByUser = false;
        lastVolume = getVolume();
        AudioLog.debug(TAG, "adjustVolume::" + vol);
        setVolume(vol * 1.0f / 100);
        adjustedVolume = getVolume();
    }

    public void setVolume(float ratio) {
        // Negative ratios are raised to 0 here; toStreamIndex clamps values above 1.
        if (ratio < 0f) {
            ratio = 0f;
        }
        // While volume control is disabled, neither the stream nor the remote side is touched.
        if (AppComponentHolder.getInstance().isVolumeControlEnabled() == false) {
            return;
        }
        utils.setVolumeRatio(ratio);
        // The event reads the volume back after setting it, so it reports the rounded stream level
        // rather than the requested ratio.
        messageSender.sendEvent(volumeChangedEvent(), null);
    }

    public final void setMute(boolean isMute) {
        // Unlike setVolume, this ignores the volume-control flag and always sends the event.
        utils.setMuted(isMute);
        messageSender.sendEvent(muteChangedEvent(), null);
    }

    public final Event muteChangedEvent() {
        MessageIdHeader messageIdHeader = new MessageIdHeader(getNameSpace(), "MuteChanged");
        Payload muteChangedPayload = new MuteChangedPayload(getVolume(), isMuted());
        return new Event(messageIdHeader, muteChangedPayload);
    }

    public final Event volumeChangedEvent() {
        MessageIdHeader messageIdHeader = new MessageIdHeader(getNameSpace(), "VolumeChanged");
        Payload volumeChangedPayload = new VolumeStatePayload(getVolume(), isMuted());
        return new Event(messageIdHeader, volumeChangedPayload);
    }

    @Override
    public void release() {
        // Undoes both constructor registrations; nulling the receiver keeps a second release from
        // unregistering it again.
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionListener);
        if (volumeReceiver != null) {
            context.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    /**
     * Writes the stream state directly, without sending events or touching volumeSetByUser.
     */
    public void updateVolumeAndMute(float ratio, boolean isMute) {
        utils.setVolumeRatio(ratio);
        utils.setMuted(isMute);
    }

    public long getVolume() {
        // Truncates instead of rounding: index 7 of 15 is 0.4666…, which becomes 46.
        return (long) (utils.getVolumeRatio() * 100);
    }

    public final boolean isMuted() {
        return utils.isMuted();
    }

    public class VolumeReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                // Despite the variable name, this extra holds the stream type, not a volume level.
                int currentMusicVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                // The extra holds the stream type. Only changes to the music stream that leave a
                // level other than the one set by adjustVolume() count as user changes.
                if (currentMusicVolume == AudioManager.STREAM_MUSIC && getVolume() != adjustedVolume) {
                    volumeSetByUser = true;
                }
            }
        }
    }

}
