/*
 * Shows a row of media thumbnails up to a set limit, each inflated from a layout named in XML,
 * with a count badge when more media exist than are shown. The constructor reads the item layout,
 * limit, item size and gap from attributes once. setupView then rebuilds every child on each call.
 * Items are chained left to right by giving them ids from 1 upward and placing each one to the
 * right of the previous id.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.core.R;

import java.util.List;

/**
 * 固定个数个媒体的展示View
 */
public class FixedMediasPreviewView extends RelativeLayout {

    /**
     * Layout for one item; its root must be a MediaSimpleDraweeView, because buildItemView casts
     * it.
     */
    private int mViewRes;

    private LayoutInflater mInflater;
    /**
     * An attribute that is left out leaves its field at 0.
     */
    private int mLimit, mItemWidth, mItemHeight, mMarginBetween;

    public FixedMediasPreviewView(Context context) {
        this(context, null);
    }

    public FixedMediasPreviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedMediasPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_FixedMediasPreviewView, 0, 0);
            if (a != null) {
                if (a.hasValue(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_view_res)) {
                    mViewRes = a.getResourceId(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_view_res, 0);
                }

                if (a.hasValue(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_count_limit)) {
                    mLimit = a.getInteger(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_count_limit, 3);
                }

                if (a.hasValue(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_item_width)) {
                    mItemWidth = (int) a.getDimension(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_item_width, 0f);
                }

                if (a.hasValue(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_item_height)) {
                    mItemHeight = (int) a.getDimension(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_item_height, 0f);
                }

                if (a.hasValue(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_item_margin_between)) {
                    mMarginBetween = (int) a.getDimension(R.styleable.lib_FixedMediasPreviewView_lib_media_preview_item_margin_between, 0f);
                }

                a.recycle();
            }
        }
    }

    public void setupView(List<MediaSimpleDraweeView.MediaModel> medias, int totalCount) {

        // Clears the previous items and badge first, so repeat calls never stack children.
        removeAllViews();

        if (medias != null && !medias.isEmpty()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        // Example: a limit of 3 with 5 medias shows 3 items; with 2 medias it shows 2.
        int size = medias.size() > mLimit ? mLimit : medias.size();

        //viewId全部从1开始，直接在上面后面+1
        int prevId = 1;
        for (int i = 0, viewId = 1; i < size; i++, viewId ++) {
            MediaSimpleDraweeView view = buildItemView(medias.get(i));
            // The cast holds because the item was inflated with this RelativeLayout as parent,
            // which builds RelativeLayout params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = mItemWidth;
            params.height = mItemHeight;
            // The first item keeps its default position; each later item gets the gap on its left.
            // With 100px items and an 8px gap, the third item starts at 216px.
            if (i > 0) {
                params.setMargins(mMarginBetween, 0, 0, 0);
                params.addRule(RelativeLayout.RIGHT_OF, prevId);
            }
            // These ids only need to be unique among this layout's children for the chain rules to
            // resolve.
            view.setId(viewId);
            addView(view);

            prevId = viewId;
        }

        //超出数目限制时显示总数
        if (totalCount > mLimit) {
            // totalCount, not the list size, decides the badge. With a limit of 3 and totalCount
            // 8, the string is formatted with 8 and the badge sits on the third item's
            // bottom-right corner.
            TextView info = (TextView) mInflater.inflate(R.layout.lib_view_thumb_count, this ,false);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) info.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_BOTTOM, prevId);
            params.addRule(RelativeLayout.ALIGN_RIGHT, prevId);

            info.setText(getContext().getString(R.string.lib_thumb_count, totalCount));
            addView(info);
        }
    }

    private MediaSimpleDraweeView buildItemView(MediaSimpleDraweeView.MediaModel model) {
        // setMediaModel already refreshes, so the image request is built from the model before the
        // view is attached.
        MediaSimpleDraweeView view = (MediaSimpleDraweeView) mInflater.inflate(mViewRes, this, false);
        view.setMediaModel(model);
        view.refresh();
        return view;
    }
}
