package com.baidu.duer.share.share;

import java.io.Serializable;

/**
 * A video to share, by local path or web address; the counterpart of ShareImageObject for shareMedia.
 */
public class ShareVideoObject implements Serializable {
    private String pathOrUrl;

    public ShareVideoObject(String pathOrUrl) {
        this.pathOrUrl = pathOrUrl;
    }

    public String getPathOrUrl() {
        return pathOrUrl;
    }

    public void setPathOrUrl(String pathOrUrl) {
        this.pathOrUrl = pathOrUrl;
    }
}
