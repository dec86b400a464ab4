package com.ralvador.mall.utils;

import android.text.TextUtils;

import com.ralvador.news.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * Checks of the invoice forms: each check returns whether the value passes, and toasts the
 * given message when it does not.
 */
public class FormValidator {

    /** A taxpayer number: 15, 17, 18 or 20 letters and digits. */
    private static final Pattern TAX_NUMBER = Pattern.compile("^[A-Za-z0-9]{15}$|^[A-Za-z0-9]{17,18}$|^[A-Za-z0-9]{20}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private static boolean check(boolean ok, String message) {
        if (!ok) {
            ToastUtil.show(message);
        }
        return ok;
    }

    public static boolean checkNotEmpty(String value, String message) {
        return check(!TextUtils.isEmpty(value == null ? null : value.trim()), message);
    }

    public static boolean checkRequired(String value, String message) {
        return checkNotEmpty(value, message);
    }

    public static boolean checkTaxNumber(String value, String message) {
        return check(value != null && TAX_NUMBER.matcher(value.trim()).matches(), message);
    }

    public static boolean checkTaxNumberFormat(String value, String message) {
        return checkTaxNumber(value, message);
    }

    public static boolean checkEmail(String value, String message) {
        return check(value != null && EMAIL.matcher(value.trim()).matches(), message);
    }

    public static boolean checkMobile(String value, String message) {
        return check(value != null && MOBILE.matcher(value.trim()).matches(), message);
    }
}
