/*
 * Payload subclass holding a single long force value, read and written through plain accessors; it
 * is zero until set.
 */
package com.baidu.dueros.libdlp.bean.tvlink;

import com.baidu.evnonex.libdlp.bean.Payload;

public class StartLinkPayload extends Payload {
    private long force;

    public long getForce() {
        return force;
    }

    public void setForce(long force) {
        this.force = force;
    }
}
