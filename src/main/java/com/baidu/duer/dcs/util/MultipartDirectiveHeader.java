package com.baidu.duer.dcs.util;

import com.baidu.duer.dcs.api.IMultipartDirectiveHeaderListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The listeners of multipart directive headers, by directive id; the parser hands each header to
 * the listener of its directive.
 */
public class MultipartDirectiveHeader {
    private static final MultipartDirectiveHeader INSTANCE = new MultipartDirectiveHeader();
    private final ConcurrentHashMap<String, IMultipartDirectiveHeaderListener> listeners = new ConcurrentHashMap<>();

    public static MultipartDirectiveHeader getInstance() {
        return INSTANCE;
    }

    public void setDirectiveHeaderListener(String directiveId, IMultipartDirectiveHeaderListener listener) {
        if (directiveId == null) {
            return;
        }
        if (listener == null) {
            listeners.remove(directiveId);
        } else {
            listeners.put(directiveId, listener);
        }
    }

    public void fireDirectiveHeader(String directiveId, String header) {
        IMultipartDirectiveHeaderListener listener = directiveId == null ? null : listeners.get(directiveId);
        if (listener != null) {
            listener.onDirectiveHeader(directiveId, header);
        }
    }

    public void release() {
        listeners.clear();
    }
}
