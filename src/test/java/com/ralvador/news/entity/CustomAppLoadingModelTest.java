/*
 * Writes a CustomAppLoadingModel to a Parcel and reads it back through CREATOR. It checks that the
 * url, open flag, skip-button flag and show time come back unchanged, and that the copy reports a
 * video source for this url.
 */
package com.ralvador.news.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own loading screen settings survive a Parcel, as in an intent extra or saved state. */
@RunWith(RobolectricTestRunner.class)
public class CustomAppLoadingModelTest {

    @Test
    public void aParcelKeepsTheUrlAndTheNumbers() {
        CustomAppLoadingModel model = new CustomAppLoadingModel();
        model.setUrl("https://example.com/loading.mp4");
        model.setOpen(1);
        model.setShow_skip_button(1);
        model.setShow_time(5);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would begin reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        CustomAppLoadingModel copy = CustomAppLoadingModel.CREATOR.createFromParcel(parcel);
        // The parcel is returned to the pool once the copy is built; only the copy is read after
        // this.
        parcel.recycle();

        assertEquals("https://example.com/loading.mp4", copy.getUrl());
        assertTrue(copy.isVideoSource());
        assertEquals(1, copy.getOpen());
        assertEquals(1, copy.getShow_skip_button());
        assertEquals(5, copy.getShow_time());
    }
}
