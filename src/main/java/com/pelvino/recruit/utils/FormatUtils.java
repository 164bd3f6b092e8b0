/*
 * Checks text formats: mobile numbers, passwords, e-mail addresses and 18-character resident ID
 * numbers. It also splits 11-character phone numbers into groups of 3, 4 and 4. Each check returns
 * false on null instead of throwing. The ID check runs a weighted checksum over the first 17
 * digits once the pattern matches.
 */
package com.pelvino.recruit.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class FormatUtils {
    /**
     * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Printable ASCII only: no Chinese, no emoji.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]+$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    public static boolean isMobilePhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPassWordLegal(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * An 18-digit resident ID card number whose last character is its check code.
     */
    public static boolean isIdCard(String id) {
        if (id == null || !ID_CARD.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees digits here, so each term is 0–9 times its weight. The
            // weights add to 100, so the sum is at most 900.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 picks the expected last character; e.g. a sum of 167 leaves 2, and index 2 of
        // ID_CHECKS is 'X'. toUpperCase lets a lowercase x pass.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    /**
     * "13800138000" -> "138 0013 8000"; anything that is not 11 characters stays as it is.
     */
    public static String formatPhoneNumberN3S4N4(String phone) {
        // isEmpty also covers null, which is returned unchanged.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
