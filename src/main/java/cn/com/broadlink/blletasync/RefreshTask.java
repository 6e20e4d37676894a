/*
 * Timer task that, on each run, has its DeviceConfigManager prune stale devices.
 */
package cn.com.broadlink.blletasync;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {
    public final DeviceConfigManager manager;

    public RefreshTask(DeviceConfigManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        DeviceConfigManager.pruneStaleDevices(this.manager);
    }
}
