/*
 * Registers a content provider under the MediaStore authority that serves three photos, and opens
 * the album picker. The picker must group the rows into two albums with their counts, Camera first
 * with two photos. Clicking the second album must finish with RESULT_OK and the album's name in
 * EXTRA_BUCKET_NAME.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** The album picker groups the device's photos by album, and a tap hands the album back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalleryPickerActivityTest {

    /** The device's photo table: three photos in two albums. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready to serve queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row supplies bucket id, bucket name and path in that order. MatrixCursor
            // rejects a row whose length differs from the projection, so the picker must ask for
            // exactly three columns in this order. Selection, arguments and sort are ignored, so
            // every query gets all three rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"b1", "Camera", "/sdcard/DCIM/1.jpg"});
            cursor.addRow(new Object[]{"b2", "Screenshots", "/sdcard/Pictures/2.png"});
            // The third row repeats bucket b1, which gives Camera a count of 2 against
            // Screenshots' 1.
            cursor.addRow(new Object[]{"b1", "Camera", "/sdcard/DCIM/3.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // These null and zero returns answer calls the picker does not rely on; only query
            // supplies data.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumsAreListedWithTheirCountsAndATapHandsOneBack() {
        // Registering under MediaStore.AUTHORITY sends the activity's MediaStore queries to
        // Photos.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Photos());
        GalleryPickerActivity activity = Robolectric.buildActivity(GalleryPickerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.gallery_list);

        // Three photo rows collapse into two albums.
        assertEquals(2, list.getAdapter().getCount());
        GalleryPickerActivity.Item camera = (GalleryPickerActivity.Item) list.getAdapter().getItem(0);
        assertEquals("Camera", camera.mName);
        // Camera at index 0 counts its two photos.
        assertEquals(2, camera.mCount);

        // Position 1 is Screenshots, the album the result must name.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Screenshots", shadowOf(activity).getResultIntent().getStringExtra(GalleryPickerActivity.EXTRA_BUCKET_NAME));
    }
}
