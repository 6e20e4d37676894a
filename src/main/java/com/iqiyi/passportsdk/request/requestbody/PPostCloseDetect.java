/*
 * Builds the signed body for the request that checks whether an account can be closed. It takes
 * the caller's auth cookie and the config values. The response gives an int result and a list of
 * PParagraph entries with the details of any failure.
 */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.config.PParagraph;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;

import java.util.ArrayList;
import java.util.Map;

public class PPostCloseDetect {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String qd_sc;
        public String authcookie;
        public String agenttype;
        public String ptid;
        public String device_id;
        public String app_version;
        public String dfp;
        public String fromSDK;

        /**
         * A null config leaves every field null, including the authcookie passed in.
         */
        public PReqBody(String authcookie) {
            IConfig config = Passport.INSTANCE.configs();
            if (config == null) {
                return;
            }
            this.authcookie = authcookie;
            agenttype = config.getAgentType();
            ptid = config.getPtid();
            device_id = config.getDeviceId();
            app_version = config.getAppVersion();
            dfp = config.getDfp();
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

    /**
     * The meaning of the values in result is set by the server and is not interpreted in this
     * class.
     */
    public static class PRespBody {
        public int result;
        public ArrayList<PParagraph> detail;//具体失败信息

    }
}
