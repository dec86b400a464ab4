package com.ralvador.news.util;

/** Prepares user text for Html.fromHtml. */
public class HtmlTextUtils {

    /** The text with its line breaks as &lt;br&gt;, so fromHtml keeps them; null gives "". */
    public static String toHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace("\n", "<br>");
    }
}
