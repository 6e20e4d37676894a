package com.baidu.duer.dcs.tts;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local synthesizer on the platform's text-to-speech engine: rate and pitch come from the
 * TtsParam (1-9, 5 is normal), volume 0-15; a text asked before the engine is ready fails.
 */
public class TtsImpl implements ITts {
    private static final String TAG = "TtsImpl";
    private static final TtsImpl INSTANCE = new TtsImpl();

    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile TextToSpeech textToSpeech;
    private volatile boolean ready;
    private volatile boolean initFailed;
    private volatile TtsParam ttsParam;

    public static TtsImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Context context, TtsParam ttsParam) {
        this.ttsParam = ttsParam;
        if (textToSpeech != null && !initFailed) {
            applyParam();
            return;
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        initFailed = false;
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
                initFailed = !ready;
                LogUtil.ic(TAG, "tts init status:" + status);
                if (ready) {
                    applyParam();
                }
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Pending p = pending.get(utteranceId);
                if (p != null && p.listener != null) {
                    p.listener.onSpeechStart(p.text);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                Pending p = pending.remove(utteranceId);
                if (p != null && p.listener != null) {
                    p.listener.onSpeechFinish(p.text);
                }
            }

            @Override
            public void onError(String utteranceId) {
                Pending p = pending.remove(utteranceId);
                if (p != null && p.listener != null) {
                    p.listener.onError(p.text, "synthesis failed");
                }
            }
        });
    }

    private void applyParam() {
        TextToSpeech tts = textToSpeech;
        TtsParam param = ttsParam;
        if (tts == null || param == null) {
            return;
        }
        if (param.getSpeed() > 0) {
            tts.setSpeechRate(param.getSpeed() / 5f);
        }
        if (param.getPitch() > 0) {
            tts.setPitch(param.getPitch() / 5f);
        }
    }

    @Override
    public void speak(String text, TtsListener listener) {
        TextToSpeech tts = textToSpeech;
        if (tts == null || !ready) {
            if (listener != null) {
                listener.onError(text, "tts not ready");
            }
            return;
        }
        String id = "dcs_tts_" + ids.incrementAndGet();
        pending.put(id, new Pending(text, listener));
        Bundle params = new Bundle();
        TtsParam param = ttsParam;
        if (param != null && param.getVolume() > 0) {
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, param.getVolume() / 15f));
        }
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, params, id) != TextToSpeech.SUCCESS) {
            pending.remove(id);
            if (listener != null) {
                listener.onError(text, "speak failed");
            }
        }
    }

    @Override
    public void stop() {
        TextToSpeech tts = textToSpeech;
        if (tts != null) {
            tts.stop();
        }
        pending.clear();
    }

    @Override
    public synchronized void release() {
        stop();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        ready = false;
    }

    private static final class Pending {
        final String text;
        final TtsListener listener;

        Pending(String text, TtsListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
