/* Stand-in for the Actions OTA SDK's byte helpers (app.codec, absent from the first commit): little- and big-endian
 * reads, hex text and the argument check the OTA request builder uses. */
package app.codec;

public final class ByteUtils {

    private ByteUtils() {
    }

    public static <T> T requireNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static String toHexString(byte[] data, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && i < data.length; i++) {
            sb.append(String.format("%02x", data[i]));
        }
        return sb.toString();
    }

    /** Six bytes from offset as a MAC address text ("AA:BB:CC:DD:EE:FF"). */
    public static String toMacString(byte[] data, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", data[offset + i]));
        }
        return sb.toString();
    }

    public static final class LittleEndian {
        private LittleEndian() {
        }

        public static short readShortAt(byte[] b, int offset) {
            return (short) ((b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8));
        }

        public static int readIntAt(byte[] b, int offset) {
            return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8)
                    | ((b[offset + 2] & 0xFF) << 16) | ((b[offset + 3] & 0xFF) << 24);
        }
    }

    public static final class BigEndian {
        private BigEndian() {
        }

        public static short readBigEndianShort(byte[] b, int offset) {
            return (short) (((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF));
        }

        /** The bytes from offset as characters, in order. */
        public static char[] reReadString(byte[] b, int offset, int length) {
            char[] chars = new char[length];
            for (int i = 0; i < length; i++) {
                chars[i] = (char) (b[offset + i] & 0xFF);
            }
            return chars;
        }
    }

    /** The firmware file's numbers (little-endian, from the array's start). */
    public static final class ByteConverter {
        private ByteConverter() {
        }

        public static int readInt(byte[] b) {
            return LittleEndian.readIntAt(b, 0);
        }

        public static short readShort(byte[] b) {
            return LittleEndian.readShortAt(b, 0);
        }

        public static short readShortAt(byte[] b, int offset) {
            return LittleEndian.readShortAt(b, offset);
        }

        public static int readIntAt(byte[] b, int offset) {
            return LittleEndian.readIntAt(b, offset);
        }

        /** The int's four bytes, low byte first. */
        public static byte[] toLittleEndianBytes(int value) {
            return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        }
    }

    public static final class ByteCharCodec {
        private ByteCharCodec() {
        }

        public static String toHexDigits(byte[] b, int offset, int length) {
            StringBuilder sb = new StringBuilder();
            for (int i = offset; i < offset + length; i++) {
                sb.append(String.format("%02x", b[i]));
            }
            return sb.toString();
        }
    }
}
