/*
 * Joins one form image slot to the picker and the uploader, and keeps the model, the view and the
 * listeners in step. create wires the taps and the picker callback. A pick stores the local path,
 * clears uploadedUrl, redraws, notifies any change listener and then uploads. A delete clears both
 * fields and notifies both kinds of listener. An upload's answer is applied only while the model
 * still holds the path it sent, so a newer pick or a delete wins over a late answer.
 */
package com.ralvador.mall.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.core.ImagePickerDelegate;
import com.ralvador.core.PickedPhoto;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ImageAddModel;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.UploadResponseModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One image slot of a form (a view laid out as item_image_add: section_add with tv_info, section_img
 * with iv_image and iv_delete). A tap on the add section opens the picker; the picked photo is shown
 * and uploaded at once, and its address is kept in the model's uploadedUrl.
 */
public class ImageAddWrapper {

    /**
     * Hears the upload outcome and removals; only the create overload taking it sets it, and it
     * gets no pick events.
     */
    public interface ImageAddListener {
        void onUploadSuccess(ImageAddWrapper wrapper, String url);

        void onUploadFailed(ImageAddWrapper wrapper, String error);

        void onImageRemoved(ImageAddWrapper wrapper);
    }

    /** The listener the after-sale logistics screen gives: told when a photo is picked or removed. */
    public interface Listener {
        void onImageAdded(ImageAddWrapper wrapper, String localPath);

        void onImageRemoved(ImageAddWrapper wrapper, String localPath);

        void onImagesChanged(ImageAddWrapper wrapper);
    }

    private final Activity mActivity;
    private final View mView;
    private final ImageAddModel mModel;
    private final ImageAddListener mListener;
    private Listener mChangeListener;
    /**
     * One picker per wrapper, registered with the activity in create; only its callback sets the
     * model's local path.
     */
    private final ImagePickerDelegate mPicker = new ImagePickerDelegate();
    /**
     * Set when an upload starts; cleared by that upload's own answer or by a delete.
     */
    private boolean mUploading;

    private ImageAddWrapper(Activity activity, View view, ImageAddModel model, ImageAddListener listener) {
        mActivity = activity;
        mView = view;
        mModel = model;
        mListener = listener;
    }

    public static ImageAddWrapper create(Activity activity, View view, ImageAddModel model, Listener listener) {
        // The null ImageAddListener means a wrapper built this way never hears upload success or
        // failure, only picks, removals and changes.
        ImageAddWrapper wrapper = create(activity, view, model, (ImageAddListener) null);
        wrapper.mChangeListener = listener;
        return wrapper;
    }

    public static ImageAddWrapper create(Activity activity, View view, ImageAddModel model, ImageAddListener listener) {
        final ImageAddWrapper wrapper = new ImageAddWrapper(activity, view, model, listener);
        wrapper.mPicker.register2(activity, new ImagePickerDelegate.OnPhotoFetchedCallback() {
            @Override
            public void onFetched(List<PickedPhoto> data) {
                if (CoreUtils.isNotEmpty(data)) {
                    // Only the first photo is used; the add tap asks the picker for one.
                    wrapper.mModel.localPath = data.get(0).path;
                    // Cleared so the new path is never paired with the previous photo's address
                    // while its own upload runs.
                    wrapper.mModel.uploadedUrl = "";
                    wrapper.refresh();
                    if (wrapper.mChangeListener != null) {
                        wrapper.mChangeListener.onImageAdded(wrapper, wrapper.mModel.localPath);
                        wrapper.mChangeListener.onImagesChanged(wrapper);
                    }
                    // The listeners above have already run, so they see uploadedUrl still empty.
                    wrapper.upload();
                }
            }
        });
        view.findViewById(R.id.section_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.mPicker.openPicker(1);
            }
        });
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept to tell the change listener which path went, since the model's path is
                // cleared next.
                String removed = wrapper.mModel.localPath;
                // An upload still in flight now fails the path check in its answer and is dropped.
                wrapper.mModel.localPath = "";
                wrapper.mModel.uploadedUrl = "";
                // Cleared here because the dropped answer will never clear it.
                wrapper.mUploading = false;
                wrapper.refresh();
                if (wrapper.mListener != null) {
                    wrapper.mListener.onImageRemoved(wrapper);
                }
                if (wrapper.mChangeListener != null) {
                    wrapper.mChangeListener.onImageRemoved(wrapper, removed);
                    wrapper.mChangeListener.onImagesChanged(wrapper);
                }
            }
        });
        // Draws the model's current state at once, so a slot built around an already filled model
        // shows its image.
        wrapper.refresh();
        return wrapper;
    }

    /**
     * Exactly one of the image section and the add section is visible; the image is loaded only
     * when there is one.
     */
    private void refresh() {
        boolean hasImage = mModel.hasImage();
        mView.findViewById(R.id.section_img).setVisibility(hasImage ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.section_add).setVisibility(hasImage ? View.GONE : View.VISIBLE);
        ((TextView) mView.findViewById(R.id.tv_info)).setText(mModel.getIntro());
        if (hasImage) {
            ImageLoader.load((UnifyImageView) mView.findViewById(R.id.iv_image), mModel.getImageUri());
        }
    }

    private void upload() {
        final String path = mModel.localPath;
        Map<String, File> files = new HashMap<>();
        // The one file goes under the form key "p1".
        files.put("p1", new File(path));
        mUploading = true;
        HttpClient2.upload(mActivity, files, AppUtils.getHeaders(mActivity), new HttpClient2.UploadListener<List<UploadResponseModel>>() {
            @Override
            public void onResult(boolean success, List<UploadResponseModel> result, ErrorEntity error) {
                // A photo replaced or removed meanwhile makes this answer stale.
                if (!TextUtils.equals(path, mModel.localPath)) {
                    return;
                }
                // Only the answer for the current path reaches here, so a stale answer never
                // clears a newer upload's flag.
                mUploading = false;
                // A success with an empty result list counts as a failure; otherwise the first
                // entry's URL is kept.
                if (success && CoreUtils.isNotEmpty(result)) {
                    mModel.uploadedUrl = result.get(0).getUrl();
                    if (mListener != null) {
                        mListener.onUploadSuccess(ImageAddWrapper.this, mModel.uploadedUrl);
                    }
                } else if (mListener != null) {
                    mListener.onUploadFailed(ImageAddWrapper.this, error != null ? error.getMessage() : null);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity's results reach the picker delegate only through here or
        // onActivityResult.
        mPicker.onActivityResult(requestCode, resultCode, data);
    }

    /** True while the picked photo is still being uploaded. */
    public boolean hasPendingUpload() {
        return mUploading;
    }

    /** handleActivityResult, hasPendingUpload and getUploadResult under the names the after-sale
     * logistics screen calls them by. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public boolean isUploading() {
        return hasPendingUpload();
    }

    public ImageAddModel getImageModel() {
        return getUploadResult();
    }

    /** The slot's image: uploadedUrl is where the upload stored it. */
    public ImageAddModel getUploadResult() {
        // The wrapper's own model instance, not a copy, so later picks and deletes change what a
        // caller holds.
        return mModel;
    }
}
