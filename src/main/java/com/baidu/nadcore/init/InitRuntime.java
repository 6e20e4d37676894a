package com.baidu.nadcore.init;

import com.baidu.pyramid.annotation.Inject;
import com.baidu.pyramid.annotation.component.Component;

import collection.ServiceList;
import collection.ServiceRegistry;

@Component
public class InitRuntime {

    @Inject(force = false)
    public ServiceList<IOnAppInit> sInitServices;

    public InitRuntime() {
        initsInitServices();
    }

    /**
     * Replaces any existing list with a new registry and adds the list provider, so calling this
     * again discards entries added earlier.
     */
    public void initsInitServices() {
        sInitServices = ServiceRegistry.<IOnAppInit>create();
        sInitServices.add(new IOnAppInit_InitRuntime_ListProvider());
    }
}
