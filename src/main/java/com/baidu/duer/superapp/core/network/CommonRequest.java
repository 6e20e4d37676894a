/*
 * Adapts the base request to this app's backend. Relative paths get the service base URL, requests
 * carry app, device and user-agent headers, and fixed query parameters are added. Device headers
 * come from whatever device DeviceConnectionManager has selected when initHeader() runs.
 */
package com.baidu.duer.superapp.core.network;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.ICallback;
import com.baidu.duer.superapp.service.dma.DmaProvider;
import util.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CommonRequest<T> extends BaseRequest<T> {

    public CommonRequest(Class<T> clazz, String path, ICallback<T> callback) {
        super(clazz, path, callback);

        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            setUrl(NetworkConstants.BASE_URL_JALVOZO +
                    path);
        }
    }

    @Override
    protected void initHeader() {
        // Headers are added only when the superclass has created the map; each device header is
        // skipped when its value is null.
        if (mHeaders != null) {
            String userAgent = getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                mHeaders.put("User-Agent", userAgent);
            }

            mHeaders.put("xiaoduapp-id", CommonUtil.getDeviceUniqueID());

            mHeaders.put("xiaoduapp-client-id", "YOUR_CLIENT_ID");
            BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (device != null) {
                if (device.getClientId() != null) {
                    mHeaders.put("client-id", device.getClientId());
                }

                if (device.getSn() != null) {
                    mHeaders.put("device-id", device.getSn());
                }

                if(device.getProductId() != null){
                    mHeaders.put("dma-product-id", device.getProductId());
                }
            }
        }
    }

    private String getUserAgent() {

        StringBuilder sb = new StringBuilder();
        sb.append(" version/")
                .append("1.6.6.2")
                .append(" didp/")
                .append("1.6.6.2")
                .append(" DcsSdk/")
                .append("1.6.6.2")
        ;

        DmaProvider dmaProvider = Skeleton.getInstance().generateServiceInstance(DmaProvider.class);
        if (dmaProvider != null) {
            sb.append(" firmware/").append(dmaProvider.getFirmwareVer());
        }


        // 以下是Build参数，固定的
        try {
            // URLEncoder turns a trimmed model such as "Pixel 3" into "Pixel+3", keeping spaces
            // out of the header value.
            sb.append(" model/").append(URLEncoder.encode(Build.MODEL.trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            sb.append(" model/").append("unknown");
        }
        sb.append(" os/").append("android_").append(Build.VERSION.RELEASE);

        String versionName = AppInfo.getVersionName(BaseApplication.getAppContext());
        String appVersionName = "";
        String appBuildName = "";
        // Splits the version name at its last dot only when its first dot is at index 4.
        // "1234.5.6" gives version "1234.5" and build "6", while "1.6.6" keeps the whole name as
        // version with an empty build.
        if (versionName.indexOf(".") == 4) {
            int split = versionName.lastIndexOf(".");
            if (split >= versionName.length() || split < 0) {
                appVersionName = "";
                appBuildName = "";
            } else {
                appVersionName = versionName.substring(0, split);
                appBuildName = versionName.substring(split + 1);
            }
        } else {
            appVersionName = versionName;
            appBuildName = "";
        }
        sb.append(" " + BaseApplication.getAppTypeForUserAgent() + "/");
        sb.append(appVersionName).append(" build/").append(appBuildName);

        return sb.toString();
    }

    @Override
    public Map<String, String> getUrlParams() {
        // Adds channel, SDK level and app version to the map returned by the superclass and
        // returns that same map.
        Map<String, String> urlParams = super.getUrlParams();
        urlParams.put("_channel", AppInfo.getChannel(BaseApplication.getAppContext()));
        urlParams.put("_sys", String.valueOf(Build.VERSION.SDK_INT));
        urlParams.put("_ver",
                AppInfo.getVersionName(BaseApplication.getAppContext()));
        return urlParams;
    }
}
