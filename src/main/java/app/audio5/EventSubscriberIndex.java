package app.audio5;

import com.baidu.duer.superapp.audio.AudioModule;
import com.baidu.duer.superapp.audio.immsersion.play.ImmersionMusicPlayer;
import com.baidu.duer.superapp.audio.notification.AudioNotificationManager;
import com.baidu.duer.superapp.audio.notification.AudioNotificationService;
import com.baidu.duer.superapp.audio.thirdparty.LocalAudioPlayerManager;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.event.HideEvent;
import com.baidu.duer.superapp.dcs.message.PlayBlockEvent;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;
import com.baidu.duer.superapp.device.event.CheckableEvent;
import com.baidu.duer.superapp.device.event.TextEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.model.ScreenState;
import app.statistics.AudioPerformanceReporter;
import dcs.DcsInitEvent;
import event.PreAsrStartEvent;
import localaudio.LocalAudioPlayReadyEvent;
import player.state.PlayingState;
import playback.AudioStartEvent;
import playback.MediaErrorEvent;
import render.RenderEvent;
import subscribe.AudioSubscribeEvent;
import switching.SwitchPlayDeviceEvent;

/**
 * EventBus subscriber index of the audio module: the audio hub, the audio module, the notification, the local
 * player manager, the immersion player and the playback statistics, each with the handler methods they declare
 * (names, event types, threads, priorities and sticky flags as their @Subscribe annotations give them).
 */
public class EventSubscriberIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        putIndex(new SimpleSubscriberInfo(AudioManager2.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onRenderEvent", RenderEvent.class, ThreadMode.MAIN, 101, false),
        }));
        putIndex(new SimpleSubscriberInfo(AudioModule.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLocalAudioPlayModuleReadyEvent", LocalAudioPlayReadyEvent.class,
                        ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onRenderPayloadEvent", RenderEvent.class, ThreadMode.MAIN, 100, false),
                new SubscriberMethodInfo("onAudioSubscribeEvent", AudioSubscribeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAudioControlEvent", AudioControlEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFinishProcessEvent", HideEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeviceInterconnectSwitchEvent", SwitchPlayDeviceEvent.class,
                        ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(AudioNotificationManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onDcsInitFinishedEvent", DcsInitEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUnbindDeviceEvent", TextEvent.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(AudioNotificationService.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onWakeupInRecordSwitchEvent", CheckableEvent.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(LocalAudioPlayerManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onAudioControlEvent", AudioControlEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPreStartAsrEvent", PreAsrStartEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onVideoStartPlayEvent", PlayingState.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(ImmersionMusicPlayer.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onImmersionMusicEvent", ScreenState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBTDeviceStateEvent", BtDeviceStateEvent.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(AudioPerformanceReporter.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPlayBlockEvent", PlayBlockEvent.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onPlaybackCostEvent", AudioStartEvent.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onMediaPlayerReportEvent", MediaErrorEvent.class, ThreadMode.BACKGROUND),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
