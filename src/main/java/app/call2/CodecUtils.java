/*
 * Static conversion helpers: lowercase hex encoding of bytes, millisecond durations as clock text,
 * and UTF-8 URL encoding and decoding with a fallback value. It also parses booleans and numbers
 * leniently, returning a caller default instead of throwing.
 */
package app.call2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CodecUtils {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 使用指定的字符翻译成十六进制字符串
     */
    public static char[] encodeHex(byte[] data, char[] toDigits) {
        int dataLength = data.length;
        char[] out = new char[dataLength << 1];
        //两个字符表示一个字节
        for (int i = 0, j = 0; i < dataLength; i++) {
            // Masking turns the sign-extended byte into 0–255 first. Byte 0xA5 gives 0xA0 >>> 4 =
            // 10, hence 'a', and the low nibble 0x05 gives '5', so "a5".
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4]; //右移四位后计算指定的字符
            out[j++] = toDigits[0x0F & data[i]]; //按位与0x0F后计算指定的字符
        }
        return out;
    }

    /**
     * 字节数组转换为十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        return new String(encodeHex(bytes, HEX_DIGITS));
    }

    /**
     * 时间转换方法，由毫秒转化为标准时间(H:M:S)
     */
    public static String formatDuration(long duration) {
        // Example: 3725000 ms is 3725 s, or 62 minutes, giving hour 1, minute 2, second 5 and
        // "01:02:05". Under an hour the hour part is omitted, as in "02:05".
        int musicTime = Long.valueOf(duration).intValue() / 1000;
        int minute = musicTime / 60;
        int hour = minute / 60;
        int second = musicTime % 60;
        minute %= 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (hour > 0) {
            stringBuffer.append((hour < 10) ? "0" + hour : hour).append(":");
        }
        return stringBuffer.append((minute < 10) ? "0" + minute : minute)
                .append(":")
                .append((second < 10) ? "0" + second : second).toString();
    }

    public static String urlEncode(String s, String defaultValue) {
        String strValue;
        try {
            // UTF-8 is always supported, so the default is returned only if that charset lookup
            // fails; spaces become '+'.
            strValue = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            strValue = defaultValue;
        }
        return strValue;
    }

    public static String urlDecode(String s, String defaultValue) {
        String strValue;
        try {
            // Malformed percent escapes such as "%zz" throw IllegalArgumentException, which is not
            // caught here.
            strValue = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            strValue = defaultValue;
        }
        return strValue;
    }


    public static boolean isPositive(int val) {
        return val > 0;
    }

    /**
     * Parses a {@link boolean} value out of the given string.
     *
     * @param value A string of "true", "false" or other string.
     * @return true only if {@code value} equals "true" ignoring case; false otherwise, including for null.
     */
    public static boolean parseBooleanOrFalse(String value) {
        return (value == null) ? false : Boolean.parseBoolean(value);
    }

    public static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        // Only null yields the default; any other string that is not "true", such as "yes" or "1",
        // gives false.
        return (value != null) ? Boolean.parseBoolean(value) : defaultValue;
    }


    /**
     * 将对象转换为double类型的数字
     *
     * @param val          原始对象值
     * @param defaultValue 缺省值
     * @return 转换结果
     */
    public static final double toDouble(Object val, double defaultValue) {
        double ret = defaultValue;
        if (val != null) {
            try {
                // The text is trimmed, so " 2.5 " parses to 2.5. A NumberFormatException is a
                // RuntimeException, so any unparsable text leaves the default.
                ret = Double.parseDouble(val.toString().trim());
            } catch (RuntimeException e) {
                // NOOP
            }
        }
        return ret;
    }

    /**
     * 将对象转换为int类型的数字
     *
     * @param val          原始对象值
     * @param defaultValue 缺省值
     * @return 转换结果
     */
    public static final int toInt(Object val, int defaultValue) {
        int ret = defaultValue;
        if (val != null) {
            try {
                // Only whole decimal numbers within int range parse, so "3.5" or "3000000000"
                // return the default.
                ret = Integer.parseInt(val.toString().trim());
            } catch (RuntimeException e) {
                // NOOP
            }
        }
        return ret;
    }


    public static final long toLong(Object val, long defaultValue) {
        long ret = defaultValue;
        if (val != null) {
            try {
                // Same rule for long: "12L" or "1e3" return the default.
                ret = Long.parseLong(val.toString().trim());
            } catch (RuntimeException e) {
                // NOOP
            }
        }
        return ret;
    }


}
