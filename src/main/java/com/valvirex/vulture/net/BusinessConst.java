/*
 * Shared string constants: key names, referer values, stored value names and key prefixes.
 * Interface fields are implicitly public, static and final, so any class can read them as
 * BusinessConst constants or by implementing the interface.
 */
package com.valvirex.vulture.net;

/**
 * Business相关常量
 */
public interface BusinessConst {


    String KEY_FACE_ID = "faceId";
    String KEY_FACE_META = "faceMeta";
    /**
     * KEY_FACE_REFERER_AVATAR and KEY_AVATAR_PATH below both equal "avatar", so code comparing raw
     * strings cannot tell these two apart.
     */
    String KEY_FACE_REFERER_BUYGUARD = "buyguard";
    String KEY_FACE_REFERER_AVATAR = "avatar";
    String KEY_FACE_REFERER_KIDGUARD = "kidguard";
    String KEY_FACE_REFERER_NEMO = "nemo";

    String KEY_AVATAR_PATH = "avatar";
    String KEY_AVATAR_OWNER = "avatarOwner";

    String KEY_NEMO_ID = "nemoId";
    String VALUE_GO_HOME_PUSH = "go_home_push_time";
    String VALUE_GO_HOME_XBOT_PUSH = "go_home_xbot_push_time";
    String KEY_GO_HOME_PUSH = "go_home_push";

    String VALUE_MISSED_CALL_XBOT_MUUISET_SPPUSH = "missed_calls_xbot_miuiset";
    String VALUE_MISSED_CALL_XBOT_MUUISET_PUSH = "missed_calls_xbot_miuiset_key";

    String KEY_USER_ID = "userId";
    String KEY_LIST_DATA = "business.response.list.data";

    String INSTRUCTION_VERSION_KEY = "instruction_version";
    String INSTRUCTION_VERSION_CODE = "version_code";
    String INSTRUCTION_VERSION_CODE_STRING = "version_code_string";
    String KEY_EXCEPTION = "exception";
    String KEY_REST_MESSAGE = "rest_message";

    String KEY_NAME = "name";
    String KEY_CALL_NUMBER = "number";
    String KEY_CALL_COUNTRY_CODE = "countryCode";
    String KEY_CALL_DISPLAY_NAME = "displayName";
    String KEY_CALL_TYPE = "numberType";
    String KEY_CALL_URI = "callUrl";
    String KEY_REFERER = "referer";


    /**
     * "user_" is itself a prefix of "user_has_read_", so a startsWith check on
     * INSTRUCTION_USER_PREFIX also matches has-read keys; test the longer prefix first when the
     * two must be told apart.
     */
    String INSTRUCTION_USER_PREFIX = "user_";
    String INSTRUCTION_USER_HASREAD_PREFIX = "user_has_read_";


}
