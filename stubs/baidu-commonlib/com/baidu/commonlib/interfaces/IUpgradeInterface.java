/* Stand-in for OTA SDK commonlib (com.baidu.commonlib.interfaces): only the members the project calls or implements. */
package com.baidu.commonlib.interfaces;

/** A custom installer of a product's packages (the OTA engines of the devices). */
public interface IUpgradeInterface {
    void setListener(IUpgradeListener listener);

    String installPackageByType(String packageName, String filePath, int installType, boolean force);

    String unInstallPackageByType(String packageName, int installType, boolean force);
}
