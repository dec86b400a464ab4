/*
 * Tab header for a flash-sale indicator that shows one session's start time and whether the
 * session is running or still to come. The constructor inflates layout_sec_kill_tab_item into this
 * vertical LinearLayout. render looks up the two text views on each call and casts the generic tab
 * info to SecKillActivityModel, so it accepts only that model type. The index is kept for the
 * indicator to map tabs to pages.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.SecKillActivityModel;
import com.ralvador.news.model.TabInfoModel;
import com.ralvador.news.view.BaseSecKillTabIndicator;
import com.alvoro.core.CoreUtils;

/**
 * 秒杀tab指示器
 *
 */

public class SecKillIndicatorTabView extends LinearLayout implements BaseSecKillTabIndicator.TabView {
    private int mIndex;
    int mMaxTabWidth;
    private boolean mIsSelected = false;

    public SecKillIndicatorTabView(Context context) {
        // Passing vpiTabPageIndicatorStyle as the default style attribute lets the theme style the
        // tab.
        super(context, null,R.attr.vpiTabPageIndicatorStyle);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(),R.layout.layout_sec_kill_tab_item,this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    @Override
    public void render(TabInfoModel info, int maxWidth) {
        this.mMaxTabWidth = maxWidth;
        // Passing any other TabInfoModel subtype throws ClassCastException here.
        SecKillActivityModel activityModel = (SecKillActivityModel) info;

        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        TextView tvMsg = (TextView)findViewById(R.id.tv_status);

        tvTime.setText(activityModel.start_time);
        // The status line shows the running text while isRunning is true and the before-start text
        // otherwise.
        if(activityModel.isRunning()){
            tvMsg.setText(CoreUtils.getString(R.string.sec_tab_indicator_text_running));
        }else{
            tvMsg.setText(CoreUtils.getString(R.string.sec_tab_indicator_text_before));
        }

    }

    @Override
    public void setItemSelected(boolean selected) {
        if(mIsSelected != selected){
            mIsSelected = selected;
        }

    }

    @Override
    public int getWidthWeight() {
        return 0;
    }
}
