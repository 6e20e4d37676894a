/*
 * Finds the zero bits in a byte array and returns their absolute positions, numbering bits least
 * significant first within each byte.
 */
package app.util4;

public class BitUtils {
  public static int[] zeroBitIndices(byte[] byteArray) {
    int[] errors = new int[countBits(byteArray)];
    int errorIndex = 0;
    int absBitIndex = 0;
    for (byte b : byteArray) {
      for (int j = 0; j < 8; j++) {
        if ((b & (0x1 << absBitIndex % 8)) == 0) {
          errors[errorIndex++] = absBitIndex;
        }
        absBitIndex++;
      }
    }
    return errors;
  }

  /** Counts the zero bits in the given bytes. */
  public static int countBits(byte[] bytes) {
    int bits = 0;
    for (byte b : bytes) {
      while (b + 1 != 0) {
        bits++;
        // Each step sets the lowest zero bit, so -3 (binary ...11111101) becomes -1 after one pass
        // and counts one zero.
        b |= (b + 1);
      }
    }
    return bits;
  }

}
