/*
 * Process-wide registry holding a map of agents and the custom upgrade installers keyed by product
 * id, plus a recursive directory-size helper used by the usage report.
 */
package ota.core;

import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.IUpgradeInterface;

import log.OtaLogger;
import ota.sdk.OtaSdkHelper;
import sdk.plugin.upgrade.install.DefaultUpgrader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeRegistry {
    public final Map<String, IOtaAgent> agents;
    public final Map<String, IUpgradeInterface> customUpgrades;
    public static volatile UpgradeRegistry instance;

    public UpgradeRegistry() {
        this.agents = new ConcurrentHashMap<>();
        this.customUpgrades = new ConcurrentHashMap<>();
    }

    public static UpgradeRegistry getInstance() {
        if (instance == null) {
            synchronized (UpgradeRegistry.class) {
                if (instance == null) {
                    instance = new UpgradeRegistry();
                }
            }
        }
        return instance;
    }
    // Returns -1 when the directory cannot be listed
    public final long getDirSize(File file) {
        File[] files = file.listFiles();
        if(files == null) return -1L;

        long size = 0;
        for(File f : files) {
            if(f.isFile()) {
                size += f.length();
            } else if(f.isDirectory()) {
                // Sums sizes recursively; for example, a 3-byte file and a subdirectory holding 4
                // bytes give 7, and a subdirectory that cannot be listed adds -1.
                size += getDirSize(f);
            }
        }
        return size;
    }
    /**
     * Returns the installer set through setCustomUpgrade for this product, or otherwise builds a
     * new DefaultUpgrader on each call using OtaSdkHelper.appContext.
     */
    public IUpgradeInterface getUpgradeInterface(String pid) {
        IUpgradeInterface inst = customUpgrades.get(pid);
        if(inst != null) {
            OtaLogger.infoFormat("custom_upgrade_inst:%s", inst.toString());
            return inst;
        }
        return new DefaultUpgrader(OtaSdkHelper.appContext);
    }
}
