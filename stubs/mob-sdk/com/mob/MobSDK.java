/* Stand-in for the MobTech SDK entry com.mob.MobSDK (not served): keeps the user's privacy-policy grant, which the
 * real SDK needs before it starts any of its services. */
package com.mob;

public final class MobSDK {
    private static volatile Boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
