package network;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.core.gateway.GatewayReq;
import com.baidu.duer.superapp.core.gateway.GatewayReqParam;
import com.baidu.duer.superapp.core.gateway.GatewayResp;
import com.baidu.duer.superapp.core.network.bean.RenderStatusPayload;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.member.api.EditUserInfoReqParam;
import com.baidu.duer.superapp.rtc.bean.payload.RestoreCircleListPayload;
import com.baidu.duer.superapp.service.user.AppLoginResponse;

import app.gateway.GatewayHelper;
import app.request.JsonRequest;
import app.request.NetworkConstants;
import http.HttpCallback2;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

/**
 * The video-call side's requests to the app server. The app login (NetworkConstants.appLogin, switchable on the
 * debug environment page) answers the signed-in user's RTC id and the token the RTC engine signs in with.
 * The circle restore requests of a newly bound show device go through the gateway: the device's own lookup by
 * serial number (the member pages' account/getDeviceInfoBySn), and the circles the user had before that no device
 * uses now, a new circle, or one of those circles bound again (route names after the circle reader/writer routes;
 * the tree holds no request of them).
 */
public class RtcNetworkHelper {

    public void requestAppLogin(ResponseCallback2<AppLoginResponse> callback) {
        JsonRequest<AppLoginResponse> request = new JsonRequest<>(AppLoginResponse.class, NetworkConstants.appLogin,
                callback);
        request.setBody("{}");
        HttpClient.getInstance().enqueue(request);
    }

    /** Runs on the calling thread; null when the gateway does not answer. */
    public Response2<DlpDevice> getDeviceInfoBySn(String clientId, String deviceId) {
        CircleParam param = new CircleParam();
        param.clientId = clientId;
        param.cuid = deviceId;
        GatewayResp resp = GatewayHelper.sendSync(new GatewayReq("evnonex://account/getDeviceInfoBySn", param, "v1.0"));
        if (resp == null) {
            return null;
        }
        return new Response2<>(200, "evnonex://account/getDeviceInfoBySn", null,
                GatewayHelper.parseResponse(resp, DlpDevice.class));
    }

    public void getUnusedCircleList(String clientType, String clientId, long userDeviceId,
                                    HttpCallback2<RestoreCircleListPayload> callback) {
        CircleParam param = new CircleParam();
        param.clientType = clientType;
        param.clientId = clientId;
        param.userDeviceId = userDeviceId;
        send("evnonex://circle/reader/getUnusedCircleList", param, RestoreCircleListPayload.class, callback);
    }

    public void createCircle(long userId, String clientType, long userDeviceId, String clientId, String deviceId,
                             HttpCallback2<RenderStatusPayload> callback) {
        CircleParam param = new CircleParam();
        param.userId = userId;
        param.clientType = clientType;
        param.userDeviceId = userDeviceId;
        param.clientId = clientId;
        param.cuid = deviceId;
        send("evnonex://circle/writer/createCircle", param, RenderStatusPayload.class, callback);
    }

    public void bindCircle(long circleId, long userId, long dumiId, String clientType, long userDeviceId,
                           String clientId, String deviceId, HttpCallback2<RenderStatusPayload> callback) {
        CircleParam param = new CircleParam();
        param.circleId = circleId;
        param.userId = userId;
        param.dumiId = dumiId;
        param.clientType = clientType;
        param.userDeviceId = userDeviceId;
        param.clientId = clientId;
        param.cuid = deviceId;
        send("evnonex://circle/writer/bindCircle", param, RenderStatusPayload.class, callback);
    }

    /**
     * The signed-in user's display name, on the account route the member and profile pages change it on (the
     * name and birthday; the birthday left out). The callback gets the gateway's status payload.
     */
    public void changeUserProfile(String displayName, HttpCallback2<RenderStatusPayload> callback) {
        send("evnonex://account/changeUserProfile", new EditUserInfoReqParam(displayName, null), RenderStatusPayload.class, callback);
    }

    private static <T> void send(String url, GatewayReqParam param, Class<T> resultClass, HttpCallback2<T> callback) {
        GatewayHelper.send(new GatewayReq(url, param, "v1.0"), new ResponseCallback2<GatewayResp>() {
            @Override
            public void onSuccess(@NonNull Response2<GatewayResp> response) {
                callback.onSuccess(GatewayHelper.parseResponse(response.getData(), resultClass));
            }

            @Override
            public void onFail(int code, Throwable e) {
                callback.onFail(code, e != null ? e.getMessage() : null);
            }
        });
    }

    /** The fields a request leaves null are not sent. */
    public static class CircleParam extends GatewayReqParam {
        public Long circleId;
        public Long userId;
        public Long dumiId;
        public String clientType;
        public Long userDeviceId;
        public String clientId;
        public String cuid;
    }
}
