/*
 * Round-trips a notification list page through a Parcel: a next value and one notification with
 * content and an author are written, the parcel is rewound, and CREATOR rebuilds the list. Both
 * the list's own field and the nested notification and author must come back equal.
 */
package com.ralvador.news.model.gson;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.ralvador.news.model.AuthorModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The notification list page, carried through a Parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsgnotifyListGsonModelTest {

    @Test
    public void aListWithANotificationComesBackThroughAParcel() {
        MsgnotifyGsonModel item = new MsgnotifyGsonModel();
        item.content = "liked your post";
        item.author = new AuthorModel();
        item.author.username = "ann";
        MsgnotifyListGsonModel list = new MsgnotifyListGsonModel();
        list.setNext("2");
        // The list is set empty first and the item is then added through getData.
        list.setData(new ArrayList<MsgnotifyGsonModel>());
        list.getData().add(item);

        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so reading starts from 0 only after this rewind.
        parcel.setDataPosition(0);
        MsgnotifyListGsonModel back = MsgnotifyListGsonModel.CREATOR.createFromParcel(parcel);

        assertEquals("2", back.getNext());
        assertEquals("liked your post", back.getData().get(0).content);
        // The author sits two levels down, so it must be written and read together with its
        // notification.
        assertEquals("ann", back.getData().get(0).author.username);
    }
}
