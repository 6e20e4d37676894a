/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the phone verification request body (PPostRealNameVerify) and
 * its answer; the request fields are sent as a map by EntityUtils.entityToMap. */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.config.PVerifyPhone;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import java.util.Map;

public class PPostRealNameVerify {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String token;
        public String cellphoneNumber;
        public String area_code;
        public String requestType;
        public String qd_sc;
        public String env_token;

        public PReqBody(String token, String cellphoneNumber, String area_code, int requestType) {
            this.token = token;
            this.cellphoneNumber = cellphoneNumber;
            this.area_code = area_code;
            this.requestType = String.valueOf(requestType);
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
        public PVerifyPhone verifyPhoneResult;
    }
}
