/*
 * Builds a space-separated user-agent string of name/value tokens: fixed version tokens, then
 * device model, brand and OS release, then an app tag with the app version split into a main part
 * and a build number. The result starts with a leading space.
 */
package app.request;

import android.os.Build;

import com.baidu.duer.superapp.core.BaseApplication;

import app.util5.AppInfo2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 构建UA，格式如下：
 * version/版本 didp/版本 DcsSdk/版本 model/型号 brand/品牌 os/android_系统版本 应用标识/主版本 build/构建号
 */
public class UserAgentBuilder {

    /**
     * 构建UA字符串
     *
     * @return String
     */
    public static String buildUserAgent() {

        StringBuilder builder = new StringBuilder();

        /* 首先添加版本名version */
        builder.append(" version/");
        builder.append("3.10.0.1-5459");

        /* didp版本号 */
        builder.append(" didp/");
        builder.append("3.10.0.1-5459");

        /* DcsSdk版本号 */
        builder.append(" DcsSdk/");
        builder.append("3.10.0.1-5459");

        /* model型号, URLEncoder.encode转换特殊字符 */
        try {
            builder.append(" model/");
            // Encoding keeps spaces and other special characters in the model from breaking the
            // token layout; spaces become "+".
            builder.append(URLEncoder.encode(Build.MODEL.trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, the model token reads "unknown".
            builder.append(" model/");
            builder.append("unknown");
        }

        builder.append(" brand/").append(Build.BRAND.replace(" ", "_"))
                .append(" os/").append("android_").append(Build.VERSION.RELEASE);

        //app信息
        String versionName = AppInfo2.getVersionName(BaseApplication.Companion.getAppContext());

        String versionSub;//5459
        String versionMain = versionName;//3.10.0.1
        String[] split = versionName.split("\\.");
        if (split.length == 4) {
            int index = versionName.lastIndexOf(".");
            if (index < versionName.length() && index >= 0) {
                versionMain = versionName.substring(0, index);
                versionSub = versionName.substring(index + 1);

            } else {
                versionMain = "";
                versionSub = "";
            }
        } else {
            versionSub = "";
        }


        // The build value may be empty, leaving a trailing "build/".
        builder.append(" ").append(BaseApplication.Companion.getAppTag()).append("/").append(versionMain).append(" build/").append(versionSub);

        return builder.toString();
    }

}
