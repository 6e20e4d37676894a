/*
 * A WebView that sends the same extra request headers with every loadUrl call, and sets its user
 * agent from HttpHeaderUtil. The headers are built once, when the class loads. n-ua packs the
 * platform, app version and revision, screen size, maker, model, OS, API level and the location of
 * that moment into &-joined key=value pairs. The map is static, so all instances share it, and
 * headers passed to the two-argument loadUrl are kept in it for every later load.
 */
package com.valvirex.vulture.business.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.valvirex.vulture.manager.BaiduLocationManager;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.utils.DeviceInfoUtils;
import com.valvirex.vulture.utils.HttpHeaderUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseWebView extends WebView {
    private static Map<String, String> mAdditionalHttpHeaders = new HashMap<>();

    static {
        // Runs once per class load, so the longitude and latitude in n-ua are those of that moment
        // and are never refreshed.
        setAdditionalHttpHeaders();
    }

    public BaseWebView(Context context) {
        super(context);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private static void setAdditionalHttpHeaders() {
        StringBuffer stringBuffer = new StringBuffer();

        DeviceInfoUtils.DeviceInfo deviceInfo = DeviceInfoUtils.getDeviceInfo();
        stringBuffer.append("PL=ANDROID")
                .append("&AV=" + CallApplication.getVersionCode())
                .append("&DR=" + CallApplication.getRevision())
                .append("&RL=" + deviceInfo.getScreenWidth() + "*" + deviceInfo.getScreenHeight())
                .append("&MF=" + deviceInfo.getManufacturer())
                .append("&MO=" + deviceInfo.getModel())
                .append("&OS=" + deviceInfo.getOs())
                .append("&API=" + deviceInfo.getApi())
                .append("&LCLO=" + BaiduLocationManager.instance().getLocation().longitude)
                .append("&LCLA=" + BaiduLocationManager.instance().getLocation().latitude);
        mAdditionalHttpHeaders.put("n-ua", stringBuffer.toString());
        // Turns the locale's underscore form into a hyphen tag, e.g. en_US becomes en-US.
        mAdditionalHttpHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        mAdditionalHttpHeaders.put("n-app-info", HttpHeaderUtil.getAppInfo());
    }



    private void initSettings() {
        getSettings().setUserAgentString(HttpHeaderUtil.getUserAgent());
    }


    /**
     * 判断WebView在水平方向上是否还能继续滚动
     *
     * @param direction < 0判断能否向左滚动，其余判断能否向右滚动
     */
    public boolean canScrollHor(int direction) {
        // The last offset is range - 1 because range is the furthest offset allowed. For example,
        // scroll range 1000 with extent 400 gives range 600, so right scrolling is reported until
        // offset 599.
        final int offset = this.computeHorizontalScrollOffset();
        final int range = this.computeHorizontalScrollRange() - this.computeHorizontalScrollExtent();
        // A range of 0 means the content fits the width, so neither direction can scroll.
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }


    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (additionalHttpHeaders != null) {
            // Merged into the shared map, and a key that already exists is overwritten for every
            // later load on any instance.
            mAdditionalHttpHeaders.putAll(additionalHttpHeaders);
        }

        super.loadUrl(url, mAdditionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url, mAdditionalHttpHeaders);
    }
}
