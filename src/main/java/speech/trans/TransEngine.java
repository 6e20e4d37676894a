/*
 * Runs one speech recognition or translation session and relays its output to listeners kept in
 * TransCallbackRegistry under this engine's sessionKey. The constructor picks the backend by
 * config token: the shared DualTransCommand for "CHAT", and a new TransCommand for any other
 * token. It also wraps the engine in an AsrEventListener through which the backend calls back.
 * Backend JSON reaches onResult, becomes a TransPayload and goes to the registered AudioSink,
 * while status changes become state strings for the TransResultListener. setAudioCallback must
 * precede startRequest, and release unregisters the session and nulls the event listener, so
 * startRequest cannot run again afterwards.
 */
package speech.trans;

import android.text.TextUtils;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransConfig;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.TransStateListener;
import com.baidu.duer.superapp.trans.link.AsrEventStatus;
import com.baidu.duer.superapp.trans.link.TransCommand;

import java.io.InputStream;

import log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import speech.audio.AsrEventListener;
import speech.audio.AudioSink;

public final class TransEngine implements TransCallback {
    public static final String TAG = "TransEngine";
    /**
     * Configuration for the session; its token picks the backend here and, when it is
     * "VOICE_NOTES", the result format onResult expects.
     */
    public TransConfigProvider request;
    /**
     * Event listener built around this engine; it is prepared and handed to the backend in
     * startRequest, then released and set to null by release.
     */
    public AsrEventListener sender;

    /**
     * Backend that every session call goes to; each call carries sessionKey so the shared "CHAT"
     * singleton can keep sessions apart.
     */
    public TransCommand2 transService;

    /**
     * Receives the event type codes from onEvent; it is kept on the engine rather than in the
     * registry, so release leaves it set.
     */
    public TransStateListener volumeListener;
    public ResultListener resultListener;

    /**
     * The class is final and does not override toString, so Object.toString gives class name plus
     * hash code, e.g. "speech.trans.TransEngine@1b2c3d"; the key stays fixed for the engine's
     * lifetime.
     */
    public String sessionKey; // 标识单次识别
    /**
     * Volatile so a value from setContextText is visible to the thread delivering results; it is
     * copied into each payload's payloadId and stays "" until set.
     */
    public volatile String contextText = "";

    public TransEngine(TransConfigProvider request) {
        this.request = request;

        // Constant-first equals keeps a null token on the TransCommand branch instead of throwing.
        if ("CHAT".equals(request.getToken())) {
            transService = DualTransCommand.getInstance();
        } else {
            transService = new TransCommand(request);
        }

        sender = new AsrEventListener(this);

        sessionKey = this.toString(); // 用对象内存地址当sessionKey
    }

    @Override
    public void onResult(JSONObject result) throws JSONException {
        // Without a registered AudioSink every result is dropped, since payloads would have
        // nowhere to go.
        if (TransCallbackRegistry.getInstance().getAudioSink(sessionKey) != null) {
            TransConfig config = request;

            // Two input shapes are accepted: a VOICE_NOTES session reads plain recognition fields,
            // and any result with best_result but no results_recognition carries a nested JSON
            // string; a non-VOICE_NOTES result that has results_recognition matches neither branch
            // and is ignored.
            if (config != null && "VOICE_NOTES".equalsIgnoreCase(
                    config.getToken()) && result != null && result.has("results_recognition")) {

                // A missing key of either kind drops the result without sending any payload.
                if (!result.has("best_result") || !result.has("result_type")) {
                    return;
                }

                String asr = result.optString("best_result");
                String type = result.optString("result_type");

                // The comparison ignores case, so "final_result" or "FINAL_RESULT" gives FINAL,
                // while any other value, such as "partial_result", gives INTERMEDIATE.
                if (!type.equalsIgnoreCase("final_result")) {
                    type = "INTERMEDIATE";
                } else {
                    type = "FINAL";
                }

                // Voice notes carry no translation, so the translated text is empty.
                sendTransResult(asr, "", type);
            } else if (result != null && !result.has("results_recognition") && result.has("best_result")) {
                String best_result = result.getString("best_result");

                if (!TextUtils.isEmpty(best_result)) {
                    // A best_result that is not valid JSON makes this constructor throw
                    // JSONException, which leaves onResult as its signature declares.
                    JSONObject resultJson = new JSONObject(best_result);

                    // Error code 501 is reported as TRANS_LINK_ERROR with both texts empty.
                    if (resultJson.has("error_code") && resultJson.getInt("error_code") == 501) {
                        sendTransResult("", "", "TRANS_LINK_ERROR");
                    } else {
                        String asr;
                        String translatedText;
                        // Fields are tried in order: trans_from and trans_to both non-empty give a
                        // FINAL payload; otherwise a non-empty asr gives INTERMEDIATE, e.g.
                        // {"asr":"hel"} sends "hel" with no translation; tail and head are only
                        // logged.
                        if (resultJson.has("trans_from") && !TextUtils.isEmpty(resultJson.getString("trans_from")) && resultJson.has("trans_to")
                                && !TextUtils.isEmpty(resultJson.getString("trans_to"))) {
                            asr = resultJson.getString("trans_from");
                            translatedText = resultJson.getString("trans_to");

                            // return Final
                            sendTransResult(asr, translatedText, "FINAL");

                            Logger2.tag(TAG).d("transResult| TRANS |final:    |from: " + asr + " |to: " + translatedText);
                        } else if (resultJson.has("asr") && !TextUtils.isEmpty(resultJson.getString("asr"))) {
                            asr = resultJson.getString("asr");

                            // return Partial
                            sendTransResult(asr, "", "INTERMEDIATE");

                            Logger2.tag(TAG).d("transResult| TRANS |partial: " + asr);
                        } else if (resultJson.has("tail") && !TextUtils.isEmpty(resultJson.getString("tail"))) {
                            asr = resultJson.getString("tail");

                            Logger2.tag(TAG).d("transResult| ASR   |partial: " + asr);
                        } else if (resultJson.has("head") && !TextUtils.isEmpty(resultJson.getString("head"))) {
                            asr = resultJson.getString("head");

                            Logger2.tag(TAG).d("transResult| ASR   |final:   " + asr);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStatus(int code) {
        // The listener is looked up on each call, so whichever is registered at that moment gets
        // the code; with none registered the code is dropped.
        if (TransCallbackRegistry.getInstance().getErrorListener(sessionKey) != null) {
            TransCallbackRegistry.getInstance().getErrorListener(sessionKey).onError(code);
        }
    }

    @Override
    public void onAudioData(int size, byte[] data) {
        // Raw audio goes straight to the sink and skips payload building.
        if (TransCallbackRegistry.getInstance().getAudioSink(sessionKey) != null) {
            TransCallbackRegistry.getInstance().getAudioSink(sessionKey).onAudioData(size, data);
        }
    }

    @Override
    public void onEvent(int type) {
        if (volumeListener != null) {
            volumeListener.onStatus(type);
        }
    }

    /**
     * 转写完成回调
     */
    @Override
    public void onFinish() {
        // The backend learns of the exit first, then updateStatus(EXIT) informs the listeners.
        transService.handleAsrExit(sessionKey);

        updateStatus(AsrEventStatus.EXIT);
    }

    /**
     * Does nothing when no AudioSink is registered; the empty translatedText from intermediate
     * results still fills its slot in the payload.
     */
    public final void sendTransResult(String asr, String translatedText, String type) {
        if (TransCallbackRegistry.getInstance().getAudioSink(sessionKey) != null) {
            TransPayload output = new TransPayload();
            // The payload's layout that every listener reads: the result type in text, the
            // recognised text in translation and the translated text in type.
            output.text = type;
            output.translation = asr;
            output.type = translatedText;
            output.payloadId = contextText;
            TransCallbackRegistry.getInstance().getAudioSink(sessionKey).onPayload(output);
        }
    }

    public void notifyVolume(final int volume) {
        if (TransCallbackRegistry.getInstance().getErrorListener(sessionKey) != null) {
            TransCallbackRegistry.getInstance().getErrorListener(sessionKey).onError(volume);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // 停止请求, 释放资源
        transService.release();

        // 移除对外的回调
        TransCallbackRegistry.getInstance().removeTransListener(sessionKey);
        TransCallbackRegistry.getInstance().removeAudioSink(sessionKey);
        TransCallbackRegistry.getInstance().removeErrorListener(sessionKey);

        // 移除对内的所有回调
        sender.release();
        // After this, startRequest fails: the removed sink triggers its RuntimeException first,
        // and re-registering a sink leaves the null listener.
        sender = null;
    }

    public void startRequest(InputStream stream, String path, ResultListener listener) {
        // The precondition checks the AudioSink set by setAudioCallback, whatever the message
        // names.
        if (TransCallbackRegistry.getInstance().getAudioSink(sessionKey) == null) {
            throw new RuntimeException("# TransResultListener is not inited, Please call setTransResultListener first!!!");
        }

        // Kept only to be told of EXIT in updateStatus.
        this.resultListener = listener;

        Logger2.tag(TAG).d("#sendRequest#");

        sender.prepare();

        // Stream, path and config go to the backend unchanged, together with the just-prepared
        // event listener and the session key.
        transService.beginTransRequest(sessionKey, stream, path, sender, request);
    }

    /**
     * 设置外部ErrorListener
     *
     * @param errorListener
     */
    public void setErrorListener(TransErrorListener errorListener) {
        TransCallbackRegistry.getInstance().registerErrorListener(sessionKey, errorListener);

        // The wrapper looks the listener up in the registry when an error occurs, so a later
        // setErrorListener call redirects backend errors without replacing this wrapper.
        transService.setErrorListener(sessionKey, new TransErrorListener() {
            @Override
            public void onError(int code) {
                TransCallbackRegistry.getInstance().getErrorListener(sessionKey).onError(code);
            }
        });
    }

    /**
     * 更新识别状态
     *
     * @param status
     */
    public void updateStatus(AsrEventStatus status) {
        // The backend is updated for every status, but listeners only when a TransResultListener
        // is registered. The mapping is EXIT to "IDLE" (plus EXIT to resultListener), FINISH to
        // "FINISH", READY to "LISTENING" and PARTIAL to "PARTIAL"; any other status reaches only
        // the backend.
        transService.updateAsrEventStatus(sessionKey, status);

        if (TransCallbackRegistry.getInstance().getTransListener(sessionKey) != null) {
            if (status == AsrEventStatus.EXIT) {
                if (resultListener != null) {
                    resultListener.onStatusChanged(AsrEventStatus.EXIT);
                }

                TransCallbackRegistry.getInstance().getTransListener(sessionKey).onResult("IDLE");
            } else if (status == AsrEventStatus.FINISH) {
                TransCallbackRegistry.getInstance().getTransListener(sessionKey).onResult("FINISH");
            } else if (status == AsrEventStatus.READY) {
                TransCallbackRegistry.getInstance().getTransListener(sessionKey).onResult("LISTENING");
            } else if (status == AsrEventStatus.PARTIAL) {
                TransCallbackRegistry.getInstance().getTransListener(sessionKey).onResult("PARTIAL");
            }
        }
    }

    /**
     * 取消本次指令请求
     *
     * @param listener
     */
    public void cancelRequest(SucceedListener listener) {
        // Cancel and end both only pass the session key and listener to the backend, which decides
        // how they differ.
        transService.cancelTransRequest(sessionKey, listener);
    }

    /**
     * 停止本次指令请求
     *
     * @param listener
     */
    public void endRequest(SucceedListener listener) {
        transService.endTransRequest(sessionKey, listener);
    }

    /**
     * 设置音量变化监听
     *
     * @param listener
     */
    public void setVolumeListener(TransStateListener listener) {
        // A plain field, not a registry entry, so it is read directly by onEvent.
        this.volumeListener = listener;
    }

    /**
     * 设置外部回调监听
     *
     * @param listener
     */
    public void setTransListener(TransResultListener listener) {
        TransCallbackRegistry.getInstance().registerTransListener(sessionKey, listener);
    }

    /**
     * 设置外部音频结果回调监听
     *
     * @param listener
     */
    public void setAudioCallback(AudioSink listener) {
        // Must be called before startRequest, which throws without this sink; the sink also gates
        // onResult, onAudioData and sendTransResult.
        TransCallbackRegistry.getInstance().registerAudioSink(sessionKey, listener);
    }

    public void setContextText(String text) {
        contextText = text;
    }

    /**
     * This class only ever reports EXIT through it, from updateStatus.
     */
    public interface ResultListener {
        /**
         * 状态变化时回调
         *
         * @param status
         */
        void onStatusChanged(final AsrEventStatus status);
    }
}
