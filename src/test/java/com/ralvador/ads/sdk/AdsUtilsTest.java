/*
 * Checks AdsUtils' static helpers one by one on hand-built models: slot tags, click-point macros,
 * the clicked-ad record and the repeated-tap guard.
 */
package com.ralvador.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import org.junit.Test;

/** How an ad is tagged and reported: its page id, the click point in its links, read state and repeated taps. */
public class AdsUtilsTest {

    @Test
    public void pageIdAndCtComeFromTheAdSlot() {
        AdsRequestModel slot = new AdsRequestModel("12", "1", "55");
        assertEquals("1.12.1", AdsUtils.getPageId(slot));
        // The ct is the slot's third value, handed back unchanged.
        assertEquals("55", AdsUtils.getCt(slot));
    }

    @Test
    public void clickPointFillsTheLinkMacrosOnlyWhenKnown() {
        String link = "http://a.example/c?cp=__CP__&x=__DOWN_X__&y=__UP_Y__";
        assertEquals("http://a.example/c?cp=12,45&x=12&y=45", AdsUtils.fillClickPoint(link, new Point(12, 45)));
        // A null point leaves every macro in place.
        assertEquals(link, AdsUtils.fillClickPoint(link, null));
    }

    @Test
    public void clickedAdsStayReadByTheirId() {
        AdsModel ad = new AdsModel();
        ad.aid = "ad-1";
        AdsModel other = new AdsModel();
        other.aid = "ad-2";
        AdsUtils.markClicked(ad);
        assertTrue(AdsUtils.isClicked(ad));
        assertFalse(AdsUtils.isClicked(other));
    }

    @Test
    public void aSecondTapWithinHalfASecondIsHeldBack() throws Exception {
        // Waiting 600 ms first puts any earlier tap outside the half-second window, so the first
        // call passes and the second one, made right after it, is held back.
        Thread.sleep(600);
        assertFalse(AdsUtils.shouldInterceptClick());
        assertTrue(AdsUtils.shouldInterceptClick());
    }
}
