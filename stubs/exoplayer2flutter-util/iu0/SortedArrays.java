/* Stand-in for the repackaged ExoPlayer's sorted-array search (minified iu0, renamed SortedArrays; not served): in an
 * ascending array, the index of the first element above the value (an equal one counting when inclusive is set);
 * with stayInBounds the answer is kept inside the array, else it may be the array's length (nothing above). */
package iu0;

import java.util.Arrays;

public final class SortedArrays {
    private SortedArrays() {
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
