package network;

import com.baidu.duer.superapp.service.user.AppLoginResponse;

import app.request.JsonRequest;
import app.request.NetworkConstants;
import http.HttpClient;
import http.ResponseCallback2;

/**
 * The video-call side's requests to the app server. The app login (NetworkConstants.appLogin, switchable on the
 * debug environment page) answers the signed-in user's RTC id and the token the RTC engine signs in with.
 */
public class RtcNetworkHelper {

    public void requestAppLogin(ResponseCallback2<AppLoginResponse> callback) {
        JsonRequest<AppLoginResponse> request = new JsonRequest<>(AppLoginResponse.class, NetworkConstants.appLogin,
                callback);
        request.setBody("{}");
        HttpClient.getInstance().enqueue(request);
    }
}
