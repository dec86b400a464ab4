/*
 * Binds one group row from a CoterieModel in one of three modes. A real group shows its title,
 * icon, and, in "fav" mode, its unread badge and topic total. An isEmpty model turns the row into
 * an expand/collapse toggle with an arrow. A null model blanks the row. setData stores the model,
 * rank and show type, and then redraws through update. Ranks 1 to 3 get a medal icon and any other
 * value hides it.
 */
package com.ralvador.news.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

public class MainGroupItemView extends LinearLayout {
    private CoterieModel mModel;
    private UnifyImageView mGroupIcon;
    private BadgeView mBadgeView;
    private ImageView mRange;
    private TextView mGroupName;
    private TextView mThreadTotal;
    private ImageView mOpenButton;
    /**
     * Ranks 1, 2 and 3 show a medal icon; 0 and any other value hide it.
     */
    private int rangeIndex = 0;
    /**
     * Only the value "fav" turns on the unread badge and the topic total.
     */
    private String showType;
    private Context mContext;

    public MainGroupItemView(Context context) {
        this(context, null);
    }

    public MainGroupItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row layout into this view before the children are looked up, so initView can
     * find them.
     */
    public MainGroupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View.inflate(context, R.layout.view_item_main_group, this);
        initView();
    }

    private void initView() {
        mGroupIcon = findViewById(R.id.icon);
        mBadgeView = findViewById(R.id.unread_count);
        mRange = findViewById(R.id.range);
        mGroupName = findViewById(R.id.group_name);
        mThreadTotal = findViewById(R.id.thread_count);
        mOpenButton = findViewById(R.id.open_btn);
    }

    public void setData(CoterieModel model, int rangeIndex, String showType) {
        mModel = model;
        this.rangeIndex = rangeIndex;
        this.showType = showType;
        update();
    }

    private void update() {
        if (mModel != null && !mModel.isEmpty) {
            mGroupName.setText(mModel.getTitle());
            // Clears the previous drawable before the new URL loads, so a rebound row does not
            // keep the old icon.
            mGroupIcon.setImageResource(0);
            mGroupIcon.setImageURI(AppUtils.formatImageUrl(mModel.thumb));
            // The badge needs "fav" mode and an unread count that is neither empty nor "0"; for
            // example, "3" shows and "0" hides.
            if ("fav".equals(showType) && !TextUtils.isEmpty(mModel.getUnread_count()) && !"0".equals(mModel.getUnread_count())) {
                mBadgeView.setVisibility(VISIBLE);
                mBadgeView.setText(mModel.getUnread_count());
            } else {
                mBadgeView.setVisibility(GONE);
            }
            if ("fav".equals(showType)) {
                mThreadTotal.setText(mModel.getTopic_total_str());
                mThreadTotal.setVisibility(VISIBLE);
            } else {
                mThreadTotal.setText("");
                mThreadTotal.setVisibility(GONE);
            }
            mGroupIcon.setVisibility(VISIBLE);
            mOpenButton.setVisibility(GONE);
        } else if (mModel != null && mModel.isEmpty) {
            mThreadTotal.setText("");
            mThreadTotal.setVisibility(GONE);
            mBadgeView.setVisibility(GONE);
            mGroupIcon.setVisibility(INVISIBLE);
            mOpenButton.setVisibility(VISIBLE);
            mOpenButton.setImageResource(mModel.isOpen() ? R.drawable.icon_arrow_up_pk : R.drawable.icon_arrow_down_pk);
            mGroupName.setText(mContext.getString(mModel.isOpen() ? R.string.group_collaspe_close : R.string.group_collaspe_open));
        } else {
            mThreadTotal.setVisibility(GONE);
            mGroupIcon.setVisibility(INVISIBLE);
            mGroupName.setText("");
            mOpenButton.setVisibility(GONE);
            mBadgeView.setVisibility(GONE);
            mThreadTotal.setText("");
        }
        // The medal is made visible first so that a row rebound from an unranked state shows it
        // again; the default case hides it.
        mRange.setVisibility(VISIBLE);
        switch (rangeIndex) {
            case 1:
                mRange.setImageResource(R.drawable.icon_group_hot_order_1);
                break;
            case 2:
                mRange.setImageResource(R.drawable.icon_group_hot_order_2);
                break;
            case 3:
                mRange.setImageResource(R.drawable.icon_group_hot_order_3);
                break;
            default:
                mRange.setVisibility(GONE);
                break;
        }
    }
}
