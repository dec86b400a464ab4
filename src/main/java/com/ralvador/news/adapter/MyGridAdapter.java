/*
 * Shows a comment's thumbnails in a grid and sizes each cell as a square one third of the usable
 * screen width.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alvoro.core.CoreUtils;
import com.ralvador.mall.model.GoodsCommentListModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

import java.util.List;

/**
 * The pictures of a goods comment, three square thumbnails a row.
 */
public class MyGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<GoodsCommentListModel.PicturesEntity> pictures;

    public MyGridAdapter(List<GoodsCommentListModel.PicturesEntity> pictures, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the picture's thumbnail url, not the picture entity.
        return pictures.get(position).getThumb_url();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_comment_item_image, parent, false);
        }
        int gap = CoreUtils.dip2px(6f);
        int padding = CoreUtils.dip2px(12f);
        // Three cells share the screen width minus two 6dp gaps and 12dp of padding on each side.
        // For example, on a 1080px screen at density 3 the gaps are 18px and the padding 36px, so
        // each cell is (1080 - 36 - 72) / 3 = 324px square.
        int width = (CoreUtils.getScreenWidth() - gap * 2 - padding * 2) / 3;
        convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        UnifyImageView imageView = (UnifyImageView) convertView.findViewById(R.id.iv_img);
        imageView.setImageURI(AppUtils.getImageUri(pictures.get(position).getThumb_url()));
        return convertView;
    }
}
