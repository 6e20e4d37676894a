package com.baidu.duer.dma.utils;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

/**
 * Small helpers of the device link: request ids, version comparison and the Bluetooth switch.
 */
public class CommonUtils {
    private static final char[] CHARS = ("abcdefghijklmnopqrstuvwxyz0123456789"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    /**
     * An 8-character id for one request: each hex group of 4 of a random UUID picks one of 62
     * letters and digits.
     */
    public static String generateShortUuid() {
        StringBuilder shortBuffer = new StringBuilder();
        String uuid = UUID.randomUUID().toString().replace("-", "");
        for (int i = 0; i < 8; i++) {
            String str = uuid.substring(i * 4, i * 4 + 4);
            int x = Integer.parseInt(str, 16);
            shortBuffer.append(CHARS[x % 0x3E]);
        }
        return shortBuffer.toString();
    }

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0.
     *
     * @return -1 when v1 is older than v2, 0 when equal, 1 when newer
     */
    public static int versionCompare(String v1, String v2) {
        if (v1 == null) {
            v1 = "";
        }
        if (v2 == null) {
            v2 = "";
        }
        if (v1.equals(v2)) {
            return 0;
        }
        String[] a1 = v1.split("\\.");
        String[] a2 = v2.split("\\.");
        int n = Math.max(a1.length, a2.length);
        for (int i = 0; i < n; i++) {
            long p1 = i < a1.length ? parsePart(a1[i]) : 0;
            long p2 = i < a2.length ? parsePart(a2[i]) : 0;
            if (p1 != p2) {
                return p1 < p2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parsePart(String part) {
        StringBuilder digits = new StringBuilder();
        for (char c : part.trim().toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        return digits.length() == 0 ? 0 : Long.parseLong(digits.toString());
    }

    public static boolean isBTOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
