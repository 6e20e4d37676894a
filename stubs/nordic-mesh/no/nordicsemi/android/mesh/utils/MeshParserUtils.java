/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): hex and byte helpers of the mesh library. */
package no.nordicsemi.android.mesh.utils;

public class MeshParserUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes, boolean add0x) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(add0x ? "0x" : "");
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] toByteArray(String hexString) {
        if (hexString == null) {
            return null;
        }
        String s = hexString.startsWith("0x") || hexString.startsWith("0X") ? hexString.substring(2) : hexString;
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** Big-endian 4 bytes. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Big-endian value of up to 4 bytes. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex.startsWith("0x") || hex.startsWith("0X") ? hex.substring(2) : hex, 16);
    }
}
