/*
 * Builds an album picker: onCreate queries MediaStore through loadAlbums, decodes a small
 * thumbnail for each album on the main thread with decodeThumb, fills the list, and on a tap
 * returns the album's id and name as the result.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.ralvador.news.adapter.GalleryPickerAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the device's photo albums (MediaStore buckets: name, photo count, a thumbnail of the newest
 * photo) through GalleryPickerAdapter; a tap hands the album back (EXTRA_BUCKET_ID, EXTRA_BUCKET_NAME).
 */
public class GalleryPickerActivity extends BaseActivity {
    public static final String EXTRA_BUCKET_ID = "bucket_id";
    public static final String EXTRA_BUCKET_NAME = "bucket_name";
    private static final int THUMB_SIZE = 160;

    /** One album. */
    public static class Item {
        /**
         * Filled by loadAlbums with the bucket id, display name, photo count and the newest
         * photo's file path; mThumbBitmap is set afterwards and stays null when there is no path
         * or it cannot be decoded.
         */
        public String mId;
        public String mName;
        public int mCount;
        public String mThumbPath;
        public Bitmap mThumbBitmap;
    }

    private GalleryPickerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_picker);
        ListView list = findViewById(R.id.gallery_list);
        mAdapter = new GalleryPickerAdapter(getLayoutInflater());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Item item = mAdapter.getItem(position);
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_BUCKET_ID, item.mId).putExtra(EXTRA_BUCKET_NAME, item.mName));
            finish();
        });
        for (Item item : loadAlbums().values()) {
            item.mThumbBitmap = decodeThumb(item.mThumbPath);
            mAdapter.addItem(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    private Map<String, Item> loadAlbums() {
        // Insertion order is kept, and since rows come newest first, albums appear in order of
        // their newest photo.
        Map<String, Item> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor, when the query fails, yields an empty map.
            while (cursor != null && cursor.moveToNext()) {
                String bucketId = cursor.getString(0);
                // A bucket's first row is its newest photo, which becomes the thumbnail; later
                // rows only add to the count.
                Item item = albums.get(bucketId);
                if (item == null) {
                    item = new Item();
                    item.mId = bucketId;
                    item.mName = cursor.getString(1);
                    item.mThumbPath = cursor.getString(2);
                    albums.put(bucketId, item);
                }
                item.mCount++;
            }
        }
        return albums;
    }

    private static Bitmap decodeThumb(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first decode only reads the size.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is the short side divided by 160, at least 1: a 4000 by 3000 photo gives
        // 18, which the decoder rounds down to 16 for about 250 by 188 pixels; an unreadable file
        // leaves outWidth at -1, giving 1.
        options.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / THUMB_SIZE);
        return BitmapFactory.decodeFile(path, options);
    }
}
