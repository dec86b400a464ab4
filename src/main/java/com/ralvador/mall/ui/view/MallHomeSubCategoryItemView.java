/*
 * Renders one sub-category cell from a CustomsEntity, choosing an icon-only, an icon-with-title or
 * a title-only look depending on whether the image URL and the title are present. setCustomsEntity
 * toggles the two image views and the text, loads the image through AppUtils.formatImageUrl and
 * tags the view with the entity so a parent click listener can read it back.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.news.entity.MallHomeIndexEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

public class MallHomeSubCategoryItemView extends RelativeLayout {

    private Context mContext;
    private UnifyImageView mIvIconHasTitle;
    private UnifyImageView mIvIconNormal;
    private TextView mTvTitle;
    private MallHomeIndexEntity.CategoriesEntity.CustomsEntity mCustomsEntity;

    public MallHomeSubCategoryItemView(Context context) {
        this(context, null);
    }

    public MallHomeSubCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.item_mall_sub_category_view, this);

        mIvIconHasTitle = (UnifyImageView) findViewById(R.id.iv_icon_has_title);
        mIvIconNormal = (UnifyImageView) findViewById(R.id.iv_icon_normal);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public MallHomeIndexEntity.CategoriesEntity.CustomsEntity getCustomsEntity() {
        return mCustomsEntity;
    }

    /**
     * The entity must be non-null; its title is read through toString before checking or showing
     * it.
     */
    public void setCustomsEntity(MallHomeIndexEntity.CategoriesEntity.CustomsEntity customsEntity) {
        this.mCustomsEntity = customsEntity;

        // With an image: no title shows the plain icon alone, while a title shows the titled icon
        // with the text.
        if (mCustomsEntity.getImg_url() != null && !TextUtils.isEmpty(mCustomsEntity.getImg_url())) {
            if (mCustomsEntity.getTitle() == null || TextUtils.isEmpty(mCustomsEntity.getTitle().toString())) {
                mIvIconNormal.setVisibility(VISIBLE);
                mIvIconHasTitle.setVisibility(GONE);
                mIvIconNormal.setImageURI(AppUtils.formatImageUrl(mCustomsEntity.getImg_url()));
                mTvTitle.setVisibility(GONE);
            } else {
                mIvIconHasTitle.setVisibility(VISIBLE);
                mIvIconHasTitle.setImageURI(AppUtils.formatImageUrl(mCustomsEntity.getImg_url()));
                mIvIconNormal.setVisibility(GONE);
                mTvTitle.setVisibility(VISIBLE);
                mTvTitle.setText(mCustomsEntity.getTitle().toString());
            }
        } else {
            // Without an image both icons are hidden and the text shows only for a non-empty
            // title, so with neither the cell shows nothing.
            mIvIconNormal.setVisibility(GONE);
            mIvIconHasTitle.setVisibility(GONE);
            if (mCustomsEntity.getTitle() == null || TextUtils.isEmpty(mCustomsEntity.getTitle().toString())) {
                mTvTitle.setVisibility(GONE);
            } else {
                mTvTitle.setVisibility(VISIBLE);
                mTvTitle.setText(mCustomsEntity.getTitle().toString());
            }
        }
        // The parent's click handler reads this tag to find the entry to open.
        setTag(mCustomsEntity);
    }
}
