/*
 * Public SDK facade handed out by OtaInitializer. It keeps the app key, system info and SDK
 * version in static fields. It builds one OtaAgentImpl per product id and caches it in
 * UpgradeRegistry.agents. Option, path and log settings are forwarded to OtaInfoCache, OtaUtils,
 * PrefsStore and OtaLogger. init, or the four-argument getInst, should run before the two-argument
 * getInst, because new agents are built from the stored key and info. Every access to the agent
 * map locks on the map itself.
 */
package ota.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.IOtaCarAgent;
import com.baidu.commonlib.interfaces.IOtaSdkHelper;
import com.baidu.commonlib.interfaces.ISystemInfo;

import prefs.PrefsStore;
import log.OtaLogger;
import ota.OtaUtils;
import ota.core.OtaAgentImpl;
import ota.core.OtaInfoCache;
import ota.core.UpgradeRegistry;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class OtaSdkHelper implements IOtaSdkHelper {
    /**
     * These fields are static, so all helper instances share them. Each constructor call replaces
     * appContext with the application context.
     */
    public static Context appContext;
    public static String sdkVersion;
    public static ISystemInfo systemInfo;
    public static String appKey;

    public OtaSdkHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化，并清空已创建的升级执行体
     *
     * @param key        应用的key
     * @param systemInfo 设备的相关信息
     */
    @Override
    public void init(String key, ISystemInfo systemInfo) {
        // systemInfo must not be null, since getVersion is called on it. Clearing the agents drops
        // any built with the previous key and info, so the next getInst builds fresh ones.
        OtaSdkHelper.systemInfo = systemInfo;
        OtaSdkHelper.appKey = key;
        sdkVersion = systemInfo.getVersion();
        UpgradeRegistry registry = UpgradeRegistry.getInstance();
        synchronized (registry.agents) {
            registry.agents.clear();
            OtaLogger.info("init_reset");
            return;
        }
    }

    /**
     * 得到升级的执行体,用以处理具体的升级事务
     *
     * @param productId 产品Id
     * @param channel   渠道
     * @return 升级执行体，参数无效时为 null
     */
    @Override
    public IOtaAgent getInst(String productId, String channel) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(channel)) {
            OtaLogger.error("getInst with invalid params");
            return null;
        }
        UpgradeRegistry registry = UpgradeRegistry.getInstance();
        // The key and info are read before taking the lock. They are only used if no agent exists
        // yet for the product.
        String key = appKey;
        ISystemInfo info = systemInfo;
        synchronized (registry.agents) {
            // Agents are cached by product id alone. Example: after getInst("10", "a"), a call to
            // getInst("10", "b") returns the same agent, built with channel a.
            IOtaAgent agent = registry.agents.get(productId);
            if (agent == null) {
                agent = new OtaAgentImpl(key, productId, channel, info);
                registry.agents.put(productId, agent);
            }
            return agent;
        }
    }

    @Override
    public IOtaCarAgent getInstByConfig(String productId, String channel) {
        OtaLogger.error("getInstByConfig unsupported");
        return null;
    }

    @Override
    public IOtaAgent getInst(String key, String productId, String channel, ISystemInfo info) {
        // Performs the same reset as init. The reset happens even when productId or channel is
        // invalid and null is then returned.
        systemInfo = info;
        appKey = key;
        sdkVersion = systemInfo.getVersion();
        UpgradeRegistry registry = UpgradeRegistry.getInstance();
        synchronized (registry.agents) {
            registry.agents.clear();
            OtaLogger.info("init_reset");
        }
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(channel)) {
            OtaLogger.error("getInst with invalid params");
            return null;
        }
        // The reset and the lookup take the lock separately. The lookup then works like the
        // two-argument getInst.
        registry = UpgradeRegistry.getInstance();
        String currentKey = appKey;
        ISystemInfo currentInfo = systemInfo;
        IOtaAgent agent;
        synchronized (registry.agents) {
            agent = registry.agents.get(productId);
            if (agent == null) {
                agent = new OtaAgentImpl(currentKey, productId, channel, currentInfo);
                registry.agents.put(productId, agent);
            }
        }
        return agent;
    }

    /**
     * 已废弃，仅输出日志
     */
    @Override
    public void report(String appName) {
        OtaLogger.warn("Deprecated");
    }

    /**
     * 设置日志输出级别
     *
     * @param level 日志级别
     */
    @Override
    public void setLogLevel(int level) {
        OtaLogger.setLevel(level);
    }

    @Override
    public void setLogPath(String logPath) {
    }

    @Override
    public void setAutoCheck(boolean autoCheck) {
        // Option 0 holds the auto-check switch as the string 1 or 0.
        OtaInfoCache.getInstance().setOption(0, autoCheck ? "1" : "0");
    }

    @Override
    public String getExtOption(int key, String extInfo) {
        String result = "";
        // Negative keys are refused and yield an empty string. Keys 16 and 17 are answered here;
        // all other keys come from OtaInfoCache, with empty as the default.
        if (key < 0) {
            OtaLogger.errorFormat("invalid key[%d]", key);
        } else {
            OtaInfoCache instance = OtaInfoCache.getInstance();
            Objects.requireNonNull(instance);
            if (key == 16) {
                // OtaUtils.apkDir is filled by OtaInitializer's setup task. Before that, the
                // stored appPath preference is used, or an empty string.
                if (TextUtils.isEmpty(OtaUtils.apkDir)) {
                    result = PrefsStore.getString("appPath", "");
                } else {
                    result = OtaUtils.apkDir;
                }
            } else if (key == 17) {
                result = OtaUtils.buildFilePath(extInfo, "com.android.system");
            } else {
                result = instance.getOption(key, "");
            }
        }
        return result;
    }

    @Override
    public void setExtOption(int key, String value) {
        // Negative keys are refused here, so slots -1 and -2 can only be written by
        // setSilentUpgradeTime. An empty value is refused too.
        if (key < 0 || TextUtils.isEmpty(value)) {
            OtaLogger.errorFormat("invalid key[%s] or value[%s]", key, value);
        } else {
            OtaInfoCache instance = OtaInfoCache.getInstance();
            instance.setOption(key, value);
        }
    }

    @Override
    public void presetAppNames(List<String> presetList) {
        OtaInfoCache instance = OtaInfoCache.getInstance();
        Objects.requireNonNull(instance);
        // A null list is ignored. Otherwise the names are added to those already preset, not put
        // in their place.
        if (presetList != null) {
            instance.presetAppNames.addAll(presetList);
        }
    }

    @Override
    public void setSilentUpgradeTime(String startTime, String endTime) {
        // Both times must be non-empty and contain a colon, such as 02:00 and 05:30. A value like
        // 0200 is rejected with a log, and empty input is skipped without a log.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            if (startTime.contains(":") && endTime.contains(":")) {
                OtaInfoCache.getInstance().setOption(-1, startTime);
                OtaInfoCache.getInstance().setOption(-2, endTime);
            } else {
                OtaLogger.error("setSilentUpgradeTime:format error");
            }
        }

    }

    @Override
    public void setUpgradePath(String path) {
        if (TextUtils.isEmpty(path)) {
            OtaLogger.error("path is null");
        } else {
            try {
                File f = new File(path);
                // A missing directory is created together with any missing parents before the path
                // is stored.
                if (!f.exists() || !f.isDirectory()) {
                    f.mkdirs();
                }
                OtaUtils.otaDir = f.getAbsolutePath();
                // Persisted as sysPath. OtaInitializer reads it at the next start and uses it
                // instead of the download cache directory.
                PrefsStore.putString("sysPath", OtaUtils.otaDir);
                OtaLogger.infoFormat("setUpdatePath=%s", OtaUtils.otaDir);
            } catch (Exception e) {
                OtaLogger.logException(e);
            }
        }
    }
}
