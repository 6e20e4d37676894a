/*
 * Network request that sends a control payload for one product and package, built by
 * ControlDataResolver, and reports success as a Boolean. Within OtaRequest.execute, parseResponse
 * runs before parseResult. So info is still set while the response parser uses it, and it is
 * cleared only afterwards. A control_num in the reply starts a delayed update check through
 * QuotaDelayScheduler.
 */
package ota.task;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;

import control.ControlDataResolver;
import log.OtaLogger;
import org.json.JSONObject;

public class ControlRequest extends OtaRequest<Boolean> {
    public OtaInfo info;
    public final Intent intent;
    public final String pkg;

    /**
     * 发送数据控制请求.
     *
     * @param otaInfo 升级信息.
     * @param intent  待发送的数据格式
     */
    public ControlRequest(OtaInfo otaInfo, Intent intent) {
        super(otaInfo.getDeviceId(), otaInfo.getProductId());
        this.info = otaInfo;
        this.intent = intent;
        // getStringExtra returns null when the intent carries no pkg extra.
        this.pkg = intent.getStringExtra("pkg");
    }

    @Override
    public Boolean parseResult(OtaCommand.StateTracker stateTracker, boolean isOk, int errorCode,
                               String errorMessage) {
        Boolean res = isOk;
        // Drops the info once the result is known. parseResponse, which needs it, has already run
        // at this point.
        info = null;
        // On failure the tracker must be non-null. It receives the error message, the error code
        // and status 1.
        if (!isOk) {
            stateTracker.tag = errorMessage;
            stateTracker.value = errorCode;
            stateTracker.status = 1;
        }
        return res;
    }

    @Override
    public String getRequestContent() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("pt", 1);
            // productId must be a decimal integer. Otherwise the exception is caught and an empty
            // body is sent.
            requestObj.put("pid", Integer.parseInt(productId));
            requestObj.put("data", ControlDataResolver.getInstance().buildData(info, pkg, intent));
            return requestObj.toString();
        } catch (Exception e) {
            OtaLogger.warnFormat("getRequestContent Exception:%s", e.toString());
            return "";
        }

    }

    @Override
    public boolean parseResponse(byte[] res, byte[] secret) {
        if (null != res && res.length > 0) {
            try {
                String response = new String(res, "UTF-8");
                if (!TextUtils.isEmpty(response)) {
                    JSONObject resObj = new JSONObject(response);
                    int errno = resObj.optInt("errno", -1);
                    OtaLogger.infoFormat("parseNetResponse no=%d", errno);
                    // Example: control_num 120 schedules a check 120 seconds later, with pkg as
                    // the channel. A value of 30 is passed on but dropped by the scheduler's
                    // 60-second minimum. An absent value, read as -1, schedules nothing.
                    int quota = resObj.optInt("control_num", -1);
                    if (quota > -1) {
                        QuotaDelayScheduler scheduler = new QuotaDelayScheduler();
                        scheduler.scheduleQuotaDelay(productId, pkg, quota);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The return value comes only from the resolver's parser, whatever happened in the quota
        // step. Locking on the resolver serialises parsing across requests.
        ControlDataResolver dataResolver = ControlDataResolver.getInstance();
        OtaInfo otaInfo = info;
        synchronized (dataResolver) {
            return dataResolver.responseParser.parse(otaInfo, res, secret);
        }
    }
}
