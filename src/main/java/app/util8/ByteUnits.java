/*
 * Binary size constants: KB is 1024 and MB is 1024 × 1024 = 1048576.
 */
package app.util8;

public class ByteUnits {
    public static final int KB = 1024;
    public static final int MB = KB * KB;
}
