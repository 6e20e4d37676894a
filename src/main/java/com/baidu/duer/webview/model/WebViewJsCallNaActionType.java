/*
 * Lists the action names that page scripts can use to call native code, each a public static final
 * String. Every value is distinct, even when case is ignored, so no two constants collide. Because
 * these are compile-time constants, their values are copied into each class that reads them, so
 * changing one means recompiling those classes as well. Spelling is mixed: most values are camel
 * case, some are all lower case and two are snake case, so the exact characters of each value must
 * be kept.
 */
package com.baidu.duer.webview.model;

/**
 * WebView调用Native方法action常量定义
 */

public class WebViewJsCallNaActionType {

    /*********************  停止语音  ***************************/
    public static final String STOPTTS = "stopTTS";
    /*********************  开始语音  ***************************/
    public static final String STARTTTS = "startTTS";
    /*********************  电话  ***************************/
    public static final String PHONE = "phone";
    /*********************  获取网络  ***************************/
    public static final String GETNETWORK = "getNetwork";
    /*********************  开始录音  ***************************/
    public static final String STARTLISTEN = "startListen";
    /*********************  停止录音  ***************************/
    public static final String STOPLISTEN = "stopListen";
    /*********************  自动录音  ***************************/
    public static final String STARTLISTENAUTOEND = "startListenAutoEnd";
    /*********************  结束录音  ***************************/
    public static final String ENDLISTEN = "endListen";
    /*********************  获取地理位置  ***************************/
    public static final String GETLOCATION = "getLocation";
    /*********************  发送消息  ***************************/
    public static final String SENDMSG = "sendMsg";
    /*********************  删除消息  ***************************/
    public static final String DELMSG = "delMsg";
    /*********************  重新加载同类消息  ***************************/
    public static final String RELOADMSG = "reloadMsg";
    /*********************  sendMsgToChat  ***************************/
    public static final String SENDMSGTOCHAT = "sendMsgToChat";
    /*********************  关闭webview  ***************************/
    public static final String CLOSEWEBVIEW = "closeWebview";
    /*********************  关闭webview到chat  ***************************/
    public static final String CLOSEWEBVIEWTOCHAT = "closeWebviewToChat";
    /*********************  打开短信  ***************************/
    public static final String SMS = "sms";
    /*********************  打开图片  ***************************/
    public static final String IMGVIEWER = "imgviewer";
    /*********************  顶部菜单栏  ***************************/
    public static final String SETMENUBAR = "setMenuBar";
    /*********************  复制  ***************************/
    public static final String COPY = "copy";
    /*********************  分享  ***************************/
    public static final String SHARE = "share";
    /*********************  打开app  ***************************/
    public static final String OPENAPP = "openapp";
    /*********************  获取客户端信息  ***************************/
    public static final String GETCLIENTINFO = "getClientInfo";
    /*********************  登录  ***************************/
    public static final String LOGIN = "login";
    /*********************  打开支付  ***************************/
    public static final String OPENPAY = "openpay";
    /*********************  打开url  ***************************/
    public static final String OPENURL = "openurl";
    /*********************  打开提醒中心  ***************************/
    public static final String OPENREMINDERCENTER = "openReminderCenter";
    /*********************  打开个人中心  ***************************/
    public static final String OPENUSERCENTER = "openUserCenter";
    /*********************  关闭页面  ***************************/
    public static final String CLOSETAB = "closeTab";
    /*********************  打开手机备忘录  ***************************/
    public static final String OPENSYSTEMMEMO = "opensystemmemo";
    /*********************  打开手机设置蓝牙页面  ***************************/
    public static final String OPENSYSTEMSETTINGBLUETOOTH = "opensystemsettingBluetooth";
    /*********************  打开手机设置wifi页面  ***************************/
    public static final String OPENSYSTEMSETTINGWIFI = "opensystemsettingWifi";
    /*********************  打开手机设置通用页面  ***************************/
    public static final String OPENSYSTEMSETTINGGENERAL = "opensystemsettingGeneral";
    /*********************  打开个人信息页面  ***************************/
    public static final String OPENUSERINFO = "openUserInfo";
    /*********************  打开发现中心  ***************************/
    public static final String OPENDISCOVERYCENTER = "openDiscoveryCenter";
    /*********************  打开钱包tab  ***************************/
    public static final String OPENQIANBAO = "openQianbao";
    /*********************  打开设置页面  ***************************/
    public static final String OPENSETTINGS = "openSettings";
    /*********************  打开帮助页面  ***************************/
    public static final String OPENHELP = "openHelp";
    /*********************  startInput 开始键盘输入  ***************************/
    public static final String STARTINPUT = "startInput";
    /*********************  退出登录 ***************************/
    public static final String LOGOUT = "logout";
    /*********************  getSupportMethods ***************************/
    public static final String GETSUPPORTMETHODS = "getSupportMethods";
    /*********************  设置左上角返回按钮 ***************************/
    public static final String SETBACKACTION = "setBackAction";
    /*********************  设置关闭按钮 ***************************/
    public static final String SETCLOSEACTION = "setCloseAction";
    /*********************  打开内部订单页面 ***************************/
    public static final String OPENORDER = "openOrder";
    /**
     * The three MIAOKAI values share the lowercase prefix miaokai and differ only in the trailing
     * hide, show or close, with no separator between them.
     */
    public static final String MIAOKAIHIDE = "miaokaihide";
    public static final String MIAOKAISHOW = "miaokaishow";
    public static final String MIAOKAICLOSE = "miaokaiclose";

    /**
     * The value is all lower case, unlike neighbours such as getNetwork; Java string equality is
     * case-sensitive, so "httpRequest" would be a different value.
     */
    public static final String HTTPREQUEST = "httprequest";

    public static final String INIT = "init";

    /**
     * HIDELOADING and SHOWLOADING form a pair whose values differ only in their first four
     * letters.
     */
    public static final String HIDELOADING = "hideloading";
    public static final String SHOWLOADING = "showloading";
    /**
     * This value is camel case again, unlike the all-lowercase entries just above it.
     */
    public static final String DEBUGMENU = "debugMenu";
    /**
     * The value isLogin is distinct from LOGIN's login and LOGOUT's logout, declared earlier.
     */
    public static final String ISLOGIN = "isLogin";

    /**
     * The two ext_ values are the only snake-case entries here, with underscores between the
     * words.
     */
    public static final String EXT_OPEN_INTENT = "ext_open_intent";
    public static final String EXT_CALL_TEL = "ext_call_tel";

    /**
     * The last three action values are single lowercase words.
     */
    public static final String FLASHLIGHT = "flashlight";
    public static final String CONTACTS = "contacts";
    public static final String ALERT = "alert";

    /**
     * Its value matches the name of BridgeWebViewModel's serviceName field, and unlike the entries
     * above it is a noun rather than an action verb.
     */
    public static final String SERVICE_NAME = "serviceName";

}
