/* Stand-in for the client-update SDK (com.baidu.clientupdate): no update server here; a check answers "no new version" unless a result was set with setCheckResult. */
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

/** A version the update server offers; "1" strings mean true. */
public class ClientUpdateInfo implements Serializable {
    public String mStatus;
    public String mIsForceUpdate;
    public String mVername;
    public String mVercode;
    public String mChangelog;
    public String mSize;
    public String mDownurl;
    public String mSign;
    public String mPackageName;
}
