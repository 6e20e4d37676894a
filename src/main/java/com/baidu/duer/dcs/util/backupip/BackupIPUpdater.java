package com.baidu.duer.dcs.util.backupip;

import com.baidu.duer.dcs.util.util.SystemServiceManager;

/**
 * Keeps the backup server addresses while the SDK runs: started at login, stopped at release.
 * New addresses handed to update() are stored for the client's fallback.
 */
public class BackupIPUpdater {
    private static final BackupIPUpdater INSTANCE = new BackupIPUpdater();
    private volatile boolean running;

    public static BackupIPUpdater getInstance() {
        return INSTANCE;
    }

    public void init() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void update(String backupIPs) {
        if (running) {
            BackupIPUtil.saveBackupIPs(SystemServiceManager.getAppContext(), backupIPs);
        }
    }

    public void release() {
        running = false;
    }
}
