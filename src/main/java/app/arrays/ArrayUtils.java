package app.arrays;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.util.Arrays;

public class ArrayUtils {

    public static final int threshold = 11;

    public static final int defaultValue = 100;

    /**
     * Modifies the array in place; only values strictly below 11 become 100, so 11 itself is kept.
     */
    public void replaceSmallValues(int[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] < threshold) {
                array[i] = defaultValue;
            }
        }
    }

    /**
     * Each slot holds the sum of the elements before it, e.g. {3, 1, 4} gives {0, 3, 4}. An empty
     * array gives an empty result, and int overflow wraps silently.
     */
    public int[] exclusivePrefixSums(int[] array) {
        int[] r = new int[array.length];
        int sum = 0;
        for (int i = 0; i < array.length; i++) {
            r[i] = sum;
            sum += array[i];
        }
        return r;
    }

    /**
     * Overflow wraps silently; an empty array sums to 0.
     */
    public int sum(int[] array) {
        int sum = 0;
        for (int i = 0; i < array.length; i++) {
            sum += array[i];
        }
        return sum;
    }

    /**
     * @return True if start or end is -1, or if x is either less than start or greater than end. If end wraps around
     * below start, returns true when x is strictly less than start and greater than end.
     */
    public static boolean isOutsideRange(int start, int end, int x) {
        if (start == -1 || end == -1) {
            return true;
        }
        if (start <= end) {
            return x < start || x > end;
        }
        // A wrapped range covers start upward and end downward. With start 22 and end 3, x = 10 is
        // outside, while 23 and 2 are inside.
        return x < start && x > end;
    }

    /**
     * The array must be sorted. When the key is absent, this returns the index of the last element
     * below it. For {10, 20, 30} and key 25, binarySearch gives -3, then 2, then 1. A key below
     * every element gives -1.
     */
    public int insertionPoint(int[] array, int key) {
        int i = Arrays.binarySearch(array, key);
        if (i < 0) {
            i = -i - 1;
            i = i - 1;
        }
        return i;
    }

    /**
     * The lint API-level check is suppressed, so callers must only run this where
     * getAllocationByteCount exists.
     */
    @SuppressLint("NewApi")
    public int allocatedByteCount(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

}
