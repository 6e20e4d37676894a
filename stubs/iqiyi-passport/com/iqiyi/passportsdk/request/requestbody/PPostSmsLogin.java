/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the SMS login request body (PPostSmsLogin) and
 * its answer; the request fields are sent as a map by EntityUtils.entityToMap. */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.config.PUserInfo;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import java.util.Map;

public class PPostSmsLogin {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String authcode;
        public String area_code;
        public String cellphoneNumber;
        public String qd_sc;
        public String qr_token;
        public String env_token;

        public PReqBody(String authcode, String area_code, String cellphoneNumber) {
            this.authcode = authcode;
            this.area_code = area_code;
            this.cellphoneNumber = cellphoneNumber;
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
