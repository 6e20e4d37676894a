/*
 * Holds one shared string constant, assigned once in a static initializer.
 */
package app.prefs;

/** 字符串常量定义 */
public class StringConstants {
    public static final String EMPTY;

    static {
        EMPTY = "";
    }
}
