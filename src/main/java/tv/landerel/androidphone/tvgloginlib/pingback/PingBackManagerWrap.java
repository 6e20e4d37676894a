/*
 * Entry points for the two login events. Each one builds a report with the fixed fields below,
 * adds its event type and hands it to the shared manager, which sends it in the background.
 */
package tv.landerel.androidphone.tvgloginlib.pingback;

import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PUserInfo;

import tv.landerel.androidphone.tvgloginlib.LogUtil;
import tv.landerel.androidphone.tvgloginlib.Utils;

public class PingBackManagerWrap {


    public static void sendInitPingBack() {
        LogUtil.d("send init ping back");
        PingBackManager.getInstance().sendPingBack(getPingBackInfo().setType("login_start"));
    }

    public static void sendLoginSuccessPingBack() {
        LogUtil.d("send login success ping back.");
        PingBackManager.getInstance().sendPingBack(getPingBackInfo().setType("login_suc"));
    }


    private static SDKPingBackInfo getPingBackInfo() {
        // With no user info, the pu field is sent as an empty string rather than null.
        PUserInfo pUserInfo = Passport.INSTANCE.getUserInfo();

        return new SDKPingBackInfo()
                .setU(Utils.getU())
                .setPu(pUserInfo == null ? "" : pUserInfo.uid)
                .setP1("9_72_002")
                .setV("1.0.1")
                .setSrc("02023821500000000000");

    }
}
