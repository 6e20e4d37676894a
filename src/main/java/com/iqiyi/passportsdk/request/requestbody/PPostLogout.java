/*
 * Builds the logout request body and signs it while it is being built, so PHttpLogin.logout can
 * send toMap() with no further step. It holds the stored auth cookie plus device, GPS and version
 * values from the config.
 */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;

import java.util.Map;

public class PPostLogout {

    public static class PReqBody implements EntityUtils.IEntityMap {
        /**
         * The field initializer runs before the constructor body, so the cookie is set even when
         * the config is null.
         */
        public String authcookie = Passport.INSTANCE.loadAuthCookie();
        public String agenttype;
        public String device_id;
        public String ptid;
        public String dfp;
        public String lat;
        public String lon;
        public String device_name;
        public String device_type;
        public String app_version;
        public String fromSDK;
        public String qd_sc;

        /**
         * With a null config the body is neither filled in nor signed, so qd_sc stays null.
         */
        public PReqBody() {
            IConfig config = Passport.INSTANCE.configs();
            if (config == null) {
                return;
            }
            agenttype = config.getAgentType();
            device_id = config.getDeviceId();
            ptid = config.getPtid();
            dfp = config.getDfp();
            lat = config.getGPSInfo().first;
            lon = config.getGPSInfo().second;
            device_name = config.getDeviceName();
            device_type = config.getDeviceType();
            app_version = config.getAppVersion();
            fromSDK = "322";
            // This runs last, after every other field is set. qd_sc is still null here, so the map
            // being signed holds all the other fields and no earlier signature.
            qd_sc = EncoderUtils.sign(toMap());
        }

        @Override
        public Map<String, String> toMap() {
            return EntityUtils.entityToMap(this);
        }
    }

    public static class PRespBody {

    }
}
