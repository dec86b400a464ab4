// Stand-in for RxGalleryFinal's gallery screen (cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity); the library is not served.
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick pictures with the system picker and hands them (media id and file path from
 * the media store) to the gallery request that opened this screen, then closes.
 */
public class MediaActivity extends Activity {
    public static final String EXTRA_MULTIPLE = "rxgallery_multiple";
    public static final String EXTRA_VIDEO = "rxgallery_video";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The system content picker does the choosing here, while the library shows its own
            // grid of media-store pictures; the null-state check stops a recreated screen from
            // opening a second picker.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType(getIntent().getBooleanExtra(EXTRA_VIDEO, false) ? "video/*" : "image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTIPLE, false));
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<MediaBean> picked = new ArrayList<>();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    add(picked, clip.getItemAt(i).getUri());
                }
            } else {
                add(picked, data.getData());
            }
        }
        RxGalleryFinal.onPicked(picked);
        finish();
    }

    private void add(List<MediaBean> picked, Uri uri) {
        if (uri == null) {
            return;
        }
        String[] proj = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                MediaBean bean = new MediaBean();
                bean.setId(cursor.getLong(0));
                bean.setOriginalPath(cursor.getString(1));
                picked.add(bean);
            }
        } finally {
            cursor.close();
        }
    }
}
