/*
 * Records a short microphone clip, measures its mean noise level through native code and reports
 * whether that level is above a threshold. performEnvDetection reads the options and starts an
 * AudioRecorder2. The recorder callback forwards each chunk as message 1 to a handler on a private
 * HandlerThread, which appends it to audioBuffer until requiredBytes is reached. The handler then
 * stops the recorder, runs the native detector once and calls onComplete. The volatile detecting
 * flag blocks a second run, and cancelled makes later chunks, and the detection itself, be
 * skipped.
 */
package com.baidu.tts.customtimbre;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.customtimbre.record.AudioChunk;
import com.baidu.tts.customtimbre.record.AudioRecorder2;
import com.baidu.tts.customtimbre.record.RecorderCallback;
import com.baidu.tts.jni.EnvDetectorJNI;
import com.baidu.tts.tools.CommonUtility;

import org.json.JSONObject;

public class EnvironmentDetector {
    private static final String TAG = "EnvironmentDetector";
    /**
     * Single shared object; getInstance keeps the Context of its first caller, and release clears
     * this so the next getInstance builds a fresh object with a new thread.
     */
    private static EnvironmentDetector instance;
    private final int sampleRate = 16000;
    private long detectorHandle;
    private EnvDetectorListener listener = null;
    private AudioRecorder2 recorder = null;
    private Context context = null;
    /**
     * Set by cancel and by the handler once detection begins; while true, onAudio drops chunks,
     * and only performEnvDetection clears it.
     */
    private volatile boolean cancelled = false;
    /**
     * True from performEnvDetection until detection completes or a recorder error occurs; while
     * true, a new performEnvDetection is refused with error 2002.
     */
    private volatile boolean detecting = false;
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    /**
     * Holds every chunk of the current run; startRecording resets it to null and the handler
     * thread appends to it.
     */
    private byte[] audioBuffer;
    // 默认共需录音1s，16000*2
    private int requiredBytes = sampleRate * 2;
    private int receivedBytes = 0;
    //默认噪声阈值
    private int noiseThreshold = -50;
    private boolean enableAudioDataCallback = false;
    private boolean enableVolumeCallback = true;

    private EnvironmentDetector(Context context) {
        this.context = context;
        handlerThread = new HandlerThread("bdtts-EevDetectorThread");
        handlerThread.start();
        // The handler is built on the thread's looper, so the thread must already be started;
        // getLooper returns null for a thread that is not alive.
        initHandler();
    }

    public static synchronized EnvironmentDetector getInstance(Context context) {
        if (instance == null) {
            instance = new EnvironmentDetector(context);
        }
        return instance;
    }

    public void setEnvDetectorListener(EnvDetectorListener listener) {
        this.listener = listener;
    }


    /*
     * 取消录音操作
     */
    public void cancel() {
        // Setting the flag first stops onAudio from queuing more chunks and makes any chunk
        // already queued skip the native detection.
        cancelled = true;
        detecting = false;
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    /**
     * 设置需要的参数，开始录音
     * 
     * @param param
     *            检测参数
     */
    public void performEnvDetection(JSONObject param) {
        if (detecting) {
            if (listener != null) {
                listener.onError(CtrError.getTrError(2002));
            }
            return;
        }
        cancelled = false;
        detecting = true;

        // 从参数中读取需要的数据
        enableAudioDataCallback = param.optBoolean("audio.enable_audio_data_callback", false);
        enableVolumeCallback = param.optBoolean("audio.enable_audio_volume_callback", true);
        // Example: detect_time 3 gives 16000 * 2 * 3 = 96000 bytes to collect before detection;
        // the default of 1 gives 32000.
        int detectTime = param.optInt("audio.detect_time", 1);
        // 共需录音detectTime s ,16000 * 2 * detectTime
        requiredBytes = sampleRate * 2 * detectTime;
        // Without this key, the threshold from the previous run is kept, starting from -50.
        noiseThreshold = param.optInt("envdetect.noise_thresholdInDB", noiseThreshold);

        startRecording();

        if (recorder != null) {
            recorder.start();
        }

    }

    private void startRecording() {
        LoggerProxy.d(TAG, "init Recorder ");
        // A recorder still running from an earlier run is left alone; the request ends with error
        // 1005 and detecting is cleared.
        if (recorder != null && recorder.isRunning()) {
            detecting = false;
            if (listener != null) {
                listener.onError(CtrError.getTrError(1005));
            }
            return;
        }
        try {
            recorder = new AudioRecorder2(context, sampleRate);
            recorder.setCallback(new EnvironmentDetectorCallback());
            LoggerProxy.d(TAG, "create SpeechRecorder after");
            // Reset before start, so the handler begins the new run with a zero count.
            receivedBytes = 0;
            audioBuffer = null;
        } catch (Exception e) {
            e.printStackTrace();
            detecting = false;
            if (listener != null) {
                listener.onError(CtrError.getTrError(1002, "", e));
            }
        }
    }

    public synchronized void release() {
        if (instance != null) {
            instance = null;
        }

        if (listener != null) {
            listener = null;
        }

        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public class EnvironmentDetectorCallback implements RecorderCallback {

        private EnvironmentDetectorCallback() {
        }

        @Override
        public void onStarted(AudioRecorder2 recorder, boolean success) {
            if (!success) {
                detecting = false;
                if (listener != null) {
                    listener.onError(CtrError.getTrError(1003));
                }
            } else {
                if (listener != null) {
                    listener.onRecordStart();
                }
            }
        }

        @Override
        public void onAudio(AudioRecorder2 recorder, AudioChunk chunk) {
            if (cancelled) {
                return;
            }
            // Only a post happens here, so buffering and native detection run on the handler
            // thread, not on the recorder's callback thread.
            handler.obtainMessage(1, chunk).sendToTarget();
        }

        @Override
        public void onReleased(AudioRecorder2 recorder) {
            if (listener != null) {
                listener.onRecordFinished();
            }
        }

        @Override
        public void onError4(int errMsg) {
            // Clearing detecting lets a later performEnvDetection be accepted.
            detecting = false;
            if (listener != null) {
                listener.onError(CtrError.getTrError(errMsg));
            }
        }

    }

    private void initHandler() {
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        AudioChunk chunk = (AudioChunk) msg.obj;
                        // Example with the default 32000 required bytes and 3200-byte chunks: the
                        // tenth chunk brings the count to 32000 and enters the branch below.
                        receivedBytes += chunk.data.length;

                        audioBuffer = CommonUtility.addAll(audioBuffer, chunk.data);
                        if (receivedBytes >= requiredBytes) {
                            // The field is read once into a local, so a concurrent cancel that
                            // nulls it cannot do so between the check and stop.
                            AudioRecorder2 currentRecorder = recorder;
                            if (currentRecorder != null) {
                                currentRecorder.stop();
                            }

                            // 对外回调录音数据
                            if (listener != null && enableAudioDataCallback) {
                                listener.onRecordData(chunk.data);
                            }
                            // 对外回调音量数据
                            if (listener != null && enableVolumeCallback) {
                                float volume = CommonUtility.computePower(chunk.data);
                                if (volume > 0) {
                                    listener.onRecordVolume((int) volume);
                                }
                            }

                            // 已取消时跳过录音检测
                            if (!cancelled) {
                                // 正常录音结束，开始做录音检测，标志取消录音
                                cancelled = true;

                                if (audioBuffer == null) {
                                    break;
                                }
                                // The native call takes a sample count at two bytes per sample:
                                // 32000 bytes become 16000.
                                int length = audioBuffer.length / 2;
                                LoggerProxy.d(TAG, "Env DetectorJNI SO Version:" + EnvDetectorJNI.getEnvDetectorVersion());
                                detectorHandle = EnvDetectorJNI
                                        .createEnvDetector(audioBuffer, length, sampleRate, 1);
                                float noiseLevel = EnvDetectorJNI.getNoiseMeanLevel(detectorHandle);
                                LoggerProxy.d(TAG, "noise mean level: " + noiseLevel);
                                // The handle is destroyed right after the level is read, so the
                                // native detector lives only inside this block.
                                EnvDetectorJNI.destroyEnvDetector(detectorHandle);

                                detecting = false;
                                //对外回调环境检测结果
                                if (listener != null) {
                                    int result;
                                    // With the default threshold of -50, a level of -42 gives
                                    // result 0, while -60 or exactly -50 gives 1.
                                    if (noiseLevel > noiseThreshold) {
                                        result = 0;
                                    }else {
                                        result = 1;
                                    }
                                    listener.onComplete(result, noiseLevel);
                                }
                            }
                            // Later queued chunks count again from zero, but detection does not
                            // repeat because cancelled is now true.
                            receivedBytes = 0;
                        }
                    default:
                        break;
                }
            }

        };
    }

}
