/*
 * Provides the "exp" service of module "nad.core". Its IExpPlat sends info() to the
 * ADConfigManager singleton and request() to the ADConfigRequestManager singleton.
 */
package com.baidu.nadcore.exp;

import androidx.annotation.NonNull;

import service.DebugHelper2;

import com.baidu.pyramid.annotation.ServiceProvider;
import com.baidu.pyramid.runtime.service.ServiceNotFoundException;

@ServiceProvider(module = "nad.core", name = "exp")
public class ADPlatImpl extends DebugHelper2<IExpPlat> {

    @Override
    public IExpPlat createService() throws ServiceNotFoundException {
        // Each call builds a new adapter, but both getters hand back shared singletons.
        return new IExpPlat() {

            @NonNull
            @Override
            public IExpInfo info() {
                return ADConfigManager.instance();
            }

            @NonNull
            @Override
            public IExpRequest request() {
                return ADConfigRequestManager.instance();
            }
        };
    }
}
