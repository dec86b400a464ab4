/*
 * Pins down AppUtils's plain helpers: URI parsing, the follow relation, adding URL parameters,
 * price and count formatting, image type and extension, colour parsing, own-host matching and
 * numeric checks. The tests run under Robolectric because Uri and Color need the Android
 * framework.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    @Test
    public void parseUriGivesEmptyUriForNoAddress() {
        assertEquals(Uri.EMPTY, AppUtils.parseUri(null));
        assertEquals(Uri.EMPTY, AppUtils.parseUri(" "));
        // A scheme-relative address gets https in front of it, while null and blank text both give
        // Uri.EMPTY rather than null.
        assertEquals("https://img.example/a.png", AppUtils.parseUri("//img.example/a.png").toString());
    }

    @Test
    public void relationFollowMeansNotFollowedYet() {
        // "follow" and null both read as not following, while "both" reads as following.
        assertFalse(AppUtils.isFollowing("follow"));
        assertFalse(AppUtils.isFollowing(null));
        assertTrue(AppUtils.isFollowing("both"));
    }

    @Test
    public void addUrlParamPicksSeparatorAndKeepsFragment() {
        assertEquals("http://a/b?where=copy", AppUtils.addUrlParam("http://a/b", "where", "copy"));
        // When a query is already present the parameter is joined with & and goes before the
        // fragment, so "?x=1#top" becomes "?x=1&where=weixin#top".
        assertEquals("http://a/b?x=1&where=weixin#top", AppUtils.addUrlParam("http://a/b?x=1#top", "where", "weixin"));
    }

    @Test
    public void formatsPricesCountsAndBadges() {
        // Trailing zeros are dropped, so "12.50" gives "12.5" and "12.00" gives plain "12".
        assertEquals("12.5", AppUtils.formatPrice("12.50"));
        assertEquals("12", AppUtils.formatPrice("12.00"));
        // 12500 is shown in units of ten thousand with one decimal (1.25 rounds to "1.3"), while
        // 9999 stays as it is; a badge count of 120 is capped as "99+".
        assertEquals("1.3万", AppUtils.formatCount(12500));
        assertEquals("9999", AppUtils.formatCount(9999));
        assertEquals("99+", AppUtils.formatBadgeCount(120));
    }

    @Test
    public void gifAndExtensionIgnoreQuery() {
        // The GIF check ignores case and the query string but looks only at the last extension, so
        // "b.gif.png" is not a GIF.
        assertTrue(AppUtils.isGifImage("http://a/b.GIF?w=1"));
        assertFalse(AppUtils.isGifImage("http://a/b.gif.png"));
        // The dot in the folder name "pic.1" is not taken as an extension, so a file name without
        // a dot gives "".
        assertEquals("jpg", AppUtils.getFileExtension("/sd/pic.1/a.jpg"));
        assertEquals("", AppUtils.getFileExtension("/sd/pic.1/a"));
    }

    @Test
    public void parseColorAcceptsMissingHashAndFallsBackToGrey() {
        // Six hex digits without # get full alpha (0xFF), eight digits keep their own alpha
        // (0x80), and text that does not parse gives Color.GRAY.
        assertEquals(0xFF30B444, AppUtils.parseColor("30B444"));
        assertEquals(0x8030B444, AppUtils.parseColor("#8030B444"));
        assertEquals(android.graphics.Color.GRAY, AppUtils.parseColor("red-ish"));
    }

    @Test
    public void ownHostIsTheApiDomainAndItsSubdomains() {
        // The domain is read from ApiConfig.SERVER, so the test follows whatever server is
        // configured.
        String domain = Uri.parse(ApiConfig.SERVER).getHost();
        assertTrue(AppUtils.isOwnHost("https://m." + domain + "/a"));
        // A host that only contains the domain's text inside a different name is not an own host,
        // and neither is text that is not a URL.
        assertFalse(AppUtils.isOwnHost("https://evil-" + domain.replace('.', '-') + ".test/a"));
        assertFalse(AppUtils.isOwnHost("not a url"));
    }

    @Test
    public void fileNameAndNumbersFromText() {
        // A leading minus sign is allowed, but any letter makes the text non-numeric.
        assertTrue(AppUtils.isNumber("-12"));
        assertFalse(AppUtils.isNumber("12a"));
    }
}
