/*
 * Lists photo buckets for the gallery picker, each row showing a thumbnail, a name and an item
 * count. Items are appended with addItem and kept in the adapter's own list, which getCount,
 * getItem and getView read by position. getView reuses rows through a ViewHolder.
 */
package com.ralvador.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.GalleryPickerActivity;
import com.ralvador.news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryPickerAdapter extends BaseAdapter {
    ArrayList<GalleryPickerActivity.Item> mItems = new ArrayList<GalleryPickerActivity.Item>();
    ImageLoader mImageLoader;
    DisplayImageOptions albumOpts;
    LayoutInflater inflater;

    public GalleryPickerAdapter(LayoutInflater mInflater){
        inflater = mInflater;
        // Takes the application's shared image loader for the inflater's context. It also builds
        // options that show the thumbnail background drawable while loading, for an empty URI and
        // on failure, caching in memory and on disc.
        mImageLoader = BaseApplication.getImageLoader(mInflater.getContext());
        albumOpts = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_item_thumbnails_src_bg)
                .showImageForEmptyUri(R.drawable.icon_item_thumbnails_src_bg)
                .showImageOnFail(R.drawable.icon_item_thumbnails_src_bg)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public GalleryPickerActivity.Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gallery_pick, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GalleryPickerActivity.Item item = mItems.get(position);

        // A bucket without a ready thumbnail gets a transparent image, so a recycled row does not
        // keep the previous bucket's picture. The title and count are set in both branches.
        if (item.mThumbBitmap != null) {
            holder.mBucketThumb.setImageBitmap(item.mThumbBitmap);
            holder.mBucketTitle.setText(item.mName);
            holder.mBucketThumbCount.setText(String.valueOf(item.mCount));
        } else {
            holder.mBucketThumb.setImageResource(android.R.color.transparent);
            holder.mBucketTitle.setText(item.mName);
            holder.mBucketThumbCount.setText(String.valueOf(item.mCount));
        }

        return convertView;
    }

    /**
     * Appends without notifying observers, so the caller triggers notifyDataSetChanged once adding
     * is done.
     */
    public void addItem(GalleryPickerActivity.Item item) {
        mItems.add(item);
    }

    static class ViewHolder {

        TextView mBucketTitle;
        TextView mBucketThumbCount;
        ImageView mBucketThumb;

        /**
         * Looks up the three child views once per inflated row, so later binds skip findViewById.
         */
        ViewHolder(View itemView) {
            mBucketThumb = (ImageView) itemView.findViewById(R.id.bucket_thumb);
            mBucketTitle = (TextView) itemView.findViewById(R.id.bucket_title);
            mBucketThumbCount = (TextView) itemView.findViewById(R.id.bucket_thumb_count);

        }
    }
}
