/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the change password request body (PPostSetPasswd) and
 * its answer; the request fields are sent as a map by EntityUtils.entityToMap. */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import java.util.Map;

public class PPostSetPasswd {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String newpass;
        public String oldpass;
        public String token;
        public String qd_sc;
        public String env_token;

        public PReqBody(String newpass, String oldpass, String token) {
            this.newpass = newpass;
            this.oldpass = oldpass;
            this.token = token;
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
    }
}
