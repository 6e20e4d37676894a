/*
 * Forwards verify progress for one package to its UpgradeCommand as a "verifypackage" step,
 * truncating the percent to an int.
 */
package app.update;

import ota.upgrade.UpgradeTasks.PackageUpdate;
import common.ProgressCallback;

public class VerifyProgressListener implements ProgressCallback {
    public final UpgradeCommand upgrader;
    public final PackageUpdate task;

    public VerifyProgressListener(UpgradeCommand ctx,PackageUpdate t){
        upgrader = ctx;
        task = t;
    }
    @Override
    public void onProgress(double percent) {
        upgrader.notifyProgress(task.packageName,"verifypackage",(int)percent);
    }
}
