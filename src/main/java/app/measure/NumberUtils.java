/*
 * Integer helpers: evenOddCode gives 2 for even and 1 for odd; endsInOne tests for a final digit
 * of 1.
 */
package app.measure;

public class NumberUtils {

    public static int evenOddCode(int input) {
        return input % 2 == 0 ? 2 : 1;
    }

    @Deprecated
    public static boolean endsInOne(int width){
        return width % 10 == 1;
    }

}
