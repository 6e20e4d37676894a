/*
 * Builds the body for the request that sends an SMS auth code. The phone number is encrypted with
 * RSAUtils, and the request type is the cellphone auth-code login value. The constructor signs the
 * body, and PHttpLogin.sendSms sends it without calling sign(). If a caller sets vcode, token or
 * env_token later, it must call sign() again, or the qd_sc sent will not cover those fields.
 */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.config.PValidate;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import com.iqiyi.passportsdk.utils.RSAUtils;

import java.util.Map;

public class PPostSmsAuthSend {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String authcookie;
        public String dfp;
        public String qd_sc;
        public String vcode;
        public String nr;
        public String env_token;
        public String token;
        public String textKey;
        public String cellphoneNumber;
        public String requestType;
        public String agenttype;
        public String QC005;
        public String ptid;
        public String serviceId;
        public String area_code;
        public String app_version;
        public String fromSDK;

        /**
         * When called, this replaces the constructor's signature with one over the current fields,
         * which now include fromSDK.
         */
        public void sign() {
            qd_sc = null;
            qd_sc = EncoderUtils.sign(toMap());
        }

        /**
         * With a null config nothing is set, not even the phone number or area code, and qd_sc
         * stays null.
         */
        public PReqBody(String areaCode, String cellphoneNumber) {
            IConfig config = Passport.INSTANCE.configs();
            if (config == null) {
                return;
            }
            // Only the encrypted form of the number is stored, so the plain number never reaches
            // toMap().
            this.cellphoneNumber = RSAUtils.encryptData(cellphoneNumber);
            requestType = String.valueOf(PParamRequestType.REQUEST_TYPE_CELLPHONE_AUTHCODE_LOGIN.getValue());
            agenttype = config.getAgentType();
            QC005 = config.getDeviceId();
            ptid = config.getPtid();
            serviceId = "1";
            area_code = areaCode;
            app_version = config.getAppVersion();
            // signed before fromSDK is set, so fromSDK is not part of this signature
            qd_sc = EncoderUtils.sign(toMap());
            fromSDK = "322";
        }

        @Override
        public Map<String, String> toMap() {
            return EntityUtils.entityToMap(this);
        }

    }

    /**
     * code and msg are strings, and the rest of the result is read into a PValidate object.
     */
    public static class PRespBody {
        public String code;
        public String msg;
        public PValidate data;
    }
}
