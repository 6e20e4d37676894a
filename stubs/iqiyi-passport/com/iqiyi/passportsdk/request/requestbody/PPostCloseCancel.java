/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the cancel account closing request body (PPostCloseCancel) and
 * its answer; the request fields are sent as a map by EntityUtils.entityToMap. */
package com.iqiyi.passportsdk.request.requestbody;

import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.EntityUtils;
import java.util.Map;

public class PPostCloseCancel {

    public static class PReqBody implements EntityUtils.IEntityMap {
        public String applyID;
        public String uid;
        public String e_token;
        public String qd_sc;

        public PReqBody(String applyID, String uid, String e_token) {
            this.applyID = applyID;
            this.uid = uid;
            this.e_token = e_token;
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
