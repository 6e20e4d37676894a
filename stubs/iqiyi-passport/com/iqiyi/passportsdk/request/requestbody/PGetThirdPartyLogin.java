/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the third-party login request body (PGetThirdPartyLogin) and
 * its answer; the request fields are sent as a map by EntityUtils.entityToMap. */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import java.util.Map;

public class PGetThirdPartyLogin {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String qd_sc;

        public PReqBody() {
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
    }
}
