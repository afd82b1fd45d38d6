package com.zenbefen.android.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class CheckUtil {

    /**
     * Mainland China mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkPHONE(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        return PHONE.matcher(mobile.trim()).matches();
    }
}
