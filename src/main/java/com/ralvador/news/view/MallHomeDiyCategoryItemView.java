/*
 * Shows one first-level mall category: a main tile with an icon and title, plus six sub-category
 * slots. setCategoriesEntity fills the main tile and up to six slots from the entity's customs
 * list, and tags each view with its entity. One click handler serves all seven views and tells
 * them apart by tag type. It turns the entity's scheme into an Intent and starts it, or shows a
 * toast with the title or a fallback string. Then it logs an analytics event whose name depends on
 * categoryPosition, which the caller sets through setCategoryPosition before any click.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.entity.MallHomeIndexEntity;
import com.ralvador.news.managers.AppMallSchemeHelper;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MallHomeDiyCategoryItemView extends FrameLayout implements View.OnClickListener{
    private Context mContext;
    private MallHomeIndexEntity.CategoriesEntity mCategoriesEntity;
    private RelativeLayout mRlMainCategory;
    private SimpleDraweeView mIvType;
    private TextView mTvType;
    private List<MallHomeSubCategoryItemView> mSubItemList;//二级分类的list
    private MallHomeSubCategoryItemView mSubItem0;
    private MallHomeSubCategoryItemView mSubItem1;
    private MallHomeSubCategoryItemView mSubItem2;
    private MallHomeSubCategoryItemView mSubItem3;
    private MallHomeSubCategoryItemView mSubItem4;
    private MallHomeSubCategoryItemView mSubItem5;
    /**
     * Row index of this category, used only to build analytics names; cases 0, 1 and 2 select the
     * first, second and third prefixes.
     */
    private int categoryPosition;//第几行的一级分类
    public MallHomeDiyCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MallHomeDiyCategoryItemView(Context context) {
        this(context, null);
    }
    public void setCategoryPosition(int position){
        this.categoryPosition = position;
    }

    /**
     * The order of the six slots matters: customs entry i always goes to slot i, and the click
     * handler gets this view as listener for every slot.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_mall_brand_type, this);
        mRlMainCategory=(RelativeLayout)findViewById(R.id.rl_main_category);
        mRlMainCategory.setOnClickListener(this);
        mIvType=(SimpleDraweeView)findViewById(R.id.iv_type);
        mTvType=(TextView)findViewById(R.id.tv_type);
        mSubItem0=(MallHomeSubCategoryItemView)findViewById(R.id.sub_item0);
        mSubItem1=(MallHomeSubCategoryItemView)findViewById(R.id.sub_item1);
        mSubItem2=(MallHomeSubCategoryItemView)findViewById(R.id.sub_item2);
        mSubItem3=(MallHomeSubCategoryItemView)findViewById(R.id.sub_item3);
        mSubItem4=(MallHomeSubCategoryItemView)findViewById(R.id.sub_item4);
        mSubItem5=(MallHomeSubCategoryItemView)findViewById(R.id.sub_item5);
        mSubItemList=new ArrayList<>();
        mSubItemList.add(mSubItem0);
        mSubItemList.add(mSubItem1);
        mSubItemList.add(mSubItem2);
        mSubItemList.add(mSubItem3);
        mSubItemList.add(mSubItem4);
        mSubItemList.add(mSubItem5);
        for (int i=0;i<mSubItemList.size();i++) {
            mSubItemList.get(i).setOnClickListener(this);
        }
    }
    /**
     * The entity must not be null, because its image URL and title are read at once. Its tag on
     * the main tile lets onClick tell the tile apart from sub-items.
     */
    public void setCategoriesEntity(MallHomeIndexEntity.CategoriesEntity categoriesEntity){
        this.mCategoriesEntity = categoriesEntity;
        mIvType.setImageURI(AppUtils.parse(mCategoriesEntity.getImg_url()));
        mTvType.setText(mCategoriesEntity.getTitle());
        mRlMainCategory.setTag(categoriesEntity);
        setupSubItemView();
    }

    /**
     * 初始化设置二级分类的个数
     * */
    private void setupSubItemView() {
        if (mCategoriesEntity.getCustoms() != null){
            // Fills at most six slots; extra customs are ignored. For example, four customs make
            // slots 0 to 3 visible, and slots 4 and 5 keep their current state.
            for (int i=0;i< mCategoriesEntity.getCustoms().size()&&i< mSubItemList.size();i++){
                mSubItemList.get(i).setVisibility(View.VISIBLE);
                mSubItemList.get(i).setCustomsEntity(mCategoriesEntity.getCustoms().get(i));
                // Stores the slot index on the entity so the click handler can build a 1-based
                // event name.
                mCategoriesEntity.getCustoms().get(i).setPosition(i);
                //设置tag供点击事件使用
                mSubItemList.get(i).setTag( mCategoriesEntity.getCustoms().get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Views without a tag, or with a tag of another type, do nothing on click.
        Object object = v.getTag();
        if(object != null) {
            if(object instanceof MallHomeIndexEntity.CategoriesEntity) {
                String scheme = ((MallHomeIndexEntity.CategoriesEntity) object).getScheme();
                Intent intent = AppMallSchemeHelper.dealMallScheme(mContext, scheme);
                if (intent != null) {
                    mContext.startActivity(intent);
                } else {
                    // The toast shows the category title when it has one, and the jump_error
                    // string otherwise.
                    AppUtils.showToast(mContext, TextUtils.isEmpty(((MallHomeIndexEntity.CategoriesEntity) object).getTitle()) ? getResources().getString(R.string.jump_error) : ((MallHomeIndexEntity.CategoriesEntity) object).getTitle());
                }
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
                // Row 1 gives "mall_second_2_big_area_click", since the number is categoryPosition
                // plus one.
                eventName = eventName + (categoryPosition + 1) + "_big_area_click";
                MobclickAgent.onEvent(BaseApplication.getInstance(), eventName);
            }else if (object instanceof MallHomeIndexEntity.CategoriesEntity.CustomsEntity){
                MallHomeIndexEntity.CategoriesEntity.CustomsEntity customsEntity = (MallHomeIndexEntity.CategoriesEntity.CustomsEntity) object;
                String scheme = customsEntity.getScheme();
                Intent intent = AppMallSchemeHelper.dealMallScheme(mContext, scheme);
                if (intent != null) {
                    mContext.startActivity(intent);
                } else {
                    AppUtils.showToast(mContext, TextUtils.isEmpty(customsEntity.getTitle()) ? getResources().getString(R.string.jump_error) : customsEntity.getTitle());
                }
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
                // Here the number comes from the sub-item's slot: the third slot of row 0 logs
                // "mall_first_3_click".
                eventName = eventName + (customsEntity.getPosition() + 1) + "_click";
                MobclickAgent.onEvent(BaseApplication.getInstance(), eventName);
            }
        }
    }
}
