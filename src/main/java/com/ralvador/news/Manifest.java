/*
 * Holds the app's custom permission names as string constants inside a nested permission class,
 * for code that checks or declares them.
 */
package com.ralvador.news;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ralvador.news.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.ralvador.news.permission.MIPUSH_RECEIVE";
        public static final String PIC_SELECT = "com.ralvador.news.permission.PIC_SELECT";
    }
}
