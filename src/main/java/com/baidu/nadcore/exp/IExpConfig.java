/*
 * Service contract for "nad.core"/"exp_config", which supplies cold keys. EMPTY returns a new
 * zero-length array on each call.
 */
package com.baidu.nadcore.exp;

import androidx.annotation.NonNull;

import service.ServiceReference;

public interface IExpConfig {

    ServiceReference SERVICE_REFERENCE =
            new ServiceReference("nad.core", "exp_config");

    IExpConfig EMPTY = new IExpConfig() {
        @NonNull
        @Override
        public String[] coldKeys() {
            return new String[0];
        }
    };

    @NonNull
    String[] coldKeys();
}
