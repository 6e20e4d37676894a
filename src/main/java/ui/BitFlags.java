/*
 * Tests flags by 1-based bit position: isFlagSet checks bit (flag − 1). For example, flags 5
 * (binary 101) has FLAG_FIRST and FLAG_THIRD set but not FLAG_SECOND.
 */
package ui;

public class BitFlags {

    public static final int FLAG_FIRST = 1;

    public static final int FLAG_SECOND = 2;

    public static final int FLAG_THIRD = 3;

    public static boolean isFirstFlagSet(int flags) {
        return isFlagSet(flags, FLAG_FIRST);
    }

    public static boolean isSecondFlagSet(int flags) {
        return isFlagSet(flags, FLAG_SECOND);
    }

    public static boolean isThirdFlagSet(int flags) {
        return isFlagSet(flags, FLAG_THIRD);
    }

    public static boolean isFlagSet(int flags,final int flag) {
        // FLAG_THIRD = 3 gives the mask 1 << 2 = 4, not 3; a flag of 0 or less gives a shift count
        // that Java masks to the low five bits.
        return (flags & (1 << (flag - 1))) != 0;
    }

}
