/*
 * Checks WebUtils.getFileSuffix. The suffix comes only from the last path part, in lower case,
 * once the query and fragment are dropped, so dots in earlier parts or in the query don't count. A
 * last part with no dot, or a null link, gives an empty string.
 */
package com.ralvador.news.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WebUtilsTest {

    @Test
    public void suffixIsTheLastPathPartsWithoutQueryOrFragment() {
        assertEquals(".apk", WebUtils.getFileSuffix("https://dl.example/app/News.APK?ch=1#top"));
        assertEquals(".html", WebUtils.getFileSuffix("https://a.example/v1.2/page.html"));
    }

    @Test
    public void linkWithoutSuffixGivesEmpty() {
        assertEquals("", WebUtils.getFileSuffix("https://a.example/v1.2/page?file=x.apk"));
        assertEquals("", WebUtils.getFileSuffix(null));
    }
}
