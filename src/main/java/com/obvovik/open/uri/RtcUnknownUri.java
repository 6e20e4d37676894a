package com.obvovik.open.uri;

import com.obvovik.open.RtcUri;

/**
 * A URI whose @DOMAIN suffix the parser does not know; only its id part is kept.
 */
public final class RtcUnknownUri extends RtcUri {

    public RtcUnknownUri(String uid) {
        super(uid);
    }
}
