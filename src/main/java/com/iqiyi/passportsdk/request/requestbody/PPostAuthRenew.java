/*
 * Builds the unsigned body for the auth renew request: the stored auth cookie plus device,
 * environment, GPS and version values from the Passport config. The class has no qd_sc field and
 * no sign(), and PHttpLogin.renew sends toMap() unchanged.
 */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.utils.EntityUtils;

import java.util.Map;

public class PPostAuthRenew {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String authcookie = Passport.INSTANCE.loadAuthCookie();
        public String agenttype;
        public String ptid;
        public String device_id;
        public String dfp;
        public String envinfo;
        public String lat;
        public String lon;
        public String app_version;
        public String fromSDK;

        /**
         * A null config leaves only authcookie set and every other field null.
         */
        public PReqBody() {
            IConfig config = Passport.INSTANCE.configs();
            if (config == null) {
                return;
            }
            agenttype = config.getAgentType();
            ptid = config.getPtid();
            device_id = config.getDeviceId();
            dfp = config.getDfp();
            envinfo = config.getEnvinfo();
            // Latitude and longitude are taken from the first and second parts of the value
            // getGPSInfo() returns; the method is called once for each.
            lat = config.getGPSInfo().first;
            lon = config.getGPSInfo().second;
            app_version = config.getAppVersion();
            fromSDK = "322";
        }

        @Override
        public Map<String, String> toMap() {
            return EntityUtils.entityToMap(this);
        }
    }

}
