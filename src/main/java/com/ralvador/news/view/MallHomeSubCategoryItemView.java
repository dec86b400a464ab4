/*
 * Shows one sub-category slot in one of three forms chosen from its CustomsEntity: title only,
 * icon only using mIvIconNormal, or mIvIconHasTitle with the title below. setCustomsEntity keeps
 * the entity, switches the visibility of the three views, and tags this view with the entity so
 * the parent's click handler can read it.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.entity.MallHomeIndexEntity;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 商城预售首页二级分类item
 */

public class MallHomeSubCategoryItemView extends RelativeLayout {
    private Context mContext;
    private SimpleDraweeView mIvIconHasTitle,mIvIconNormal;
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
        View.inflate(mContext, R.layout.item_mall_sub_category_view, this);
        mIvIconHasTitle=(SimpleDraweeView)findViewById(R.id.iv_icon_has_title);
        mIvIconNormal=(SimpleDraweeView)findViewById(R.id.iv_icon_normal);
        mTvTitle=(TextView)findViewById(R.id.tv_title);
    }

    public void setCustomsEntity(MallHomeIndexEntity.CategoriesEntity.CustomsEntity customsEntity){
        this.mCustomsEntity = customsEntity;
        // With no image, both icons are hidden and the title shows only if it is non-empty, so an
        // entity with neither leaves the slot blank.
        if(customsEntity.getImg_url()==null||TextUtils.isEmpty(customsEntity.getImg_url())){
            mIvIconNormal.setVisibility(GONE);
            mIvIconHasTitle.setVisibility(GONE);
            if (customsEntity.getTitle()==null||(TextUtils.isEmpty(customsEntity.getTitle().toString()))){
                mTvTitle.setVisibility(GONE);
            }else {
                mTvTitle.setVisibility(VISIBLE);
                mTvTitle.setText(customsEntity.getTitle().toString());
            }
        }else {
            // An image without a title uses the plain icon alone; an image with a title uses the
            // titled icon together with the text.
            if (customsEntity.getTitle()==null||(TextUtils.isEmpty(customsEntity.getTitle().toString()))){
                mIvIconNormal.setVisibility(VISIBLE);
                mIvIconHasTitle.setVisibility(GONE);
                mIvIconNormal.setImageURI(AppUtils.parse(customsEntity.getImg_url()));
                mTvTitle.setVisibility(GONE);
            }else {
                mIvIconHasTitle.setVisibility(VISIBLE);
                mIvIconHasTitle.setImageURI(AppUtils.parse(customsEntity.getImg_url()));
                mIvIconNormal.setVisibility(GONE);
                mTvTitle.setVisibility(VISIBLE);
                mTvTitle.setText(customsEntity.getTitle().toString());
            }
        }

        // The parent sets the same tag as well, so either order still leaves the CustomsEntity on
        // the view for onClick.
        setTag(customsEntity);
    }
    public MallHomeIndexEntity.CategoriesEntity.CustomsEntity getCustomsEntity(){
        return mCustomsEntity;
    }

}
