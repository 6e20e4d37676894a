/*
 * Holds a WebHandlerData and a service name for a web view, and pushes change events to registered
 * listeners. notifyDataSetChanged passes the method string and this model to each non-null
 * listener while holding the instance lock. destroy clears the data and the listeners.
 */
package com.baidu.duer.webview.model;

import com.baidu.duer.webview.WebHandlerData;

import java.util.LinkedList;
import java.util.List;

public class BridgeWebViewModel {

    private List<BridgeWebViewModelChangeListener> mChangeListener = new LinkedList<>();

    WebHandlerData handlerData;

    private String serviceName;

    public BridgeWebViewModel() {

    }

    public void addChangeListener(BridgeWebViewModelChangeListener listener) {
        if (listener != null && mChangeListener != null) {
            mChangeListener.add(listener);
        }

    }

    public void recycle() {

    }

    /**
     * Listeners run on the caller's thread while the lock on this model is held.
     */
    public void notifyDataSetChanged(String method) {
        synchronized (this) {
            synchronized (this) {
                if (mChangeListener != null) {
                    for (BridgeWebViewModelChangeListener item : mChangeListener) {
                        if (item != null) {
                            item.onWebViewModelChange(method, this);
                        }
                    }
                }
            }
        }
    }

    public void removeAllListener() {
        if (mChangeListener != null) {
            mChangeListener.clear();
            // Nulling the list turns later addChangeListener and notifyDataSetChanged calls into
            // silent no-ops, so a destroyed model cannot take listeners again.
            mChangeListener = null;
        }

    }

    public WebHandlerData getHandlerData() {
        return handlerData;
    }

    public void setHandlerData(WebHandlerData handlerData) {
        this.handlerData = handlerData;
    }


    public void destroy() {
        handlerData = null;
        removeAllListener();
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
