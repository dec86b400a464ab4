/*
 * Gets photos for a host Activity from three sources and passes each result to one
 * OnPhotoFetchedCallback as a list of PickedPhoto paths. The sources are a camera capture read
 * from a stored file path, a system gallery pick, and ThumbSelectedEvent posts on the EventBus.
 * register2 must run first: it stores the activity and callback the other methods use, registers
 * for events, and unregisters when that activity is destroyed. The host must forward its
 * onActivityResult here. Gallery picks rejected by AppUtils.checkUploadImage show a RemindDialog
 * instead of calling back.
 */
package com.ralvador.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ralvador.core.gallery.ThumbSelectedEvent;
import com.ralvador.core.prompt.RemindDialog;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PhotoUtils;
import com.alvoro.core.Lang;
import com.renvato.core.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerDelegate {

    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult; they must
     * not clash with other codes the host activity uses.
     */
    private final int pickRequestCode = 0x1001;
    private final int cameraRequestCode = 0x1000;
    private Activity activity;
    private OnPhotoFetchedCallback callback;
    private String filePath;


    /**
     * Registers on the default EventBus; onEventMainThread then receives ThumbSelectedEvent on the
     * main thread until the activity is destroyed, when the delegate unregisters itself.
     */
    public void register2(final Activity activity, OnPhotoFetchedCallback callback) {
        this.activity = activity;
        this.callback = callback;
        EventBus.getDefault().register(this);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The lifecycle callback is application-wide, so it sees every activity being
                // destroyed and reacts only to the one given to register2.
                if (a == activity) {
                    EventBus.getDefault().unregister(ImagePickerDelegate.this);
                    // Removing itself keeps the callback from staying registered on the
                    // Application after the activity is gone.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    public void openPicker(int count) {
        Intent addImg = new Intent(Intent.ACTION_PICK);
        // The count travels as the pic_total extra, and only a picker that reads that key makes
        // use of it.
        addImg.putExtra("pic_total", count);
        addImg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/PNG");
        activity.startActivityForResult(addImg, pickRequestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == cameraRequestCode) {
            //调用相机
            MediaScannerConnection.scanFile(activity, new String[]{filePath},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // The photo is delivered only after the media scan finishes and
                            // PhotoUtils.checkPhoto does not return -1 for the stored path.
                            if (PhotoUtils.checkPhoto(activity, filePath) != -1) {
                                PickedPhoto photo = new PickedPhoto();
                                photo.path = filePath;
                                if (callback != null) {
                                    callback.onFetched(Lang.asList(new PickedPhoto[]{photo}));
                                }
                            }
                        }
                    });
        } else if (requestCode == pickRequestCode) {
            //相册选照片
            if (data == null) {
                // A cancelled pick can return no data, which ends here without a callback.
                return;
            }
            Uri uri = AppUtils.getPickedUri(activity, data);
            if (uri != null) {
                String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                Cursor cursor = AppCore.getApplication().getContentResolver().query(uri, proj, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        PickedPhoto photo = new PickedPhoto();
                        // Index 1 is DATA in proj, so this reads the file path, and only the first
                        // row is used.
                        photo.path = cursor.getString(1);
                        int status = AppUtils.checkUploadImage(activity, photo.path);
                        // Status 0 means accepted; 4 and 5 select specific messages, and any other
                        // non-zero status gets the generic one.
                        if (status == 0) {
                            if (callback != null) {
                                callback.onFetched(Lang.asList(new PickedPhoto[]{photo}));
                            }
                        } else {
                            String msg;
                            if (status == 4) {
                                // For status 4, the GIF size limit from AppUtils.getGifMaxSize
                                // sits between the two resource strings.
                                msg = Lang.getString(R.string.not_supportupload) + AppUtils.getGifMaxSize(activity) + Lang.getString(R.string.mb_gifpic);
                            } else if (status == 5) {
                                msg = Lang.getString(R.string.not_supportupload1280);
                            } else {
                                msg = Lang.getString(R.string.useless_pic);
                            }
                            new RemindDialog(activity, msg, Lang.getString(R.string.reminder)).show();
                        }
                    }
                } finally {
                    // Closed in finally, so the cursor is released even if the checks, the dialog
                    // or the callback throw.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }


    /**
     * EventBus delivers to onEventMainThread on the main thread. A null or empty thumbs list still
     * produces a callback, with an empty list.
     */
    public void onEventMainThread(ThumbSelectedEvent event) {
        List<PickedPhoto> photos = new ArrayList<>();
        if (Lang.isNotEmpty(event.thumbs)) {
            PickedPhoto photo;
            for (ThumbModel thumb : event.thumbs) {
                photo = new PickedPhoto();
                photo.path = thumb.path;
                photos.add(photo);

            }
        }
        callback.onFetched(photos);
    }


    public interface OnPhotoFetchedCallback {
        void onFetched(List<PickedPhoto> photos);
    }
}
