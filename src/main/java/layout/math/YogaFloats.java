/*
 * Helpers for NaN float values and undefined YogaValues.
 */
package layout.math;

import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;

public class YogaFloats {
  public static final float NAN = 0F / 0F;

  public static float getNaN() {
    return Float.NaN;
  }

  public static boolean isNaN(float value) {
    // Float.compare treats every NaN bit pattern as equal, so any NaN gives true.
    return Float.compare(value, NAN) == 0;
  }

  public static boolean isUndefined(YogaValue value) {
    return value.unit == YogaUnit.UNDEFINED;
  }
}
