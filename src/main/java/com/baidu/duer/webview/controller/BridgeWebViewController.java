/*
 * Maps a page's URL to the native action it requests and to a permission level, and relays page
 * lifecycle events to a shared model. checkWebViewAction turns a navigation URL into a
 * WebHandlerData holding a handler name, a payload and, for some actions, the name of a JavaScript
 * callback, or returns null when the URL asks for no native action. getUrlPermission grades a URL
 * by scheme and then by host. The instance methods send resume and pause as named events through
 * BridgeWebViewModel, and destroy detaches its listeners, after which those calls do nothing.
 */
package com.baidu.duer.webview.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.duer.webview.WebHandlerData;
import com.baidu.duer.webview.model.BridgeWebViewModel;
import com.baidu.duer.webview.model.WebViewPermission;

import org.json.JSONObject;

public class BridgeWebViewController {

    /**
     * The suffix constants start with a dot so that only real subdomains match: a.baidu.com ends
     * with BAIDUHOSTEND, while a host that merely ends in the letters baidu.com without the dot
     * before them does not.
     */
    private static final String BAIDUHOST = "baidu.com";
    private static final String BAIDUHOSTEND = ".baidu.com";
    private static final String XIAODUHOST = "jalvozo.baidu.com";
    private static final String XIAODUHOSTEND = ".jalvozo.baidu.com";
    private static final String FILESCHEME = "file";

    private int mCurrentPermission = 3;

    /**
     * Receives lifecycle events; destroy sets it to null, and each instance method checks for null
     * before use.
     */
    private BridgeWebViewModel mBridgeWebViewModel;

    public BridgeWebViewController(BridgeWebViewModel bridgeWebViewModel) {
        mBridgeWebViewModel = bridgeWebViewModel;
    }

    /**
     * @Description attach在界面前台时步骤。
     */
    public void nativeCallwebViewOnResume() {
        // Handler data is cleared before notifying, so this event carries only the name
        // webview_onresume and none of an earlier action's payload.
        if (mBridgeWebViewModel != null) {
            mBridgeWebViewModel.setHandlerData(null);
            mBridgeWebViewModel.notifyDataSetChanged("webview_onresume");
        }
    }

    /**
     * @Description 当页面失去焦点时使用。
     */
    public void nativeCallwebViewOnPause() {
        // Same order as on resume: clear the handler data, then notify with webview_onpause.
        if (mBridgeWebViewModel != null) {
            mBridgeWebViewModel.setHandlerData(null);
            mBridgeWebViewModel.notifyDataSetChanged("webview_onpause");
        }
    }

    public void destroy() {
        if (mBridgeWebViewModel != null) {
            // Listeners are removed before the reference is dropped; afterwards resume and pause
            // skip the model through their null checks, and a second destroy does nothing.
            mBridgeWebViewModel.removeAllListener();
            mBridgeWebViewModel = null;
        }
    }

    /**
     * The permission level of the page at url (WebViewPermission): a local file, the app's own host, the company's
     * hosts, or any other page. A bridge method runs only for a page whose level is at most the method's.
     */
    public static int getUrlPermission(String url) {
        // A null or empty url gives a null uri and host, which fails every test below and ends at
        // WEB_VIEW_PERMISSION_NORMAL.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        String host = uri == null ? null : uri.getHost();
        // The scheme is tested first, so any file URL is graded local whatever its host.
        if (uri != null && FILESCHEME.equals(uri.getScheme())) {
            return WebViewPermission.WEB_VIEW_PERMISSION_LOCAL;
        } else if (host != null && (host.equals(XIAODUHOST) || host.endsWith(XIAODUHOSTEND))) {
            return WebViewPermission.WEB_VIEW_PERMISSION_JALVOZO;
        } else if (host != null && (host.equals(BAIDUHOST) || host.endsWith(BAIDUHOSTEND))) {
            return WebViewPermission.WEB_VIEW_PERMISSION_BAIDU;
        }
        return WebViewPermission.WEB_VIEW_PERMISSION_NORMAL;
    }

    /**
     * Returns null for an empty url, for http, https, yy and content URLs, for an unknown
     * xiaoduapp host or action, and whenever parsing throws; otherwise the handler name chosen
     * here is the key the bridge dispatches on, and the payload is a String, a Uri or a JSONObject
     * depending on the branch.
     */
    public static WebHandlerData checkWebViewAction(String url) {
        WebHandlerData handlerData;
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            //拨打电话
            if (url.startsWith("tel:")) {
                handlerData = new WebHandlerData();
                handlerData.setHandlerName("ext_call_tel");
                handlerData.setData(url);
                return handlerData;
            }
            Uri uri = Uri.parse(url);
            if (uri != null) {
                handlerData = new WebHandlerData();
                // Each result built from here on stores the complete original URL through
                // setScheme, whichever handler it names.
                handlerData.setScheme(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                // Query values are read once here and are null when absent; putting a null value
                // into an org.json JSONObject removes the key, so a missing parameter simply drops
                // out of the payloads built below.
                String action = uri.getQueryParameter("action");

                // Holds the callback parameter by default; the isLogin and getLocation branches
                // overwrite it from their own parameter names.
                String isLoginCallBack = uri.getQueryParameter("callback");
                String on = uri.getQueryParameter("on");

                if ("xiaoduapp".equals(scheme)) {
                    //获取静态数据
                    if ("getStaticInfo".equals(host)) {
                        //返回数据。
                        handlerData.setHandlerName("getClientInfo");
                        // The page names, in the callback parameter, the JavaScript function that
                        // should receive the result.
                        handlerData.setCallBackJs(isLoginCallBack);
                        return handlerData;
                    } else if ("getNetStatus".equals(host)) {
                        //主动获取动态网络状态
                        handlerData.setHandlerName("getNetwork");
                        handlerData.setCallBackJs(isLoginCallBack);
                        return handlerData;
                    } else if ("nativeTTS".equals(host)) {
                        //开始播放tts音
                        if ("ttsPlay".equals(action)) {
                            // For example action=ttsPlay&query=hello gives the payload
                            // {"query":"hello"}; without a query parameter the payload is an empty
                            // object.
                            String query = uri.getQueryParameter("query");
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("query", query);
                            handlerData.setHandlerName("startTTS");
                            handlerData.setData(jsonData);
                            return handlerData;
                        } else if ("ttsStop".equals(action)) {//停止播放TTS音。
                            //返回数据。
                            handlerData.setHandlerName("stopTTS");
                            return handlerData;
                        }
                    } else if ("nativeVoice".equals(host)) {
                        //开启语音识别。
                        if ("callVoiceTouchReco".equals(action)) {
                            //返回数据。
                            handlerData.setHandlerName("startListen");
                            return handlerData;
                        } else if ("stopVoiceRecognition".equals(action)) {//手动结束语音识别。
                            //返回数据。
                            handlerData.setHandlerName("endListen");
                            return handlerData;
                        } else if ("cancelVoiceRecognition".equals(action)) {//结束语音识别，流程结束。
                            //返回数据。
                            handlerData.setHandlerName("stopListen");
                            return handlerData;
                        } else if ("callVoiceRecognition".equals(action)) {//主动开始自动语音识别。
                            //返回数据。
                            handlerData.setHandlerName("startListenAutoEnd");
                            return handlerData;
                        }

                    } else if ("sendMessage".equals(host)) {// 发送消息
                        //返回数据。
                        handlerData.setHandlerName("sendMsgToChat");
                        // The parsed Uri itself is the payload, not a JSON object, so the
                        // receiving handler reads its own query parameters from it.
                        handlerData.setData(uri);
                        return handlerData;
                    } else if ("jalvozo.baidu.com".equals(host)) {
                        if ("backToChatView".equals(action)) {
                            handlerData.setHandlerName("closeWebviewToChat");
                            return handlerData;
                        } else if ("back".equals(action)) {
                            handlerData.setHandlerName("closeWebview");
                            return handlerData;
                        } else if ("backToLogin".equals(action)) {
                            handlerData.setHandlerName("login");
                            return handlerData;
                        } else if ("pay".equals(action)) {
                            handlerData.setHandlerName("openpay");
                            handlerData.setCallBackJs(isLoginCallBack);
                            return handlerData;
                        }
                    } else if ("openapp".equals(host)) {//打开app
                        handlerData.setHandlerName("openapp");
                        // The iOS and Android parameters are copied together as given, and any
                        // absent one is left out of the JSON.
                        String ios_scheme = uri.getQueryParameter("ios_scheme");
                        String appstore_url = uri.getQueryParameter("appstore_url");
                        String android_package = uri.getQueryParameter("android_package");
                        String android_url = uri.getQueryParameter("android_url");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("ios_scheme", ios_scheme);
                        jsonData.put("appstore_url", appstore_url);
                        jsonData.put("android_package", android_package);
                        jsonData.put("android_url", android_url);
                        handlerData.setData(jsonData);
                        return handlerData;
                    } else if ("flashlight".equals(host)) {
                        // flashlight and the three opensystemsetting hosts share one payload
                        // shape: the on parameter as a string, so on=1 gives {"on":"1"} and no on
                        // parameter gives {}.
                        handlerData.setHandlerName("flashlight");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("on", on);
                        handlerData.setData(jsonData);
                        return handlerData;
                    } else if ("opensystemsetting-bluetooth".equals(host)) {
                        handlerData.setHandlerName("opensystemsettingBluetooth");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("on", on);
                        handlerData.setData(jsonData);
                        return handlerData;
                    } else if ("opensystemsetting-wifi".equals(host)) {
                        handlerData.setHandlerName("opensystemsettingWifi");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("on", on);
                        handlerData.setData(jsonData);
                        return handlerData;
                    } else if ("opensystemsetting-general".equals(host)) {
                        handlerData.setHandlerName("opensystemsettingGeneral");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("on", on);
                        handlerData.setData(jsonData);
                        return handlerData;
                    } else if ("phone".equals(host)) {
                        handlerData.setHandlerName("phone");
                        // number, pinyin and name are copied as given; the sms branch below adds
                        // content to the same three keys.
                        String number = uri.getQueryParameter("number");
                        String pinyin = uri.getQueryParameter("pinyin");
                        String name = uri.getQueryParameter("name");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("number", number);
                        jsonData.put("pinyin", pinyin);
                        jsonData.put("name", name);
                        handlerData.setData(jsonData);
                        return handlerData;
                    } else if ("sms".equals(host)) {
                        handlerData.setHandlerName("sms");
                        String number = uri.getQueryParameter("number");
                        String pinyin = uri.getQueryParameter("pinyin");
                        String name = uri.getQueryParameter("name");
                        String content = uri.getQueryParameter("content");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("number", number);
                        jsonData.put("pinyin", pinyin);
                        jsonData.put("name", name);
                        jsonData.put("content", content);
                        handlerData.setData(jsonData);
                        return handlerData;
                    } else if ("contacts".equals(host)) {
                        // contacts and opensystemmemo carry no payload, only the handler name.
                        handlerData.setHandlerName("contacts");
                        return handlerData;
                    } else if ("opensystemmemo".equals(host)) {
                        handlerData.setHandlerName("opensystemmemo");
                        return handlerData;
                    } else if ("usercenter".equals(host)) {
                        // Five usercenter actions map to five handler names; any other action
                        // returns null.
                        if ("userinfo".equals(action)) {
                            handlerData.setHandlerName("openUserInfo");
                            return handlerData;
                        } else if ("order".equals(action)) {
                            handlerData.setHandlerName("openOrder");
                            return handlerData;
                        } else if ("help".equals(action)) {
                            handlerData.setHandlerName("openHelp");
                            return handlerData;
                        } else if ("qianbao".equals(action)) {
                            handlerData.setHandlerName("openQianbao");
                            return handlerData;
                        } else if ("setting".equals(action)) {
                            handlerData.setHandlerName("openSettings");
                            return handlerData;
                        }
                    } else if ("opennewweb".equals(host) && "opennewurl".equals(action)) {
                        handlerData.setHandlerName("openurl");
                        // Unlike gotowebview below, this branch returns a result even when url is
                        // missing, with an empty payload object.
                        String urls = uri.getQueryParameter("url");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("url", urls);
                        handlerData.setData(jsonData);
                        return handlerData;
                    } else if ("opensubscribe".equals(host) && "opennewurl".equals(action)) {//订阅打开webview。
                        // opensubscribe and the backToDiscovery action both map to
                        // openDiscoveryCenter.
                        handlerData.setHandlerName("openDiscoveryCenter");
                        return handlerData;
                    } else if ("isLogin".equals(action)) {
                        // The callback name comes from isLoginCallBack instead of callback, so
                        // action=isLogin&isLoginCallBack=onLogin stores onLogin.
                        isLoginCallBack = uri.getQueryParameter("isLoginCallBack");
                        handlerData.setHandlerName("isLogin");
                        handlerData.setCallBackJs(isLoginCallBack);
                        return handlerData;
                    } else if ("getLocation".equals(action)) {
                        // The callback name comes from the getLocationCallBack parameter.
                        isLoginCallBack = uri.getQueryParameter("getLocationCallBack");
                        handlerData.setHandlerName("getLocation");
                        handlerData.setCallBackJs(isLoginCallBack);
                        return handlerData;
                    } else if ("backToDiscovery".equals(action)) {//返回发现。
                        handlerData.setHandlerName("openDiscoveryCenter");
                        return handlerData;
                    } else if ("gotowebview".equals(action)) {
                        String urls = uri.getQueryParameter("gotourl");
                        // Only a non-empty gotourl produces a result; otherwise the chain ends and
                        // the method returns null.
                        if (!TextUtils.isEmpty(urls)) {
                            handlerData.setHandlerName("openurl");
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("url", urls);
                            handlerData.setData(jsonData);
                            return handlerData;
                        }
                    } else if ("showloading".equals(action)) {
                        handlerData.setHandlerName("showloading");
                        return handlerData;
                    } else if ("hideloading".equals(action)) {
                        handlerData.setHandlerName("hideloading");
                        return handlerData;
                    } else if ("servicname".equals(action)) {
                        // The servicname action takes its callback name from the getServiceName
                        // parameter.
                        String servicenameCallBack = uri.getQueryParameter("getServiceName");
                        handlerData.setHandlerName("serviceName");
                        handlerData.setCallBackJs(servicenameCallBack);
                        return handlerData;
                    }
                } else if ("baidushare".equals(scheme)) {//分享数据
                    handlerData.setHandlerName("share");
                    String shareJson = uri.getQueryParameter("options");
                    // Share options arrive as a JSON string in the options parameter; if it is not
                    // a valid JSON object the constructor throws and the catch below makes the
                    // method return null.
                    JSONObject jsonShareObject = new JSONObject(shareJson);
                    String shareTitle = jsonShareObject.optString("shareTitle");
                    String shareDes = jsonShareObject.optString("shareDes");
                    String linkUrl = jsonShareObject.optString("linkUrl");
                    String imageUrl = jsonShareObject.optString("imageUrl");
                    String shareType = jsonShareObject.optString("type");
                    // Keys are renamed for the handler: shareTitle to title, shareDes to content,
                    // imageUrl to img, linkUrl to url, and type kept; optString turns each absent
                    // key into an empty string, so every key is present.
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("title", shareTitle);
                    jsonData.put("content", shareDes);
                    jsonData.put("img", imageUrl);
                    jsonData.put("url", linkUrl);
                    jsonData.put("type", shareType);
                    handlerData.setData(jsonData);
                    return handlerData;
                } else if ("bnsdk".equals(scheme) || "compxiaodu".equals(scheme)) {
                    handlerData.setHandlerName("openurl");
                    JSONObject jsonData = new JSONObject();
                    // These schemes also map to openurl, but the whole original URL goes under
                    // sdk_url rather than url as in the other openurl branches.
                    jsonData.put("sdk_url", url);
                    handlerData.setData(jsonData);
                    return handlerData;
                } else if (!url.startsWith("https://") && !url.startsWith("http://") && !url.startsWith("content") && !url.startsWith("yy://")) {
                    //走这种intent走
                    handlerData.setHandlerName("ext_open_intent");
                    // Any scheme other than those tested above is handed to ext_open_intent with
                    // the raw URL; http, https, yy and anything starting with content produce no
                    // action and reach the null return.
                    handlerData.setData(url);
                    return handlerData;
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing or JSON building are printed and swallowed, so callers get
            // the same null as for an unrecognised URL.
            e.printStackTrace();
        }
        return null;
    }

}
