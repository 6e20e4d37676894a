/*
 * Keeps one OtaInfo per product id in a process-wide singleton, alongside lists of ids, and wraps
 * PrefsStore for small numbered options. Agents register their product here when they are created
 * and read it back by product id on each call.
 */
package ota.core;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.commonlib.interfaces.ISystemInfo;
import com.baidu.otaplugin.infos.OtaInfo;

import prefs.PrefsStore;
import log.OtaLogger;
import ota.OtaUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtaInfoCache {
    public final Map<String, OtaInfo> otaInfos;
    public final List<String> ids;
    /**
     * Ids of products saved through saveOtaInfo, each listed once, in the order of their latest
     * save.
     */
    public final List<String> pendingIds;
    /** Package names an app sets up front (OtaSdkHelper.presetAppNames). */
    public final List<String> presetAppNames = new CopyOnWriteArrayList<>();
    /**
     * Double-checked locking needs this field to be volatile so that other threads see a fully
     * built instance.
     */
    public static volatile OtaInfoCache instance;

    public OtaInfoCache() {
        this.otaInfos = new ConcurrentHashMap<>();
        this.ids = new CopyOnWriteArrayList<>();
        this.pendingIds = new CopyOnWriteArrayList<>();
    }

    public static OtaInfoCache getInstance() {
        if (instance == null) {
            synchronized (OtaInfoCache.class) {
                if (instance == null) {
                    instance = new OtaInfoCache();
                }
            }
        }
        return instance;
    }

    public String getOption(int key, String defaultValue) {
        // Options are stored under "opt" plus the number, so option 0 is stored under "opt0".
        String value = PrefsStore.getString("opt" + key, defaultValue);
        OtaLogger.infoFormat("getOpt:key=%d,val=%s", new Object[]{key, value});
        return value;
    }

    public void saveOtaInfo(String did, String pid, String sharedKey, ISystemInfo systemInfo) {
        pendingIds.remove(pid);
        // A decoding failure throws IllegalArgumentException and ends the call before a new
        // OtaInfo is stored.
        byte[] keyBytes = Base64.decode(sharedKey, 2);
        String type = systemInfo.getCPU();
        String varient = systemInfo.getModel();
        String varient2 = systemInfo.getVersion();
        pendingIds.add(pid);
        // The arguments are passed in the order version, CPU, model; a repeat save for the same
        // pid replaces the earlier OtaInfo.
        OtaInfo otaInfo = new OtaInfo(did, pid, keyBytes, varient2, type, varient);
        otaInfos.put(pid, otaInfo);
    }

    public void setOption(int k, String v) {
        OtaLogger.infoFormat("setOpt:key=%d,val=%s", new Object[]{k, v});
        boolean handled = false;
        // option 16 is the app update path, kept under its own key
        if (k == 16) {
            handled = true;
            // An empty path only logs; option 16 never falls through to the generic "opt16" key.
            if (TextUtils.isEmpty(v)) {
                OtaLogger.error("path is null");
            } else {
                try {
                    File f = new File(v);
                    // Creates the directory when it is missing, then records its absolute path in
                    // OtaUtils.apkDir and under "appPath".
                    if (!f.exists() || !f.isDirectory()) {
                        f.mkdirs();
                    }
                    OtaUtils.apkDir = f.getAbsolutePath();
                    PrefsStore.putString("appPath", OtaUtils.apkDir);
                    OtaLogger.infoFormat("setAppUpdatePath=%s", OtaUtils.apkDir);
                }catch (Exception e) {
                    OtaLogger.logException(e);
                }
            }
        }

        if (!handled) {
            // Every other option number is written as a string under "opt" plus the number.
            PrefsStore.putString("opt" + k, v);
        }
    }

    public OtaInfo getOtaInfo(String pid) {
        return otaInfos.get(pid);
    }

}
