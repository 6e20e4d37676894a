/*
 * Folds the hash codes of one to six objects into a single int, and treats a null object as hash
 * 0. seed adds 31 to the first hash, and each following hash is added as 31 × accumulator + next.
 * Int overflow wraps silently. Order matters: hashes 1 and 2 give 994, while 2 and 1 give 1024.
 */
package app.util8;

import javax.annotation.Nullable;

public class HashUtils2 {
    /**
     * Same value as the literal 31 used in seed and combine.
     */
    public static final int PRIME_MULTIPLIER = 31;

    /**
     * A null argument gives seed(0), which is 31.
     */
    public static int hashOne(@Nullable Object data) {
        return seed(data == null ? 0 : data.hashCode());
    }

    public static int hashTwo(@Nullable Object data1, @Nullable Object data2) {
        return combine2(data1 == null ? 0 : data1.hashCode(), data2 == null ? 0 : data2.hashCode());
    }

    public static int hashThree(@Nullable Object data1, @Nullable Object data2, @Nullable Object data3) {
        return combine3(data1 == null ? 0 : data1.hashCode(), data2 == null ? 0 : data2.hashCode(), data3 == null ? 0 : data3.hashCode());
    }

    public static int hashFour(@Nullable Object data1, @Nullable Object data2, @Nullable Object data3, @Nullable Object data4) {
        return combine4(data1 == null ? 0 : data1.hashCode(), data2 == null ? 0 : data2.hashCode(), data3 == null ? 0 : data3.hashCode(), data4 == null ? 0 : data4.hashCode());
    }

    public static int hashFive(@Nullable Object data1, @Nullable Object data2, @Nullable Object data3, @Nullable Object data4, @Nullable Object data5) {
        return combine5(data1 == null ? 0 : data1.hashCode(), data2 == null ? 0 : data2.hashCode(), data3 == null ? 0 : data3.hashCode(), data4 == null ? 0 : data4.hashCode(), data5 == null ? 0 : data5.hashCode());
    }

    public static int hashSix(@Nullable Object data1, @Nullable Object data2, @Nullable Object data3, @Nullable Object data4, @Nullable Object data5, @Nullable Object data6) {
        return combine6(
                data1 == null ? 0 : data1.hashCode(), data2 == null ? 0 : data2.hashCode(), data3 == null ? 0 : data3.hashCode(),
                data4 == null ? 0 : data4.hashCode(), data5 == null ? 0 : data5.hashCode(), data6 == null ? 0 : data6.hashCode());
    }

    /**
     * Starting from 31 rather than 0 means a single zero hash still yields 31.
     */
    public static int seed(int firstHashCode) {
        return 31 + firstHashCode;
    }

    /**
     * For example, hashes 1 and 2 give seed(1) = 32, then 31 × 32 + 2 = 994.
     */
    public static int combine2(int h1, int h2) {
        return combine(seed(h1), h2);
    }

    /**
     * Each higher arity reuses the one below it and adds one more combine step, so combine3(1, 2,
     * 3) = 31 × 994 + 3 = 30817.
     */
    public static int combine3(int h1, int h2, int h3) {
        return combine(combine2(h1, h2), h3);
    }

    public static int combine4(int h1, int h2, int h3, int h4) {
        return combine(combine3(h1, h2, h3), h4);
    }

    public static int combine5(int h1, int h2, int h3, int h4, int h5) {
        return combine(combine4(h1, h2, h3, h4), h5);
    }

    public static int combine6(int h1, int h2, int h3, int h4, int h5, int h6) {
        return combine(combine5(h1, h2, h3, h4, h5), h6);
    }

    /**
     * Plain int arithmetic, so large inputs wrap around rather than fail.
     */
    private static int combine(int hash, int nextHash) {
        return 31 * hash + nextHash;
    }
}
