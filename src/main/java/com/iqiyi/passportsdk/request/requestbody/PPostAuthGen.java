/*
 * Builds the signed body for the authGen login request from the stored auth cookie and the values
 * in the Passport config. The body is signed when PHttpLogin.authGen calls sign() before it sends
 * toMap().
 */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;

import java.util.Map;

public class PPostAuthGen {

    public static class PReqBody implements EntityUtils.IEntityMap {
        /**
         * The cookie is read once, when the object is built, even if no config exists.
         */
        public String authcookie = Passport.INSTANCE.loadAuthCookie();
        public String qd_sc;
        public String agenttype;
        public String ptid;
        public String device_id;
        public String with_login_cookie;
        public String dfp;
        public String app_version;
        public String fromSDK;

        /**
         * When configs() is null, every field except authcookie stays null.
         */
        public PReqBody() {
            IConfig config = Passport.INSTANCE.configs();
            if (config == null) {
                return;
            }
            agenttype = config.getAgentType();
            ptid = config.getPtid();
            device_id = config.getDeviceId();
            with_login_cookie = "true";
            dfp = config.getDfp();
            app_version = config.getAppVersion();
            fromSDK = "322";
        }

        /**
         * qd_sc is cleared first so that an earlier signature is not part of the input for the new
         * one.
         */
        public void sign() {
            qd_sc = null;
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
