/*
 * Keeps a user's name, head image URL, id and token as mutable process-wide statics, starting as
 * empty strings rather than null.
 */
package com.ralvador.news.constant;

public class UserConstant {
    public static String name = "";
    public static String userHeadUrl = "";
    public static String userId = "";
    public static String token = "";
}
