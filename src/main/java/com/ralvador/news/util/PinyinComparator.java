package com.ralvador.news.util;

import com.ralvador.usercenter.model.CountryCodeModel;

import java.util.Comparator;

/**
 * Orders country entries by their index letter, A to Z, with the "#" entries (the popular ones)
 * first; entries with the same letter keep their order.
 */
public class PinyinComparator implements Comparator<CountryCodeModel> {

    @Override
    public int compare(CountryCodeModel o1, CountryCodeModel o2) {
        String l1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String l2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return -1;
        }
        if ("#".equals(l2)) {
            return 1;
        }
        return l1.compareTo(l2);
    }
}
