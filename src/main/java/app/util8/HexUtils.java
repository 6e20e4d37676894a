/*
 * Converts between bytes and uppercase hexadecimal text using lookup tables filled once in static
 * initializers. The two nibble tables are indexed by an unsigned byte value from 0 to 255 and give
 * its high and low hex character. HEX_VALUES is indexed by a character code up to 'f' and gives
 * the digit value, or -1 for a non-hex character. Parsing accepts both upper and lower case
 * letters, while output is always uppercase.
 */
package app.util8;

public class HexUtils {

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * For example, index 171 holds 'A' here and 'B' in LOW_NIBBLE_CHARS.
     */
    public static final char[] HIGH_NIBBLE_CHARS = new char[0x100];
    public static final char[] LOW_NIBBLE_CHARS = new char[0x100];

    static {
        for (int i = 0; i < 0x100; ++i) {
            HIGH_NIBBLE_CHARS[i] = HEX_DIGITS[(i >> 4) & 0xF];
            LOW_NIBBLE_CHARS[i] = HEX_DIGITS[i & 0xF];
        }
    }

    public static final byte[] HEX_VALUES;

    static {
        // Length 103 covers every character code up to and including 'f', which is why hexToBytes
        // rejects any character above 'f' before indexing.
        HEX_VALUES = new byte[103];
        for (int i = 0; i < HEX_VALUES.length; i++) {
            // Every entry starts as -1, so anything outside '0'-'9', 'A'-'F' and 'a'-'f' reads as
            // invalid.
            HEX_VALUES[i] = -1;
        }
        for (byte i = 0; i < 10; i = (byte) (i + 1)) {
            HEX_VALUES[48 + i] = i;
        }
        for (byte i = 0; i < 6; i = (byte) (i + 1)) {
            byte value = (byte) (i + 10);
            HEX_VALUES[65 + i] = value;
            HEX_VALUES[97 + i] = value;
        }
    }

    /**
     * Only 0 to 255 is accepted. For example, 171 gives "AB" and 5 gives "05".
     */
    public static String byteToHex(int num) {
        if (num > 0xFF || num < 0)
            throw new IllegalArgumentException("The int converting to hex should be in range 0~255");
        return String.valueOf(HIGH_NIBBLE_CHARS[num]) + String.valueOf(LOW_NIBBLE_CHARS[num]);
    }

    /**
     * Each pair of characters makes one byte, high nibble first. For example, "0aFF" gives {10,
     * -1}. An empty string gives an empty array. The first bad character ends the loop and raises
     * the error.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        if ((len & 1) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }
        byte[] bArr = new byte[len >> 1];
        boolean isException = false;
        int j = 0;
        int i = 0;
        while (j < len) {
            int i2 = j + 1;
            char charAt = hexString.charAt(j);
            // This check comes before the table lookup so that a character above 'f' cannot index
            // past HEX_VALUES.
            if (charAt <= 'f') {
                byte b = HEX_VALUES[charAt];
                if (b == -1) {
                    isException = true;
                    break;
                }
                // j moves past both characters of the pair, while i counts the bytes written.
                j = i2 + 1;
                char charAt2 = hexString.charAt(i2);
                if (charAt2 <= 'f') {
                    byte b2 = HEX_VALUES[charAt2];
                    if (b2 == -1) {
                        isException = true;
                        break;
                    }
                    // For example, '1' followed by 'F' gives (1 << 4) | 15 = 31.
                    bArr[i] = (byte) (b2 | (b << 4));
                    i++;
                } else {
                    isException = true;
                    break;
                }
            } else {
                isException = true;
                break;
            }
        }
        if (isException) {
            throw new IllegalArgumentException("Invalid hexadecimal digit: "
                    + hexString);
        }
        return bArr;
    }

    /**
     * Masking with 255 turns negative bytes into 0 to 255 before the table lookup. With
     * stopOnZeroByte set, output stops at the first zero byte, so {0x1F, 0x00, 0x2A} gives "1F".
     * Otherwise it gives "1F002A".
     */
    public static String bytesToHex(byte[] bytes, boolean stopOnZeroByte) {
        char[] chars = new char[2 * bytes.length];
        int length = 0;

        for (int i = 0; i < bytes.length; ++i) {
            int value = bytes[i] & 255;
            if (value == 0 && stopOnZeroByte) {
                break;
            }

            chars[length++] = HIGH_NIBBLE_CHARS[value];
            chars[length++] = LOW_NIBBLE_CHARS[value];
        }
        return new String(chars, 0, length);
    }


    /**
     * hex String -> bytes, ignore spaces
     */
    public static byte[] hexToBytesIgnoringSpaces(String str) {
        // Only the space character is removed. Tabs and line breaks still reach hexToBytes and are
        // rejected there.
        return HexUtils.hexToBytes(str.replaceAll(" ", ""));
    }
}
