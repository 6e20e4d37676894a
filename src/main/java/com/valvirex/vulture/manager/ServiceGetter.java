/*
 * Keeps one process-wide service interface handle in a static field; get returns null until set is
 * called, and both calls log the current value.
 */
package com.valvirex.vulture.manager;

import api.IServiceAIDL;

import java.util.logging.Logger;

public class ServiceGetter {
    public static Logger LOGGER = Logger.getLogger("ServiceGetter #");

    private static IServiceAIDL serviceAIDL;

    public static void set(IServiceAIDL aidlService) {
        LOGGER.info("set ==>aidlService:" + aidlService );
        serviceAIDL = aidlService;
    }

    public static IServiceAIDL get(){
        LOGGER.info("get ==>serviceAIDL:" + serviceAIDL);
        return serviceAIDL;
    }
}
