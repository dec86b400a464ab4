/*
 * Manages the row of picked gallery thumbnails with a finish button, holding them in an ordered
 * list capped by a limit and kept free of duplicates by `equals`. `addThumb`, `removeThumb`,
 * `setThumbs` and `clear` change the shared `models` list, and the inline adapter reads it to draw
 * each thumbnail. Each change also rewrites the button label as "count of limit". In edit mode,
 * tapping a thumbnail removes it and runs the removal callback; the finish button runs the finish
 * callback. Child views are bound in `onFinishInflate`, so the view must come from a layout
 * holding those ids before any other method is called.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.model.ThumbModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryPickSelectorView extends RelativeLayout implements View.OnClickListener {
    private static final String tag = "GalleryPickSelectorView";
    Button mFinish;
    HorizontalListView mGridView;
    /**
     * Ordered selection backing the adapter; `getThumbs` hands out this same list, so outside
     * edits change what is drawn without a refresh.
     */
    private ArrayList<ThumbModel> models = new ArrayList<ThumbModel>();
    private ImageLoader mImageLoader;
    private Runnable finishRunnable;
    private Runnable removeRunnable;
    private DisplayImageOptions albumOpts;
    /**
     * `addThumb` refuses new items once the size reaches this value; `setThumbs` does not check
     * it.
     */
    private int countLimit = 6;
    /**
     * When true, each row shows its delete icon and a tap removes that row.
     */
    private boolean isEditMode = true;

    @Override
    public void onClick(View v) {
        if(finishRunnable != null){
            finishRunnable.run();
        }
    }

    public GalleryPickSelectorView(Context context) {
        super(context);
    }

    public GalleryPickSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryPickSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Every other method that touches `mFinish` or `mGridView` relies on these lookups having
        // run.
        mFinish = (Button) findViewById(R.id.finish);
        mGridView = (HorizontalListView) findViewById(R.id.horizontalListView);
        mFinish.setOnClickListener(this);

        mImageLoader = BaseApplication.getImageLoader(getContext());
        // RGB_565 uses 2 bytes per pixel. The same placeholder shows while loading, for an empty
        // URI and on failure, and images are cached in memory and on disk.
        albumOpts = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.pic_empty).showImageForEmptyUri(R.drawable.pic_empty).showImageOnFail(R.drawable.pic_empty).cacheInMemory(true).cacheOnDisc(true).build();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(onItemClickListener);

        super.onFinishInflate();
    }

    /**
     * Adds items without refreshing each time and notifies once at the end. It returns how many
     * were accepted. Example: limit 6 with 4 held and 3 new items gives 2 added, one toast and a
     * return of 2. A null or empty list returns 0 with no refresh.
     */
    public int addThumbs(List<ThumbModel> models) {
        int count = 0;
        if(models != null && !models.isEmpty()){
            for (ThumbModel model : models) {
                if(addThumb(model, false)) count ++;
            }
            adapter.notifyDataSetChanged();
        }
        return count;
    }

    /**
     * The label shows 0 whatever the current count is.
     */
    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
        mFinish.setText(getContext().getString(R.string.gallery_count_limit, 0, this.countLimit));
    }

    public void clear(){
        models.clear();
        adapter.notifyDataSetChanged();
        mFinish.setText(getContext().getString(R.string.gallery_count_limit, models.size(), countLimit));
    }

    public boolean addThumb(ThumbModel model) {
        return addThumb(model, true);
    }

    /**
     * Null is ignored. At the limit it shows a toast naming the limit and returns false. A
     * duplicate returns false silently. The label is updated even when `refresh` is false, so
     * batch callers must notify the adapter themselves.
     */
    public boolean addThumb(ThumbModel model, boolean refresh){
        boolean added = false;
        if (model != null) {
            if(countLimit <= models.size()){
                AppUtils.showToast(getContext(), String.format(getContext().getString(R.string.maxsupport_num), countLimit));
            }
            else if(!models.contains(model)){
                models.add(model);
                mFinish.setText(getContext().getString(R.string.gallery_count_limit, models.size(), countLimit));
                if(refresh) {
                    adapter.notifyDataSetChanged();
                }
                added = true;
            }
        }
        return added;
    }

    /**
     * Removes by `equals`; unlike a tap removal, it does not run the removal callback.
     */
    public boolean removeThumb(ThumbModel model){
        boolean removed = false;
        if (model != null && models.contains(model)) {
            models.remove(model);
            mFinish.setText(getContext().getString(R.string.gallery_count_limit, models.size(), countLimit));
            adapter.notifyDataSetChanged();
            removed = true;
        }
        return removed;
    }

    /**
     * 点击多选Button监听
     * @param runnable
     */
    public void setFinishListener(Runnable runnable){
        finishRunnable = runnable;
    }

    /**
     * Runs only after a tap removes an item in edit mode.
     */
    public void setItemRemovedListener(Runnable runnable){
        removeRunnable = runnable;
    }

    public boolean contains(ThumbModel model){
        return models.contains(model);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Refreshing rebinds every row, so the delete icons appear or vanish at once.
     */
    public void changeEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return models.size();
    }

    public ArrayList<ThumbModel> getThumbs() {
        return models;
    }

    /**
     * Replaces the whole selection with no limit or duplicate check; null or empty leaves it
     * empty.
     */
    public void setThumbs(List<ThumbModel> list) {
        models.clear();
        if(list != null && !list.isEmpty()){
            models.addAll(list);
        }
        adapter.notifyDataSetChanged();
        mFinish.setText(getContext().getString(R.string.gallery_count_limit, models.size(), countLimit));
    }

    /**
     * Item ids are plain positions, so they change whenever an earlier item is removed.
     */
    public BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ThumbModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled, and the holder stored in the tag saves repeated view lookups.
            if(view == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery_bottom_selected, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            else{
                holder = (ViewHolder) view.getTag();
            }
            // Set on every bind because a recycled row may carry the visibility of an earlier
            // mode.
            holder.mDel.setVisibility(isEditMode?View.VISIBLE:View.GONE);
            mImageLoader.displayImage(getItem(i).getUri(), holder.mThumb, albumOpts);
            return view;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // A tap anywhere on the row removes it, not only on the delete icon; outside edit mode
            // taps do nothing.
            if(isEditMode){
                models.remove(position);
                adapter.notifyDataSetChanged();
                mFinish.setText(getContext().getString(R.string.gallery_count_limit, models.size(), countLimit));
                if(removeRunnable != null){
                    removeRunnable.run();
                }
            }
        }
    };

    /**
     * Caches the thumbnail and delete icon of one inflated row.
     */
    static class ViewHolder {
        ImageView mThumb;
        ImageView mDel;

        ViewHolder(View view) {
            mThumb = (ImageView) view.findViewById(R.id.thumb);
            mDel = (ImageView) view.findViewById(R.id.del);
        }
    }
}
