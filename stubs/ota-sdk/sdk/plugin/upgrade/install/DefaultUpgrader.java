/* Stand-in for the OTA SDK's default package installer (sdk.plugin.upgrade.install.DefaultUpgrader): used for a
 * product that registered no installer of its own. The phone has no system installer for a device's packages, so
 * every install or uninstall answers with the reason it failed (the upgrade command reports it as failed). */
package sdk.plugin.upgrade.install;

import android.content.Context;

import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;

public class DefaultUpgrader implements IUpgradeInterface {
    private final Context context;
    private IUpgradeListener listener;

    public DefaultUpgrader(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(IUpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public String installPackageByType(String packageName, String filePath, int installType, boolean force) {
        return "no installer for " + packageName + " (type " + installType + ")";
    }

    @Override
    public String unInstallPackageByType(String packageName, int installType, boolean force) {
        return "no uninstaller for " + packageName + " (type " + installType + ")";
    }
}
