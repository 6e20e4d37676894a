/*
 * Bundles an appId, an RtcUri and a token value supplied by the caller. The String constructor
 * parses the uri with RtcUriParser, while the other stores the given RtcUri as is. appId and uri
 * are fixed after construction, but value can be replaced.
 */
package com.obvovik.open;

import com.obvovik.RtcUriParser;

/**
 * @category 外部传入的token, 包含appId和uri
 */
public class RtcToken {
    public String value;
    public final String appId;
    public final RtcUri uri;

    public RtcToken(final String appId, final String _uri, final String token) {
        this.appId = appId;
        this.uri = RtcUriParser.parseUri(_uri);
        this.value = token;
    }

    public RtcToken(final String appId, final RtcUri uri, final String token) {
        this.appId = appId;
        this.uri = uri;
        this.value = token;
    }

    @Override
    public String toString() {
        return "RtcToken{" +
                "value='" + value + '\'' +
                ", appId='" + appId + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
