/* Stand-in for the app's video-service (iQIYI) binding service interface iqiyi.IqiyiBindService (package absent
 * from the first commit): the Skeleton service web pages bind speakers to the video account through. Its
 * implementation is not in the tree, so pages get no service here. */
package iqiyi;

import android.content.Context;

import com.baidu.duer.superapp.core.speaker.bean.BindIqiyiResult;
import com.baidu.duer.superapp.core.speaker.bean.GetIqiyiDeviceListResult;
import com.baidu.duer.superapp.core.speaker.bean.IqiyiDeviceInfo;

public interface IqiyiBindService {
    interface ResultCallback {
        void onResult(BindIqiyiResult result);
    }

    interface DeviceListCallback {
        void onResult(GetIqiyiDeviceListResult result);
    }

    void unbindAccount();

    void bindDevice(IqiyiDeviceInfo deviceInfo, ResultCallback callback);

    void bindDeviceAndGetToken(IqiyiDeviceInfo deviceInfo, ResultCallback callback);

    void unbindDevice(String authorizationId, ResultCallback callback);

    void unbindDeviceAndGetToken(String authorizationId, ResultCallback callback);

    void isLogined(Context context, ResultCallback callback);

    void getCompatibleToken(ResultCallback callback);

    void fetchBindedDevices(Context context, DeviceListCallback callback);
}
