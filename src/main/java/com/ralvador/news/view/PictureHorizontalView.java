/*
 * A horizontal strip of picked image and video thumbnails that can end with an "add" tile, a model
 * whose id is -1. The add tile always sits last, and hasAddModel and getDataSize rely on that.
 * Tapping the add tile asks the listener to add more. Tapping a thumbnail removes it, directly or
 * after a confirm dialog when its type is 1. Every add or remove path rebalances the add tile
 * against mImageLimit. The adapter hides the whole view whenever the list is empty.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ImageCompressor;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PictureHorizontalView extends HorizontalListView implements AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * Backing list for the adapter, shared by every method. When present, the add tile is the last
     * element.
     */
    private List<ThumbModel> models = new ArrayList<>();
    private AddPictureListener mAddListener;
    /**
     * Highest number of real thumbnails allowed; setDataWithNotify can replace the default of 9.
     */
    private int mImageLimit = 9;

    public PictureHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The adapter field is already set here, because field initializers run right after super
        // returns and before the rest of this constructor.
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    static class ViewHolder {
        UnifyImageView mThumb;
        ImageView mDel;
        TextView mDuration;

        ViewHolder(View view) {
            mThumb = (UnifyImageView) view.findViewById(R.id.thumb);
            mDel = (ImageView) view.findViewById(R.id.del);
            mDuration = (TextView) view.findViewById(R.id.video_duration);
        }

    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ThumbModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery_bottom_selected_new, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind, because a recycled view may have last shown the add tile, which
            // hides its delete icon.
            holder.mDel.setVisibility(View.VISIBLE);
            ThumbModel model = getItem(position);
            if (model.getId() == -1) {
                holder.mThumb.setImageResource(R.drawable.icon_photo_add);
                holder.mDel.setVisibility(View.GONE);

            } else {
                if (!TextUtils.isEmpty(model.remotePath)) {
                    ImageLoader.load(holder.mThumb, model.remotePath);
                } else {
                    String uri = "file://" + model.path;
                    ImageLoader.load(holder.mThumb, uri);
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Ties visibility to contents: an empty list hides the strip, so clearing the data
            // also removes it from the layout.
            if(models == null || models.isEmpty()){
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            super.notifyDataSetChanged();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if (models != null && models.size() > position) {
            ThumbModel thumbModel = models.get(position);
            // Tapping the add tile only asks the listener for more items; the list itself is left
            // unchanged here.
            if (thumbModel.getId() == -1 && mAddListener != null) {
                mAddListener.onAdd();
            } else if (thumbModel.getType() != 1) {
                if (mAddListener != null) {
                    mAddListener.onDelete(models.get(position));
                }
                models.remove(position);
                adapter.notifyDataSetChanged();
                // If only the add tile is left, the list is cleared so the strip hides. If removal
                // drops the count to one under the limit with no add tile, one is appended. With a
                // limit of 9, removing one of 9 full items leaves 8, so an add tile is added.
                if (models.size() == 1 && hasAddModel()) {
                    clearData();
                } else if (models.size() == mImageLimit - 1 && !hasAddModel()) {
                    ThumbModel model = new ThumbModel();
                    model.setId(-1);
                    models.add(model);
                    adapter.notifyDataSetChanged();
                }
            } else {
                final ThumbModel model = thumbModel;
                showDialog(model);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    private void showDialog(final ThumbModel model) {
        FavConfirmDialog favConfirmDialog = new FavConfirmDialog(mContext, new FavConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                // Finds the entry whose path equals the tapped model's path, then removes it and
                // rebalances the add tile exactly as onItemClick does. The break stops the loop
                // right after the list is changed.
                if (models != null && models.size() > 0) {
                    for (ThumbModel thumbModel : models) {
                        if (thumbModel != null && !TextUtils.isEmpty(thumbModel.getPath()) &&
                                thumbModel.getPath().equals(model.getPath())) {
                            if (mAddListener != null) {
                                mAddListener.onDelete(model);
                            }
                            models.remove(model);
                            adapter.notifyDataSetChanged();
                            if (models.size() == 1 && hasAddModel()) {
                                clearData();
                            } else if (models.size() == mImageLimit - 1 && !hasAddModel()) {
                                ThumbModel addModel = new ThumbModel();
                                addModel.setId(-1);
                                models.add(addModel);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        favConfirmDialog.show();
        favConfirmDialog.setContent(mContext.getString(R.string.dialog_delete_video));
        favConfirmDialog.setConfirm(mContext.getString(R.string.ok));
    }

    /**
     * Inserts before the add tile when there is one, so the tile stays last.
     */
    private void addData(ThumbModel thumb) {
        if (hasAddModel()) {
            models.add(models.size() - 1, thumb);
        } else {
            models.add(thumb);
        }
    }

    private Bitmap getScaledBitmap(String localPath, int thumbWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, which are needed to choose a sample size
        // before any pixels are loaded.
        options.inJustDecodeBounds = true;//只读取图片尺寸
        NBSBitmapFactoryInstrumentation.decodeFile(localPath, options);
        int sampleSize = 1;
        if (options.outWidth > thumbWidth) {
            // Example: a 1000 px wide image for a 300 px view gives 1000 / 301 = 3. If the view
            // has not been laid out and its width is 0, the sample size equals the image width.
            sampleSize = options.outWidth / (thumbWidth + 1);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap sampledSrcBitmap = NBSBitmapFactoryInstrumentation.decodeFile(localPath, options);
        return sampledSrcBitmap;
    }

    public void addDataWithNotify(ThumbModel thumb) {
        if (!TextUtils.isEmpty(thumb.path)) {
            // The decoded and possibly rotated bitmap is only checked for null. The thumb is added
            // only when its local file decodes; thumbs without a local path are added
            // unconditionally.
            Bitmap localBitmap = getScaledBitmap(thumb.path, getWidth());
            if (ScreenUtils.isRotateEnabled()) {
                localBitmap = ImageCompressor.rotate(localBitmap, ImageCompressor.getOrientation(thumb.path));
            }

            if (localBitmap != null) {
                addData(thumb);
                adapter.notifyDataSetChanged();
            }
        } else {
            addData(thumb);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example with a limit of 9: five items plus the add tile, adding 3 gives 8, so the tile
     * stays. Adding 4 gives 9, so the tile is removed. A batch that overshoots the limit is kept
     * whole.
     */
    public void addData(List<ThumbModel> list) {
        if (hasAddModel()) {
            models.addAll(models.size() - 1, list);
        } else {
            models.addAll(list);
        }
        // This compares the size of the combined list against the limit.
        if (getDataSize() < mImageLimit && !hasAddModel()) {
            ThumbModel model = new ThumbModel();
            model.setId(-1);
            models.add(model);
        } else if (getDataSize() >= mImageLimit && hasAddModel()) {
            models.remove(models.size() - 1);
        }
    }

    public void setAddListener(AddPictureListener listener) {
        mAddListener = listener;
    }

    public void addDataWithNotify(List<ThumbModel> list) {
        addData(list);
        adapter.notifyDataSetChanged();
    }

    public void setDataWithNotify(List<ThumbModel> list, int imageLimit) {
        mImageLimit = imageLimit;
        // An empty or null list leaves the list empty with no add tile, so the notify hides the
        // strip.
        models.clear();
        if (!CoreUtils.isEmpty(list)) {
            addData(list);
        }
        adapter.notifyDataSetChanged();
    }

    public List<ThumbModel> getData() {
        // Returns the live list, add tile included. Changes made through it skip the add-tile
        // rebalancing and the adapter notify.
        return models;
    }

    public List<ThumbModel> getPhotoData() {
        return getData();
    }

    public void clearData() {
        models.clear();
        adapter.notifyDataSetChanged();
    }

    public int getDataSize() {
        // Counts only real thumbnails, excluding the trailing add tile.
        return hasAddModel() ? models.size() - 1 : models == null ? 0 : models.size();
    }

    public boolean hasAddModel() {
        // Looks only at the last element, so it depends on the add tile always being kept last.
        return models.size() > 0 && models.get(models.size() - 1).getId() == -1;
    }

    public void cleanAddModel() {
        if (hasAddModel()) {
            models.remove(models.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    public interface AddPictureListener {
        void onAdd();

        void onDelete(ThumbModel model);
    }
}
