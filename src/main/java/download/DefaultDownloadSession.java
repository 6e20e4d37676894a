/*
 * Concrete session type that uses the base session unchanged and passes the device config through.
 */
package download;

import app.device4.DeviceInfo2;

public class DefaultDownloadSession extends DownloadSession {
    public DefaultDownloadSession(DeviceInfo2 config) {
        super(config);
    }
}
