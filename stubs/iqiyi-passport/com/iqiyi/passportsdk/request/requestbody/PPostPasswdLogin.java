/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the password login request body (PPostPasswdLogin) and
 * its answer; the request fields are sent as a map by EntityUtils.entityToMap. */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.config.PUserInfo;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import java.util.Map;

public class PPostPasswdLogin {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String email;
        public String passwd;
        public String area_code;
        public String env_token;
        public String qd_sc;

        public PReqBody(String email, String passwd, String area_code, String env_token) {
            this.email = email;
            this.passwd = passwd;
            this.area_code = area_code;
            this.env_token = env_token;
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
        public String authcookie;
        public PUserInfo userinfo;
    }
}
