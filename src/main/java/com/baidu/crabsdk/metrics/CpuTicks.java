/*
 * Plain holder for user and kernel tick counts, both starting at zero.
 */
package com.baidu.crabsdk.metrics;

public final class CpuTicks {
    public long userTicks = 0;
    public long kernelTicks = 0;
}
