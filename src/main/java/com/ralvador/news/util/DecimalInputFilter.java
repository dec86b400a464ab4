package com.ralvador.news.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an amount field a plain decimal number: digits with at most one point and at most the
 * given number of digits after it. An edit that would break that is dropped.
 */
public class DecimalInputFilter implements InputFilter {

    private final int mDecimalDigits;

    public DecimalInputFilter(int decimalDigits) {
        mDecimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return "";
            }
        }
        if (point >= 0 && (result.indexOf('.', point + 1) >= 0 || result.length() - point - 1 > mDecimalDigits)) {
            return "";
        }
        return null;
    }
}
