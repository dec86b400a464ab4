/*
 * Round-trips a RankingGsonModel through a Parcel and checks that its id, UI type and title come
 * back unchanged.
 */
package com.ralvador.news.model.gson;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A ranking tab, carried through a Parcel (the data page keeps it in its saved state). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RankingGsonModelTest {

    @Test
    public void theTabIdAndRowKindComeBackThroughAParcel() {
        RankingGsonModel model = new RankingGsonModel();
        model.setId("51");
        // The row kind is compared by value afterwards, so whatever UI_TYPE_ITEM holds must be
        // written and read back exactly.
        model.setUiType(RankingGsonModel.UI_TYPE_ITEM);
        model.setTitle("Standings");

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so the rewind above is needed for CREATOR to
        // read from the start.
        parcel.setDataPosition(0);
        RankingGsonModel back = RankingGsonModel.CREATOR.createFromParcel(parcel);

        assertEquals("51", back.getId());
        assertEquals(RankingGsonModel.UI_TYPE_ITEM, back.getUiType());
        assertEquals("Standings", back.getTitle());
    }
}
