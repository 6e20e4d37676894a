/*
 * Records microphone audio and streams it to a server through AudioUploader, reporting progress
 * and the server's result to a TimbreRecorderListener under a session id. startRecoder queues a
 * connect request (message 1) on the private handler thread, then starts an AudioRecorder2. Each
 * chunk is counted on the recorder callback thread and queued as message 2, where the handler
 * sends it to the uploader and raises data and volume callbacks. stopRecoder queues message 3 to
 * stop the heartbeat and cancel queues message 4 to stop the uploader. Upload callbacks end the
 * session by clearing the volatile running flag.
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
import com.baidu.tts.customtimbre.upload.AudioUploader;
import com.baidu.tts.tools.CommonUtility;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TimbreRecorder {

    private static final String TAG = "TimbreRecorder";

    /**
     * Single shared object; release clears it, so the next getInstance creates a new one with a
     * new uploader and thread.
     */
    private static TimbreRecorder instance;
    private int defaultSampleRate = 48000;
    private TimbreRecorderListener listener = null;
    private Context context = null;
    private AudioRecorder2 recorder = null;
    private Handler handler = null;
    private HandlerThread handlerThread = null;
    private AudioUploader uploader = null;
    /**
     * Set by cancel and release; once true, onAudio drops chunks and the upload error callbacks
     * return without reporting.
     */
    private volatile boolean cancelled = false;
    /**
     * Prevents overlapping sessions: startRecoder refuses with error 2002 while true; upload
     * results, upload errors, recorder errors and cancel clear it.
     */
    private volatile boolean running = false;
    /**
     * Updated on the recorder callback thread and reset in initRecorder; it feeds only the size
     * cap in onAudio.
     */
    private int receivedBytes = 0;
    private String sessionId = null;
    /**
     * Read and incremented only on the handler thread, to thin out volume callbacks.
     */
    private int chunkCounter = 0;
    private boolean enableAudioDataCallback = false;
    private boolean enableVolumeCallback = true;

    private TimbreRecorder(Context context) {
        this.context = context;
        uploader = new AudioUploader(context, new TimbreUploadCallback());
        handlerThread = new HandlerThread("audioUploadThread");
        handlerThread.start();
        initHandler();
    }

    public static synchronized TimbreRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new TimbreRecorder(context);
        }
        return instance;
    }

    public void setTimbreRecorderListener(TimbreRecorderListener listener) {
        this.listener = listener;
    }


    /**
     * 取消录音操作
     */
    public void cancel() {
        // Flags are set before stopping, so chunks arriving during the stop are dropped;
        // uploader.stop runs later on the handler thread as message 4, after any chunk messages
        // already queued.
        cancelled = true;
        running = false;
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        if (handler != null) {
            // 发送Handel
            handler.obtainMessage(4, null).sendToTarget();
        }
    }

    public synchronized void release() {
        cancelled = true;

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

        if (uploader != null) {
            uploader = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public void startRecoder(JSONObject param) {

        if (running) {
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(2002));
            }
            return;
        }
        cancelled = false;
        running = true;
        int index = param.optInt("server.index", 1);
        sessionId = param.optString("server.sessionid", UUID.randomUUID().toString());
        // Example: sessionid "abc" with index 2 gives "abc_2"; without a sessionid, a random UUID
        // is used, with index 1 by default.
        sessionId = sessionId + "_" + index;

        enableAudioDataCallback = param.optBoolean("audio.enable_audio_data_callback", false);
        enableVolumeCallback = param.optBoolean("audio.enable_audio_volume_callback", true);

        int sampleRate = param.optInt("audio.sample_rate", defaultSampleRate);

        //初始化上传工具
        if (handler != null) {
            // The connect request is queued before the recorder starts, so on the single handler
            // thread uploader.connect runs before any sendData for this session's chunks.
            handler.obtainMessage(1, param).sendToTarget();
        }

        //初始化录音工具
        initRecorder(sampleRate);
    }

    /**
     * Only stopHeartbeat is queued here, whereas cancel queues uploader.stop.
     */
    public void stopRecoder() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        // 发送Handel
        if (handler != null) {
            handler.obtainMessage(3, null).sendToTarget();
        }
    }

    private void initRecorder(int sampleRate) {

        LoggerProxy.d(TAG, "init Recorder begine");

        if (recorder != null && recorder.isRunning()) {
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(1005));
            }
            return;
        }
        // Both counters restart for each session before the recorder is created.
        receivedBytes = 0;
        chunkCounter = 0;
        try {
            recorder = new AudioRecorder2(context, sampleRate);
            recorder.setCallback(new TimbreRecorderCallback());
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            LoggerProxy.e(TAG, "init Recoder failed");
            // cancel clears running and queues uploader.stop behind the connect request that
            // startRecoder already queued.
            cancel();
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(1002, "", e));
            }
        }

    }

    public class TimbreRecorderCallback implements RecorderCallback {

        private TimbreRecorderCallback() {

        }

        @Override
        public void onStarted(AudioRecorder2 source, boolean isSuccess) {
            if (!isSuccess) {
                // A failed start goes through cancel, which clears running and queues
                // uploader.stop before the error is reported.
                cancel();
                if (listener != null) {
                    listener.onError(sessionId, CtrError.getTrError(1003));
                }
            } else {
                if (listener != null) {
                    listener.onRecordStart(sessionId);
                }
            }
        }

        @Override
        public void onAudio(AudioRecorder2 source, AudioChunk chunk) {
            LoggerProxy.d(TAG, "call back size: " + chunk.data.length);
            if (cancelled) {
                return;
            } else {
                // Counted here on the callback thread, so the cap check below sees the running
                // total without waiting for the handler.
                receivedBytes += chunk.data.length;
            }

            // 对录音数据检测和上传
            handler.obtainMessage(2, chunk).sendToTarget();
            // 录音数据超过上限时停止录音
            if (receivedBytes > 28800000 && recorder != null) {
                // Once more than 28800000 bytes have been counted, recording stops; the chunk that
                // crossed the cap has already been queued for upload.
                stopRecoder();
            }
        }

        @Override
        public void onReleased(AudioRecorder2 source) {
            if (listener != null) {
                listener.onRecordFinished(sessionId);
            }
        }

        @Override
        public void onError4(int errMsg) {
            running = false;
            cancel();
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(errMsg));
            }
        }

    }

    public class TimbreUploadCallback implements AudioUploader.UploadCallback {

        private TimbreUploadCallback() {
        }

        @Override
        public void onResult(String msg) {
            // Any server reply ends the session: running is cleared and recording is stopped
            // before the reply is parsed.
            running = false;
            stopRecoder();
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (listener != null) {
                    // A reply that is not JSON, one without an integer error field, or a
                    // JSONException thrown by listener.onFinish all land in the catch below, and
                    // the listener gets no callback.
                    int errNo = jsonObject.getInt("error");
                    // An error value of 0 goes to onFinish with the reply text; any other value is
                    // wrapped as error 4001 carrying the reply.
                    if (errNo == 0) {
                        listener.onFinish(sessionId, errNo, jsonObject.toString());
                    } else {
                        listener.onError(sessionId, CtrError.getTrError(4001,
                                jsonObject.toString()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSocketError(int errNo, String msg) {
            running = false;
            // When cancelled, the error is not passed on and recording is not stopped a second
            // time.
            if (cancelled) {
                return;
            }
            stopRecoder();
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(errNo, msg));
            }
        }

        @Override
        public void onError5(int errNo, String msg) {
            running = false;
            if (cancelled) {
                return;
            }
            stopRecoder();
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(errNo, msg));
            }
        }
    }

    private void initHandler() {
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        JSONObject params = (JSONObject) msg.obj;
                        if (uploader != null) {
                            uploader.connect(params);
                        }
                        break;

                  case 2:
                      AudioChunk chunk = (AudioChunk) msg.obj;
                      if (uploader != null) {
                          uploader.sendData(chunk);
                      }

                      // 对外回调录音数据
                      if (listener != null && enableAudioDataCallback) {
                          listener.onRecordData(sessionId, chunk.data);
                      }

                      // 对外回调音量数据
                      if (listener != null && enableVolumeCallback) {
                          // 防止音量回调数量过多，每隔一段录音数据回调一次音量
                          if (chunkCounter++ % 2 == 0) {
                              // The post-increment test passes for counter values 0, 2 and 4, so
                              // volume is computed for the first, third and fifth chunk of a
                              // session.
                              float volume = CommonUtility.computePower(chunk.data);
                              if (volume > 0) {
                                  listener.onRecordVolume(sessionId, (int) volume);
                              }
                          }
                      }

                      break;
                  // Message 3 comes from stopRecoder and message 4 from cancel; both run after any
                  // chunk messages queued before them.
                  case 3:
                      if (uploader != null) {
                          uploader.stopHeartbeat();
                      }
                      break;

                  case 4:
                      if (uploader != null) {
                          uploader.stop();
                      }
                      break;
                  default:
                      break;
                }
            }
        };
    }
}
