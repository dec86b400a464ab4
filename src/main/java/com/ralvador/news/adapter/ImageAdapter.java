/*
 * Abstract cursor adapter that shows a grid of device images from a MediaStore cursor, with a
 * selected or unselected mark on each tile. getThumbModel reads one row by fixed column indexes,
 * so the cursor's projection must place those values at 0, 1 and 5. bindView turns the id read
 * from column 0 into a thumbnail content URI and hands it to the image loader. Subclasses supply
 * the selection state through isSelected.
 */
package com.ralvador.news.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.model.ThumbModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;

public abstract class ImageAdapter extends CursorAdapter implements
        AbsListView.RecyclerListener {
    private final static String tag = "ImageAdapter";
    private Context ct;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions albumOpts;
    /**
     * Side of each square tile in pixels, computed once from the screen width.
     */
    private int size;

    public ImageAdapter(Context context, Cursor c) {
        // false turns off auto-requery, so the cursor is not requeried by the adapter on content
        // changes.
        super(context, c, false);
        ct = context;
        inflater = LayoutInflater.from(ct);
        mImageLoader = BaseApplication.getImageLoader(context);
        // RGB_565 and no memory or disk caching keep the grid's thumbnails light.
        albumOpts = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.pic_empty)
                .showImageForEmptyUri(R.drawable.pic_empty)
                .showImageOnFail(R.drawable.pic_empty).cacheInMemory(false)
                .cacheOnDisc(false).build();
        int columnWidth1 = context.getResources().getDisplayMetrics().widthPixels;
        // A third of the screen width after subtracting 12dp. Example: 1080 px wide, with dip2px
        // returning 36, gives (1080 - 36) / 3 = 348.
        size = (columnWidth1 - AppUtils.dip2px(context, 12)) / 3;
    }

    /**
     * Reads the cursor's current row: column 0 into bucketId, 1 into the path, 5 into the file
     * name.
     */
    public static ThumbModel getThumbModel(Cursor cursor) {
        ThumbModel model = new ThumbModel();
        model.setBucketId(cursor.getInt(0));
        model.setPath(cursor.getString(1));
        model.setFileName(cursor.getString(5));
        return model;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_image_grid, null);
        ViewHolder vh = new ViewHolder(view);
        // Each image is sized to the precomputed square, so all three columns match.
        vh.mImage.setLayoutParams(new RelativeLayout.LayoutParams(
                size, size));
        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ThumbModel model = getThumbModel(cursor);
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.mIsselected.setImageResource(isSelected(model) ? R.drawable.pictures_selected
                : R.drawable.pictures_unselected);
        // The model's bucketId is appended as the id to the external thumbnails content URI.
        Uri uri = ContentUris.withAppendedId(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                model.bucketId);
        Trace.d(tag, uri.toString());
        mImageLoader.displayImage(uri.toString(), vh.mImage,
                albumOpts);
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

    /**
     * Decides whether a tile shows the selected drawable.
     */
    public abstract boolean isSelected(ThumbModel mode);

    public class ViewHolder {
        public ImageView mImage;
        public ImageView mIsselected;

        ViewHolder(View view) {
            mImage = (ImageView) view.findViewById(R.id.image);
            mIsselected = (ImageView) view.findViewById(R.id.isselected);
        }
    }
}
