/* Stand-in for ExoPlayer's sorted-array searches, renamed media.MediaUtil (package absent from the first commit):
 * in an ascending array, the index of the last element below the value (floor) or of the first element above it
 * (ceil), an equal element counting when inclusive is set; with stayInBounds the answer is kept inside the array,
 * else it may be -1 (nothing below) or the array's length (nothing above). */
package media;

import java.util.Arrays;

public final class MediaUtil {
    private MediaUtil() {
    }

    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index + 1 < array.length && array[index + 1] == value) {
                index++;
            }
            if (!inclusive) {
                while (index >= 0 && array[index] == value) {
                    index--;
                }
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
            if (!inclusive) {
                while (index < array.length && array[index] == value) {
                    index++;
                }
            }
        }
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }
}
