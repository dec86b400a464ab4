/*
 * Declares the typed holder for a lottery live room page, whose six views are fixed once by the
 * subclass constructor. It offers only one inflate and one bind, and both use DataBindingUtil's
 * default component and the lottery_live_detail_layout layout.
 */
package com.ralvador.match.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.ralvador.match.R;
import com.ralvador.match.view.LotteryLiveHeadView;
import com.ralvador.match.view.TeamIndicator;

/**
 * Binding of lottery_live_detail_layout, an expert's lottery live room: the live head, the tab
 * indicator with the follow button (its text and the fans count) and the tab pager.
 */
public abstract class LotteryLiveDetailLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LotteryLiveHeadView headView;

    @NonNull
    public final LinearLayout followLayout;

    @NonNull
    public final TextView followText;

    @NonNull
    public final TextView fansCount;

    @NonNull
    public final TeamIndicator indicator;

    @NonNull
    public final ViewPager lotteryLiveViewpager;

    /**
     * The subclass passes the views in declaration order; followText and fansCount are both
     * TextViews, so swapping them would still compile but bind the wrong view.
     */
    protected LotteryLiveDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LotteryLiveHeadView headView,
            LinearLayout followLayout, TextView followText, TextView fansCount, TeamIndicator indicator, ViewPager lotteryLiveViewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headView = headView;
        this.followLayout = followLayout;
        this.followText = followText;
        this.fansCount = fansCount;
        this.indicator = indicator;
        this.lotteryLiveViewpager = lotteryLiveViewpager;
    }

    @NonNull
    public static LotteryLiveDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The parent supplies layout params, and attachToRoot decides whether the root is also
        // added to it.
        return ViewDataBinding.<LotteryLiveDetailLayoutBinding>inflateInternal(inflater, R.layout.lottery_live_detail_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LotteryLiveDetailLayoutBinding bind(@NonNull View view) {
        // Returns the binding typed to this layout; the view must be this layout's inflated root.
        return (LotteryLiveDetailLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.lottery_live_detail_layout);
    }
}
