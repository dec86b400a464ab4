/*
 * Shows one media image with an overlay badge chosen by the media type. setMediaModel stores the
 * model and calls refresh. refresh rebuilds the drawee hierarchy from the attributes this view was
 * created with, sets the badge as its overlay and requests the image from the model's url.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.renvato.core.R;

public class MediaSimpleDraweeView extends UnifyImageView {

    private MediaModel mMediaModel;
    /**
     * Kept so that each refresh rebuilds the hierarchy with the same XML settings; the
     * constructors without attributes leave it null.
     */
    private AttributeSet mAttrs;

    /**
     * Plain holder filled in by callers; type selects the overlay in refresh.
     */
    public static class MediaModel {
        public String url;
        public int type;
        public MediaModel() {
        }
        public MediaModel(String url, int type) {
            this.url = url;
            this.type = type;
        }
    }

    public MediaSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MediaSimpleDraweeView(Context context) {
        super(context);
    }

    public MediaSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
    }

    public MediaSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttrs = attrs;
    }

    public MediaSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mAttrs = attrs;
    }

    public void setMediaModel(MediaModel mediaModel) {
        mMediaModel = mediaModel;
        refresh();
    }

    public void refresh() {
        // Does nothing until a model is set.
        if (mMediaModel != null) {
            GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyInflater.inflateBuilder(getContext(), mAttrs);
            Drawable markDrawable = null;
            // type 2: gif mark, type 3: video play mark
            if (mMediaModel.type == 2) {
                markDrawable = this.getResources().getDrawable(R.drawable.lib_mark_gif);
            } else if (mMediaModel.type == 3) {
                markDrawable = getResources().getDrawable(R.drawable.mark_play_video);
            }
            // Any other type sets a null overlay, which clears any mark left by a previous model.
            builder.setOverlay(markDrawable);
            setHierarchy(builder.build());
            setImageURI(AppUtils.toUri(mMediaModel.url));
        }
    }
}
