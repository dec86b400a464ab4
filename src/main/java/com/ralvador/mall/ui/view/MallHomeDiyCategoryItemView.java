/*
 * Shows one large category entry, an image with a title, beside up to six sub-entries taken from a
 * CategoriesEntity, and opens the scheme of whichever entry is tapped. setCategoriesEntity fills
 * the main area and tags it with the category, then setupSubItemView binds the first customs
 * entries to the six fixed sub views and tags each one. onClick reads the tag to tell a main-area
 * click from a sub-item click and reports a Umeng event whose name is built from categoryPosition,
 * which stays 0 until setCategoryPosition is called.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.R;
import com.ralvador.news.entity.MallHomeIndexEntity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MallHomeDiyCategoryItemView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mRlMainCategory;
    private UnifyImageView mIvType;
    private TextView mTvType;
    private MallHomeSubCategoryItemView mSubItem0;
    private MallHomeSubCategoryItemView mSubItem1;
    private MallHomeSubCategoryItemView mSubItem2;
    private MallHomeSubCategoryItemView mSubItem3;
    private MallHomeSubCategoryItemView mSubItem4;
    private MallHomeSubCategoryItemView mSubItem5;
    private MallHomeIndexEntity.CategoriesEntity mCategoriesEntity;
    /**
     * The six sub views in layout order; the view at index i shows customs entry i.
     */
    private List<MallHomeSubCategoryItemView> mSubItemList;

    /**
     * Zero-based position of this block among category blocks; picks the event-name prefix and,
     * for main-area clicks, the number inside the event name.
     */
    private int categoryPosition;

    public MallHomeDiyCategoryItemView(Context context) {
        this(context, null);
    }

    public MallHomeDiyCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setCategoryPosition(int position) {
        this.categoryPosition = position;
    }

    /**
     * The main area and every sub item route clicks to onClick, which dispatches on the tapped
     * view's tag.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_mall_brand_type, this);
        mRlMainCategory = (RelativeLayout) findViewById(R.id.rl_main_category);
        mRlMainCategory.setOnClickListener(this);
        mIvType = (UnifyImageView) findViewById(R.id.iv_type);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mSubItem0 = (MallHomeSubCategoryItemView) findViewById(R.id.sub_item0);
        mSubItem1 = (MallHomeSubCategoryItemView) findViewById(R.id.sub_item1);
        mSubItem2 = (MallHomeSubCategoryItemView) findViewById(R.id.sub_item2);
        mSubItem3 = (MallHomeSubCategoryItemView) findViewById(R.id.sub_item3);
        mSubItem4 = (MallHomeSubCategoryItemView) findViewById(R.id.sub_item4);
        mSubItem5 = (MallHomeSubCategoryItemView) findViewById(R.id.sub_item5);

        mSubItemList = new ArrayList<>();
        mSubItemList.add(mSubItem0);
        mSubItemList.add(mSubItem1);
        mSubItemList.add(mSubItem2);
        mSubItemList.add(mSubItem3);
        mSubItemList.add(mSubItem4);
        mSubItemList.add(mSubItem5);

        for (int i = 0; i < mSubItemList.size(); i++) {
            mSubItemList.get(i).setOnClickListener(this);
        }
    }

    /**
     * The entity must be non-null; tagging the main area with it is how onClick recognises a
     * main-area click.
     */
    public void setCategoriesEntity(MallHomeIndexEntity.CategoriesEntity categoriesEntity) {
        this.mCategoriesEntity = categoriesEntity;
        mIvType.setImageURI(AppUtils.formatImageUrl(mCategoriesEntity.getImg_url()));

        mTvType.setText(mCategoriesEntity.getTitle());
        mRlMainCategory.setTag(categoriesEntity);
        setupSubItemView();
    }

    /**
     * 根据数据源，中间的切换的条目
     */
    private void setupSubItemView() {
        // With a null customs list the sub views keep whatever visibility and tags they had
        // before.
        if (mCategoriesEntity.getCustoms() != null) {
            // Four customs entries, for example, make views 0 to 3 visible, each bound and tagged
            // with its entry whose position is set to 0 to 3; entries beyond the sixth are
            // ignored.
            for (int i = 0; i < mCategoriesEntity.getCustoms().size() && i < mSubItemList.size(); i++) {
                mSubItemList.get(i).setVisibility(VISIBLE);
                mSubItemList.get(i).setCustomsEntity(mCategoriesEntity.getCustoms().get(i));
                mCategoriesEntity.getCustoms().get(i).setPosition(i);
                mSubItemList.get(i).setTag(mCategoriesEntity.getCustoms().get(i));
            }
            // Remaining views are hidden and untagged so their clicks do nothing; with six or more
            // entries this loop does not run.
            for (int i = mCategoriesEntity.getCustoms().size(); i < mSubItemList.size(); i++) {
                mSubItemList.get(i).setVisibility(GONE);
                mSubItemList.get(i).setTag(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof MallHomeIndexEntity.CategoriesEntity) {
                String scheme = ((MallHomeIndexEntity.CategoriesEntity) tag).getScheme();
                MallUtils.openScheme(mContext, scheme);

                String eventName = null;
                // Main-area example: categoryPosition 1 gives "mall_second_" and then
                // "mall_second_2_big_area_click".
                switch (categoryPosition) {
                    case 0:
                        eventName = "mall_first_";
                        break;
                    case 1:
                        eventName = "mall_second_";
                        break;
                    case 2:
                        eventName = "mall_third_";
                        break;
                }

                eventName += String.valueOf(categoryPosition + 1) + "_big_area_click";
                MobclickAgent.onEvent(AppContextHolder.getAppContext(), eventName);
            } else if (tag instanceof MallHomeIndexEntity.CategoriesEntity.CustomsEntity) {
                MallHomeIndexEntity.CategoriesEntity.CustomsEntity entity = (MallHomeIndexEntity.CategoriesEntity.CustomsEntity) tag;
                String scheme = entity.getScheme();
                MallUtils.openScheme(mContext, scheme);

                String eventName = null;
                switch (categoryPosition) {
                    case 0:
                        eventName = "mall_first_";
                        break;
                    case 1:
                        eventName = "mall_second_";
                        break;
                    case 2:
                        eventName = "mall_third_";
                        break;
                }

                // The number comes from the entry's stored position, e.g. the third sub item in
                // the first block gives "mall_first_3_click".
                eventName += String.valueOf(entity.getPosition() + 1) + "_click";
                MobclickAgent.onEvent(AppContextHolder.getAppContext(), eventName);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
