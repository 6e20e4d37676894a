/*
 * Field names for the JSON objects that RtcJniBridge builds and passes to NemoSdk.callNative.
 * Interface fields are implicitly public static final, so each is a compile-time string constant.
 * The literal text is what appears in the JSON, so editing a value changes the field the native
 * side receives.
 */
package com.obvovik.jni;

public interface JsonKeys {
    String SAMPLE_RATE = "sampleRate";
    String NUM_CHANNELS = "numChannels";
    String CHANNEL_INDEX = "channelIndex";
    String BITS_PER_SAMPLE = "bitsPerSample";
    String OUT_DRC_GAIN = "outDRCGain";
    String CALL_EVENT_TYPE = "callEventType";
    String CALL_NOTIFY_TYPE = "callNotifyType";
    /**
     * Some keys are snake_case and others camelCase. Each spelling goes into the JSON exactly as
     * written, so they must not be normalised.
     */
    String CALL_TYPE = "call_type";
    String CONTENT = "content";
    String COMMENTS = "comments";
    String IS_REPLACE = "isReplace";
    String CALLER_NUMBER = "caller_number";
    String NETWORK_TYPE = "networkType";
    String NETWORK_KEY = "networkKey";
    /**
     * Carries the int built by DumpMaskController. For example, it is -1 after enableAll.
     */
    String  DUMP_MASK = "dumpMask";
    String FILE = "file";
    String LOG_LEVEL = "logLevel";
    String PSTN = "pstn";
    String PSTN_NUMBER = "pstn_number";
    String DTMF = "dtmf";
    String PUSH = "push";
    String STAT_ID = "statId";
    String NOTIFY_UI = "notifyUI";
    String USER_INFO = "userInfo";
    String SERVICE_INFO = "serviceInfo";
    String FILE_PATH = "filePath";
    String APP_NAME = "appName";
    String REQUEST_CODE = "requestCode";
    String MESSAGE = "message";
    String IS_RECORDED = "isRecorded";
    String ADDRESS = "address";
    String FREQUENCY = "frequency";
    /**
     * setConfig nests its whole string argument under this one key.
     */
    String CONFIG = "config";
    String CALLER_NICKNAME = "caller_nickname";
    String URI = "uri";
    String MSG_HEADER_TYPE = "msgHeaderType";
    /**
     * Has the same literal as URI_LIST_VALUE, so either constant yields the same JSON field.
     */
    String URI_LIST = "urilist";
    String MSG_TYPE = "msgType";
    String REASON = "reason";
    /**
     * Shared by backOrFrontChange and telephonyStateChange. Both send their flag under this name,
     * and only the method name tells them apart.
     */
    String BOOLEAN = "boolean";
    String USER_REASON = "userReason";
    String CAPTURER_TYPE = "capturerType";
    String CALL_MODE = "callmode";
    String STATUS = "status";
    String CALL_MODE_EVENT = "callModeEvent";

    String RECORD_DELIVER_MODE = "recordDeliverMode";
    String APPEND = "append";
    String FORCE_VIDEO_BITRATE = "forceVideoBitrate";
    /**
     * sendBroadcast and the cloud-record methods also put their int argument under this key.
     */
    String CALL_INDEX = "callIndex";
    String TAG = "tag";
    /**
     * Used by cancelAddCallee, while addOtherCallee uses URI_LIST. Both end up as "urilist".
     */
    String URI_LIST_VALUE = "urilist";
    String RECORD = "record";
    String APPEND_LIST = "appendList";
    String PARTICIPANT_ID = "participantId";
    String IS_SMALL_VIEW = "isSmallView";
    String MEDIA_TYPE = "mediaType";
    String IS_MUTE = "isMute";
    String REMOTE_URI = "remoteUri";
    String NAME = "name";
    String VALUE = "value";
    String AUDIO_EVENT = "audioEvent";

    String AUDIO_AEC_MODE = "audioAECMode";
    /**
     * These two keys and AUDIO_AE_DELAY travel together in the payload of onSizeChanged.
     */
    String AE_FEATURE_MASK = "aeFeatureMask";
    String AUDIO_AE_DELAY = "audioAEDelay";
    String DEVICE_TYPE = "deviceType";
}
