/*
 * Static entry point to the IR code features, all backed by one shared IrCodeSession. Nearly every
 * method first creates the session through IrCodeSession.getInstance() if none exists yet and then
 * delegates to it, so callers never hold the session themselves. init puts the license id and a
 * fresh BLIrdaConLib on the session, and registerCallback hands an IrCodeCallback over the same
 * session to SdkEntry.ControllerFacade, so native IR code requests are answered from the state set
 * here. httpPost reads the session's user id, login session and license id, so it should follow
 * login and init.
 */
package app.irda;

import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLIrdaConDataResult;
import cn.com.broadlink.ircode.result.BLIrdaConProductResult;
import cn.com.broadlink.ircode.result.BLResponseResult;

import java.util.HashMap;
import java.util.Map;

import app.devices.SdkEntry;
import network.ApiClient;
import core.ApiConfig;
import core.DefaultRequestConfig;
import core.SdkHttpClient;
import core.RequestParams;

public final class IrdaManager {
    /**
     * Shared by every method here and by the registered IrCodeCallback; it stays null until the
     * first method that creates it runs.
     */
    public static IrCodeSession instance;

    public static void init(String licenseId, RequestParams params) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        IrCodeSession session = instance;
        session.licenseId = licenseId;
        // Each init call replaces the session's BLIrdaConLib with a new one.
        session.irdaConLib = new BLIrdaConLib();
    }

    public static void registerCallback() {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        IrCodeSession session = instance;
        // Each call registers a new callback object; all of them read the same session, so login
        // state is shared.
        SdkEntry.ControllerFacade.setIrCodeCallback(new IrCodeCallback(session));
    }

    /**
     * Unlike the other methods this does not create the session, so it returns null if nothing
     * else has run yet.
     */
    public static ApiClient getClient() {
        return instance;
    }

    // Relative paths are resolved against the API base URL; the session credentials are always sent.
    public static String httpPost(String url, Map<String, String> headers, String body) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        IrCodeSession session = instance;
        String resolvedUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            resolvedUrl = ApiConfig.BaseUrlProvider.buildUrl(url);
        }
        // Session credentials go in first and caller headers after, so a caller entry with the
        // same key, for example "userid", replaces the session value.
        Map<String, String> params = new HashMap<>();
        params.put("userid", session.userId);
        params.put("loginsession", session.loginSession);
        params.put("licenseid", session.licenseId);
        // The license id is sent under two keys, "licenseid" and "lid".
        params.put("lid", session.licenseId);
        if (headers != null) {
            params.putAll(headers);
        }
        // body is encoded with the platform default charset; a null body throws
        // NullPointerException before any request is sent.
        return SdkHttpClient.post(resolvedUrl, params, body.getBytes(), 30000, new DefaultRequestConfig());
    }

    public static void setSessionId(String sessionId) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        // Only the session id changes; user id, login session and license id are left as they
        // were.
        instance.sessionId = sessionId;
    }

    public static BLIrdaConDataResult learnIrCode(String deviceId, int type, BLIrdaConState callback) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        // The callback is passed through so the session can report learning state to the caller.
        return instance.learnIrCode(deviceId, type, callback);
    }

    public static BLResponseResult getLearnResult(int taskId) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.getLearnResult(taskId);
    }


    public static BLResponseResult stopLearning() {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.stopLearning();
    }

    public static BLIrdaConProductResult queryProduct(String pid) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.queryProduct(pid);
    }

    public static BLDownLoadIRCodeResult fetchIrCode(String category, String brand, String model) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.fetchIrCode(category, brand, model);
    }

    public static BLResponseResult queryIrCodes(int page, int pageSize) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.queryIrCodes(page, pageSize);
    }

    public static BLResponseResult addIrCode(String deviceId, String name, String ir) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.addIrCode(deviceId, name, ir);
    }

    public static BLResponseResult queryDevice(String deviceId) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.queryDevice(deviceId);
    }


    public static BLResponseResult queryHistory(int page) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.queryHistory(page);
    }

    public static BLResponseResult sendIrCode(int deviceId, int index, int flag) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.sendIrCode(deviceId, index, flag);
    }

    public static BLResponseResult queryState(int deviceId) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.queryState(deviceId);
    }

    public static BLResponseResult queryTask(int taskId) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.queryTask(taskId);
    }


    public static BLResponseResult getDeviceState(int deviceId) {
        if (instance == null) {
            instance = IrCodeSession.getInstance();
        }
        return instance.getDeviceState(deviceId);
    }


}
