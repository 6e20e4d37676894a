package com.baidu.duer.dcs.framework.ces;

import com.baidu.duer.dcs.BuildConfig;
import com.baidu.duer.dcs.api.IDcsSdk;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.ces.ICESContext;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dcs.util.StaticUtil;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What the statistics engine (CES) reports with: the SDK's config (client, product, firmware),
 * the device, and the location the app gives.
 */
public class CesEventListener implements ICESContext {
    private final IDcsSdk dcsSdk;
    private final SdkConfigProvider sdkConfigProvider;

    public CesEventListener(IDcsSdk dcsSdk, SdkConfigProvider sdkConfigProvider) {
        this.dcsSdk = dcsSdk;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    private Location.LocationHandler location() {
        return StaticUtil.dcsFrameWork == null ? null : StaticUtil.dcsFrameWork.getLocation().getLocationHandler();
    }

    @Override
    public String url() {
        return HttpConfig.getCesUrl();
    }

    @Override
    public String host() {
        return HttpConfig.getCesHost();
    }

    @Override
    public String from() {
        return HttpConfig.USER_AGENT_FROM;
    }

    @Override
    public String deviceSn() {
        return CommonUtil.getDeviceUniqueID();
    }

    @Override
    public String clientId() {
        return sdkConfigProvider.clientId();
    }

    @Override
    public String ip() {
        return "";
    }

    @Override
    public String romType() {
        return "android";
    }

    @Override
    public String romName() {
        return android.os.Build.DISPLAY;
    }

    @Override
    public String romVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String sdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String city() {
        Location.LocationHandler handler = location();
        return handler == null ? "" : handler.getCity();
    }

    @Override
    public String getProductId() {
        return sdkConfigProvider.productId();
    }

    @Override
    public String getFirmwareVersion() {
        return sdkConfigProvider.firmwareVersion();
    }

    @Override
    public String locationSystem() {
        Location.LocationHandler handler = location();
        return handler == null || handler.getGeoCoordinateSystem() == null ? ""
                : handler.getGeoCoordinateSystem().name();
    }

    @Override
    public double la() {
        Location.LocationHandler handler = location();
        return handler == null ? 0 : handler.getLatitude();
    }

    @Override
    public double lo() {
        Location.LocationHandler handler = location();
        return handler == null ? 0 : handler.getLongitude();
    }

    @Override
    public Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("dueros-device-id", CommonUtil.getDeviceUniqueID());
        headers.put("Authorization", "Bearer " + HttpConfig.getAccessToken());
        return headers;
    }

    @Override
    public boolean isCesDebug() {
        return false;
    }

    public IDcsSdk getDcsSdk() {
        return dcsSdk;
    }
}
