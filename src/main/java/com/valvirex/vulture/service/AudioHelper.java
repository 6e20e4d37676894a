/*
 * Relays audio stream messages between a bound remote service and the in-process audio module.
 * bindService registers a Messenger with the service, and its handler reacts to codes 3009, 3010
 * and 3023. On 3009 the local recorder is stopped, through the observer or through DcsProvider
 * when none is set, and the request reaches the audio module one second later. A 3010 cancels any
 * pending request and passes the release on, and a 3023 restarts local recording the same way. All
 * state is static and shared across callers.
 */
package com.valvirex.vulture.service;

import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import api.IServiceAIDL;

import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.service.dcs.DcsProvider;

import java.util.logging.Logger;

import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

public class AudioHelper {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("AudioHelper");
    private static IServiceAIDL service;
    private static Messenger messenger;
    private static Handler handler;
    private static IModuleContainer container;
    private static AudioRecordObserver audioRecordObserver;


    public interface AudioRecordObserver {
        void audioRecordWillOpen();

        void audioRecordClosed();
    }


    private static Handler.Callback callback = new Handler.Callback() {
        // This value lies far from the 30xx codes the handler receives, so the delayed copy is
        // never mistaken for an incoming message.
        private final int WHAT_DELAY_AUDIO_STREAM_REQUESTED = Integer.MIN_VALUE + 1;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3009:
                    if (audioRecordObserver != null) {
                        audioRecordObserver.audioRecordWillOpen();
                    } else {
                        DcsProvider dcsProvider = Skeleton.getInstance().generateServiceInstance(DcsProvider.class);
                        if (dcsProvider != null) {
                            dcsProvider.stopRecord();
                        }
                    }
                    LOGGER.info("CA_AUDIO_STREAM_REQUESTED");
                    //延迟一秒后再转发给音频模块
                    Message m = Message.obtain(msg);
                    m.what = WHAT_DELAY_AUDIO_STREAM_REQUESTED;
                    handler.sendMessageDelayed(m, 1000);
                    break;
                case WHAT_DELAY_AUDIO_STREAM_REQUESTED:
                    // If no container has been bound yet, the delayed request is dropped.
                    if (container != null) {
                        // A fresh copy, set back to 3009, goes to the audio module as if it had
                        // just arrived.
                        Message message = Message.obtain(msg);
                        message.what = 3009;
                        LOGGER.info("send CA_AUDIO_STREAM_REQUESTED");
                        container.sendMessage(ModuleTag.ACTIVITY_PROXY_MODULE, ModuleTag.AUDIO_MODULE, message);
                    }
                    break;
                case 3010:
                    LOGGER.info("CA_AUDIO_STREAM_RELEASED");
                    // Removing the pending delayed request means a release that arrives within the
                    // one-second window stops that request from ever reaching the audio module.
                    handler.removeMessages(WHAT_DELAY_AUDIO_STREAM_REQUESTED);
                    if (container != null) {
                        LOGGER.info("send CA_AUDIO_STREAM_RELEASED");
                        container.sendMessage(ModuleTag.ACTIVITY_PROXY_MODULE, ModuleTag.AUDIO_MODULE, Message.obtain(msg));
                    }
                    break;
                case 3023:
                    LOGGER.info("CA_AUDIO_DESTROY");
                     if (audioRecordObserver != null) {
                         audioRecordObserver.audioRecordClosed();
                     }else {
                         DcsProvider dcsProvider1 = Skeleton.getInstance().generateServiceInstance(DcsProvider.class);
                         if (dcsProvider1 != null) {
                             dcsProvider1.startRecord();
                         }
                     }
                    break;
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // still runs after this callback.
            return false;
        }
    };

    /**
     * Does nothing when service is null. The handler and messenger are created on the first bind
     * and reused on later binds, so every registration uses the same Messenger. The container is
     * stored only after registerCallback succeeds; on a RemoteException the stack trace is printed
     * and the previous container stays, even though the stored service has already been replaced.
     */
    static void bindService(IServiceAIDL service, IModuleContainer container) {
        LOGGER.info("bindService");
        if (service != null) {
            if (messenger == null) {
                handler = new SafeHandlerAdapter(callback);
                messenger = new Messenger(handler);
            }
            try {
                AudioHelper.service = service;
                service.registerCallback(messenger);
                AudioHelper.container = container;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-null observer replaces the DcsProvider fallback for both 3009 and 3023; passing null
     * restores the fallback.
     */
    public static void setAudioRecordObserver(AudioRecordObserver observer) {
        AudioHelper.audioRecordObserver = observer;
    }
}
