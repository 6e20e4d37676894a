/*
 * Sends fixed statistics events through StatisticsUtil: one carries the SDK level and the
 * BrandUtil brand tag as parameters, and two carry no parameters.
 */
package voice.assistant;

import android.os.Build;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.util.BrandUtil;

import java.util.HashMap;

public class VoiceStatistics {

    public static void reportDeviceInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns the int SDK level into text, because the map
        // holds only strings.
        params.put("android_os", "" + Build.VERSION.SDK_INT);
        params.put("manufacturer", BrandUtil.getBrandTag());
        StatisticsUtil.onEventWithParams("b00004000304", params);
    }

    public static void reportEventOne() {
       StatisticsUtil.onEvent("b00004000310");
    }

    public static void reportEventTwo() {
        StatisticsUtil.onEvent("b00004000308");
    }
}
