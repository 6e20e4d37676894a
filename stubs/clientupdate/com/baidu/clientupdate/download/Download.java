/* Stand-in for the client-update SDK (com.baidu.clientupdate): no update server here; a check answers "no new version" unless a result was set with setCheckResult. */
package com.baidu.clientupdate.download;

import java.io.Serializable;

/** One APK download, as the SDK broadcasts it. */
public class Download implements Serializable {
    public String mSourceKey;
    public String mUrl;
    public String mSavedPath;
    public String mFileName;
    public DownloadState mState = DownloadState.UNKNOWN;

    public DownloadState getState() {
        return mState;
    }

    public String getDownloadFileName() {
        return mFileName;
    }
}
