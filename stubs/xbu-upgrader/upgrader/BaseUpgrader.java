/* Stand-in for the XBU OTA SDK's custom upgrader base (upgrader.BaseUpgrader, package absent from the first commit):
 * a product's own installer (IUpgradeInterface) for the OTA SDK. The SDK sets the listener of each install, then
 * asks for the install of a downloaded package file, which goes to installSystem2; uninstalling is not offered. */
package upgrader;

import android.content.Context;

import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;

import java.io.File;

public abstract class BaseUpgrader implements IUpgradeInterface {
    private final Context context;
    private final String productId;
    private volatile IUpgradeListener listener;

    public BaseUpgrader(Context context, String productId) {
        this.context = context;
        this.productId = productId;
    }

    public Context getContext() {
        return context;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public void setListener(IUpgradeListener listener) {
        this.listener = listener;
    }

    /** The listener the SDK set for the install of the package (one install runs at a time). */
    public IUpgradeListener findUpgradeListener(String packageName) {
        return listener;
    }

    /** Installs the package file; answers an error message, "upgrade_pending" (the outcome follows) or null (done). */
    public abstract String installSystem2(String packageName, File file, boolean silence);

    @Override
    public String installPackageByType(String packageName, String filePath, int installType, boolean force) {
        return installSystem2(packageName, new File(filePath), force);
    }

    @Override
    public String unInstallPackageByType(String packageName, int installType, boolean force) {
        return "uninstall not supported for " + packageName;
    }
}
