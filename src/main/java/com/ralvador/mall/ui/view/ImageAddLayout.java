/*
 * Shows a grid of square photo cells for picking images to upload, with an empty add cell appended
 * while more are allowed. The caller runs initWithDimenInfo first to set the grid, spacing and
 * cell size, then notifyDataSetChanged with its list, and reads the list back through
 * getSelectedImages. Tapping a cell's add section records that cell in mCurrentWaitingImage and
 * opens the picker. The host must forward onActivityResult, and the fetched callback writes the
 * first photo's path into the recorded cell. Every change, whether a delete or a fetched photo,
 * goes back through notifyDataSetChanged. That call recomputes the add cell and rebuilds the
 * picker delegate.
 */
package com.ralvador.mall.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImagePickerDelegate;
import com.ralvador.core.PickedPhoto;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ImageAddModel;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.BaseRecyclerAdapter;
import com.alvoro.kit.DecorationBuilders;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.alvoro.kit.ViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片列表
 */
public class ImageAddLayout extends FrameLayout {
    /**
     * Replaced on every notifyDataSetChanged; deleteImage and the fetched callback pass it back in
     * when they refresh.
     */
    private Activity mActivity;
    private ImageAddAdapter mAdapter;
    /**
     * Held by reference, so the caller's list is the one this view appends to and removes from,
     * add cell included.
     */
    private List<ImageAddModel> mData;
    /**
     * Only read to set mCellHeight; binding never uses a width.
     */
    private int mCellWidth;
    private int mCellHeight;
    private RecyclerView mRecyclerView;
    /**
     * The cell whose add section was tapped last; it is not cleared after a photo arrives, so a
     * later fetch without a new tap writes to the same cell.
     */
    private ImageAddModel mCurrentWaitingImage;
    /**
     * Null until the first notifyDataSetChanged, and onActivityResult dereferences it without a
     * check.
     */
    ImagePickerDelegate imagePickerDelegate;

    public ImageAddLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ImageAddLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageAddLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageAddLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflates view_image_add into this frame and finds the grid inside it; the grid gets no
     * layout manager or adapter until initWithDimenInfo and notifyDataSetChanged run.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        View v = View.inflate(context, R.layout.view_image_add, null);
        addView(v);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    public void initWithDimenInfo(Activity activity, int spanCountPerRow, int totalWidth,
                                  int divideHorizontalSpacingInDp, int divideVerticalSpacingInDp) {
        mActivity = activity;

        GridLayoutManager extraManager = new GridLayoutManager(activity, spanCountPerRow);
        mRecyclerView.setLayoutManager(extraManager);

        int divideHorizontalSpacing = CoreUtils.dp(divideHorizontalSpacingInDp);
        int divideVerticalSpacing = CoreUtils.dp(divideVerticalSpacingInDp);

        DividerDecoration horizontalDivider = new DividerDecoration.Builder(activity)
                .drawable(R.drawable.default_divider_tansparent)
                .size(divideHorizontalSpacing)
                .build();

        DecorationBuilders verticalDivider = new DecorationBuilders.Builder(activity)
                .drawable(R.drawable.default_divider_tansparent)
                .size(divideVerticalSpacing)
                .build();

        // Turns off nested scrolling so the grid does not take part in scrolling a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(horizontalDivider);
        mRecyclerView.addItemDecoration(verticalDivider);

        // Width left after the gaps between columns, shared out evenly with integer division; e.g.
        // 1000 px, 4 columns, and dp giving 16 px: (1000 - 3*16) / 4 = 238.
        mCellWidth = (totalWidth - (spanCountPerRow - 1) * CoreUtils.dp(divideHorizontalSpacingInDp))
                / spanCountPerRow;
        // Square cells; if this method never runs, the value stays 0 and bound cells get zero
        // height.
        mCellHeight = mCellWidth;
    }

    /**
     * Replaces the list with the caller's own list and may append an empty add-button cell to it.
     * It is rerun after every delete and every fetched photo. Each call builds a fresh
     * ImagePickerDelegate, so this must run before onActivityResult is forwarded.
     */
    public void notifyDataSetChanged(Activity activity, List<ImageAddModel> data) {
        mData = data;
        // A null list is swapped for a new empty one, which then no longer belongs to the caller
        // and is reachable only through getSelectedImages.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        mActivity = activity;

        // The fetched callback calls back into this method, so the delegate is replaced while its
        // own callback is still running.
        imagePickerDelegate = new ImagePickerDelegate();
        imagePickerDelegate.register2(mActivity, onPhotoFetchedCallback);

        // 处理添加图片按钮
        if (needAddMoreButton()) {
            // A last cell with neither intro nor image is how hasMoreImage spots an add cell
            // already present, so one refresh after another does not stack them.
            ImageAddModel unifyImage = new ImageAddModel();
            unifyImage.localPath = "";
            unifyImage.uploadedUrl = "";
            unifyImage.addIntro = "";
            mData.add(unifyImage);
        }

        // The adapter is built once; later calls hand it the list again through setData.
        if (mAdapter == null) {
            mAdapter = new ImageAddAdapter(activity, mData);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mData);
        }
    }

    /**
     * 返回选择的图片列表
     */
    public List<ImageAddModel> getSelectedImages() {
        return mData;
    }

    /**
     * All three must hold: every cell with intro text has a photo, the last cell is not already an
     * add cell, and fewer than 8 cells exist. Seven filled cells get an add cell, making 8; once
     * that is filled, no further add cell appears.
     */
    private boolean needAddMoreButton() {
        boolean needAddMoreButton = isRequiredImageSelected() && !hasMoreImage()
                && CoreUtils.size(mData) < 8;
        return needAddMoreButton;
    }

    /**
     * A cell with intro text stays as a required slot with its paths cleared; any other cell is
     * removed. The refresh can then bring back the add cell.
     */
    private void deleteImage(ImageAddModel image, int position) {
        if (image.hasIntro()) {
            image.localPath = "";
            image.uploadedUrl = "";
        } else {
            mData.remove(position);
        }
        notifyDataSetChanged(mActivity, mData);
    }

    /**
     * Returns false at the first intro cell that still lacks a photo; an empty list gives true.
     */
    private boolean isRequiredImageSelected() {
        boolean isRequiredLeftCell = true;
        for (int i = 0; i < CoreUtils.size(mData); i++) {
            if (mData.get(i).hasIntro() && !mData.get(i).hasImage()) {
                isRequiredLeftCell = false;
                break;
            }
        }
        return isRequiredLeftCell;
    }

    private boolean hasMoreImage() {
        ImageAddModel lastCell = CoreUtils.lastOrNull(mData);
        return lastCell != null && !lastCell.hasIntro() && !lastCell.hasImage();
    }

    /**
     * An empty result is ignored; only the first picked photo is used, and any exception during
     * the update is printed and swallowed.
     */
    private ImagePickerDelegate.OnPhotoFetchedCallback onPhotoFetchedCallback = new ImagePickerDelegate.OnPhotoFetchedCallback() {

        @Override
        public void onFetched(List<PickedPhoto> data) {
            if (!CoreUtils.isEmpty(data)) {
                try {
                    if (mCurrentWaitingImage != null) {
                        mCurrentWaitingImage.localPath = data.get(0).path;
                    }
                    notifyDataSetChanged(mActivity, mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Passes the result to the delegate from the latest notifyDataSetChanged; calling this before
     * that first call dereferences null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        imagePickerDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every cell uses the item_image_add layout; filled cells and add cells differ only in which
     * section is visible.
     */
    private class ImageAddAdapter extends BaseRecyclerAdapter<ImageAddModel> {
        public ImageAddAdapter(Activity activity, List<ImageAddModel> list) {
            super(activity, list);
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_image_add;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        protected void onBind(ViewHolder holder, final ImageAddModel unifyImage, final int position) {
            UnifyImageView image = (UnifyImageView) holder.getView(R.id.iv_image);
            ImageView deleteButton = (ImageView) holder.getView(R.id.iv_delete);
            // The listener captures the position at bind time, and deleteImage removes by that
            // index.
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    deleteImage(unifyImage, position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // 显示是否有图片
            if (unifyImage.hasImage()) {
                holder.getView(R.id.section_img).setVisibility(VISIBLE);
                holder.getView(R.id.section_add).setVisibility(GONE);
            } else {
                holder.getView(R.id.section_img).setVisibility(GONE);
                holder.getView(R.id.section_add).setVisibility(VISIBLE);
            }

            // 显示图片
            if (unifyImage.hasImage()) {
                // Fresco decodes the image at a 200x200 resize, and setOldController reuses the
                // view's current controller when a recycled cell is rebound.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(unifyImage
                        .getImageUri()).setResizeOptions(new ResizeOptions(200, 200)).build();

                PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder)
                        Fresco.newDraweeControllerBuilder().setOldController(image
                                .getController());
                controller.setImageRequest(request);
                image.setController(controller.build());
            }

            // 显示文字
            TextView textView = (TextView) holder.getView(R.id.tv_info);
            textView.setText(unifyImage.getIntro());

            // Records the tapped cell before opening the picker, so the fetched path goes to it
            // once the result is forwarded through onActivityResult.
            holder.getView(R.id.section_add).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mCurrentWaitingImage = unifyImage;
                    if (!unifyImage.hasIntro()) {
                    }

                    imagePickerDelegate.openPicker(1);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Fills the column's width and sets the height to the square cell size computed in
            // initWithDimenInfo.
            GridLayoutManager.LayoutParams param = new GridLayoutManager.LayoutParams(LayoutParams
                    .MATCH_PARENT, mCellHeight);
            holder.getItemView().setLayoutParams(param);
        }
    }
}
