package com.ralvador.usercenter.model;

/**
 * Length checks of the account forms; a true result rejects the text.
 */
public class CFunction {

    private CFunction() {
    }

    /** True when the text is shorter than min characters. */
    public static boolean checkTextMin(String text, int min) {
        return text == null || text.length() < min;
    }

    /** True when the text is longer than max characters. */
    public static boolean checkTextMax(String text, int max) {
        return text != null && text.length() > max;
    }
}
