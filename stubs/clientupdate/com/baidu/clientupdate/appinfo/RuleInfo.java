/* Stand-in for the client-update SDK (com.baidu.clientupdate): no update server here; a check answers "no new version" unless a result was set with setCheckResult. */
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

/** How the server wants the update fetched: silently, and on which network ("1" = Wi-Fi). */
public class RuleInfo implements Serializable {
    public String mSilentDown;
    public String mNetwork;
}
