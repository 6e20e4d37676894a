/*
 * Hashing, hex and URL-encoding helpers plus request signing for the passport SDK. The MD5 string
 * helpers build on encodeMD5Byte. encryptPassword applies raw RSA with the embedded modulus and
 * exponent and Base64-encodes the block. The three signing methods share one canonical form:
 * parameters sorted by key and joined as key=value pairs with "&". Protect then turns that string
 * into a signature; newSign does this only when mLoadSuccess is true.
 */
package com.iqiyi.passportsdk.utils;

import android.util.Base64;

import com.iqiyi.passportsdk.api.Passport;
import com.velreren.Protect;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * 字符编码相关的帮助类
 */
public class EncoderUtils {

    /**
     * The modulus and exponent, as decimal strings, of the RSA key that encryptPassword builds.
     */
    public static final String PASSPORT_RSA_ANDROID_PUBLIC_KEY = "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
    public static final String PASSPORT_RSA_ANDROID_EXPONENT = "65537";

    private static final String TAG = "EncoderUtils";

    /**
     * Decides whether newSign passes its string through Protect.getQdec; it starts out false.
     */
    private static boolean mLoadSuccess = false;


    /**
     * Lets the signing loops write "" for any value PsdkUtils.isEmpty judges empty.
     */
    private static String defaultIfEmpty(String str, String defaultStr) {
        return PsdkUtils.isEmpty(str) ? defaultStr : str;
    }

    /**
     * If the charset is unsupported, the input comes back unchanged. Malformed percent escapes
     * throw IllegalArgumentException, which is not caught here.
     */
    public static String decodeURL(String src) {
        String result = src;

        try {
            result = URLDecoder.decode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 对字符串内容进行16位MD5加密
     *
     * @param content
     * @return
     */
    public static String encode16BitMD5(String content) {
        String mdContent = encodeMD5(content);
        return mdContent.substring(8, 24);
    }

    /**
     * 对字符串内容进行MD5加密
     *
     * @param content
     * @return
     */
    public static String encodeMD5(String content) {
        byte[] mdByteContent = encodeMD5Byte(content);
        if (mdByteContent == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mdByteContent.length; i++) {
            if ((mdByteContent[i] & 0xff) < 0x10)
                sb.append("0");
            sb.append(Long.toString((mdByteContent[i] & 0xff), 16));
        }
        return sb.toString();
    }

    /**
     * 对字符串内容进行MD5加密
     *
     * @param content
     * @return
     */
    public static byte[] encodeMD5Byte(String content) {
        if (content==null) return null;
        byte mdByteContent[] = null;
        byte[] byteContent = content.getBytes();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(byteContent);
            mdByteContent = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return mdByteContent;
    }

    /**
     * 字符串转成十六进制
     *
     * @param str
     * @return
     */
    public static String encodeString2Hex(String str) {
        String result;

        byte[] strInBytes = str.getBytes();
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < strInBytes.length; i++) {
            String string = Integer.toHexString(strInBytes[i] & 0xFF);
            if (string.length() == 1) {
                string = '0' + string;
            }
            buffer.append(string);
        }
        result = buffer.toString();

        return result;
    }

    /**
     * URLEncoder编码
     *
     * @param src 需要编码的内容
     * @return
     */
    public static String encodeURL(String src) {
        String result = src;

        try {
            result = URLEncoder.encode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The UTF-8 password bytes are processed as one RSA block with no padding. The result is
     * Base64-encoded with the DEFAULT flag, which can insert line breaks. Any failure, including a
     * null password, returns "" instead of throwing.
     */
    public static String encryptPassword(String password) {
        try {
            byte[] content = password.getBytes("UTF8");
            BigInteger modules = new BigInteger(PASSPORT_RSA_ANDROID_PUBLIC_KEY);
            BigInteger exponent = new BigInteger(PASSPORT_RSA_ANDROID_EXPONENT);
            RSAPrivateKeySpec rsaPrivateKeySpec = new RSAPrivateKeySpec(modules, exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey pk = keyFactory.generatePrivate(rsaPrivateKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            byte[] result = cipher.doFinal(content);
            password = new String(Base64.encode(result, Base64.DEFAULT), "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        L.i("encryptPassword", "encryptPassword done");
        return password;
    }

    /**
     * Sorting through TreeMap makes the order independent of the caller's map, so {b=2, a=1}
     * becomes "a=1&b=2". An empty map makes deleteCharAt(-1) throw.
     */
    public static String newSign(Map<String,String> params) {
        SortedMap<String, String> sortedMap = new TreeMap<String, String>(params);
        StringBuilder sb = new StringBuilder();
        for (String key : sortedMap.keySet()) {
            String value = sortedMap.get(key);
            sb.append(key).append("=").append(defaultIfEmpty(value, "")).append("&");
        }
        sb.deleteCharAt(sb.length()-1);
        return mLoadSuccess ? Protect.getQdec(Passport.INSTANCE.getAppContext(),sb.toString()) : sb.toString();
    }

    /**
     * Builds the same canonical string and always passes it to Protect.getQdec. Any Throwable from
     * that call yields "".
     */
    public static String qdec(Map<String, String> reqParams) {
        SortedMap<String, String> sortedMap = new TreeMap<String, String>(reqParams);
        StringBuilder sb = new StringBuilder();
        for (String key : sortedMap.keySet()) {
            String value = sortedMap.get(key);
            sb.append(key).append("=").append(defaultIfEmpty(value, "")).append("&");
        }
        sb.deleteCharAt(sb.length()-1);
        try {
            return Protect.getQdec(Passport.INSTANCE.getAppContext(),sb.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Like qdec, but signs with Protect.getQdsc. An empty map still throws, because deleteCharAt
     * runs before the try.
     */
    public static String sign(Map<String, String> reqParams) {
        SortedMap<String, String> sortedMap = new TreeMap<String, String>(reqParams);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortedMap.keySet()) {
            String value = sortedMap.get(key);
            stringBuilder.append(key).append("=").append(defaultIfEmpty(value, "")).append("&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        try {
            return Protect.getQdsc(Passport.INSTANCE.getAppContext(), stringBuilder.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把long型转换成 16进制的字符文本，不足位数的地方用'0'填充
     * 例如 toHexStr(14, 4) 将返回 "000e"
     *
     * @param value  需要转换成16进制字符文本的long型整数值
     * @param strlen 指定转换结果需要的字符长度
     * @return
     */
    public static String toHexStr(long value, int strlen) {
        String hex = Long.toHexString(value);
        StringBuilder sb = new StringBuilder(hex);
        int len = strlen - sb.length();
        for (int i = 0; i < len; i++) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

}
