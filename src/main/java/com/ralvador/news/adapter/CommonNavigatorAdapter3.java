/*
 * Builds the tab strip of a pager indicator from a plain array of labels, wrapping each label in a
 * TabsGsonModel. getCount reports how many tabs there are, getTitleView makes the title for one
 * position, and getIndicator makes the underline. Tapping a title moves the ViewPager to that
 * position and then notifies the OnTabClickListener if one is set.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ralvador.news.model.gson.TabsGsonModel;
import com.alvoro.core.Lang;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CommonNavigatorAdapter3 extends CommonNavigatorAdapter{

    private ViewPager viewPager;
    /**
     * Stays null when the label array is empty, in which case getCount returns 0.
     */
    private List<TabsGsonModel> tabs;
    private Context context;
    private OnTabClickListener tabClickListener;

    public CommonNavigatorAdapter3(Context context, String[] labels, ViewPager viewPager, OnTabClickListener listener) {
        this.context = context;
        this.viewPager = viewPager;
        setTabLabels(labels);
        tabClickListener = listener;
    }

    /**
     * Appends one model per label, in array order, so tab positions match the label indexes.
     */
    private void setTabLabels(String[] labels){
        if (!Lang.isArrayEmpty(labels)){
            if (tabs == null)
                tabs = new ArrayList<>();

            for (String label : labels){
                TabsGsonModel model = new TabsGsonModel();
                model.setLabel(label);
                tabs.add(model);
            }

        }

    }

    @Override
    public int getCount() {
        return !Lang.isEmpty(tabs) ? tabs.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView2 scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView2(context);
        // Colors come from the adapter's own context, while the view itself is built with the
        // context passed in. Normal and selected use the same resource, so color alone does not
        // mark the selected tab.
        scaleTransitionPagerTitleView.setNormalColor(this.context.getResources().getColor(R.color.lib_color_font7));
        scaleTransitionPagerTitleView.setSelectedColor(this.context.getResources().getColor(R.color.lib_color_font7));
        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        scaleTransitionPagerTitleView.setText(tabs.get(position).getLabel());
        scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The pager is moved first, and the listener is told afterwards.
                viewPager.setCurrentItem(position);
                if (tabClickListener != null)
                    tabClickListener.onClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return scaleTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // The line is 3 dp tall with a 2 dp corner radius, and wrap-content mode sizes it to the
        // title text rather than the whole tab.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
        linePagerIndicator.setColors(this.context.getResources().getColor(R.color.lib_color_font7));
        // Separate start and end interpolators make the two ends of the line move at different
        // rates during a swipe.
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.0f));

        return linePagerIndicator;
    }

    public interface OnTabClickListener{
        void onClick(int position);
    }
}
