/*
 * Builds the signed request body for fetching the logged-in user's profile, and the response type
 * that receives it. The constructor takes the auth cookie and the requested field list, fills
 * device and client details from the global Passport config, stamps the current time and signs the
 * whole field map into qd_sc. PRespBody holds the parsed userinfo and qiyi_vip_info sections.
 */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.config.PUserInfo;
import com.iqiyi.passportsdk.config.PVipIQIYI;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.Map;

public class PPostUserInfo {

    /**
     * 请求体
     */
    public static class PReqBody implements EntityUtils.IEntityMap {
        /**
         * 返回的字段，多个字段用逗号分隔
         * 默认 "userinfo,qiyi_vip"
         */
        public String fields;

        public String ptid;

        /**
         * 设备ID
         */
        public String QC005;

        /**
         * 设备ID
         */
        public String device_id;

        public String dfp;

        /**
         * 客户端类型
         */
        public String agenttype;

        public String timestamp;

        /**
         * 授权cookie
         */
        public String authcookie;

        /**
         * 应用版本号
         */
        public String app_version;

        /**
         * SDK请求的方，默认是322
         */
        public String fromSDK;

        /**
         * sign
         */
        public String qd_sc;

        public String source;

        /**
         * With no config nothing is set, so the body stays unsigned. A fields argument that
         * PsdkUtils.isEmpty reports as empty falls back to requesting both sections.
         */
        public PReqBody(String authCookie, String fields) {
            IConfig configs = Passport.INSTANCE.configs();
            if (configs == null) {
                return;
            }
            this.authcookie = authCookie;
            this.fields = PsdkUtils.isEmpty(fields)?"userinfo,qiyi_vip":fields;
            this.QC005 = configs.getDeviceId();
            this.agenttype = configs.getAgentType();

            this.ptid = configs.getPtid();
            // Same device ID as QC005, so both keys carry it.
            this.device_id = configs.getDeviceId();
            this.dfp = configs.getDfp();

            // Milliseconds since the epoch as a decimal string, set before sign() so it is part of
            // the signed values.
            this.timestamp = System.currentTimeMillis()+"";
            this.app_version = configs.getAppVersion();
            this.fromSDK = "322";

            sign();
        }

        public void sign() {
            this.qd_sc = null;
            this.qd_sc = EncoderUtils.sign(this.toMap());
        }

        @Override
        public Map<String, String> toMap() {
            return EntityUtils.entityToMap(this);
        }
    }

    /**
     * 响应体
     */
    public static class PRespBody {
        public PUserInfo userinfo;
        public PVipIQIYI qiyi_vip_info;
    }
}
