/* Stand-in for the OTA SDK's check-update codec (control.ControlDataResolver): builds the "data" of a check request
 * (the device, SDK and local package versions and the check's flags, encrypted with the product's secret, as the
 * other OTA requests are) and reads the answer: the server's task list (under "tasks" in the decrypted "data"; a
 * guessed key) is merged into the product's tasks (OtaInfo.mergeTasks). */
package control;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.otaso.lib.AESLib;

import org.json.JSONObject;

import log.OtaLogger;

public class ControlDataResolver {
    private static volatile ControlDataResolver instance;

    public final ResponseParser responseParser = new ResponseParser();

    public static ControlDataResolver getInstance() {
        if (instance == null) {
            synchronized (ControlDataResolver.class) {
                if (instance == null) {
                    instance = new ControlDataResolver();
                }
            }
        }
        return instance;
    }

    public String buildData(OtaInfo info, String pkg, Intent intent) throws Exception {
        JSONObject data = new JSONObject();
        data.put("softid", 183);
        data.put("did", info.deviceId);
        data.put("sdkver", "3.2.9.160");
        data.put("ver", info.version);
        data.put("type", "check");
        data.put("package", pkg == null ? "" : pkg);
        if (!TextUtils.isEmpty(pkg)) {
            data.put("packages", info.getPackageVersions(pkg));
        }
        data.put("force", intent.getBooleanExtra("force", false));
        data.put("auto", intent.getBooleanExtra("auto", false));
        data.put("strict", intent.getBooleanExtra("strict", false));
        OtaLogger.debugFormat("check request data:%s", data.toString());
        return AESLib.encryptWithKey(data.toString(), info.secret);
    }

    public static class ResponseParser {
        public boolean parse(OtaInfo info, byte[] response, byte[] secret) {
            if (info == null || response == null || response.length == 0) {
                return false;
            }
            try {
                JSONObject answer = new JSONObject(new String(response, "UTF-8"));
                if (answer.optInt("errno", -1) != 0 || !answer.has("data")) {
                    return false;
                }
                String data = AESLib.decryptWithKey(answer.optString("data"), info.secret);
                if (TextUtils.isEmpty(data)) {
                    return false;
                }
                info.mergeTasks(new JSONObject(data).optJSONArray("tasks"), null, null);
                return true;
            } catch (Exception e) {
                OtaLogger.warnFormat("check response=%s", e.toString());
                return false;
            }
        }
    }
}
