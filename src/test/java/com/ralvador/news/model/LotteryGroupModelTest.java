/*
 * Writes a LotteryGroupModel with one top group and a next-page value into a Parcel, rewinds it
 * and rebuilds the model through CREATOR, so the nested group list and the next value must both
 * survive the trip.
 */
package com.ralvador.news.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.ralvador.news.model.gson.CoterieModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The lottery groups page, carried through a Parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LotteryGroupModelTest {

    @Test
    public void theTopGroupsComeBackThroughAParcel() {
        CoterieModel group = new CoterieModel();
        group.setTitle("Tipsters");
        LotteryGroupModel model = new LotteryGroupModel();
        model.setTop_group(Collections.singletonList(group));
        model.setNext("2");

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without this rewind the read
        // would start past everything written.
        parcel.setDataPosition(0);
        LotteryGroupModel back = LotteryGroupModel.CREATOR.createFromParcel(parcel);

        assertEquals("2", back.getNext());
        assertEquals("Tipsters", back.getTop_group().get(0).getTitle());
    }
}
