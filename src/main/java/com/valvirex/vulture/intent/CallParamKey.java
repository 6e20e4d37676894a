/*
 * Shared string names for the extras of a call intent. CallIntent writes and reads seven of them.
 * As interface fields, all of them are implicitly public static final constants.
 */
package com.valvirex.vulture.intent;

public interface CallParamKey {

    /**
     * The stored text is key_callIdex exactly, so any reader must use this constant or the same
     * spelling.
     */
    String KEY_CALL_INDEX = "key_callIdex";

    /**
     * These seven are the extras CallIntent writes; the five object-valued ones hold Parcelable
     * values.
     */
    String KEY_CALLMODE = "key_callmode";
    String KEY_CONTACT = "key_contact";
    String KEY_DEVICE = "key_device";
    String KEY_PEER_TYPE = "key_peer_type";
    String KEY_REMOTE_URI = "key_remote_uri";
    String KEY_REMOTE_PHONE = "key_remote_phone";
    String KEY_CALL_LOCAL_TYPE = "key_call_localtype";
    String KEY_CALL_ROOM_PWD = "key_call_room_pwd";
    String KEY_CALL_AUDIO_ONLY_FLAG = "key_call_audio_only_flag";
    /**
     * 设置是否允许禁用录音功能
     */
    String KEY_DISABLE_RECORD = "key_disableRecord";
    String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";

    /**
     * @description: if share image on call
     */
    String KEY_CALL_SHARE_IMAGE_FLAG = "key_call_share_image_flag";
    String KEY_CALL_WHITEBOARD_FLAG = "key_call_whiteboard_flag";
    String KEY_CALL_SPEAKER_MODE_FLAG = "key_call_speaker_mode_flag";
    /**
     * Unlike most keys, this value has no key_ prefix, so look it up through the constant.
     */
    String KEY_CALL_IMAGE_PATH = "image_path";

    String KEY_CALL_CALLER_NAME = "key_caller_name";
    String KEY_CALL_CALLER_NUMBER = "key_caller_number";
    String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";

    //wait for observer connect
    String KEY_OBSERVER_CONNECT = "key_observer_connect";
    String KEY_VIDEO_CONNECT = "key_video_connect";


    String KEY_GROUP_NAME = "key_group_name";

    String KEY_GROUP_VC = "key_group_vc";


    //安全模式下是否订阅
    String KEY_OBSERVER_ONLY = "key_isObserverOnly";

    //安全模式下是否自动静音属性
    String KEY_OBSERVER_AUTOMUTE = "key_isObserverAutoMute";

}
