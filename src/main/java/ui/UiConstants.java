/*
 * Size constants, two derived from SCALE_FACTOR: SPACING_SMALL is (int)(10 − 3) = 7 and SIZE_LARGE
 * is (int)(10 + 6) = 16.
 */
package ui;

public class UiConstants {
    public static final float SCALE_FACTOR = 3.f;
    public static final int SPACING_SMALL = (int) (10.f - SCALE_FACTOR);

    public static final int SIZE_SMALL = 3;
    public static final int SIZE_MEDIUM = 14;
    public static final int SIZE_LARGE = (int) (10 + 2.f * SCALE_FACTOR);
}
