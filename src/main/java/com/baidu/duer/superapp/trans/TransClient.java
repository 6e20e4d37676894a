/*
 * Base translation client that builds the engine, the audio-input chain and the request manager
 * from a config provider, then routes engine callbacks to listeners. The constructor calls setUp
 * once. setUp sends the engine's payload, result and volume callbacks to the request manager, and
 * sends its errors to this class's own error listeners on the main thread. create() returns the
 * concrete subclass, which passes its control calls on to the request manager.
 */
package com.baidu.duer.superapp.trans;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.trans.audioinput.AsrTransAdapter;
import com.baidu.duer.superapp.trans.audioinput.AudioInputProcessor;

import audio.AudioPlayerController;
import speech.trans.TransEngine;
import speech.audio.AudioSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TransClient implements TransController {
    public BaseAudioRecorder recorder;
    public TransRequestManager requestManager;
    public TransConfigProvider configProvider;
    public AudioInputProcessor audioInputProcessor;
    public AsrTransAdapter audioInputAdapter;
    public TransEngine transport;
    /**
     * Copy-on-write, so error dispatch can iterate while listeners are added or removed from
     * another thread.
     */
    public List<TransErrorListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper; runOnMainThread posts here when it is called from any other
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public TransClient(BaseAudioRecorder recorder, TransConfigProvider config) {
        // A null provider is rejected before setUp, which reads the provider at once to build the
        // engine and the session tag.
        if (config == null) {
            throw new IllegalArgumentException("TransClient constructor " +
                "transConfigProvider is NULL");
        }
        configProvider = config;
        this.recorder = recorder;
        // setUp is final, so a subclass cannot change this wiring even though it runs from the
        // superclass constructor.
        setUp();
    }

    public void addListener(TransErrorListener l) {
        // The contains check keeps duplicates out, so each registered listener gets every error
        // once.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }
    public void removeListener(TransErrorListener l) {
        listeners.remove(l);
    }

    public final void setUp() {
        transport = new TransEngine(configProvider);
        audioInputAdapter = new AsrTransAdapter(transport);
        audioInputProcessor = new AudioInputProcessor(recorder);
        // Audio captured by the processor flows to the adapter, which wraps the same engine
        // instance created above.
        audioInputProcessor.setTransListener(audioInputAdapter);
        audioInputProcessor.setSessionTag(configProvider.getProductId());

        requestManager = new TransRequestManager(recorder,
            audioInputProcessor);

        transport.setAudioCallback(new AudioSink() {
            @Override
            public void onPayload(final TransPayload payload) {
                // The field is read when the callback fires, so delivery goes to whatever manager
                // it holds then and is skipped if it is null.
                if (requestManager != null) {
                    requestManager.notifyPayloadListeners(payload);
                }
            }
            @Override
            public void onAudioData(int i, byte[] bytes) {
                // Audio bytes from the engine go straight to the player, tagged with the
                // provider's app id.
                AudioPlayerController.getInstance().play(i, bytes, configProvider.getAppId());
            }
        });
        transport.setTransListener(new TransResultListener() {
            @Override
            public void onResult(final String result) {
                if (requestManager != null) {
                    requestManager.notifyStringListeners(result);
                }
            }
        });
        transport.setErrorListener(new TransErrorListener() {
            @Override
            public void onError(final int error) {
                // Unlike the other callbacks, errors reach this class's listeners rather than the
                // request manager.
                notifyOnMainThread(error);
            }
        });
        transport.setVolumeListener(new TransStateListener() {
            @Override
            public void onStatus(int state) {
                if (requestManager != null) {
                    requestManager.notifyIntListeners(state);
                }
            }
        });
        // The player mode comes from the token, the same value TransConfigProvider uses to choose
        // between meeting, dialogue and chat.
        AudioPlayerController.getInstance().setMode(configProvider.getToken());
    }

    public final void notifyOnMainThread(final int error) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyListeners(error);
            }
        });
    }

    public final void notifyListeners(int error) {
        for (TransErrorListener listener : listeners) {
            listener.onError(error);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // 取消未完成的会话
        audioInputProcessor.cancelSession();
        // The engine is released after the pending session is cancelled, and the player from
        // getInstance() is released last.
        transport.release();
        AudioPlayerController.getInstance().release();
    }

    /**
     * 将Runnable置于主线程中进行处理
     */
    public final void runOnMainThread(Runnable action) {
        // On the main thread the action runs before this method returns; on any other thread it
        // runs later through the handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(action);
        } else {
            action.run();
        }
    }

    public TransRequestManager getRequestManager() {
        return requestManager;
    }

    public static TransClient create(BaseAudioRecorder recorder, TransConfigProvider config) {
        // The factory always returns the TransClientImpl implementation.
        return new TransClientImpl(recorder, config);
    }
}
