/*
 * BaseApi subclass that changes only the statistics params: app_version is the installed app's
 * version when the package name is com.baidu.duer.smartmate, and Config.getSDKVersion() for any
 * other package, while operation_system stays android.
 */
package com.baidu.dueros.libopenapi;

import android.content.Context;

import com.baidu.evnonex.common.Config;
import com.baidu.evnonex.common.utils.MobileUtils;

import java.util.Map;

/**
 * common base api to call
 */

public abstract class DuerBaseApi extends BaseApi{

    @Override
    public void addParamsForStatics(Context context, Map<String, String> diyMap) {
        // As in BaseApi, the map is modified in place and a null map is skipped.
        if (diyMap != null) {
            String pkgName = MobileUtils.getAppPackageName(context);
            if ("com.baidu.duer.smartmate".equals(pkgName)) {
				String appVersion = MobileUtils.getAppVersion(context);
				diyMap.put("app_version", appVersion);
			} else {
				diyMap.put("app_version", Config.getSDKVersion());
			}
            diyMap.put("operation_system", "android");
        }
    }

}
