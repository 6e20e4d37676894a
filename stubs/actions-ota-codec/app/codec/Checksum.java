/* Stand-in for the Actions OTA SDK's checksum (app.codec, absent from the first commit): the 16-bit sum of the
 * bytes, the check a part file carries. */
package app.codec;

public final class Checksum {

    private Checksum() {
    }

    public static short calcCheckSumShortDefault(byte[] data, int offset, int length) {
        int sum = 0;
        for (int i = offset; i < offset + length; i++) {
            sum += data[i] & 0xFF;
        }
        return (short) sum;
    }
}
