package com.ralvador.news.constant;

/** App-wide state: the id of the dialog a screen last opened (20 = change avatar). */
public class App {
    public static int DialogId;
}
