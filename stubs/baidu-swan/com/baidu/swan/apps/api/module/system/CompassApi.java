/* Stand-in for the Baidu swan mini-program host: API module CompassApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class CompassApi {
    private final SwanApiContext mSwanApiContext;

    public CompassApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult exitFullScreen(Object params) {
        return new SchemeResultImpl(302, "exitFullScreen not supported by this host");
    }

    public SchemeResult getBrightness() {
        return new SchemeResultImpl(302, "getBrightness not supported by this host");
    }

    public SchemeResult getClipboardData() {
        return new SchemeResultImpl(302, "getClipboardData not supported by this host");
    }

    public SchemeResult getDeviceInfo(Object params) {
        return new SchemeResultImpl(302, "getDeviceInfo not supported by this host");
    }

    public SchemeResult makePhoneCall(Object params) {
        return new SchemeResultImpl(302, "makePhoneCall not supported by this host");
    }

    public SchemeResult openSMSPanel(Object params) {
        return new SchemeResultImpl(302, "openSMSPanel not supported by this host");
    }

    public SchemeResult requestFullScreen(Object params) {
        return new SchemeResultImpl(302, "requestFullScreen not supported by this host");
    }

    public SchemeResult setClipboardData(Object params) {
        return new SchemeResultImpl(302, "setClipboardData not supported by this host");
    }

    public SchemeResult startAccelerometer(Object params) {
        return new SchemeResultImpl(302, "startAccelerometer not supported by this host");
    }

    public SchemeResult startCompass(Object params) {
        return new SchemeResultImpl(302, "startCompass not supported by this host");
    }

    public SchemeResult stopAccelerometer() {
        return new SchemeResultImpl(302, "stopAccelerometer not supported by this host");
    }

    public SchemeResult stopCompass() {
        return new SchemeResultImpl(302, "stopCompass not supported by this host");
    }

}
