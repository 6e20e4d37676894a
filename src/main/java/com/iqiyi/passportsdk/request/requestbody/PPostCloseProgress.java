/*
 * Builds the signed body for the request that checks the progress of an account closing,
 * identified by an apply ID, a username and a token. It sets serviceID to "1" and requestType to
 * the unsubscribe-query value. The response adds a list of PCloseEvent entries to the token, level
 * and auth_type.
 */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.config.PCloseEvent;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;

import java.util.ArrayList;
import java.util.Map;

public class PPostCloseProgress {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String qd_sc;
        public String apply_id;
        public String username;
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
         * All three arguments are ignored when configs() is null, because the constructor returns
         * before it stores them.
         */
        public PReqBody(String apply_id, String username, String token) {
            IConfig config = Passport.INSTANCE.configs();
            if (config == null) {
                return;
            }
            this.apply_id = apply_id;
            this.username = username;
            serviceID = "1";
            // This constant differs from the REQUEST_TYPE_UNSUBSCRIBE used by PPostCloseApply, so
            // the server can tell a progress query from an apply request.
            requestType = String.valueOf(PParamRequestType.REQUEST_TYPE_UNSUBSCRIBE_QUERY.getValue());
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

    public static class PRespBody {
        public String token;
        public int level;
        public int auth_type;
        public ArrayList<PCloseEvent> events;
    }
}
