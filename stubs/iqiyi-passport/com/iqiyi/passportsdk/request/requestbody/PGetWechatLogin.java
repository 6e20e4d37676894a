/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the WeChat login request body (PGetWechatLogin) and
 * its answer; the request fields are sent as a map by EntityUtils.entityToMap. */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import java.util.Map;

public class PGetWechatLogin {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String code;
        public String union_app;
        public String qd_sc;

        public PReqBody(String code, String union_app) {
            this.code = code;
            this.union_app = union_app;
        }

        /** Signs the other fields into qd_sc (cleared first, so the old signature is not signed). */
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
        public String authcookie;
    }
}
