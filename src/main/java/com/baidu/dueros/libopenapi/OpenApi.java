/*
 * Wraps device, OAuth, smart-home, location, chat-history and tag endpoints as asynchronous calls
 * on top of DuerBaseApi's request helpers. Most methods build a parameter or header map, pick a
 * parser for the expected bean, and pass a NetResultCallBackBindIResponse that forwards success or
 * error to the caller's IResponse. The static init must run first: it sets up AppEnvironment and
 * creates the main-thread Handler. dlpControllerServerStatus and getDuerDeviceName use that
 * Handler to deliver results. dlpControllerServerStatus sends its own OkHttp request, and
 * getDuerDeviceName runs a blocking InitStatusApi call on a worker thread.
 */
package com.baidu.dueros.libopenapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.net.result.ErrorResult;
import com.baidu.evnonex.common.Config;
import com.baidu.evnonex.common.IResponse;
import com.baidu.evnonex.common.Logger;
import com.baidu.dueros.libaccount.Account;
import com.baidu.dueros.libaccount.utils.CesUtil;
import com.baidu.dueros.libdlp.ServerStatus;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationStatusPayload;
import com.baidu.dueros.libdlp.error.NetUtil;
import com.baidu.dueros.libopenapi.bean.BaiduOauthToken;
import com.baidu.evnonex.libopenapi.bean.BindDeviceInfo;
import com.baidu.evnonex.libopenapi.bean.DeviceListBean;
import com.baidu.evnonex.libopenapi.bean.DirectiveBean;
import com.baidu.dueros.libopenapi.bean.DumiUserInfo;
import com.baidu.dueros.libopenapi.bean.LocAddress;
import com.baidu.dueros.libopenapi.bean.MusicTagList;
import com.baidu.evnonex.libopenapi.bean.ProductInfo;
import com.baidu.dueros.libopenapi.bean.UnicastTagList;
import com.baidu.dueros.libopenapi.bean.smarthome.DeviceListRequest;
import com.baidu.dueros.libopenapi.bean.smarthome.DeviceListResponse;
import com.baidu.evnonex.libopenapi.bean.smarthome.DeviceType;
import com.baidu.dueros.libopenapi.bean.smarthome.RemoveDeviceRequest;
import com.baidu.evnonex.libopenapi.bean.smarthome.RemoveDeviceResponse;
import com.baidu.evnonex.libopenapi.data.DirectiveBeanDeserializer;
import com.baidu.evnonex.libopenapi.data.InitStatusApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n5.AppEnvironment;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import u5.ResultCallback;
import u5.SyncResponse;

/**
 * 对网络请求的再封装
 */
public class OpenApi extends DuerBaseApi {

    private static final String TAG = "OpenApi";
    /**
     * Static and shared by every instance. It stays null until init runs, so the methods that post
     * to it depend on init having been called.
     */
    private static Handler mainHandler;

    /**
     * 必须初始化
     * @param context
     */
    public static void init(Context context) {
        AppEnvironment.getInstance().init(context, new BaiduCookieStore());
        AppEnvironment.getInstance().setLogEnabled(false);
        // Bound to the main looper, so posted callbacks run on the UI thread whatever thread the
        // network result arrives on.
        mainHandler = new Handler(Looper.getMainLooper());
        // As BaseApi.initialize does: an application that implements the callback hears of an expired BDUSS.
        if (context instanceof IBdussExpiredCallback) {
            mBdussExpiredCallback = (IBdussExpiredCallback) context;
        }
    }

    /**
     * 获取当前用户的各三方产品列表
     * @param context
     * @param clientIds
     * @param response
     */
    public void deviceList(Context context, String[] clientIds, final IResponse<DeviceListBean> response) {
        // Null or empty ids fail at once, synchronously, with TYPE_PARAM_EMPTY. With a null
        // response this is a silent no-op.
        if(clientIds == null || clientIds.length == 0) {
            if(response != null) {
                ErrorResult errorResult = ErrorResult.TYPE_PARAM_EMPTY;
                response.onError(errorResult.getCode(), errorResult.getMsg());
            }
            return;
        }

        // Joins the ids with commas: {"a","b"} first gives "a,b," and the trailing comma is then
        // trimmed to "a,b". A null element is appended as the text null.
        StringBuffer buffer = new StringBuffer();
        for(String clientId : clientIds) {
            buffer.append(clientId).append(",");
        }
        String finalString = buffer.toString();
        if(finalString.endsWith(",")) {
            finalString = finalString.substring(0,finalString.length()-1);
        }
        HashMap<String,String> headerMap = new HashMap<String, String>();

        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", finalString);
        requestGet(context, null,
                0, Config.URL_PRODUCT_DEVICE_LIST, params, headerMap,
                new BaseParser(DeviceListBean.class),
                false,
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * 获取三方设备对应OAuth的授权状态
     * @param clientId 第三方产品ID
     * @param response 回调
     */
    public void authAuthorized(Context context, final String clientId, final IResponse<Object> response) {
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent under the key oauth_type, not client_id.
        params.put("oauth_type", clientId);

        requestGet(context, Config.AUTHORIZED_URL,
                params,
                new BaseParser(Object.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * 智能音箱主动从百度服务器解除oauth关联
     * @param clientId 三方设备对应的client_id
     * @param response 接口响应的回调
     */
    public void deviceUnOauth(Context context,
                              String clientId, IResponse<Void> response) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientId);
        requestPostWithStrParam(context, Config.UNOAUTH_FROM_BAIDU_URL, params,
                new BaseParser(Void.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * dlp调用，服务端状态检查
     * @param clientId 客户端ID ,由百度智能音箱开发者中心生成，对于特定产品唯一
     * @param deviceId 设备唯一ID
     * @param callback 接口响应的回调
     */
    public void dlpControllerServerStatus(final String clientId, final String deviceId, final IResponse<ServerStatus> callback) {
        // With no callback the method returns before building or sending any request.
        if (callback == null){
            return;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(Config.returnServerStatusUrl());

        // When Account reports no login, the access token goes in a Bearer authorization header.
        // When it reports a login, the client_id header is sent instead. In both cases the device
        // id header and the BDUSS cookie are added.
        if (!Account.getInstance().isLogin()) {
            builder.header("authorization", "Bearer " + Account.getInstance().getAccessToken());
        } else {
            builder.header("client_id", clientId);
        }
        builder.header("evnonex-device-id", deviceId);
        builder.header("cookie", "BDUSS=" + Account.getInstance().getBduss());
        final Request request = builder.build();

        // A new client is built for each call, with no retry on connection failure. Connect and
        // write time out after 10 s, read after 20 s.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp worker thread. The IOException is mapped by NetUtil to a code
                // and message, and onError is posted to the main thread.
                e.printStackTrace();
                final com.baidu.dueros.libdlp.error.ErrorResult errorResult = NetUtil.getErrorCodeAndMsg(e);
                Logger.i(TAG,"errorResult.getCode()=" +errorResult.getCode() + " errorResult.getMsg()=" + errorResult.getMsg());
                if (callback != null){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(errorResult.getCode(), errorResult.getMsg());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read whatever the HTTP status code. string() consumes the body, so
                // it can be read only once.
                String responseText = response.body().string();
                Logger.i(TAG, "ServerStatus Response: " + responseText);
                try {
                    // Gson returns null for an empty body, so onSuccess may receive null. A
                    // malformed body throws and is reported as TYPE_PASE_ERROR instead.
                    final ServerStatus serverStatusBean = new Gson().fromJson(responseText, ServerStatus.class);
                    if (callback != null){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(serverStatusBean);
                                //checkserverstatus 成功，设备在线时发送ces打点统计
                                if(serverStatusBean != null && serverStatusBean.getDeviceStatus()) {
                                    CesUtil.uploadCesLog(CesUtil.CES_EVENT_CHECK_SERVER_STATUS_ONLINE, "", "", deviceId, clientId);
                                }
                            }
                        });
                    }
                } catch (Exception e){
                    Logger.i(TAG, responseText.toString() + e.toString());
                    if (callback != null){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(com.baidu.dueros.libdlp.error.ErrorResult.TYPE_PASE_ERROR.getCode(),
                                        com.baidu.dueros.libdlp.error.ErrorResult.TYPE_PASE_ERROR.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取app信息
     */
    public void getAppInfo(Context context, String clientId, IResponse<ProductInfo> response) {
        // A null context returns silently, and response is never called.
        if (context == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientId);

        // Model-type parser with ProductInfo as its target, built through BaseParser.Builder.
        BaseParser.Builder builder = new BaseParser.Builder();
        builder.setTarget(ProductInfo.class);
        builder.setType(BaseParser.Builder.Type.model);
        requestGet(context, Config.URL_APP_INFO, params,
                new BaseParser(builder),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * 获取迪尔设备名字
     * @param context
     * @param cuid deviceId
     */
    public void getDuerDeviceName(final Context context, final String clientId, final String cuid, final IResponse<String> callback) {

        // A plain thread runs the blocking syncGetDeviceInfo off the caller's thread, and results
        // come back through mainHandler. callback must be non-null, because it is called without a
        // check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InitStatusApi api = new InitStatusApi();
                final SyncResponse<EntryResponseInter<BindDeviceInfo>> response = api.syncGetDeviceInfo(context, clientId, cuid);
                // Success needs the response, its result and the result's target all to be
                // non-null. If any level is missing, onError is called with code -1.
                if (response != null && response.getResult() != null && response.getResult().getTarget() != null){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response.getResult().getTarget().getName());
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, "获取的数据为空");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 第三方OAuth授权到百度
     * @param code 第三方TV授权成功后返回的code字段
     * @param response 接口响应的回调
     * @param debug 为true时带上debug=1
     */
    public void thirdOauthToBaidu(Context context,String url, String code, boolean debug, IResponse<Void> response) {
        Map<String,String> header = new HashMap<String,String>();
        // Example: url "u", code "abc", debug true gives "u?code=abc&debug=1". url is appended
        // as is, outside the format string. code is not URL-encoded.
        url = url + String.format("?code=%s&debug=%d",
                code, debug ? 1 : 0);
        requestGet(context, null, url,
                header,
                new BaseParser(Object.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * app通知服务端解绑设备
     *
     */
    public void unbindDevice(Context context,
                               String cuid, String clientId, IResponse<Void> response) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cuid", cuid);
        params.put("client_id", clientId);
        requestPostWithStrParam(context, Config.URL_UNBIND_DEVICE, params,
                new BaseParser(Void.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * 刷新token
     * @param clientId 产品id
     * @param cuid 设备id
     */
    public void refreshToken(Context context,String clientId, String cuid, IResponse<BaiduOauthToken> response) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cuid", cuid);
        params.put("client_id", clientId);
        // scope is always sent as basic.
        params.put("scope", "basic");
        requestPostWithStrParam(context,Config.URL_OBTAIN_ACCESSTOKEN, params,
                new BaseParser(BaiduOauthToken.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * 更新服务端侧的设备状态
     * @param key
     * @param value
     * @param payload
     * @param response
     */
    public void updateDevice(Context context,
                               String key, String value, SystemInformationStatusPayload payload, IResponse<Void> response) {
        HashMap<String, String> params = new HashMap<String, String>();
        // payload must be non-null, because its client id and device id are read unconditionally.
        params.put("client_id", payload.getClientId());
        params.put("cuid", payload.getDeviceId());

        // key decides whether value goes out as name or as tone. Any other key sends neither, so
        // only the device fields below go out. Example: key tone with value x adds tone=x.
        if ("name".equals(key)) {
            params.put("name", value);
        }

        if ("tone".equals(key)) {
            params.put("tone", value);
        }

        // These optional fields are sent only when non-null; an empty string is still sent.
        if (payload.getDeviceVersion() != null) {
            params.put("device_version",payload.getDeviceVersion());
        }
        if (payload.getSoftwareVersion() != null) {
            params.put("software_version",payload.getSoftwareVersion());
        }

        if (payload.getMac() != null) {
            params.put("mac",payload.getMac());
        }

        if (payload.getIp() != null) {
            params.put("ip",payload.getIp());
        }
        if (payload.getSsid() != null) {
            params.put("ssid",payload.getSsid());
        }

        requestPostWithStrParam(context, Config.URL_UPDATE_DEVICE, params,
                new BaseParser(Void.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * 获取当前用户的url添加的智能家居或者手机设备列表
     * @param context
     * @param deviceListRequest
     * @param response
     */
    public void smarthomeDevicelist(Context context, DeviceListRequest deviceListRequest, IResponse<DeviceListResponse> response) {
        String url = Config.URL_SMARTHOME_DEVICE_LIST;
        Map<String, String> headerMap = new HashMap<String, String>();
        // With a null request, the bare URL is posted with no OS header. Example: device id d1 and
        // a type other than ALL give ?CUID=d1&type= followed by the type's toString. ALL leaves
        // out the type filter. Values are concatenated without URL encoding.
        if(deviceListRequest != null) {
            url = url + "?CUID=" + deviceListRequest.getDeviceId();
            if(deviceListRequest.getType() != DeviceType.ALL) {
                url = url + "&type=" + deviceListRequest.getType().toString();
            }
            headerMap.put("OS", deviceListRequest.getOs());
        }
        // Parameters are passed as null; the filters travel in the query string and the OS header.
        requestPostWithStrParam(context, url, headerMap,
                null,
                new BaseParser(DeviceListResponse.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * 自主删除当前设备
     * @param context
     * @param deviceRequest
     * @param response
     */
    public void smarthomeDeviceDelete(Context context, RemoveDeviceRequest deviceRequest, IResponse<RemoveDeviceResponse> response) {
        String url = Config.URL_SMARTHOME_DEVICE_DEL;
        Map<String, String> headerMap = new HashMap<String, String>();
        if(deviceRequest != null) {
            // Example: smart-home id s1 and device id d1 give ?device_id=s1&CUID=d1, unencoded. A
            // null request posts the bare URL with no OS header.
            url = url + "?device_id=" + deviceRequest.getSmartHomeDeviceId() + "&CUID=" + deviceRequest.getDeviceId();
            headerMap.put("OS", deviceRequest.getOs());
        }
        requestPostWithStrParam(context, url, headerMap,
                null,
                new BaseParser(RemoveDeviceResponse.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * 拉取历史message的接口
     * @param context
     * @param clientId   clientId
     * @param deviceId   deviceId
     * @param messageId  数据库中最老的一条消息，表现也是按此ID翻页
     * @param pageSize   定义每一页数据量条
     * @param response   response
     */
    public void historymsg(Context context, String clientId, String deviceId,
                           String messageId, int pageSize,
                           IResponse<List<DirectiveBean>> response)
    {
        // A null context returns without calling response.
        if (context == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientId);
        params.put("device_id", deviceId);
        // Paging fields are optional. message_id is sent only when non-empty, and pagesize only
        // when above zero, so 20 becomes "20" while zero or a negative value leaves it out.
        if(!TextUtils.isEmpty(messageId)) {
            params.put("message_id", messageId);
        }
        if(pageSize>0) {
            params.put("pagesize", "" + pageSize);
        }
        // List-type parser with DirectiveBeanDeserializer registered for List.class. It produces
        // the list delivered to the IResponse of DirectiveBean items.
        BaseParser.Builder builder = new BaseParser.Builder();
        builder.setTarget(List.class);
        builder.addDeserializer(List.class, new DirectiveBeanDeserializer());
        builder.setType(BaseParser.Builder.Type.list);
        requestPostWithStrParam(context,Config.URL_CHAT_HISTORY, params,
                new BaseParser(builder),
                new NetResultCallBackBindIResponse(response));
    }

    public void postLocAddress(Context context, double lat, double lng, String address, String type,
                               IResponse<Void> response) {

        // The coordinates are sent as one JSON string: lat 39.9 and lng 116.4 give
        // {"bd_la":39.9,"bd_lo":116.4}.
        JsonObject object = new JsonObject();
        object.addProperty("bd_la", lat);
        object.addProperty("bd_lo", lng);
        Gson gson = new Gson();
        String locationString = gson.toJson(object);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("address", address);
        // desc is always the fixed value k1.
        params.put("desc", "k1");
        params.put("location", locationString);
        String url = "";
        // type selects the endpoint, family or company. Any other value sends nothing and response
        // is never called. type must be non-null.
        if(type.equals("family")){
            url = Config.URL_HOME_SET_LOC_ADDRESS;
            requestPostWithStrParam(context, url, params,
                    new BaseParser(Void.class),
                    new NetResultCallBackBindIResponse(response));
        } else if(type.equals("company")){
            url = Config.URL_COMPANY_SET_LOC_ADDRESS;
            requestPostWithStrParam(context, url, params,
                    new BaseParser(Void.class),
                    new NetResultCallBackBindIResponse(response));
        }

    }

    public void userInfo(Context context,IResponse<LocAddress> response) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A GET with no parameters, whose reply is parsed as LocAddress.
        requestGet(context, null, Config.URL_GET_LOC_ADDRESS,
                params,
                new BaseParser(LocAddress.class),
                new NetResultCallBackBindIResponse(response));

    }

    public void userGetInfo(Context context,IResponse<DumiUserInfo> response) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();
        // Empty header and parameter maps are passed.
        requestGetWithHeader(context, null, Config.GET_DUMI_USER_INFO,
                headers,
                params,
                new BaseParser(DumiUserInfo.class),
                new NetResultCallBackBindIResponse(response));

    }

    public void getMusicTags(Context context, int pageSize, IResponse<MusicTagList> response) {
        Map<String, String> params = new HashMap<String, String>();
        // pageSize is sent as psize in decimal. MusicTagListParser takes the status from the
        // parsed bean itself.
        params.put("psize", String.valueOf(pageSize));
        requestGet(context, Config.MUSIC_GET_TAGS_API, params,
                new MusicTagListParser(), new NetResultCallBackBindIResponse(response));
    }

    public void getUnicastTags(Context context, int pageSize, IResponse<UnicastTagList> response) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "show");
        // sfrom is a fixed value, the same one setUnicastTags sends.
        params.put("sfrom", "cfcd208495d565ef66e7dff9f98764da");
        params.put("psize", String.valueOf(pageSize));
        // UnicastTagListParser reads the whole body as a UnicastTagList.
        requestGet(context, Config.UNICAST_GET_TAGS_API, params,
                new UnicastTagListParser(), new NetResultCallBackBindIResponse(response));
    }

    public void setMusicTags(Context context, String tagsName, IResponse<Void> response) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tags", tagsName);
        requestPostWithStrParam(context, Config.MUSIC_SET_TAGS_API, params,
                new BaseParser(Void.class),
                new NetResultCallBackBindIResponse(response));
    }

    public void setUnicastTags(Context context, String tagsName, IResponse<Void> response) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "set");
        params.put("sfrom", "cfcd208495d565ef66e7dff9f98764da");
        params.put("tags", tagsName);
        // Unlike setMusicTags, the tags are set with a GET that carries action=set.
        requestGet(context, Config.UNICAST_SET_TAGS_API, params,
                new BaseParser(Void.class),
                new NetResultCallBackBindIResponse(response));
    }

    /**
     * Adapts ResultCallback to IResponse. doError forwards only errCode and errMsg and drops
     * errType. doSuccess forwards the data and ignores resultType and fromCache. It is an inner
     * non-static class, so each instance keeps a reference to its enclosing OpenApi.
     */
    public class NetResultCallBackBindIResponse<T> extends ResultCallback<T> {
        /**
         * Raw type. It must be non-null, because both callbacks call it without a check.
         */
        private IResponse response;

        public NetResultCallBackBindIResponse(IResponse<T> response) {
            this.response = response;
        }

        @Override
        public void doError(int errType, int errCode, String errMsg) {
            response.onError(errCode, errMsg);
        }

        @Override
        public void doSuccess(int resultType, boolean fromCache, T resultData) {
            response.onSuccess(resultData);
        }
    }

}
