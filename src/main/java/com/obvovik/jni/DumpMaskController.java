/*
 * Keeps one dump-mask bit set and sends the whole mask to native through RtcNativeApi.setDumpMask
 * after every change. The public static methods all go through the single shared instance, so init
 * must run before any of them or they throw NullPointerException. Enabling ORs bits into the mask
 * and disabling ANDs the mask with a keep-mask, so enable and disable calls can interleave and
 * each only touches its own bits.
 */
package com.obvovik.jni;

public class DumpMaskController {

    private static final int FLAG_NONE = 0;
    private static final int FLAG_ALL = -1;
    private static final int FLAG_2 = 1 << 1;
    private static final int FLAG_4 = 1 << 2;
    private static final int FLAG_8 = 1 << 3;
    private static final int FLAG_16 = 1 << 4;
    private static final int FLAG_32 = 1 << 5;
    private static final int FLAG_64 = 1 << 6;
    private static final int FLAG_128 = 1 << 7;
    private static final int FLAG_256 = 1 << 8;
    private static final int FLAG_512 = 1 << 9;
    private static final int FLAG_1024 = 1 << 10;
    private static final int FLAG_2048 = 1 << 11;
    private static final int FLAG_4096 = 1 << 12;
    private static final int FLAG_8192 = 1 << 13;
    private static final int FLAG_16384 = 1 << 14;
    private static final int FLAG_32768 = 1 << 15;
    private static final int FLAG_65536 = 1 << 16;
    private static final int FLAG_131072 = 1 << 17;
    private static final int FLAG_262144 = 1 << 18;
    private static final int FLAG_524288 = 1 << 19;
    /**
     * Bits 9 to 12: 512 + 1024 + 2048 + 4096 = 7680. The bits are distinct, so the sum equals
     * their bitwise OR.
     */
    private static final int DEFAULT_MASK = FLAG_4096 + FLAG_2048 + FLAG_1024 + FLAG_512;

    /**
     * Starts at zero and changes only through addFlags and removeFlags. Each of them sends the
     * full new value to native.
     */
    private int mask = FLAG_NONE;
    private static boolean allEnabled;
    private static boolean defaultsEnabled;

    private static DumpMaskController instance;

    private RtcNativeApi api;

    private DumpMaskController(RtcNativeApi api) {
        this.api = api;
    }

    /**
     * A second call replaces the instance, and the mask falls back to zero without native being
     * told.
     */
    public static void init(RtcNativeApi api) {
        instance = new DumpMaskController(api);
    }

    public static void enableAll() {
        instance.addFlags(FLAG_ALL);
        allEnabled = true;
    }

    public static void disableAll() {
        // ANDing with zero clears every bit, including any set by enableDefaults or
        // enableLogFlags.
        instance.removeFlags(FLAG_NONE);
        allEnabled = false;
    }

    public static void enableDefaults() {
        instance.addFlags(DEFAULT_MASK);
        defaultsEnabled = true;
    }

    public static void disableDefaults() {
        // ANDing with the complement of 7680 clears only bits 9 to 12. Bits from enableAll outside
        // that range stay set, but bit 10 from enableLogFlags is cleared as well.
        instance.removeFlags(~DEFAULT_MASK);
        defaultsEnabled = false;
    }

    public static void enableLogFlags() {
        // 16 + 1024 = 1040, which is bits 4 and 10. Bit 10 is also part of DEFAULT_MASK.
        instance.addFlags(FLAG_16 + FLAG_1024);
    }

    /**
     * The argument lists the bits to keep, not the bits to clear.
     */
    private void removeFlags(int flags) {
        mask = flags & mask;
        api.setDumpMask(mask);
    }

    private void addFlags(int flags) {
        mask = flags | mask;
        api.setDumpMask(mask);
    }


}
