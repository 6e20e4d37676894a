/*
 * Builds telemetry records as ContentData objects and hands each one, serialized to JSON, to CES
 * under a numeric event code string. It also tracks the timing of one interaction at a time, held
 * in a speed record for voice requests or a click record for clicks. The report methods run on the
 * caller's thread: overloads fill in defaults and funnel into a few builders, and every builder
 * ends in sendEvent. The timing methods post Runnables to a main-looper Handler, so the
 * speedStatis, clickStatis and maps fields are updated there in post order. An addNewStatistics
 * call starts a record, the setters feed it timestamps, and reportDCS or a paired TTS voice
 * timestamp ends it.
 */
package com.baidu.duer.dcs.util.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.ces.ContentData;
import com.baidu.duer.dcs.framework.VoiceRequest;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.statistic.bean.ClickStatisImpl;
import com.baidu.duer.dcs.util.statistic.bean.ErrorTypeMapping;
import com.baidu.duer.dcs.util.statistic.bean.SpeedStatisImpl;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance, so the report calls and the timing calls
 * share one asrType, one Handler and one set of records.
 */
@KeepClassAll
public class DCSStatisticsImpl implements IDCSStatistics, ISpeedStatistics {
    private static final String TAG = "DCSStatistics";

    /**
     * Application context taken at construction; used for the install-report preference and for
     * reading the Wi-Fi RSSI.
     */
    private Context context;
    /**
     * Bound to the main looper; every timing method posts here, which keeps updates to the records
     * in call order on one thread.
     */
    private Handler handler;

    /**
     * After addNewStatisticsForAudio or addNewStatisticsForClick runs, the other record of these
     * two is null; both are null once reportDCS or a TTS voice pairing ends the record.
     */
    private SpeedStatisImpl speedStatis;
    private ClickStatisImpl clickStatis;
    /**
     * Written directly by initAsrType, not posted, and read later inside posted Runnables; value 2
     * selects touch handling.
     */
    private int asrType;

    /**
     * Maps TTS text to the time its data arrived; a repeated text overwrites the earlier time, and
     * the map is emptied on each new record and on release.
     */
    private HashMap<String, Long> maps = new HashMap<>();

    /**
     * The holder class is initialized on first access, and JVM class initialization creates
     * INSTANCE exactly once, without explicit locking.
     */
    public static DCSStatisticsImpl getInstance() {
        return DCSStatisticsImpl.Instance.INSTANCE;
    }

    /**
     * Runs on the first getInstance call, so SystemServiceManager must already hold the app
     * context by then.
     */
    private DCSStatisticsImpl() {
        this.context = SystemServiceManager.getAppContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    // asr type 2 means the recording is driven by touch
    @Override
    public boolean isAsrTypeTouch() {
        return asrType == 2;
    }

    @Override
    public void reportSuccess(String messageId, String eventType, String initiatorType) {
        // The extension always carries message_id; initiator_type is added only for a non-empty
        // initiatorType, and dma_status only when that holds and VoiceRequest.deviceStatus is also
        // non-empty. The event is always sent as "302".
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        builder.mEventType = eventType;
        JSONObject object = new JSONObject();
        try {
            object.put("message_id", messageId);
            if (!TextUtils.isEmpty(initiatorType)) {
                object.put("initiator_type", initiatorType);
                if (!TextUtils.isEmpty(VoiceRequest.deviceStatus)) {
                    object.put("dma_status", VoiceRequest.deviceStatus);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.dc(TAG, "reportSuccess: " + eventType + ", messageId : " + messageId);
        builder.mExtension = object;
        sendEvent("302", builder.toJsonString());
    }

    @Override
    public void reportError(String eventCode, String messageId, int asrPartial, String eventType, int eventValue, String description, int errorCode, int subErrorCode, String sn) {
        // A non-positive eventValue becomes -1 before conversion to text, so 0 gives "-1" and 5
        // gives "5"; the ASR counters default to 0 and the reason fields to "".
        reportError(eventCode, 0, messageId, asrPartial, eventType, (eventValue <= 0 ? -1 : eventValue) + "", description, errorCode, subErrorCode, sn, 0, 0, "", "");
    }

    @Override
    public void reportSuccess(String messageId, String eventType) {
        // Passing "" means the extension holds only message_id.
        reportSuccess(messageId, eventType, "");
    }

    @Override
    public void reportSuccess(String eventCode, String messageId, String eventType, String eventValue, String description, int eventFlag, int errorType) {
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        builder.mEventType = eventType;

        try {
            // A description that is valid JSON object text is stored as parsed; anything else,
            // including null (turned into "", which fails to parse), lands in the catch and is
            // wrapped under "desc".
            builder.mDescription = new JSONObject(description == null ? "" : description);
        } catch (JSONException e) {
            JSONObject object = new JSONObject();
            try {
                object.put("desc", description);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            builder.mDescription = object;
        }

        // A null eventValue is sent as "" rather than left unset.
        builder.mEventValue = eventValue == null ? "" : eventValue;

        builder.mEventFlag = eventFlag + "";

        // A non-positive errorType leaves mErrorType unset.
        if (errorType > 0) {
            builder.mErrorType = Integer.toString(errorType);
        }

        JSONObject object = new JSONObject();
        try {
            object.put("message_id", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.dc(TAG, "reportSuccess: " + eventType + ", messageId : " + messageId);
        builder.mExtension = object;
        sendEvent(eventCode, builder.toJsonString());
    }

    @Override
    public void reportTTSFail(int messageId, String errInfo, String eventType, String eventPage) {
        ContentData builder = new ContentData();
        // Business source and event type are fixed here, and the parameters are spread as written:
        // messageId as the error type, errInfo under desc, eventType under message_id and
        // eventPage under content_id, all sent as "4016".
        builder.mBusinessFrom = "player";
        builder.mEventType = "TTSPlaybackFailed";
        builder.mErrorType = messageId + "";

        JSONObject object = new JSONObject();
        try {
            object.put("desc", errInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.mDescription = object;

        JSONObject object2 = new JSONObject();
        try {
            object2.put("message_id", eventType);
            object2.put("content_id", eventPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.mExtension = object2;
        sendEvent("4016", builder.toJsonString());
    }

    @Override
    public void reportError(String eventCode, String messageId, int asrPartial, String eventType, int eventValue, String description, int errorCode, int subErrorCode, String sn, String reason, String reasonDesc) {
        // Same defaults as the other normalizing overload, but the caller's reason and reasonDesc
        // reach the extension when the code is "304" or "5209".
        reportError(eventCode, 0, messageId, asrPartial, eventType, (eventValue <= 0 ? -1 : eventValue) + "", description, errorCode, subErrorCode, sn, 0, 0, reason, reasonDesc);
    }

    @Override
    public void reportError(String eventCode, String messageId, String eventType, int eventValue, String description, int errorCode, int subErrorCode) {
        // Normalizes eventValue, then goes through the string overload, which adds an empty sn,
        // zero counters and empty reasons.
        reportError(eventCode, messageId, eventType, (eventValue <= 0 ? -1 : eventValue) + "", description, errorCode, subErrorCode, "");
    }

    @Override
    public void reportError(String eventCode, int asrEof, String messageId, int asrPartial, String eventType, int eventValue, String description, int errorCode, int subErrorCode, String sn, int asrRetry, int endless) {
        // Keeps the caller's asrEof, asrRetry and endless, and sends empty reason fields.
        reportError(eventCode, asrEof, messageId, asrPartial, eventType, (eventValue <= 0 ? -1 : eventValue) + "", description, errorCode, subErrorCode, sn, asrRetry, endless, "", "");
    }

    @Override
    public void reportWakeUp(String event, boolean overtime, int fromSendError, long error) {
        // The int fromSendError becomes the event type, event becomes the value, and the boolean
        // overtime becomes the flag as "true" or "false"; sent as "4005".
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        builder.mEventType = fromSendError + "";
        builder.mEventValue = event;
        builder.mEventFlag = overtime + "";
        sendEvent("4005", builder.toJsonString());
    }

    @Override
    public void reportWakeUp(String event, boolean fromSendError, int message_id, long error, JSONObject overtime) {
        // Same "4005" event as the other overload, with message_id as the event type and the
        // boolean as the flag; the JSONObject is attached as the extension only when it is
        // non-null.
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        builder.mEventType = message_id + "";
        builder.mEventValue = event;
        builder.mEventFlag = fromSendError + "";
        if (overtime != null) {
            builder.mExtension = overtime;
        }
        sendEvent("4005", builder.toJsonString());
    }

    @Override
    public void reportWakeUpError(DcsErrorCode eventValue) {
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        builder.mEventType = "wakeUp";
        // The sub error is used as the error type, and originMsg is parsed as a JSON object,
        // falling back to wrapping it under "desc".
        builder.mErrorType = eventValue.subError + "";

        try {
            builder.mDescription = new JSONObject(eventValue.originMsg);
        } catch (JSONException e) {
            JSONObject object = new JSONObject();
            try {
                object.put("desc", eventValue.originMsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            builder.mDescription = object;
        }

        sendEvent("5177", builder.toJsonString());
    }

    @Override
    public void reportCompressError(String eventCode, String overtime) {
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        // The eventCode argument becomes the event type, while the code sent is always "5182"; the
        // overtime text is stored under desc.
        builder.mEventType = eventCode;
        JSONObject object = new JSONObject();
        try {
            object.put("desc", overtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.mDescription = object;
        sendEvent("5182", builder.toJsonString());
    }

    @Override
    public void reportUploadContactInfo(long keywordInterval, int errorType, long overtime,
                                        long fromSendError) {

        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        // fromSendError is sent as the value; the description embeds errorType, so 200 gives
        // "service response status is:200".
        builder.mEventValue = fromSendError + "";
        JSONObject object = new JSONObject();
        try {
            object.put("desc", "service response status is:" + errorType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.mDescription = object;
        JSONObject object2 = new JSONObject();
        try {
            // Both times go into the extension as decimal strings.
            object2.put("lastinserttime", keywordInterval + "");
            object2.put("uploadtime", overtime + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.mExtension = object2;
        sendEvent("114", builder.toJsonString());
    }

    @Override
    public void reportInstall() {
        // A stored flag makes this a one-time event; the flag is written only after sendEvent
        // returns.
        if (StatisticsPreferenceUtil.getReportInstall(context)) {
            return;
        }
        // A null payload makes sendEvent use the single-argument CES call.
        sendEvent("4101", null);
        StatisticsPreferenceUtil.setReportInstall(context, true);
    }

    /**
     * Event codes whose error type is translated through ErrorTypeMapping in the main reportError;
     * any other code skips the lookup.
     */
    private boolean isNeedMap(String eventValue) {
        return "301".equals(eventValue) || "303".equals(eventValue)
                || "304".equals(eventValue) || "5207".equals(eventValue)
                || "5209".equals(eventValue);
    }

    public void reportError(String eventCode, int asrEof, String messageId, int asrPartial, String eventType, String eventValue, String description, int errorCode, int subErrorCode, String sn, int asrRetry, int endless, String reason, String reasonDesc) {
        // Adds an empty initiatorType, so no initiator fields are written.
        reportError(eventCode, asrEof, messageId, asrPartial, eventType, eventValue, description, errorCode, subErrorCode, sn, asrRetry, endless, reason, reasonDesc, "");
    }

    public void reportError(String eventCode, String messageId, String eventType, String eventValue, String description, int errorCode, int subErrorCode, String sn) {
        // Zeroes asrEof, asrPartial, asrRetry and endless and sends empty reason strings.
        reportError(eventCode, 0, messageId, 0, eventType, eventValue, description, errorCode, subErrorCode, sn, 0, 0, "", "", "");
    }

    @Override
    public void reportError(String eventCode, String messageId, String eventType, String eventValue, String description, int errorCode, int subErrorCode) {
        // Adds an empty sn, which the main builder then leaves out.
        reportError(eventCode, messageId, eventType, eventValue, description, errorCode, subErrorCode, "");
    }

    /**
     * 解析错误信息
     */
    @Override
    public void reportParseError(String eventType, String eventSource,
                                 String userId, String deviceId,
                                 String errorType, String resultDesc) {
        // Parse errors always carry error type "1"; eventSource, userId and deviceId go into the
        // flag, page and value fields, and resultDesc is stored under directive.
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        builder.mEventType = eventType;
        builder.mEventFlag = eventSource;
        builder.mEventPage = userId;
        builder.mEventValue = deviceId;
        builder.mErrorType = "1";

        JSONObject object = new JSONObject();
        try {
            object.put("desc", errorType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject ext = new JSONObject();
        try {
            ext.put("directive", resultDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        builder.mExtension = ext;
        builder.mDescription = object;

        sendEvent("5276", builder.toJsonString());
    }

    /**
     * All error overloads end here; optional extension keys depend on the event code and event
     * type.
     */
    @Override
    public void reportError(String eventCode, int asrEof, String messageId, int asrPartial, String eventType, String eventValue, String description, int errorCode, int subErrorCode, String sn, int asrRetry, int endless, String reason, String reasonDesc, String initiatorType) {
        LogUtil.dc(TAG, "reportError: " + eventType + ", messageId : " + messageId);
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        builder.mEventType = eventType;

        try {
            // Same JSON-or-wrapped handling of description as the success builder.
            builder.mDescription = new JSONObject(description == null ? "" : description);
        } catch (JSONException e) {
            JSONObject object = new JSONObject();
            try {
                object.put("desc", description);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            builder.mDescription = object;
        }

        builder.mEventValue = eventValue == null ? "" : eventValue;

        // Error type selection: "5187" sends subErrorCode as is; a code from isNeedMap with a
        // mapping entry for subErrorCode sends the mapped value; otherwise errorCode is sent. For
        // example, code "304" whose subErrorCode has no entry and errorCode 7 gives "7", and code
        // "5187" with subErrorCode 12 gives "12".
        if ("5187".equals(eventCode)) {
            builder.mErrorType = subErrorCode + "";
        } else {
            if (isNeedMap(eventCode) && ErrorTypeMapping.sErrorType.get(subErrorCode) != null) {
                builder.mErrorType = ErrorTypeMapping.sErrorType.get(subErrorCode) + "";
            } else {
                builder.mErrorType = errorCode + "";
            }
        }

        // The flag always carries errorCode, whichever branch set the error type.
        builder.mEventFlag = errorCode + "";

        JSONObject object = new JSONObject();
        try {
            object.put("message_id", messageId);
            // sn is added only when non-empty.
            if (!TextUtils.isEmpty(sn)) {
                object.put("sn", sn);
            }
            // Only codes "301" and "5207" read the RSSI, and wifi_dbm is written only when a
            // non-empty value comes back.
            if ("301".equals(eventCode) || "5207".equals(eventCode)) {
                String rssi = NetWorkUtil.getRssi(context);
                if (!TextUtils.isEmpty(rssi)) {
                    object.put("wifi_dbm", rssi);
                }

                // only Listen error
                if ("ListenStarted".equals(eventType) || "VoiceRecorded".equals(eventType)) {
                    // These keys are added only when the code is "301" or "5207" and the event
                    // type is also one of the two names checked above.
                    object.put("asr_eof", asrEof);
                    object.put("asrRetry", asrRetry);
                    object.put("endless", endless);
                }
            }

            // For "304" and "5209" all five keys are always written, even when reason and
            // reasonDesc are empty strings.
            if ("304".equals(eventCode) || "5209".equals(eventCode)) {
                object.put("asr_partial", asrPartial);
                object.put("asrRetry", asrRetry);
                object.put("endless", endless);
                object.put("reason", reason);
                object.put("reason_dsc", reasonDesc);
            }

            // Same initiator and device-status rule as the three-argument reportSuccess.
            if (!TextUtils.isEmpty(initiatorType)) {
                object.put("initiator_type", initiatorType);
                if (!TextUtils.isEmpty(VoiceRequest.deviceStatus)) {
                    object.put("dma_status", VoiceRequest.deviceStatus);
                }
            }
        } catch (JSONException e) {
            // A JSONException here stops the remaining puts, but keys already added stay and the
            // event is still sent.
            e.printStackTrace();
        }
        builder.mExtension = object;
        sendEvent(eventCode, builder.toJsonString());
    }

    @Override
    public void reportSuccess(String messageId, String eventType, String sn, int asrRetry, int endless) {
        // Defaults the event code to "302".
        reportSuccess("302", messageId, eventType, sn, asrRetry, endless);
    }

    @Override
    public void reportSuccess(String eventCode, String messageId, String eventType, String sn, int asrRetry, int endless) {
        ContentData builder = new ContentData();
        builder.mBusinessFrom = DcsGlobalConfig.sLinkType;
        builder.mEventType = eventType;

        JSONObject object = new JSONObject();
        try {
            object.put("message_id", messageId);
            // Unlike the three-argument overload, the initiator comes from the static
            // VoiceRequest.initiatorType rather than from a parameter.
            if (!TextUtils.isEmpty(VoiceRequest.initiatorType)) {
                object.put("initiator_type", VoiceRequest.initiatorType);
                if (!TextUtils.isEmpty(VoiceRequest.deviceStatus)) {
                    object.put("dma_status", VoiceRequest.deviceStatus);
                }
            }
            if (!TextUtils.isEmpty(sn)) {
                object.put("sn", sn);
            }
            // asrRetry and endless are always included, even when zero.
            object.put("asrRetry", asrRetry);
            object.put("endless", endless);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.dc(TAG, "reportSuccess: " + eventType + ", messageId : " + messageId);
        builder.mExtension = object;
        sendEvent(eventCode, builder.toJsonString());
    }

    @Override
    public void release() {
        // Drops every Runnable still queued on the handler, so pending timing updates never run;
        // maps is cleared on the calling thread, not posted.
        handler.removeCallbacksAndMessages(null);
        maps.clear();
        ErrorTypeMapping.clear();
    }

    @Override
    public void addNewStatisticsForAudio(final long time, final String messageId, final String dialogRequestId,
                                         final int requestType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The click record is discarded and any previous speed record is cancelled before
                // it is replaced.
                clickStatis = null;
                if (speedStatis != null) {
                    speedStatis.cancel();
                    speedStatis = null;
                }
                speedStatis = new SpeedStatisImpl();
                // asrType is read when the Runnable runs, not when the call was made.
                speedStatis.addNewStatistics(time, messageId, dialogRequestId, requestType, asrType);
                // Clearing here keeps TTS data times from an earlier interaction from pairing with
                // this one.
                maps.clear();
            }
        });

    }

    @Override
    public void addNewStatisticsForClick(final long time, final String type, final String name,final String tag, final String extension) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The speed record is dropped without calling its cancel, unlike in the audio
                // path.
                speedStatis = null;
                clickStatis = new ClickStatisImpl();
                clickStatis.addNewStatisticsClick(time, type, name, tag, extension);
                maps.clear();
            }
        });
    }

    @Override
    public void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the speed record is cancelled; a click record stays live.
                if (speedStatis != null) {
                    speedStatis.cancel();
                    speedStatis = null;
                }
            }
        });
    }

    @Override
    public void initAsrType(int asrType) {
        // Takes effect immediately for any Runnable that has not run yet.
        this.asrType = asrType;
    }

    @Override
    public void reportDCS() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each live record reports and is then cleared, so later setters are ignored until
                // a new addNewStatistics call.
                if (speedStatis != null) {
                    speedStatis.reportDCS();
                    speedStatis = null;
                }

                if (clickStatis != null) {
                    clickStatis.reportDCS();
                    clickStatis = null;
                }
            }
        });
    }

    @Override
    public void setDuerResultEnqueT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // These shared setters forward the time to whichever record is live and do nothing
                // when neither exists.
                if (speedStatis != null) {
                    speedStatis.setDuerResultEnqueT(time);
                }

                if (clickStatis != null) {
                    clickStatis.setDuerResultEnqueT(time);
                }
            }
        });
    }

    @Override
    public void setDuerResultInfo(final String directiveType,
                                  final long dialogRequestId, final long sessionId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speedStatis != null) {
                    speedStatis.setDuerResultInfo(directiveType, dialogRequestId,sessionId);
                }

                if (clickStatis != null) {
                    clickStatis.setDuerResultInfo(directiveType, dialogRequestId,sessionId);
                }
            }
        });
    }

    @Override
    public void setDuerResultThrowT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speedStatis != null) {
                    speedStatis.setDuerResultThrowT(time);
                }

                if (clickStatis != null) {
                    clickStatis.setDuerResultThrowT(time);
                }
            }
        });
    }

    @Override
    public void setSpeakEnqueT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speedStatis != null) {
                    speedStatis.setSpeakEnqueT(time);
                }

                if (clickStatis != null) {
                    clickStatis.setSpeakEnqueT(time);
                }
            }
        });
    }

    @Override
    public void setSpeakParseEndT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speedStatis != null) {
                    speedStatis.setSpeakParseEndT(time);
                }

                if (clickStatis != null) {
                    clickStatis.setSpeakParseEndT(time);
                }
            }
        });
    }

    @Override
    public void setSpeakPopT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speedStatis != null) {
                    speedStatis.setSpeakPopT(time);
                }

                if (clickStatis != null) {
                    clickStatis.setSpeakPopT(time);
                }
            }
        });
    }

    @Override
    public void setVoiceObjectAsrBeginT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Voice-mode timestamp: ignored under touch ASR, and the click record never
                // receives it.
                if (isAsrTypeTouch()) {
                    return;
                }
                if (speedStatis != null) {
                    speedStatis.setVoiceObjectAsrBeginT(time);
                }
            }
        });
    }

    @Override
    public void setVoiceObjectAsrFinalResultT(final long time, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (speedStatis != null) {
                    speedStatis.setVoiceObjectAsrFinalResultT(time, text);
                }
            }
        });
    }

    @Override
    public void setVoiceObjectButtonReleaseT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The reverse of the voice-mode checks: a button release is recorded only under
                // touch ASR.
                if(!isAsrTypeTouch()){
                    return;
                }

                if (speedStatis != null) {
                    speedStatis.setVoiceObjectButtonReleaseT(time);
                }
            }
        });
    }

    @Override
    public void setVoiceObjectRequestEndT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Forwarded to the speed record only; clicks have no request-end time.
                if (speedStatis != null) {
                    speedStatis.setVoiceObjectRequestEndT(time);
                }
            }
        });
    }

    @Override
    public void setVoiceObjectStopListenT(final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Ignored under touch ASR, where the button release marks the end of listening.
                if (isAsrTypeTouch()) {
                    return;
                }

                if (speedStatis != null) {
                    speedStatis.setVoiceObjectStopListenT(time);
                }
            }
        });
    }

    @Override
    public void setVoiceObjectTtsDataT(final String text, final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only stores the time; it reaches a record when the matching voice time arrives.
                maps.put(text, time);
            }
        });
    }

    @Override
    public void setVoiceObjectTtsVoiceT(final String text, final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A voice time with no stored data time for the same text is dropped. For example,
                // data ("hi", 1000) then voice ("hi", 1300) gives the live record 1000 and then
                // 1300.
                Long ttsDataT = maps.get(text);
                if(ttsDataT == null) {
                    return;
                }
                long l = ttsDataT;
                if (speedStatis != null) {
                    speedStatis.setVoiceObjectTtsDataT(text, l);
                    speedStatis.setVoiceObjectTtsVoiceT(text, time);
                    // Setting the record to null ends it without calling reportDCS, so later
                    // setters ignore it.
                    speedStatis = null;
                }

                if (clickStatis != null) {
                    clickStatis.setVoiceObjectTtsDataT(text, l);
                    clickStatis.setVoiceObjectTtsVoiceT(text, time);
                    clickStatis = null;
                }
            }
        });
    }

    @Override
    public void setVoiceObjectVadEndT(final long time, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Ignored under touch ASR, like the other voice-mode timestamps.
                if (isAsrTypeTouch()) {
                    return;
                }

                if (speedStatis != null) {
                    speedStatis.setVoiceObjectVadEndT(time, text);
                }
            }
        });
    }

    @Override
    public void setWaitRenderFinish(final String directive,final long time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Render completion is forwarded to the speed record only.
                if (speedStatis != null) {
                    speedStatis.setWaitRenderFinish(directive, time);
                }
            }
        });
    }

    /**
     * str is the event code and str2 the JSON payload; a null or empty payload is sent through the
     * single-argument CES call.
     */
    private void sendEvent(String str, String str2) {
        if (TextUtils.isEmpty(str2)) {
            CES.onEventOnContent(str);
        } else {
            CES.onEventOnContent(str, str2);
        }
    }

    /**
     * Lazy holder for the singleton; its private constructor keeps it from being instantiated.
     */
    public static final class Instance {
        private static final DCSStatisticsImpl INSTANCE = new DCSStatisticsImpl();

        private Instance() {
        }
    }
}
