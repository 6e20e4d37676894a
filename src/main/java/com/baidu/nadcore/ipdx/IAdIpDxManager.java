/*
 * Service contract for "nad.core"/"ipdx": request() triggers a request and ipDxInfo() returns a
 * non-null string. EMPTY does nothing and returns an empty string.
 */
package com.baidu.nadcore.ipdx;

import androidx.annotation.NonNull;

import service.ServiceReference;

public interface IAdIpDxManager {

    ServiceReference SERVICE_REFERENCE =
            new ServiceReference("nad.core", "ipdx");

    IAdIpDxManager EMPTY = new IAdIpDxManager() {
        @Override
        public void request() {

        }

        @NonNull
        @Override
        public String ipDxInfo() {
            return "";
        }
    };

    void request();

    @NonNull
    String ipDxInfo();
}
