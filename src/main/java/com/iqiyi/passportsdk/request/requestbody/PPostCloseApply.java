/*
 * Builds the signed body for the request that applies to close an account. It holds the stored
 * auth cookie, a caller-supplied token and the config values, and PHttpUnsubcribe signs it before
 * sending.
 */
package com.iqiyi.passportsdk.request.requestbody;

import android.text.TextUtils;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;

import java.util.Map;

public class PPostCloseApply {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String qd_sc;
        public String authcookie;
        public String serviceID;
        public String requestType;
        public String token;
        public String agenttype;
        public String ptid;
        public String device_id;
        public String app_version;
        public String dfp;
        public String fromSDK;

        /**
         * Two early returns leave the body partly empty. With no config every field is null, and
         * with an empty stored cookie only authcookie is set, so even the token passed in is
         * dropped.
         */
        public PReqBody(String token) {
            IConfig config = Passport.INSTANCE.configs();
            if (config == null) {
                return;
            }

            authcookie = Passport.INSTANCE.loadAuthCookie();
            if (TextUtils.isEmpty(authcookie)) {
                return;
            }

            // serviceID is fixed to "1"; requestType comes from the value of the
            // REQUEST_TYPE_UNSUBSCRIBE enum constant.
            serviceID = "1";
            requestType = String.valueOf(PParamRequestType.REQUEST_TYPE_UNSUBSCRIBE.getValue());
            this.token = token;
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
     * Carries the token, level and auth_type the server returns for the close request.
     */
    public static class PRespBody {
        public String token;
        public int level;
        public int auth_type;
    }
}
