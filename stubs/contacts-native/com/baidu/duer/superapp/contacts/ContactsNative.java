/* Stand-in for the contacts JNI bridge ContactsNative (its native library, which holds the contacts server's AES key,
 * IV and signing key, is not in the first commit): without it there are no server keys, so this process makes its
 * own random 16-character key, IV and app key once; requests are encrypted and signed with them (the server would
 * refuse them, as there is none here). */
package com.baidu.duer.superapp.contacts;

import java.security.SecureRandom;

public class ContactsNative {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String KEY = randomText(16);
    private static final String IV = randomText(16);
    private static final String APP_KEY = randomText(32);

    public String getCryptKey() {
        return KEY;
    }

    public String getCryptIv() {
        return IV;
    }

    public String getAppKey() {
        return APP_KEY;
    }

    private static String randomText(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
