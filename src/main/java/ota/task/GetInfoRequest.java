/*
 * Base for requests that ask the server about one product and decrypt the answer with that
 * product's secret from OtaInfoCache. Its body, result and parsing code cast this to
 * TaskStatusRequest, so it serves task-status queries. The body carries the task id, parseResponse
 * stores the returned status, and parseResult hands that status back. execute picks the target URL
 * and runs the shared POST flow in OtaRequest.
 */
package ota.task;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.otaso.lib.AESLib;

import log.OtaLogger;
import ota.core.OtaInfoCache;
import org.json.JSONException;
import org.json.JSONObject;
import server.ServerConfig;

public abstract class GetInfoRequest<T> extends OtaRequest<T> {
    public final OtaInfo info;
    public final String baseUrl;

    /**
     * 获取发送信息.
     *
     * @param productId 产品Id.
     */
    public GetInfoRequest(String productId) {
        super("", productId);
        // Read once at construction. getRequestContent and parseResponse both use its secret.
        info = OtaInfoCache.getInstance().getOtaInfo(productId);
        baseUrl = ServerConfig.getRequestUrl();
        OtaLogger.info("GetInfoRequest()");
    }

    @Override
    public T execute(String list, OtaCommand.StateTracker stateTracker) {
        String req;
        // A non-empty list is a URL in NO_WRAP Base64, the same form OtaInitializer stores in
        // OtaUtils.reportUrl. Otherwise the server's request URL is used.
        if (!TextUtils.isEmpty(list)) {
            req = new String(Base64.decode(list, Base64.NO_WRAP));
        } else {
            req = baseUrl;
        }
        // A null tracker is passed on. parseResult in this class never reads it.
        return super.execute(req, null);
    }

    @Override
    public String getRequestContent() {
        JSONObject result = new JSONObject();
        try {
            // This inner JSON is encrypted as a whole with the product secret. It is sent as data
            // next to the plain pt and pid fields.
            result.put("softid", 183);
            result.put("did", info.deviceId);
            result.put("sdkver", "3.2.9.160");
            result.put("ver", info.version);
            result.put("type", "task_status");
            result.put("taskid", ((TaskStatusRequest) this).taskId);
        } catch (JSONException e) {
            OtaLogger.warn(e.toString());
        }
        String data = result.toString();
        OtaLogger.debugFormat("GetInfoRequest-request data:%s", data);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("pt", 1);
            // A non-numeric productId ends the try block here, so the body holds only pt.
            requestObj.put("pid", Integer.parseInt(productId));
            requestObj.put("data", AESLib.encryptWithKey(data, info.secret));
        } catch (Exception e) {
            OtaLogger.warn(e.toString());
        }
        return requestObj.toString();
    }

    @Override
    public T parseResult(OtaCommand.StateTracker stateTracker, boolean isOk, int errorCode,
                         String errorMessage) {
        // Returns the status whether or not the call succeeded. After a failure the status keeps
        // its earlier value, which is 0 for a new request.
        return (T) ((TaskStatusRequest) this).status;
    }

    @Override
    public boolean parseResponse(byte[] response, byte[] key) {
        try {
            String res = new String(response, "UTF-8");
            if (TextUtils.isEmpty(res)) {
                return false;
            }
            JSONObject resObj = new JSONObject(res);
            // getInt throws when errno is missing. The catch below turns that into false, the same
            // result as a non-zero errno.
            int errno = resObj.getInt("errno");
            if (errno != 0) {
                return false;
            }
            if (!resObj.has("data")) {
                return false;
            }
            String targetDes = AESLib.decryptWithKey(resObj.optString("data"), info.secret);
            OtaLogger.debugFormat("GetInfoRequest-response data(%s):%s", productId, targetDes);
            if (TextUtils.isEmpty(targetDes)) {
                return false;
            }
            JSONObject upgradeObj = new JSONObject(targetDes);
            TaskStatusRequest request = (TaskStatusRequest) this;
            // optInt yields 0 when the decrypted object has no status.
            request.status = upgradeObj.optInt("status");
            OtaLogger.infoFormat("getTaskStatus:%s=%d", request.taskId, request.status);
            return true;
        } catch (Exception e) {
            OtaLogger.warnFormat("getInfo=%s", e.toString());
            return false;
        }
    }
}
