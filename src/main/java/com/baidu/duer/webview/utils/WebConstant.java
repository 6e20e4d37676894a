/*
 * Collects shared web view constants: flag strings, audio and web view type codes, page addresses,
 * and the keys under which a URL, type, title and related values are passed. Everything here is a
 * public compile-time constant, so callers inline the values.
 */
package com.baidu.duer.webview.utils;

public class WebConstant {
    /***********************************Global setting information start*********************************************/

    public static final String WEB_UA = "JalvoZoApp";

    /**
     * Same value as WebViewJsCallNaActionType.OPENURL.
     */
    public static final String FLAG_KEY_OPENURL = "openurl";
    public static final String FLAG_KEY_CLEAR_HISTORY = "clearWebHistory";
    public static final String FLAG_KEY_RELOAD = "reload";
    public static final String FLAG_KEY_OPENWEBVIEW = "openWebView";
    public static final String FLAG_KEY_GET_USER_INFO = "getUserInfo";
    public static final String FLAG_KEY_SEND = "sendCommand";
    public static final String FLAG_KEY_SEND_DATA = "sendData";
    public static final String FLAG_CALL_LOGIN = "callLogin";
    /**
     * Differs in case from WebViewJsCallNaActionType.CLOSEWEBVIEW, whose value is closeWebview, so
     * the two strings are not equal.
     */
    public static final String FLAG_CLOSE_WEBVIEW = "closeWebView";
    public static final String FLAG_NOTIFY_LIST_GRAY = "notifyListGray";
    public static final String FLAG_NOTIFY_CURRENT_AUDIOID = "notifyCurrentAudioId";
    public static final String FLAG_NOTIFY_AUDIO_INDEX = "notifyAudioIndex";
    public static final String FLAG_GO_BACK_HOME = "goBackHome";
    public static final String FLAG_REFRESH_UI = "refreshUI";
    public static final String FLAG_UPDATE_MAX = "updateMax";
    public static final String FLAG_MTJ_EVENT = "h5BaiduMobState";
    /***********************************Global setting information end*********************************************/

    public static final int TYPE_AUDIO_MUSIC = 0;
    public static final int TYPE_AUDIO_UNICAST = 1;
    public static final int TYPE_AUDIO_QQ = 2;
    public static final String DUMALL_URL = "https://shop.example?utm_source=app&utm_medium=agather-tab01";
    /**
     * Ends in id=, so the page address is formed by appending an id; for example, ALBUM_URL + "42"
     * ends with #/detail?id=42. That query lies after the #, inside the fragment, so it is not
     * sent to the server.
     */
    public static final String ALBUM_URL = "https://app.example/saiya/superapp/unicast.html#/detail?id=";
    public static final String OPERATION_URL = "https://app.example/saiya/superapp/operate.html#/";
    /**
     * Ends in ?, so parameters are appended directly; CATEGORY_URL below likewise ends in
     * category=.
     */
    public static final String MUSCIC_URL = "https://app.example/saiya/superapp/music.html#/detail?";
    public static final String CATEGORY_URL = "https://app.example/saiya/superapp/unicast.html#/tag?category=";
    public static final String PLAY_HISTORY = "https://app.example/saiya/superapp/unicast.html#/history";
    /**
     * These are key names, not addresses; like the WEBVIEW_ keys below, their values are lowercase
     * snake case.
     */
    public static final String WEB_URL = "web_url";
    public static final String AUDIO_TYPE = "audio_type";

    public static final String WEBVIEW_BACK_TYPE = "webview_back_type";
    public static final String WEBVIEW_TYPE = "webview_type";
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String IS_SHOW_FLOATING_BTN = "is_show_floating_btn";

    /**
     * Web view type codes, separate from the audio codes above, though both sets start at 0.
     */
    public static final int TYPE_WEB_COMMON = 0;
    public static final int TYPE_WEB_FRAME = 1;

}
