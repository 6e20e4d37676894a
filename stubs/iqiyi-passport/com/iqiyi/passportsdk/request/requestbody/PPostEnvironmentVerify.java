/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the environment check request body (PPostEnvironmentVerify) and
 * its answer; the request fields are sent as a map by EntityUtils.entityToMap. */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import java.util.Map;

public class PPostEnvironmentVerify {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String area_code;
        public String cellphoneNumber;
        public String email;
        public String verifyRst;
        public String verifyToken;
        public String qd_sc;

        public PReqBody(String area_code, String cellphoneNumber, String email, String verifyRst, String verifyToken) {
            this.area_code = area_code;
            this.cellphoneNumber = cellphoneNumber;
            this.email = email;
            this.verifyRst = verifyRst;
            this.verifyToken = verifyToken;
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
        public int level;
        public int auth_type;
        public String token;
    }
}
