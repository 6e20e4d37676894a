/*
 * Holds one event's name, raw request body, content type and response listener together as a
 * single Serializable object.
 */
package com.baidu.duer.dcs.link.puffer.framework;

import com.baidu.duer.dcs.api.IResponseListener;

import java.io.Serializable;

public class EventCacheItem implements Serializable {
    public String eventName;
    /**
     * The constructor stores this array reference as given, not a copy.
     */
    public byte[] dcsRequestBody;
    public String contentType;
    public IResponseListener listener;

    public EventCacheItem(String eventName, byte[] dcsRequestBody, String contentType,
                          IResponseListener listener) {
        this.eventName = eventName;
        this.dcsRequestBody = dcsRequestBody;
        this.contentType = contentType;
        this.listener = listener;
    }
}
