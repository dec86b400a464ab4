/*
 * Binds a live-match entry to a list row. The constructor caches the row's views, and setData
 * fills the cover, title, online count, host and label from a MatchEntity. Each optional field has
 * both a shown and a hidden branch, so a recycled row never keeps the previous entry's count, host
 * or label.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

public class LivingViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mImgView;
    private SimpleDraweeView mHeadView;
    private TextView mTitleView;
    private TextView mCountView;
    private TextView mNameView;
    private TextView mTagView;
    private LinearLayout mNameLayout;

    public LivingViewHolder(View view) {
        super(view);
        mImgView = view.findViewById(R.id.item_thumbnails);
        mHeadView = view.findViewById(R.id.head);
        mTitleView = view.findViewById(R.id.item_title);
        mCountView = view.findViewById(R.id.item_count);
        mNameView = view.findViewById(R.id.name);
        mTagView = view.findViewById(R.id.tv_tag);
        mNameLayout = view.findViewById(R.id.layout_name);
    }

    public void setData(Context context, MatchEntity item){
        String url = item.getLive_cover();
        if (!TextUtils.isEmpty(url)) {
            // GIF covers get a controller from FrescoUtils.buildController, while any other
            // non-empty URL is loaded directly with setImageURI.
            if (DensityUtils.isGif(url))
                mImgView.setController(FrescoUtils.buildController(url));
            else
                mImgView.setImageURI(AppUtils.toUri(url));
        } else {
            mImgView.setImageURI(AppUtils.toUri(""));
        }

        mTitleView.setText(AppUtils.safeText(item.getProgram_summary()));
        // An empty or null online count hides the count view instead of showing blank text.
        if (!TextUtils.isEmpty(item.getOnline_number())) {
            mCountView.setText(item.getOnline_number());
            mCountView.setVisibility(View.VISIBLE);
        } else {
            mCountView.setVisibility(View.GONE);
        }
        UserEntity user = item.getUser();
        if (user != null) {
            mNameLayout.setVisibility(View.VISIBLE);
            mHeadView.setImageURI(AppUtils.toUri(user.getUrl()));
            mNameView.setText(AppUtils.safeText(user.getName()));
        } else {
            // INVISIBLE, unlike GONE, keeps the host area's space, so rows with and without a user
            // keep the same layout.
            mNameLayout.setVisibility(View.INVISIBLE);
        }

        // The label background is tinted on every bind, using #FFFFFF when no label color is
        // given. This runs before the visibility check, so the label is tinted even when it is
        // then hidden.
        mTagView.setBackground(AppUtils.tintDrawable(mTagView.getBackground(), ColorStateList.valueOf(Lang.parseColor(TextUtils.isEmpty(item.getLive_label_color()) ? "#FFFFFF" : item.getLive_label_color()))));
        if (!TextUtils.isEmpty(item.getLive_label())) {
            mTagView.setVisibility(View.VISIBLE);
            mTagView.setText(item.getLive_label());
        }else{
            mTagView.setVisibility(View.GONE);
        }
    }
}
