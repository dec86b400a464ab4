package com.ralvador.lottery.fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Score state kept across the score pages while the main screen lives.
 */
public class CommonScoreFragment {
    /**
     * Filters chosen on the score pages, by page tag.
     */
    static final Map<String, String> sFilters = new HashMap<>();

    /**
     * The main screen is gone: the score pages start over next time.
     */
    public static void onMainActivityDestroy() {
        sFilters.clear();
    }
}
