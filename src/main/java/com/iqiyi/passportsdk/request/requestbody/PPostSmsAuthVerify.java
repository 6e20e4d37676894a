/*
 * Builds the signed form body for verifying an SMS code in a cellphone login, plus an empty
 * response type. The constructor copies settings from the global Passport config, normalizes and
 * RSA-encrypts the phone inputs, fixes the request type, then calls sign(), which stores a
 * signature of the field map in qd_sc. toMap() produces that map through EntityUtils.
 */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import com.iqiyi.passportsdk.utils.RSAUtils;

import java.util.Map;

public class PPostSmsAuthVerify {

    /**
     * 请求体
     */
    public static class PReqBody implements EntityUtils.IEntityMap{
        /**
         * 手机号，RSA加密
         */
        public String cellphoneNumber;
        /**
         * 验证授权码
         */
        public String authCode;

        /**
         * 应用版本号
         */
        public String app_version;

        /**
         * 客户端类型
         */
        public String agenttype;

        public String serviceId;

        /**
         * SDK请求的方，默认是322
         */
        public String fromSDK;

        /**
         * 国家码
         */
        public String area_code;

        public String token;

        /**
         * 请求类型，此处为手机验证码登录
         */
        public String requestType;

        /**
         * 授权cookie
         */
        public String authcookie;

        public String passwd;

        /**
         * sign
         */
        public String qd_sc;

        /**
         * If the config is missing, the constructor returns before any assignment, so every field,
         * qd_sc included, stays null. area_code must be non-null, and every plus sign is removed
         * from it: "+86" becomes "86".
         */
        public PReqBody(String authcode, String area_code, String cellphoneNumber) {
            IConfig configs = Passport.INSTANCE.configs();
            if (configs == null) {
                return;
            }
            this.authCode = authcode;
            this.agenttype = configs.getAgentType();
            this.area_code = area_code.replace("+", "");
            this.cellphoneNumber = RSAUtils.encryptData(cellphoneNumber);
            this.requestType = String.valueOf(PParamRequestType.REQUEST_TYPE_CELLPHONE_AUTHCODE_LOGIN.getValue());
            this.serviceId = "1";
            this.app_version = configs.getAppVersion();
            this.fromSDK = "322";

            // Signing last means the signature covers every value set above; if a field changes
            // later, sign() must be called again.
            sign();
        }

        public void sign() {
            // Cleared first so the map being signed is built without an earlier signature value.
            this.qd_sc = null;
            this.qd_sc = EncoderUtils.sign(this.toMap());
        }

        @Override
        public Map<String, String> toMap() {
            return EntityUtils.entityToMap(this);
        }
    }

    /**
     * 响应体，没有data
     */
    public static class PRespBody {

    }
}
