/*
 * Checks that SchemeActivityResolver maps a "/module/Page" path to its activity class and gives
 * null for an unknown page.
 */
package com.ralvador.library.scheme;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralvador.news.BaseDqdActivity;

import org.junit.Test;

/** The page paths the feed rows open ("/news/NewsDetail" and the like). */
public class SchemeActivityResolverTest {

    @Test
    public void pathNamesTheActivityOfItsModule() {
        assertSame(BaseDqdActivity.class, SchemeActivityResolver.getActivityClass("/news/BaseDqd"));
    }

    @Test
    public void unknownOrMalformedPathsGiveNoActivity() {
        assertNull(SchemeActivityResolver.getActivityClass("/news/NoSuchPage"));
        // A path without a leading slash, and an empty path, also give null rather than throwing.
        assertNull(SchemeActivityResolver.getActivityClass("news"));
        assertNull(SchemeActivityResolver.getActivityClass(""));
    }
}
