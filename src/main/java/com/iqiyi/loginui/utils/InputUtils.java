/*
 * Validates and formats login input: accounts, emails, mainland and Taiwan phone numbers and
 * passwords, plus two device lookups. Every regex check goes through checkValidation, which
 * compiles the pattern and requires a full match. isAccountIllegal, isPhoneNum and phoneNumType
 * build on those checks, and regularizePhoneNumber expects a type code that phoneNumType returns.
 * getEmail and getPhone mask contact data for display, and judgePasswdStrength scores a password
 * against the four character sets declared here. Some checks report a failure to the user with a
 * short toast instead of returning a message.
 */
package com.iqiyi.loginui.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.utils.L;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputUtils {
    public static final String TAG = "InputUtils";

    /**
     * A local part and a domain made of letters, digits, '_', '-' or '.', followed by a final dot
     * and a 2 to 4 letter suffix.
     */
    private static final String EMAIL_REGEX = "^([A-Za-z0-9_\\-\\.])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]{2,4})$";
    /**
     * An optional '+' or '00', an optional 86 and one separator, then 11 digits starting with 1
     * that may be split 3-4-4 by '-' or a space, e.g. '+86 138-1234-5678' or '13812345678'.
     */
    private static final String MAINLAND_PHONE_NUMBER_REGEX =
            "^([+]|(00))?(86)?[-\\s]?((1[-\\s]?[0-9]{1}\\d{2}[-\\s]?\\d{3})|(1[0-9]{1}\\d{1}[-\\s]?\\d{4}))[-\\s]?\\d{4}$";
    /**
     * Either an optional '+' or '00' with an optional 886 and one separator, or a single leading
     * 0, then 9 and eight more digits, e.g. '0912345678' or '+886 912345678'.
     */
    private static final String TAIWAN_PHONE_NUMBER_REGEX = "^((([+]|(00))?(886)?[-\\s]?)|0)9\\d{8}$";

    /**
     * Type codes returned by phoneNumType and accepted by regularizePhoneNumber; this code only
     * compares them for equality.
     */
    public static final int PHONE_NUM_TYPE_MAINLAND = 10086;
    public static final int PHONE_NUM_TYPE_TAIWAN = 100886;
    public static final int PHONE_NUM_TYPE_INVALID = -1;

    public static final String UPPER_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String LOWER_ALPHA = "abcdefghijklmnopqrstuvwxyz";
    public static final String DIGIT = "0123456789";
    /**
     * The set includes the space character, so spaces count as special characters in
     * judgePasswdStrength.
     */
    public static final String SPECIAL_CHAR = "_~!@#$%^&*()_+=|<>,.{}:;][-\\ / ? \"'";

    //判断账户类型是否有效
    public static int isAccountIllegal(Context context, String account) {
        // Returns a kind code rather than a boolean: 0, after a toast, for empty or unrecognised
        // input, 1 for a phone number, 2 for an email and 3 for the form below. A recognised value
        // is also saved to prefs as a phone or an email.
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showShortToast(context, context.getString(R.string.p_illegal_account));
            return 0;
        }

        if (isPhoneNum(account)) {
            PrefUtils.setPhone(context, account);
            return 1;
        }

        if (isEmail(account)) {
            PrefUtils.setEmail(context, account);
            return 2;
        }

        // This is checked after the phone and email patterns, so it only decides values those
        // reject; a match is saved as a phone.
        if (account.startsWith("1110000") && account.length() == 11) {
            PrefUtils.setPhone(context, account);
            return 3;
        }

        ToastHelper.showShortToast(context, context.getString(R.string.p_illegal_account));
        return 0;
    }

    // 邮箱
    public static boolean isEmail(String email) {
        return checkValidation(EMAIL_REGEX, email);
    }

    // 获取脱敏邮箱，隐藏中后部分字符
    public static String getEmail(String emailText) {
        if (TextUtils.isEmpty(emailText)) {
            return null;
        }

        String[] split = emailText.split("@");
        if (split.length < 2) {
            return split[0];
        }

        String emailHead;
        if (split[0].length() > 4) {
            emailHead = split[0].substring(0, split[0].length() - 4) + "****";
        } else {
            // The fixed seed makes nextInt(4) give the same index in 0..3 on every call, so short
            // local parts are always masked at the same spot, or at index 0 when shorter than
            // that.
            Random random = new Random(3);
            int position = random.nextInt(4);
            if (position == 4) {
                position = 0;
            }
            char[] emailHeadArray = split[0].toCharArray();
            if (emailHeadArray.length > position) {
                emailHeadArray[position] = '*';
            } else {
                emailHeadArray[0] = '*';
            }

            emailHead = String.valueOf(emailHeadArray);
        }

        return emailHead + "@" + split[1];
    }

    // 脱敏手机号
    public static String getPhone(String phoneText, String areaCode) {
        // Keeps the first 4 characters, inserts '****', keeps characters 8 to 10 and drops the
        // rest. With no area code, '13812345678' gives '+861381****678' and '12345' gives
        // '+861234****'.
        if (TextUtils.isEmpty(phoneText)) {
            return null;
        }

        if (TextUtils.isEmpty(areaCode)) {
            areaCode = "+" + "86";
        }

        int phoneLength = phoneText.length();
        phoneText = phoneText.substring(0, Math.min(4, phoneLength)) + "****"
                + phoneText.substring(Math.min(8, phoneLength), Math.min(11, phoneLength));

        return areaCode + phoneText;
    }

    // 手机号
    public static boolean isPhoneNum(String phoneNum) {
        // Both patterns are always evaluated, and the result is true if either matches.
        boolean isMainPhone = checkValidation(MAINLAND_PHONE_NUMBER_REGEX, phoneNum);
        boolean isTaiwanPhone = checkValidation(TAIWAN_PHONE_NUMBER_REGEX, phoneNum);

        return isMainPhone || isTaiwanPhone;
    }

    // 判断手机号类型
    public static int phoneNumType(String phone) {
        // The mainland pattern is tried first, so a value matching both patterns is typed as
        // mainland.
        if (checkValidation(MAINLAND_PHONE_NUMBER_REGEX, phone)) {
            return PHONE_NUM_TYPE_MAINLAND;
        } else if (checkValidation(TAIWAN_PHONE_NUMBER_REGEX, phone)) {
            return PHONE_NUM_TYPE_TAIWAN;
        } else {
            return PHONE_NUM_TYPE_INVALID;
        }
    }

    /**
     * Strips '-' and whitespace, then normalises by type. Mainland loses a leading '+' and then
     * '86' ('+86 138-1234-5678' gives '13812345678'). Taiwan loses '+' and gets a '-' after its
     * country code ('+886 912345678' gives '886-912345678'). Any other type returns null.
     */
    public static String regularizePhoneNumber(String phone, int type) {
        String regularizeNumber = null;
        switch (type) {
            case PHONE_NUM_TYPE_MAINLAND:
                regularizeNumber = phone.replaceAll("[-\\s]", "");
                if (regularizeNumber.startsWith("+")) {
                    regularizeNumber = regularizeNumber.substring(1);
                }
                if (regularizeNumber.startsWith("86")) {
                    regularizeNumber = regularizeNumber.substring(2);
                }
                break;

            case PHONE_NUM_TYPE_TAIWAN:
                regularizeNumber = phone.replaceAll("[-\\s]", "");
                if (regularizeNumber.startsWith("+")) {
                    regularizeNumber = regularizeNumber.substring(1);
                }
                // Only an "886" at the start, after an optional "00", gets the '-'.
                regularizeNumber = regularizeNumber.replaceFirst("^((00)?886)", "$1-");
                break;
        }

        return regularizeNumber;
    }

    // 获取应用的版本名
    public static String getVersion(Context context) {
        // Returns the versionName of this app's own package, or an empty string if the lookup
        // throws.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNumeric(String str) {
        // Empty input is rejected here because '[0-9]*' on its own would match it.
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);

        return isNum.matches();
    }

    public static String notNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Compiles the pattern on every call, and matches() requires the whole string to fit, not just
     * a part.
     */
    private static boolean checkValidation(String regex, String verified) {
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(verified);

        return matcher.matches();
    }

    // 判断密码等级
    public static int judgePasswdStrength(String passwd) {
        // Empty input gives 0; any other input maps to strength 1, 2 or 3 below.
        if (TextUtils.isEmpty(passwd)) {
            return 0;
        }

        int passwdLength = passwd.length();
        int passwdScore = 0;
        // Length points: under 6 gives 0, 6 to 10 gives 5, 11 to 15 gives 10 and over 15 gives 25.
        if (passwdLength < 6) {
            passwdScore = 0;
        } else if (passwdLength >= 6 && passwdLength <= 10) {
            passwdScore = 5;
        } else if (passwdLength >= 11 && passwdLength <= 15) {
            passwdScore = 10;
        } else if (passwdLength > 15) {
            passwdScore = 25;
        }

        boolean isLowerAlphaExisted = false;
        boolean isUpperAlphaExisted = false;
        boolean isDigitExisted = false;
        int digitCount = 0;
        boolean isSpecialCharExisted = false;
        int specialCharCount = 0;
        char[] passwdArray = passwd.toCharArray();
        // Each character is tested against all four sets; characters in none of them, such as
        // non-ASCII letters, add only to the length.
        for (int i = 0; i < passwdArray.length; i++) {
            if (hasLowerAlpha(passwdArray[i])) {
                isLowerAlphaExisted = true;
            }
            if (hasUpperAlpha(passwdArray[i])) {
                isUpperAlphaExisted = true;
            }
            if (hasDigit(passwdArray[i])) {
                digitCount++;
                isDigitExisted = true;
            }
            if (hasSpecialChar(passwdArray[i])) {
                specialCharCount++;
                isSpecialCharExisted = true;
            }
        }
        if (isLowerAlphaExisted && isUpperAlphaExisted) {
            passwdScore += 20;
        } else if (isLowerAlphaExisted || isUpperAlphaExisted) {
            passwdScore += 10;
        } else {
            passwdScore += 0;
        }

        if (digitCount == 1) {
            passwdScore += 10;
        } else if (digitCount == 2) {
            passwdScore += 10;
        } else if (digitCount > 2) {
            passwdScore += 20;
        } else {
            passwdScore += 0;
        }

        if (specialCharCount == 1) {
            passwdScore += 10;
        } else if (specialCharCount > 1) {
            passwdScore += 25;
        } else {
            passwdScore += 0;
        }

        // The bonus needs a digit plus letters: 5 for both cases with a special character, 0 for
        // both cases without one, 3 for one case with a special character and 2 for one case
        // alone.
        if (isDigitExisted) {
            if (isLowerAlphaExisted && isUpperAlphaExisted) {
                if (isSpecialCharExisted) {
                    passwdScore += 5;
                } else {
                    passwdScore += 0;
                }
            } else if (isLowerAlphaExisted || isUpperAlphaExisted) {
                if (isSpecialCharExisted) {
                    passwdScore += 3;
                } else {
                    passwdScore += 2;
                }
            } else {
                passwdScore += 0;
            }
        } else {
            passwdScore += 0;
        }

        // Worked example 'Abcdef12!': length 9 gives 5, both cases 20, two digits 10, one special
        // 10 and bonus 5, for a total of 50 and so strength 2. A score of 70 or more gives 3, 41
        // to 69 gives 2.
        byte passwdStrength = 0;
        if (passwdScore >= 70) {
            passwdStrength = 3;
        } else if (passwdScore < 70 && passwdScore > 40) {
            passwdStrength = 2;
        } else {
            passwdStrength = 1;
        }

        return passwdStrength;
    }

    /**
     * Plain ASCII only: an indexOf lookup in UPPER_ALPHA, so accented capitals return false.
     */
    public static boolean hasUpperAlpha(char ch) {
        if (UPPER_ALPHA.indexOf(ch) != -1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasLowerAlpha(char ch) {
        if (LOWER_ALPHA.indexOf(ch) != -1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasDigit(char ch) {
        if (DIGIT.indexOf(ch) != -1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasSpecialChar(char ch) {
        if (SPECIAL_CHAR.indexOf(ch) != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false, after a toast, only for an empty password, and true otherwise.
     */
    public static boolean isPasswdIllegal(Context context, String password) {
        boolean isPasswordIllegal = password.isEmpty();
        if (isPasswordIllegal) {
            ToastHelper.showShortToast(context, context.getString(R.string.p_login_pwd_null));
            return false;
        }

        return true;
    }

    /**
     * Returns null if there is no TelephonyManager, if none of READ_SMS, READ_PHONE_NUMBERS or
     * READ_PHONE_STATE is granted, or if getLine1Number throws; a single granted permission is
     * enough to try.
     */
    public static String getNativePhoneNum(Context context) {
        String nativePhoneNumber = null;

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                L.error("Get native phone num failed, permissions {READ_SMS,READ_PHONE_NUMBERS,READ_PHONE_STATE} are not granted.");
                return null;
            }
            nativePhoneNumber = telephonyManager.getLine1Number();
        } catch (Exception e) {
            L.error("Get native phone num failed.");
            e.printStackTrace();
        }

        return nativePhoneNumber;
    }
}
