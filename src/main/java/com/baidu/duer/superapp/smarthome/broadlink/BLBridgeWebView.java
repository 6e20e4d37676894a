/*
 * A WebView that exposes named JavaScript bridge handlers to the page it loads; every constructor
 * registers the same set. Each handler receives the page's data string and answers through the
 * bridge callback. Some answer right away with a fixed {"status":0} reply or a small JSON object.
 * Others read action and params from the JSON and forward them to the SydaTo singleton, then post
 * its asynchronous result back on the main looper. The context given to the constructor is kept by
 * several handlers and is expected to be the hosting Activity that implements NavBarHost.
 */
package com.baidu.duer.superapp.smarthome.broadlink;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import controller.SydaTo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ConfigCallback;
import app.callback.DeviceCallback;
import app.callback.ResultCallback;

import com.baidu.duer.superapp.smarthome.broadlink.NavBarHost;

public class BLBridgeWebView extends BridgeWebView {
    /**
     * Returns the SSID of the current Wi-Fi network with its quotes removed, or "" when it cannot
     * be read.
     */
    public final String getSsid(Context context) {
        String ssid = "";
        try {
            // On API 27 the name comes from the active network's extra info, with every double
            // quote removed; on other levels it comes from WifiManager's connection info.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager == null) {
                    return ssid;
                }
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
                    ssid = networkInfo.getExtraInfo().replace("\"", "");
                    return ssid;
                }
            } else {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    WifiInfo info = wm.getConnectionInfo();
                    ssid = info.getSSID();
                    // Surrounding quotes are stripped only when both ends carry one and the SSID
                    // is not found in the info's string form; for example "MyWifi" in quotes
                    // becomes MyWifi.
                    if (!info.toString().contains(ssid)) {
                        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                            ssid = ssid.substring(1, ssid.length() - 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception above is swallowed, so the caller gets whatever value ssid held at that
        // point.
        return ssid;
    }

    public BLBridgeWebView(final Context context) {
        super(context);
        // Handlers are registered during construction, so a view inflated from XML is bridge-ready
        // before any page loads.
        registerHandlers(context);
    }

    public BLBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerHandlers(context);
    }

    public BLBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerHandlers(context);
    }

    /**
     * Each bridge name is registered once per instance; the context passed here is what the
     * setNavBar, getSSID, finishCurrentPage and sdkInit handlers use later.
     */
    public final void registerHandlers(final Context context) {
        setCloudApi(context);// 返回默认数据
        setNavBar(context);// 导航和视图调用的相关接口，目前是页面标题，加上一个右上角可选按钮
        setGetSSID(context);// 获取当前手机连接的SSID
        setGetLocation(context);// 返回固定的位置信息
        setFinishCurrentPage(context);// 关闭当前页面
        setUnbind(context);
        setSdkInit(context);
        registerSdkDestroy();
        registerAccountManagement();
        registerFamilyManagement();
        registerProductManagement();
        registerIrService();
        registerDeviceConfig();
        registerDeviceControl();
        registerSubDeviceManagement();
    }

    private void setCloudApi(Context context) {
        registerHandler("cloudAPI", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Data that is not JSON throws here, and the empty catch means the page never
                    // gets a reply.
                    JSONObject json = new JSONObject(data);
                    String func = json.optString("func", null);
                    String args = json.optString("args", null);

                    // 默认成功
                    function.onCallBack("{\"status\":0}");
                } catch (Exception e) {
                }
            }
        });
    }

    private void setNavBar(Context context1) {
        final Context context = context1;
        registerHandler("setNavBar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    JSONArray left = json.optJSONArray("left");
                    if (null != left) {
                        JSONObject item = left.getJSONObject(0);
                    }
                    JSONObject center = json.optJSONObject("center");
                    // A missing center object or empty text leaves the title unchanged.
                    String centerTitle = null != center ? center.optString("text", null) : null;
                    if (!TextUtils.isEmpty(centerTitle)) {
                        // A host that does not implement NavBarHost is skipped silently; the page
                        // is still acknowledged.
                        if (context instanceof NavBarHost) {
                            ((NavBarHost) context).setTitle(centerTitle);
                        }
                    }
                    // Only the first right item is used, and only when its type is "TEXT" with
                    // non-empty content. An empty array makes getJSONObject(0) throw, so no reply
                    // is sent.
                    JSONArray right = json.optJSONArray("right");
                    if (null != right) {
                        JSONObject item = right.getJSONObject(0);
                        String type = item.optString("type");
                        String text = item.optString("content");
                        // The page chooses this event name; the host fires a DOM event with it
                        // when the button is tapped.
                        final String eventName = item.optString("eventName");
                        if (TextUtils.equals("TEXT", type) && !TextUtils.isEmpty(text)) {
                            if (context instanceof NavBarHost) {
                                ((NavBarHost) context).setRightButton(text, eventName);
                            }
                        }
                    }

                    // 默认成功
                    function.onCallBack("{\"status\":0}");
                } catch (Exception e) {
                }
            }
        });
    }

    private void setGetSSID(final Context context) {
        registerHandler("getSSID", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject result = new JSONObject();
                    // The reply looks like {"ssid":"MyWifi","status":0}, with "" as the ssid when
                    // it cannot be read.
                    String ssid = getSsid(context);
                    result.put("ssid", ssid);
                    result.put("status", 0);
                    function.onCallBack(result.toString());
                } catch (Exception e) {
                }
            }
        });
    }

    private void setFinishCurrentPage(final Context context) {
        registerHandler("finishCurrentPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The context must be an Activity. Otherwise the cast throws, the catch swallows
                // it, and no reply is sent. When it is an Activity, finish() is called before the
                // reply goes out.
                try {
                    ((Activity) context).finish();
                    // 默认成功
                    function.onCallBack("{\"status\":0}");
                } catch (Exception e) {
                }
            }
        });
    }

    private void setGetLocation(Context context) {
        registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject result = new JSONObject();
                    // The location is a fixed string, not read from the device.
                    result.put("location", "中国");
                    result.put("status", 0);
                    function.onCallBack(result.toString());
                } catch (Exception e) {
                }
            }
        });
    }

    private void setUnbind(Context context) {
        registerHandler("unbind", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only acknowledges the call; nothing is unbound here.
                try {

                    // 默认成功
                    function.onCallBack("{\"status\":0}");
                } catch (Exception e) {
                }
            }
        });
    }

    private void setSdkInit(Context context1) {
        final Context context = context1;
        registerHandler("sdkInit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw data string is passed as it is, and the string SydaTo returns becomes
                // the reply. There is no try/catch, so an exception here is not swallowed.
                function.onCallBack(SydaTo.getInstance().initialize(context, data));
            }
        });
    }

    /**
     * Like the other forwarding handlers, this one reads action and params with optString. A
     * missing key becomes "", and an object value arrives as its JSON text.
     */
    public final void registerAccountManagement() {
        registerHandler("accountManagement", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                try {
                    JSONObject json = new JSONObject(data);
                    String action = json.optString("action");
                    String actionParams = json.optString("params");
                    SydaTo.getInstance().postLocalRequest(action, actionParams,
                            new ResultCallback() {
                                @Override
                                public void onResult(final String result) {
                                    // The result may arrive on any thread; posting to the main
                                    // looper makes the reply reach the WebView on the UI thread,
                                    // which WebView requires.
                                    new Handler(Looper.getMainLooper())
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onCallBack(result);
                                                }
                                            });
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    public final void registerSdkDestroy() {
        registerHandler("sdkDestroy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The SDK is released before the page is acknowledged.
                SydaTo.getInstance().release();
                function.onCallBack("{\"status\":0}");
            }
        });
    }

    public final void registerDeviceConfig() {
        registerHandler("deviceConfig", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                try {
                    JSONObject json = new JSONObject(data);
                    String action = json.optString("action");
                    String actionParams = json.optString("params");
                    // Same action/params forwarding, but through handleConfigCommand with a
                    // ConfigCallback.
                    SydaTo.getInstance().handleConfigCommand(action,
                            actionParams, new ConfigCallback() {
                                @Override
                                public void onResult(final String result) {
                                    new Handler(Looper.getMainLooper())
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onCallBack(result);
                                                }
                                            });
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    public final void registerDeviceControl() {
        registerHandler("deviceControl", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                try {
                    JSONObject json = new JSONObject(data);
                    String action = json.optString("action");
                    String actionParams = json.optString("params");
                    // The endpoint fields are optional strings and become "" when absent.
                    String endPointInfoJson = json.optString("endPointInfo");
                    String subEndPointInfoJson = json
                            .optString("subEndPointInfo");
                    // Argument order differs from the JSON: action, endpoint, sub-endpoint, then
                    // params.
                    SydaTo.getInstance().postDeviceCommand(action, endPointInfoJson,
                            subEndPointInfoJson, actionParams, new ResultCallback() {
                                @Override
                                public void onResult(final String result) {
                                    new Handler(Looper.getMainLooper())
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onCallBack(result);
                                                }
                                            });
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    public final void registerFamilyManagement() {
        registerHandler("familyManagement", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                try {
                    JSONObject json = new JSONObject(data);
                    String action = json.optString("action");
                    String actionParams = json.optString("params");
                    // Family requests go to postQuery; the result is relayed unchanged.
                    SydaTo.getInstance().postQuery(action, actionParams,
                            new ResultCallback() {
                                @Override
                                public void onResult(final String result) {
                                    new Handler(Looper.getMainLooper())
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onCallBack(result);
                                                }
                                            });
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    public final void registerIrService() {
        // The page must use this exact name, including its capitalisation.
        registerHandler("iRService", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                try {
                    JSONObject json = new JSONObject(data);
                    String action = json.optString("action");
                    String actionParams = json.optString("params");
                    SydaTo.getInstance().postIrRequest(action, actionParams,
                            new ResultCallback() {
                                @Override
                                public void onResult(final String result) {
                                    new Handler(Looper.getMainLooper())
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onCallBack(result);
                                                }
                                            });
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    public final void registerProductManagement() {
        registerHandler("productManagement", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                try {
                    JSONObject json = new JSONObject(data);
                    String action = json.optString("action");
                    String actionParams = json.optString("params");
                    // Product requests take the same action/params path as account requests.
                    SydaTo.getInstance().postProductRequest(action, actionParams,
                            new ResultCallback() {
                                @Override
                                public void onResult(final String result) {
                                    new Handler(Looper.getMainLooper())
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onCallBack(result);
                                                }
                                            });
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    public final void registerSubDeviceManagement() {
        registerHandler("subDeviceManagement", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                try {
                    JSONObject json = new JSONObject(data);
                    String action = json.optString("action");
                    String actionParams = json.optString("params");
                    String endPointInfoJson = json
                            .optString("endPointInfo");
                    // Sub-device commands carry one endpoint and use a DeviceCallback; the result
                    // is relayed unchanged.
                    SydaTo.getInstance().handleSubDeviceCommand(action, endPointInfoJson,
                            actionParams, new DeviceCallback() {
                                @Override
                                public void onResult(final String result) {
                                    new Handler(Looper.getMainLooper())
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onCallBack(result);
                                                }
                                            });
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

}
