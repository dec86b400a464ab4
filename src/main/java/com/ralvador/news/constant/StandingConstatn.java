/*
 * Holds one process-wide mutable flag, IS_REFRESH, which starts as true.
 */
package com.ralvador.news.constant;

public class StandingConstatn {
    public static boolean IS_REFRESH = true;
}
