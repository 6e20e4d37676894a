package app.evnonex;

import com.baidu.duer.dcs.util.util.AppServerStatistics;

import logging.Logger2;

/**
 * Receives the speech SDK's server statistics (request timing points) and logs them under the SDK's tag.
 */
public class DebugHelper2 implements AppServerStatistics.IAppServerStatistics {
    @Override
    public void onStatistics(String name, String value) {
        Logger2.tag("DuerSdk").debug("statistics:: " + name + "=" + value);
    }
}
