package iqiyi;

import android.content.Context;

import com.baidu.duer.superapp.core.speaker.bean.BindIqiyiResult;
import com.baidu.duer.superapp.core.speaker.bean.GetIqiyiDeviceListResult;
import com.baidu.duer.superapp.core.speaker.bean.IqiyiDeviceInfo;

/**
 * Video-service (iQIYI) binding service, through which web pages bind speakers to the video account. Skeleton serves
 * it: SpeakerProviderRegistrar binds it to the speaker module's IqiyiLoginProviderImpl.
 */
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
