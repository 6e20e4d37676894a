/*
 * Integer codes that tag Android messages. Each nested interface owns its own numeric block, from
 * 1000 for requests up to 9000 for system codes, so no two codes in different groups collide and
 * one handler can tell them apart. Interface fields are implicitly public static final, so every
 * entry is a compile-time constant usable in switch labels. CallEventDispatcher takes its
 * Message.what values from CallbackCodes, ChannelCodes and ConnectionCodes.
 */
package com.obvovik.jni.model;

public interface EventCodes {

    /**
     * Request codes use two blocks of ten, 1000 to 1009 and 1500 to 1509.
     */
    interface RequestCodes {
        int CODE_1000 = 1000;
        int CODE_1001 = 1001;
        int CODE_1002 = 1002;
        int CODE_1003 = 1003;
        int CODE_1004 = 1004;
        int CODE_1005 = 1005;

        int CODE_1006 = 1006;
        int CODE_1007 = 1007;
        int CODE_1008 = 1008;
        int CODE_1009 = 1009;

        int CODE_1500 = 1500;
        int CODE_1501 = 1501;
        int CODE_1502 = 1502;
        int CODE_1503 = 1503;
        int CODE_1504 = 1504;
        int CODE_1505 = 1505;
        int CODE_1506 = 1506;
        int CODE_1507 = 1507;
        int CODE_1508 = 1508;
        int CODE_1509 = 1509;
    }

    /**
     * Callback codes lie between 3001 and 3066 and are all distinct, though they are not listed in
     * numeric order: CODE_3065 sits between the video and audio stream entries.
     */
    interface CallbackCodes {
        int CODE_3001 = 3001;
        int INCOMING_CALL = 3002;
        int CALL_STATE_CHANGED = 3003;
        int RECORDING_STATE_CHANGED = 3004;
        int VIDEO_STREAM_REQUESTED = 3005;
        int VIDEO_STREAM_RELEASED = 3006;
        int CODE_3065 = 3065;
        int AUDIO_STREAM_REQUESTED = 3009;
        int AUDIO_STREAM_RELEASED = 3010;
        int AUDIO_STREAM_RECEIVED = 3011;
        int AUDIO_STREAM_REMOVED = 3012;
        int CODE_3013 = 3013;
        int CODE_3014 = 3014;
        int ACTIVE_SPEAKER_CHANGED = 3017;
        int CODE_3018 = 3018;
        int CODE_3019 = 3019;
        int CODE_3020 = 3020;
        int CALL_EXCEPTION = 3021;
        int CODE_3022 = 3022;
        int CODE_3023 = 3023;
        int LAYOUT_CHANGED = 3025;
        int HOWLING_DETECTED = 3026;

        int CODE_3028 = 3028;
        int CODE_3029 = 3029;
        int CODE_3030 = 3030;
        int CODE_3031 = 3031;
        int UPLOAD_FILE = 3032;
        int VIDEO_STATUS_CHANGED = 3033;
        int CODE_3034 = 3034;
        int CONFEREE_STATE_CHANGED = 3035;
        int CONF_CALL = 3036;
        int CALL_REPLACE = 3037;
        int CODE_3038 = 3038;
        int CODE_3039 = 3039;
        int CODE_3040 = 3040;
        int CODE_3041 = 3041;
        int CODE_3042 = 3042;
        int CODE_3043 = 3043;
        int CODE_3044 = 3044;
        int CODE_3045 = 3045;
        int CODE_3046 = 3046;
        int CODE_3047 = 3047;
        int CODE_3048 = 3048;
        int CALL_EVENT_REPORT = 3049;
        int CODE_3050 = 3050;
        int CODE_3051 = 3051;
        int RECORD_STATUS_NOTIFICATION = 3052;
        int CODE_3053 = 3053;
        int CODE_3054 = 3054;
        int CODE_3056 = 3056;
        int CODE_3057 = 3057;
        int CODE_3058 = 3058;
        int CODE_3059 = 3059;
        int CODE_3060 = 3060;
        int ROSTER_CHANGED = 3061;
        int RECORDING_FILE_READY = 3062;
        int UPLOAD_LOG_RESULT = 3063;
        int LOCAL_RECORDING_STATE_CHANGED = 3064;
        int CLOUD_RECORD_STATUS = 3066;
    }

    /**
     * Stream codes fill 4000 to 4009.
     */
    interface StreamCodes {
        int CODE_4000 = 4000;
        int CODE_4001 = 4001;

        int CODE_4002 = 4002;
        int CODE_4003 = 4003;

        int CODE_4004 = 4004;
        int CODE_4005 = 4005;
        int CODE_4006 = 4006;
        int CODE_4007 = 4007;
        int CODE_4008 = 4008;
        int CODE_4009 = 4009;
    }

    /**
     * Channel codes fill 5000 to 5009; CallEventDispatcher posts AUDIO_NO_INPUT to its audio
     * handler and VIDEO_NO_INPUT to its video handler.
     */
    interface ChannelCodes {
        int CODE_5000 = 5000;

        int AUDIO_NO_INPUT = 5001;
        int CODE_5002 = 5002;
        int VIDEO_NO_INPUT = 5003;
        int CODE_5004 = 5004;

        int CODE_5005 = 5005;
        int CODE_5006 = 5006;
        int CODE_5007 = 5007;
        int CODE_5008 = 5008;
        int CODE_5009 = 5009;
    }

    /**
     * CallEventDispatcher posts CONNECT_CHANGED, OAUTH_CHANGED, RECEIVE_MESSAGE and
     * LOCAL_IP_CHANGED to its call handler.
     */
    interface ConnectionCodes {
        int CODE_6000 = 6000;
        int CONNECT_CHANGED = 6001;
        int OAUTH_CHANGED = 6002;
        int RECEIVE_MESSAGE = 6003;
        int LOCAL_IP_CHANGED = 6004;
    }

    /**
     * The report, call-event and system groups hold two, four and two codes in the 7000, 8000 and
     * 9000 blocks.
     */
    interface ReportCodes {
        int CODE_7000 = 7000;
        int CODE_7001 = 7001;
    }

    interface CallEventCodes {
        int CODE_8000 = 8000;
        int CODE_8001 = 8001;
        int CODE_8002 = 8002;
        int CODE_8003 = 8003;
    }

    interface SystemCodes {
        int CODE_9000 = 9000;
        int CODE_9001 = 9001;
    }
}
