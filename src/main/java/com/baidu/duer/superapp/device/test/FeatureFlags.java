package com.baidu.duer.superapp.device.test;

/**
 * Whether the production test screen is open: ProductionTestActivity sets it on create and clears
 * it on destroy.
 */
public final class FeatureFlags {
    public static volatile boolean enabled = false;

    private FeatureFlags() {
    }
}
