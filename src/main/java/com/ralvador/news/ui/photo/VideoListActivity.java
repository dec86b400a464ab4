/*
 * onCreate reads every video from MediaStore into two lists built in step. mVideos holds the full
 * ThumbModel entries, and names holds the display names the ArrayAdapter shows. A tapped row's
 * position indexes both, and the matching model goes to the default EventBus.
 */
package com.ralvador.news.ui.photo;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvador.core.gallery.PictureListEvent;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.ThumbModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Lists the device's videos, newest first; picking one posts it as a one-video PictureListEvent
 * (type 1) and closes the list.
 */
public class VideoListActivity extends BaseActivity {
    /**
     * Rows and entries share indexes, so row i of the list view is mVideos.get(i).
     */
    private final List<ThumbModel> mVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        List<String> names = new ArrayList<>();
        // The cursor is read by index below, so this order is binding: 0 id, 1 path, 2 display
        // name, 3 duration, 4 size, 5 mime type.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.MIME_TYPE};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both lists empty and shows an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ThumbModel model = new ThumbModel();
                model.id = cursor.getInt(0);
                model.path = cursor.getString(1);
                model.duration = cursor.getLong(3);
                model.videoSize = cursor.getLong(4);
                model.mime = cursor.getString(5);
                model.fileName = cursor.getString(2);
                model.isVideo = true;
                // Type 1 marks the entry as a video, as isVideo does.
                model.setType(1);
                mVideos.add(model);
                // Added in the same pass as the model, so names and mVideos keep equal length and
                // order.
                names.add(cursor.getString(2));
            }
            // Closed only after the last row has been read into models.
            cursor.close();
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen video is wrapped in a new one-element ArrayList before it is posted.
                EventBus.getDefault().post(new PictureListEvent(new ArrayList<>(Collections.singletonList(mVideos.get(position)))));
                finish();
            }
        });
    }
}
