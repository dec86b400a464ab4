/*
 * Lays out up to nine TalkPictureView children at absolute offsets computed in setData, then sets
 * its own height to fit them. addPicture creates each child, places it with setSize, loads its
 * image and records it in mPictureViews under its index. A tap therefore hands the callback the
 * tapped view together with every picture view and the full image list, which can hold more than
 * nine images. setData removes the old children first, so each call redraws from scratch.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvador.news.model.gson.talk.ImageEntity;

import java.util.List;

/**
 * The pictures of a talk item laid out in a grid inside the given width: one picture alone is
 * shown larger, two or four in two columns, others in three columns (at most nine). A tap on a
 * picture goes to the {@link TalkPicCallback} with all picture views keyed by their index.
 */
public class TalkPicturesLayout extends RelativeLayout {

    public interface TalkPicCallback {
        void onThumbPictureClick(TalkPictureView view, SparseArray<TalkPictureView> pictureViews, List<ImageEntity> images);
    }

    private static final int MAX_PICTURES = 9;

    private final SparseArray<TalkPictureView> mPictureViews = new SparseArray<>();
    private List<ImageEntity> mImages;
    private TalkPicCallback mCallback;
    private final int mGap;

    public TalkPicturesLayout(Context context) {
        this(context, null);
    }

    public TalkPicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setCallback(TalkPicCallback callback) {
        mCallback = callback;
    }

    public SparseArray<TalkPictureView> getPictureViews() {
        return mPictureViews;
    }

    /** Lays out images inside width pixels; an empty list hides the layout. */
    public void setData(List<ImageEntity> images, int width) {
        removeAllViews();
        mPictureViews.clear();
        mImages = images;
        // A width of zero or less also hides the layout, since no cell size can be derived from
        // it.
        if (images == null || images.isEmpty() || width <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(images.size(), MAX_PICTURES);
        // For example, 1 picture gives 1 column, 2 or 4 give 2 columns, and 3 or 5 to 9 give 3
        // columns.
        int columns = count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
        // The cell is always a third of the width, even with two columns: at width 300 and a gap
        // of 8 px, (300 - 16) / 3 = 94, so a two-column grid is 94 + 8 + 94 = 196 wide.
        int cell = (width - mGap * 2) / 3;
        int height;
        if (count == 1) {
            ImageEntity image = images.get(0);
            int w = width * 2 / 3;
            // The single picture is 2/3 of the width; at width 300 it is 200 wide, and a 400x600
            // image gives 200 * 600 / 400 = 300. The long product avoids int overflow, missing
            // sizes give a square, and the next line caps h at width.
            int h = image.width > 0 && image.height > 0 ? (int) ((long) w * image.height / image.width) : w;
            h = Math.min(h, width);
            addPicture(0, image, w, h, 0, 0);
            height = h;
        } else {
            // Rounds up: 5 pictures in 3 columns need (5 + 2) / 3 = 2 rows.
            int rows = (count + columns - 1) / columns;
            for (int i = 0; i < count; i++) {
                int row = i / columns;
                int column = i % columns;
                // Picture 4 of a three-column grid lands in row 1, column 1, at x = y = cell +
                // gap.
                addPicture(i, images.get(i), cell, cell, column * (cell + mGap), row * (cell + mGap));
            }
            // Gaps only lie between rows: 2 rows of 94 with a gap of 8 give 196.
            height = rows * cell + (rows - 1) * mGap;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params yet, the height is not set here.
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    private void addPicture(int index, ImageEntity image, int w, int h, int x, int y) {
        final TalkPictureView view = new TalkPictureView(getContext());
        addView(view);
        view.setSize(w, h, x, y);
        // Counts as long when the height exceeds three times the width: 100x301 does, 100x300 does
        // not.
        boolean longGraph = image.width > 0 && image.height > image.width * 3;
        view.setImageUrl(getContext(), image.mime, image.url, image.thumb, longGraph);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // mImages is read at tap time, so it is the list from the latest setData.
                    mCallback.onThumbPictureClick(view, mPictureViews, mImages);
                }
            }
        });
        mPictureViews.put(index, view);
    }
}
