/*
 * Requests the info of a bound device. Vendor and product id are lowercased and joined as
 * "vendor|productid" into the device_id query parameter. This is sent as a synchronous GET, and
 * the response is parsed into BindDeviceInfo.
 */
package com.baidu.evnonex.libopenapi.data;

import android.content.Context;

import com.baidu.evnonex.common.Config;
import com.baidu.dueros.libopenapi.BaseParser;
import com.baidu.dueros.libopenapi.DuerBaseApi;
import com.baidu.dueros.libopenapi.EntryResponseInter;
import com.baidu.evnonex.libopenapi.bean.BindDeviceInfo;

import java.util.HashMap;
import java.util.Map;

import u5.AudioRouter;

public class InitStatusApi extends DuerBaseApi {
    public AudioRouter<EntryResponseInter<BindDeviceInfo>> syncGetDeviceInfo(Context context, String vendor,
                                                                             String productId) {
        Map<String, String> requestParams = new HashMap<String, String>() ;
        StringBuilder deviceInfo = new StringBuilder() ;
        // Both arguments must be non-null. For example, vendor "Foo" and product "Bar1" give the
        // id "foo|bar1".
        deviceInfo.append(vendor.toLowerCase());
        deviceInfo.append("|");
        deviceInfo.append(productId.toLowerCase());
        requestParams.put("device_id", deviceInfo.toString());
        return syncRequestGet(context, Config.URL_GET_BIND_DEVICE_INFO,
                requestParams, new BaseParser<BindDeviceInfo>(BindDeviceInfo.class));
    }
}
