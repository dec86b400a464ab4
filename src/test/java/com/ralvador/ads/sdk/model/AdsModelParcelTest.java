/*
 * Round-trips AdsModel through an Android Parcel and checks which fields survive, including fields
 * read through getters and a nested child list. It then checks the model's natural ordering.
 */
package com.ralvador.ads.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsModelParcelTest {

    /**
     * Writes, rewinds and reads back within one parcel; without setDataPosition(0) the read would
     * start at the end of the written data. The parcel is recycled even if the read throws.
     */
    private static AdsModel roundTrip(AdsModel model) {
        Parcel parcel = Parcel.obtain();
        try {
            model.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return AdsModel.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void gsonItemSurvivesParcelWithInheritedFieldsAndChildren() {
        String json = "{\"aid\":\"a1\",\"request_id\":\"r1\",\"ad_type\":\"banner\",\"position\":3,"
                + "\"ct\":\"c\",\"pageId\":\"p\",\"is_gone\":true,"
                + "\"click_mon_arr\":[\"http://x/__CP__\"],"
                + "\"ad_source\":{\"title\":\"T\",\"android_link\":\"http://l\"},"
                + "\"data\":[{\"aid\":\"child\",\"position\":1}]}";
        AdsModel model = new Gson().fromJson(json, AdsModel.class);
        // Origin is set after parsing so the test can show that the parcel drops it.
        model.setOrigin("feed");

        AdsModel copy = roundTrip(model);

        assertEquals("a1", copy.aid);
        assertEquals("r1", copy.request_id);
        assertEquals("banner", copy.getAd_type());
        assertEquals(3, copy.getPosition());
        assertEquals("c", copy.getCt());
        assertEquals("p", copy.getPageid());
        assertTrue(copy.is_gone);
        assertEquals(Collections.singletonList("http://x/__CP__"), copy.click_mon_arr);
        assertEquals("T", copy.ad_source.title);
        assertEquals("http://l", copy.ad_source.getAndroid_link_v2());
        assertEquals("child", copy.getData().get(0).aid);
        assertEquals(1, copy.getData().get(0).getPosition());
        // origin is not parcelled
        assertNull(copy.getOrigin());
        // The platform comes back as dqd although the JSON names no platform.
        assertEquals("dqd", copy.getPlatform());
    }

    @Test
    public void nullChildListStaysNull() {
        // An empty model keeps getData null after the round trip rather than becoming an empty
        // list, and is_gone stays false.
        AdsModel copy = roundTrip(new AdsModel());
        assertNull(copy.getData());
        assertFalse(copy.is_gone);
    }

    @Test
    public void adsSortByPosition() {
        AdsModel a = new AdsModel();
        a.setPosition(5);
        AdsModel b = new AdsModel();
        b.setPosition(2);
        List<AdsModel> list = new ArrayList<>(Arrays.asList(a, b));
        // Sorting uses AdsModel's own comparison; positions 5 and 2 end up as b (2) then a (5),
        // ascending by position.
        Collections.sort(list);
        assertEquals(Arrays.asList(b, a), list);
    }
}
