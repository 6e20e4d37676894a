package app.util5;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class InputValidator {

    /**
     * Returns a human-readable hex representation of @param data.
     *
     * @param data byte array to convert from
     * @param from start position in data array to convert from
     */
    public static String toHex(byte[] data, int from) {
        // Null, empty, or a start at or past the end all give an empty string.
        if (data == null || data.length == 0 || data.length <= from) {
            return "";
        }
        // Two characters per byte, so 4 bytes read from index 1 give 6 characters.
        char[] cs = new char[(data.length - from) * 2];
        final char[] DIGITS = new char[] { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
                0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66 };
        int a = 0;
        for (int i = from; i < data.length; i++) {
            // The byte is sign-extended before the shift, so the mask keeps only the high four
            // bits.
            cs[a++] = DIGITS[(data[i] >>> 4) & 0xf];
            cs[a++] = DIGITS[(data[i] & 0xf)];
        }
        return new String(cs);
    }

    /**
     * Merge an object within a json. Any existing property in json_obj will be
     * overwritten by the property in the json_src.
     *
     * @param json_obj original json object
     * @param json_src json object to be merged
     */
    public static JSONObject mergeJson(JSONObject json_obj, JSONObject json_src) throws JSONException {
        // json_obj is changed in place and also returned. A key present in both ends up with the
        // json_src value.
        Iterator<String> i = json_src.keys();
        while(i.hasNext()) {
            String next_key = i.next();
            Object obj = json_src.opt(next_key);
            json_obj.put(next_key, obj);
        }
        return json_obj;
    }

    /**
     * Compress string with GZIP and encode it as Base64.
     *
     * @param s String to compress
     * @return Base64 string of the compressed data; null if empty or on error
     */
    public static String compressToBase64(String s) {
        if (TextUtils.isEmpty(s)) return null;

        byte[] output = null;
        ByteArrayOutputStream stream = null;
        GZIPOutputStream gzip = null;
        try {
            stream = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(stream);
            gzip.write(s.getBytes());
            // The gzip stream must be closed before toByteArray so that the trailer is in the
            // output.
            gzip.close();
            output = stream.toByteArray();
            stream.flush();
            stream.close();
            return new String(Base64.encode(output, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error(e, "get exception here");
        } catch (IOException e) {
            Logger2.error(e, "get exception here");
        }
        return null;
    }

    /**
     * Decompress Base64-compressed string.
     *
     * @param s Base64 string to decompress
     * @return decompressed string; null if empty or on error
     */
    public static String decompressFromBase64(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        // Decoding runs outside the try, so an IllegalArgumentException from bad Base64 reaches
        // the caller. Only gzip IO errors return null.
        byte[] input = Base64.decode(s, Base64.DEFAULT);

        ByteArrayOutputStream stream = null;
        ByteArrayInputStream buffer = null;
        GZIPInputStream gzip = null;
        try {
            stream = new ByteArrayOutputStream();
            buffer = new ByteArrayInputStream(input);
            gzip = new GZIPInputStream(buffer);

            byte[] b = new byte[1024];

            while (true) {
                int len = gzip.read(b, 0, 1024);
                // A read of -1 at the end of the stream, or of 0, ends the loop.
                if (len > 0)
                    stream.write(b, 0, len);
                else
                    break;
            }

            gzip.close();
            buffer.close();
            stream.close();

            return stream.toString();
        } catch (IOException e) {
            Logger2.error(e, "get exception here");
        }

        return null;
    }

    /**
     * Returns true if str is null or contains a character other than ASCII letters,
     * digits or CJK ideographs.
     */
    public static boolean hasSpecialChars(String str) {
        if (str == null)
            return true;
        // find stops at the first disallowed character. An empty string returns false.
        Pattern pattern = Pattern.compile("[^0-9a-zA-Z\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    public static boolean hasNonChineseChars(String str) {
        if (str == null)
            return true;
        // An empty string returns false.
        Pattern pattern = Pattern.compile("[^\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * Text from a directive made safe to parse: surrounding blanks and control characters other
     * than line breaks and tabs removed; null stays null.
     */
    public static String sanitize(String s) {
        if (s == null)
            return null;
        return s.replaceAll("[\\p{Cntrl}&&[^\\r\\n\\t]]", "").trim();
    }

    public static String removeSpecialChars(String s) {
        if (s == null || s.isEmpty())
            return s;
        // Uses the same allowed set as hasSpecialChars, so the result passes that check.
        s = s.replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]", "");
        return s;
    }

    public static int[] parseIntArray(@NotNull String[] sList) {
        int[] iArray = new int[sList.length];
        for (int i = 0; i < sList.length; i++) {
            // A NumberFormatException from any entry ends the call, and no partial array is
            // returned.
            int s = Integer.parseInt(sList[i]);
            iArray[i] = s;
        }
        return iArray;
    }

    public static String toHexString(byte[] b) {
        return toHex(b, 0);
    }

    public static boolean isInvalidLength(String str) {
        // Lengths from 2 to 20 inclusive pass. Null always counts as invalid.
        if (str == null || str.length() < 2 || str.length() > 20) return true;
        return false;
    }

}
