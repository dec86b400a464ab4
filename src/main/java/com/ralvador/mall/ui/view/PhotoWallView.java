/*
 * Shows a two-column grid of photo URLs, with each cell half the screen width tall, and tapping a
 * cell opens the picture viewer with the whole list and the tapped index. The first setPhotos call
 * creates the adapter with the given Activity. Later calls only swap the list, so the Activity
 * passed then is not used.
 */
package com.ralvador.mall.ui.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.BaseRecyclerAdapter;
import com.alvoro.kit.DecorationBuilders;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.alvoro.kit.ViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class PhotoWallView extends RecyclerView {
    private PhotoAdapter mAdapter;

    public PhotoWallView(Context context) {
        super(context);
        init();
    }

    public PhotoWallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoWallView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls init, so the grid and spacing are set up however the view is
     * created.
     */
    private void init() {
        setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The 12dp spacing is converted to pixels once and given to both decorations, which both
        // draw default_divider.
        int dividerSize = CoreUtils.dp2px(12.0F);
        DividerDecoration dividerDecoration = new DividerDecoration.Builder(getContext())
                .setDrawable(R.drawable.default_divider)
                .setSize(dividerSize)
                .build();
        DecorationBuilders builderDecoration = new DecorationBuilders.Builder(getContext())
                .setDrawable(R.drawable.default_divider)
                .setSize(dividerSize)
                .build();

        // RecyclerView applies the offsets of every added decoration, so both of these affect the
        // spacing between cells.
        addItemDecoration(dividerDecoration);
        addItemDecoration(builderDecoration);
    }

    public void setPhotos(Activity activity, List<String> photos) {
        if (mAdapter == null) {
            mAdapter = new PhotoAdapter(activity, photos);
            setAdapter(mAdapter);
        } else {
            mAdapter.setData(photos);
        }
    }

    private static class PhotoAdapter extends BaseRecyclerAdapter<String> {

        public PhotoAdapter(Activity activity, List<String> data) {
            super(activity, data);
        }

        @Override
        protected int getLayoutId(int position) {
            return R.layout.item_photo_wall;
        }

        @Override
        protected void onBind(com.alvoro.kit.ViewHolder holder, final String item, final int position) {
            UnifyImageView imageView = (UnifyImageView) holder.getView(R.id.iv);
            // The height is half the screen width in pixels, e.g. 1080 gives 540, so each of the
            // two columns comes out close to square.
            int widith = CoreUtils.getScreenWidth() / 2;
            imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widith));
            ImageLoader.load(imageView, item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Passes a copy of the adapter's whole current list as an array, together with
                    // the position captured when this cell was bound.
                    ShowPicActivity.showPictures(mContext, mData.toArray(new String[mData.size()]), position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
