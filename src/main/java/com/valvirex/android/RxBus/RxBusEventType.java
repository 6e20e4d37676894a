/*
 * Defines the string keys that name event types on the app's RxBus. The keys are grouped into
 * nested interfaces for business, call, UI, action and remote-control events, and a few keys sit
 * directly on the outer interface. Every field is implicitly public, static and final because it
 * is an interface member. Each key is a plain string, so code comparing keys matches on the value
 * and never on the constant name. Two constants with the same value therefore act as one event.
 */
package com.valvirex.android.RxBus;

import com.valvirex.vulture.intent.IntentActions;

public interface RxBusEventType {


    /**
     * Business-level keys. The values mix upper-case and lower-case styles, and string equality is
     * case-sensitive, so a subscriber must use the exact value shown.
     */
    public interface Business {

        public static final String CIRCLE_UPDATA = "CIRCLE_UPDATA";
        public static final String NEMO_REQ_FINISHED = "NEMO_REQ_FINISHED";
        /**
         * Written in lower case, unlike the neighbouring UPDATE_USER_AVATAR. Anything matching by
         * value must keep this casing.
         */
        public static final String UPDATE_UNREAD_DATA = "update_unread_data";

        public static final String CIRCLE_UPDATE_PRIVATE = "circle_update_private";

        public static final String GUIDE_INVITE_FRIEND = "guide_invite_friend";
        public static final String CIRCLE_CHANGE_CIRCLE = "circle_change_circle";

        public static final String UPDATE_USER_AVATAR = "UPDATE_USER_AVATAR";
        public static final String CHANG_USER_PROFILE = "chang_user_profile";

        public static final String NEMO_NAME_CHANGED = "nemo_name_changed";
        public static final String NEMO_CIRCLE_UPDATE_MEMBER = "nemo_circle_update_member";
        public static final String UPDATE_CIRCLE_MEMBERS = "UPDATE_CIRCLE_MEMBERS";

        public static final String NOTIFICATION_CHANGED = "NOTIFICATION_CHANGED";

        public static final String BAIDUACCOUNT_TOKEN_INVALID = "BAIDUACCOUNT_TOKEN_INVALID";
        public static final String BAIDUACCOUNT_BOUND = "BAIDUACCOUNT_BOUND";
        public static final String CLOSE_BDUSS = "CLOSE_BDUSS";
        public final static String GET_BDUSS_TEMP_CODE_PEER = "GET_BDUSS_TEMP_CODE_PEER";
        public final static String GO_BDUSS_LOGIN_CONFIRMATION = "GO_BDUSS_LOGIN_CONFIRMATION";

        public static final String CHATBOX_CALL_RECEIVE_PUSH_MIUI = "CHATBOX_CALL_RECEIVE_PUSH_MIUI";

        public static final String BS_NEMO_HOME_UPGRADE = "BS_NEMO_HOME_UPGRADE";

        public static final String BS_CHANE_NEMO_CONFIG = "BS_CHANE_NEMO_CONFIG";

        public static final String BS_FRIEND_REQ = "BS_FRIEND_REQ";

        /**
         * Several BS_ constants carry values without the BS_ prefix. For example, this one is
         * "CONFIG_NOTIFY". Logs and any code that builds keys see the value, not the name.
         */
        public static final String BS_CONFIG_NOTIFY = "CONFIG_NOTIFY";

        public static final String APP_MANAGER_DOWNLOAD_NOTIFY = "APP_MANAGER_DOWNLOAD_NOTIFY";
        public static final String APP_MANAGER_INSTALL_NOTIFY = "APP_MANAGER_INSTALL_NOTIFY";

        public static final String BS_AUTHORITY_SET = "AUTHORITY_SET";
        public static final String BS_AUTHORITY_RULES_CHANGE = "AUTHORITY_RULES_CHANGE";

        public static final String CHATBOX_NOTICE_ITEM_UPDATE = "CHATBOX_NOTICE_ITEM_UPDATE";
        public static final String CHATBOX_MESSAGE_READ = "CHATBOX_MESSAGE_READ";
        public static final String CHATBOX_BUTTON_ONCLICK = "CHATBOX_BUTTON_ONCLICK";

        public static final String CHATBOX_MAIN_NOTICE = "CHATBOX_MAIN_NOTICE";
        public static final String CHATBOX_MAIN_NOTICE_HIDE = "CHATBOX_MAIN_NOTICE_HIDE";

        public static final String CHATBOX_REG_ANI = "CHATBOX_REG_ANI";

        /**
         * The value "NOTIFY_FACE_CHANGE" drops the BS_ prefix, like BS_CONFIG_NOTIFY above.
         */
        public static final String BS_NOTIFY_FACE_CHANGE = "NOTIFY_FACE_CHANGE";
        public static final String BS_NEW_KEY_EVENT = "bs_new_key_event";

        public static final String BS_NEMO_CIRCLE_LOADED = "BS_NEMO_CIRCLE_LOADED";

        public static final String BS_PRIVATE_TYPE_IS = "bs_private_type_is";

        public static final String BS_UPDATE_LOGIN_RESPONSE = "BS_UPDATE_LOGIN_RESPONSE";

        public static final String CHATBOX_MAIN_NOTICE_TIME = "CHATBOX_MAIN_NOTICE_TIME";

        public static final String BS_NEMO_AVATAR_CHANGED_RESPONSE = "BS_NEMO_AVATAR_CHANGED_RESPONSE";

        public static final String BS_GEN_VOD_PUBLIC_URL = "BS_GEN_VOD_PUBLIC_URL";
        public static final String BS_ADD_FAVORITE_VOD_RESPONSE = "BS_ADD_FAVORITE_VOD_RESPONSE";
        public static final String BS_REMOVE_FAVORITE_VOD = "BS_REMOVE_FAVORITE_VOD";
        /**
         * The value reads "BS_REMOVE_FAVORITE_VOD_FAILED" rather than following the constant name.
         * Subscribers to this constant receive events posted with that exact string.
         */
        public static final String BS_ADD_FAVORITE_VOD_RESPONSE_FAILED = "BS_REMOVE_FAVORITE_VOD_FAILED";

        public static final String BS_VOICE_HISTORY = "BS_VOICE_HISTORY";

        public static final String BS_USER_PROFILE_PICTURE = "BS_USER_PROFILE_PICTURE";

        public static final String BS_INIT_LOGIN = "bs_init_login";

        public static final String BS_CHANGE_PRIVACY = "CHANGE_PRIVACY";

        public static final String RECEIVE_MESSAGE = "CHATBOX_RECEIVE_MESSAGE";

        public static final String NEMO_CHANGED = "NEMO_CHANGED";

        public static final String BS_SET_FAVORITY_RESPONSE = "BS_SET_FAVORITY_RESPONSE";

        /**
         * Holds the same value as BS_SHOW_UNBIND_POPUP_DIALOG below. A subscriber keyed on either
         * constant receives events posted under both and cannot tell them apart.
         */
        public static final String BS_WS_KICKED_OUT = "BS_SHOW_UNBIND_POPUP_DIALOG";//登录到其他设备的警示

        public static final String BS_SHOW_UNBIND_POPUP_DIALOG = "BS_SHOW_UNBIND_POPUP_DIALOG";

        public static final String KEY_GALLERY_SPACE_BEAN_REFRESH = "KEY_GALLERY_SPACE_BEAN_REFRESH";

        /**
         * This is the only value here that ends with an underscore.
         */
        public static final String KEY_USER_RED_STATE = "KEY_USER_RED_STATE_";//单个用户新消息通知
        public static final String SHOW_NOTIFICATION_ACTIVITY = "show_notification_activity"; //显示通知活动
        public static final String REMOTE_CONTROL_MESSAGE = "REMOTE_CONTROL_MESSAGE";//远程控制消息
        public static final String DEVICE_NOT_ONLINE = "DEVICE_NOT_ONLINE";//设备不在线
        /**
         * The value starts with "RVC_", so it is a different event from
         * UI.REMOTE_CAMERA_STATUS_CHANGE ("NEMO_CAMERA_STATUS_CHANGE"). Posting one never reaches
         * subscribers of the other.
         */
        public static final String RCV_REMOTE_CAMERA_STATUS_CHANGE = "RVC_NEMO_CAMERA_STATUS_CHANGE";//接收远程摄像头状态改变
    }

    public interface Call {

        public static final String CA_CALL_NO_UI = "CA_CALL_NO_UI";
        public static final String CA_CALL_RECORD_UPDATE = "CA_CALL_RECORD_UPDATE";
        public static final String CA_CALL_PREPARE_RESULT = "CA_CALL_PREPARE_RESULT";
        public static final String CA_CALL_SPEAKER_STATE = "CA_CALL_SPEAKER_STATE";
        public static final String CA_CALL_FAST_DROP = "CA_CALL_FAST_DROP";

        public static final String CA_CALL_DISCONNECT = "CA_CALL_DISCONNECT";

        public static final String BS_GET_REMOTE_URI_INFO_RESPONSE = "BS_GET_REMOTE_URI_INFO_RESPONSE";
    }

    public interface UI {
        /**
         * The value "main_click_titlebar" does not follow the constant name. Matching uses this
         * string.
         */
        public static final String MAIN_SWITCH_TO_PAGE = "main_click_titlebar";

        public static final String IS_NOTIFICATION_PERMISSION_GRANTED = "IS_NOTIFICATION_PERMISSION_GRANTED";

        public static final String GUIDE_VIDEO_STATE = "GUIDE_VIDEO_STATE";

        public static final String MAIN_SWITCH_IN_DEVICE = "main_switch_in_device";

        public static final String MAIN_SWITCH_OUT_DEVICE = "main_switch_out_device";

        public final static String QUIT_APP = "QUIT_APP";

        public static final String REMOTE_CAMERA_STATUS_CHANGE = "NEMO_CAMERA_STATUS_CHANGE";//远程摄像头状态
    }

    public interface Action {
        /**
         * Reuses an intent action string as the bus key, so this event name always equals that
         * action's value.
         */
        public static final String CALL_SERVICE_STARTED = IntentActions.Receiver.ACTION_SERVICE_CALL_STARTED;
    }


    /**
     * Declared on the outer interface rather than in a group, so callers reach it as
     * RxBusEventType.CALL_DELAY_FINISH.
     */
    public static final String CALL_DELAY_FINISH = "call_delay_finish";
    public static final String CALL_DELAY_TOAST = "call_delay_toast";

    public interface RemoteControl {
        public static final String GET_REMEOTE_DEVICE = "get_remeote_device";
    }

    public static final String CALL_CUSTOMER_WAIT = "call_customer_wait";


}
