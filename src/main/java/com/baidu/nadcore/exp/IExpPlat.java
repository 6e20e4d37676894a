/*
 * Combines the experiment value reader and the request trigger behind one service reference. EMPTY
 * returns the EMPTY version of each, so reads give back the passed default and requests do
 * nothing.
 */
package com.baidu.nadcore.exp;

import androidx.annotation.NonNull;

import service.ServiceReference;

public interface IExpPlat {

    ServiceReference SERVICE_REFERENCE =
            new ServiceReference("nad.core", "exp");

    IExpPlat EMPTY = new IExpPlat() {
        @NonNull
        @Override
        public IExpInfo info() {
            return IExpInfo.EMPTY;
        }

        @NonNull
        @Override
        public IExpRequest request() {
            return IExpRequest.EMPTY;
        }
    };

    @NonNull
    IExpInfo info();

    @NonNull
    IExpRequest request();
}
