/*
 * Holds a static debug flag that is read once from the host returned by ConfigHostProvider when
 * the class is first initialized.
 */
package app.config3;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

import confighost.ConfigHostProvider;

@Autowired
public class DebugConfig {

    public static boolean debugMode;

    @Inject
    public static ConfigHost getContext() {
        return ConfigHostProvider.get();
    }

    static {
        DebugConfig.debugMode = getContext().isDebug();
    }
}
