/*
 * Packs the raw bit patterns of two floats into one long, with the high float in the top 32 bits,
 * and unpacks either half.
 */
package layout.math;

public class FloatBits {

  public static long packFloats(float high, float low) {
    return ((long) Float.floatToRawIntBits(high) << 32) | (Float.floatToRawIntBits(low) & 0xFFFFFFFFL);
  }

  public static float getLowFloat(long packed) {
    return Float.intBitsToFloat((int) (packed & 0xFFFFFFFF));
  }

  public static float getHighFloat(long packed) {
    return Float.intBitsToFloat((int) ((packed >> 32) & 0xFFFFFFFF));
  }

  // Packs both ints as float values
  public static long packInts(int high, int low) {
    // Each int is converted to a float first, so ints larger than 2^24 in magnitude may be
    // rounded.
    return packFloats(high, low);
  }

}
