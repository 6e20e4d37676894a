package engine;

import com.baidu.commonlib.interfaces.IUpgradeInterface;

/**
 * An engine that the OTA SDK installs a downloaded package with (XbuSdkHelper.setCustomUpgrade).
 */
public interface CustomUpgradeEngine extends OtaEngine, IUpgradeInterface {
}
