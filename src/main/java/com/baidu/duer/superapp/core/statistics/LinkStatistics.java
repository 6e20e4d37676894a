/*
 * Rewrites and reads wrapper URLs whose "link" query parameter holds an inner URL, and reports
 * resource, title and more-button clicks. appendTrackingParams adds from_tab_title and
 * from_card_title to the inner link and rebuilds the outer URL around it. parseOssParams reads
 * oss_appname and oss_channel from the inner link. Both catch any exception and fall back to the
 * raw URL or to nulls. The report methods mostly skip empty values and send through StatisticsUtil
 * with fixed ids and codes.
 */
package com.baidu.duer.superapp.core.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import logging.Logger2;

public class LinkStatistics {
    public static final String TAG = "g";

    public static String appendTrackingParams(String rawUrl, String tabTitle, String cardTitle) {
        if (TextUtils.isEmpty(tabTitle) && TextUtils.isEmpty(cardTitle)) {
            return rawUrl;
        }

        Logger2.tag(TAG).d("rawUrl:" + rawUrl);

        String resultUrl = rawUrl;
        try {
            Uri uri = Uri.parse(rawUrl);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames.contains("link")) {
                Map<String,String> keyValue = new HashMap<>();
                for (String key : queryParameterNames) {
                    // getQueryParameter returns only the first decoded value for a key, so a key
                    // that repeats in rawUrl comes out once in the result.
                    String value = uri.getQueryParameter(key);
                    keyValue.put(key,value);
                }

                String actualLink = uri.getQueryParameter("link");
                Uri.Builder actualLinkBuilder = Uri.parse(actualLink).buildUpon();
                if(!TextUtils.isEmpty(tabTitle)) {
                    actualLinkBuilder.appendQueryParameter("from_tab_title",tabTitle);
                }
                if(!TextUtils.isEmpty(cardTitle)) {
                    actualLinkBuilder.appendQueryParameter("from_card_title",cardTitle);
                }
                actualLink = actualLinkBuilder.build().toString();
                keyValue.put("link",actualLink);

                // The new URL keeps the scheme, authority, path and fragment, and re-adds every
                // original key in its original order. Because appendQueryParameter re-encodes each
                // value, the result's encoding can differ from rawUrl's even for untouched keys.
                Uri.Builder newUrlBuilder = new Uri.Builder()
                        .scheme(uri.getScheme())
                        .authority(uri.getAuthority())
                        .path(uri.getPath())
                        .fragment(uri.getFragment());
                for (String key : queryParameterNames) {
                    newUrlBuilder.appendQueryParameter(key, keyValue.get(key));
                }
                resultUrl = newUrlBuilder.build().toString();
            }
        } catch (Exception e) {

        }

        Logger2.tag(TAG).d("resultUrl:" + resultUrl);

        return resultUrl;
    }

    /**
     * This always returns a two-element array of {oss_appname, oss_channel}. Either element is
     * null when that key is absent, when link is missing or empty, or when parsing throws.
     */
    public static String[] parseOssParams(String rawUrl) {
        String ossAppName = null,ossChannel = null;
        try{
            Uri uri = Uri.parse(rawUrl);
            String actualLink = uri.getQueryParameter("link");
            if(!TextUtils.isEmpty(actualLink)) {
                Uri actualUri = Uri.parse(actualLink);
                ossAppName = actualUri.getQueryParameter("oss_appname");
                ossChannel = actualUri.getQueryParameter("oss_channel");
            }

        }catch (Exception e){

        }

        return new String[]{ossAppName,ossChannel};
    }



    /**
     * 资源 id 统计
     */
    public static void reportResourceId(String resourceId) {
        Map<String, String> value1 = new HashMap<>();
        value1.put("resource_id", resourceId);
        // The resource id is sent even if null or empty, unlike the TextUtils checks in the other
        // code events.
        StatisticsUtil.onCodeEvent("4006", "1300", value1, true);

    }


    /**
     * 蓝牙音响点击事件
     */
    public static void reportBluetoothResourceClick(String tabTitle, String cardId, String cardTitle,
                                                    String resourceTitle, String resourceId) {
        BaseDevice base = DeviceConnectionManager.getInstance().getCurrentDevice();
        // The event is sent only when the current device's type starts with "bluetooth_dma". Of
        // all the arguments, only a non-empty cardTitle is sent, under the key resource_title.
        if (base != null && base.getType().startsWith("bluetooth_dma")) {
            HashMap<String, String> parames = new HashMap<>();
            if (!TextUtils.isEmpty(cardTitle)) {
                parames.put("resource_title", cardTitle);
            }
            StatisticsUtil.onEventById("a0000500005", parames);
        }
    }

    /**
     * 标题点击事件
     */
    public static void reportTitleClick(String title){
        HashMap<String, String> parames = new HashMap<>();
        // An empty or null title still sends the event, but with an empty map.
        if (!TextUtils.isEmpty(title)) {
            parames.put("title", title);
        }
        StatisticsUtil.onEventById("b00004000409", parames);
    }


    /**
     * 资源点击事件
     */
    public static void reportResourceDetailClick(String tabTitle, String cardId, String cardTitle, String resourceTitle, String resourceId, String resourceUrl) {
        Map<String, String> value1 = new HashMap<>();
        if (!TextUtils.isEmpty(tabTitle)) {
            value1.put("tab_title", tabTitle);
        }
        if (!TextUtils.isEmpty(cardId)) {
            value1.put("card_id", cardId);
        }
        if (!TextUtils.isEmpty(cardTitle)) {
            value1.put("card_title", cardTitle);
        }
        if (!TextUtils.isEmpty(resourceTitle)) {
            value1.put("resource_title", resourceTitle);
        }
        if (!TextUtils.isEmpty(resourceId)) {
            value1.put("resource_id", resourceId);
        }
        if (!TextUtils.isEmpty(resourceUrl)) {
            value1.put("resource_url", resourceUrl);
        }
        // business_from is always added, using whatever StatisticsUtil.businessFrom holds at call
        // time.
        value1.put("business_from", StatisticsUtil.businessFrom);
        StatisticsUtil.onCodeEvent("4006", "1401", value1, true);
    }

    /**
     * 更多按钮点击事件
     */
    public static void reportMoreClick(String tabTitle, String cardTitle, String moreUrl) {
        Map<String, String> value1 = new HashMap<>();
        if (!TextUtils.isEmpty(tabTitle)) {
            value1.put("tab_title", tabTitle);
        }
        if (!TextUtils.isEmpty(cardTitle)) {
            value1.put("card_title", cardTitle);
        }
        if (!TextUtils.isEmpty(moreUrl)) {
            value1.put("more_url", moreUrl);
        }
        value1.put("business_from", StatisticsUtil.businessFrom);
        // This uses the same code pair as reportResourceDetailClick, so the two are told apart
        // only by which keys are present, such as more_url versus the resource_ keys.
        StatisticsUtil.onCodeEvent("4006", "1401", value1, true);
    }
}
