/*
 * Stacks one MallHomeDiyCategoryItemView per category in a vertical list that fills the width and
 * wraps its content in height. Each setCategoriesEntities call clears the old rows and builds new
 * ones in list order, giving each row its category and its index.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvador.news.entity.MallHomeIndexEntity;

import java.util.ArrayList;
import java.util.List;

public class MallDiyCategoryViewContainer extends LinearLayout {

    private Context mContext;
    private List<MallHomeIndexEntity.CategoriesEntity> mCategoriesEntities;

    public MallDiyCategoryViewContainer(Context context) {
        this(context, null);
    }

    public MallDiyCategoryViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCategoriesEntities = new ArrayList<>();
        mContext = context;
        init();
    }

    private void init() {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // These params are set on the container itself at construction; a parent may replace them
        // when it adds the view.
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置数据
     */
    public void setCategoriesEntities(List<MallHomeIndexEntity.CategoriesEntity> categoriesEntities) {
        // Old rows are removed even when the new list is null, so passing null empties the
        // container.
        removeAllViews();
        mCategoriesEntities = categoriesEntities;
        if (categoriesEntities != null) {
            for (int i = 0; i < categoriesEntities.size(); i++) {
                MallHomeDiyCategoryItemView mallHomeDiyCategoryItemView = new MallHomeDiyCategoryItemView(mContext);
                mallHomeDiyCategoryItemView.setCategoriesEntity(mCategoriesEntities.get(i));
                // The row index is the category's position in the given list.
                mallHomeDiyCategoryItemView.setCategoryPosition(i);
                addView(mallHomeDiyCategoryItemView);
            }
            requestLayout();
        }
    }

}
