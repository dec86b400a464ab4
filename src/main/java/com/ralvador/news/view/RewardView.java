/*
 * Shows a reward summary line, a reward button and a grid of user avatars, up to ten per row.
 * setEntities sets the summary text and the button listener, then splits the user list into rows
 * and hands each slice to addIcons. addIcons adds sized avatars that open the user's page on tap.
 * The child views are looked up in onFinishInflate, so the view must be inflated from a layout
 * holding them before setEntities is called.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ShareHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class RewardView extends LinearLayout {

    /**
     * Used as the number of avatars in each row.
     */
    private static final int ROWS = 10;
    private Context mContext;
    private LinearLayout mLinearLayout;
    private TextView mRewardBtn;
    private TextView mRewardDesView;
    private LayoutInflater mLayoutInflater;
    private int mIconWidth;

    public RewardView(Context context) {
        this(context, null);
    }

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Ten icons share the screen width after 10 dp padding on each side and nine 5 dp gaps: on
        // a 1080 px screen at 3x density, (1080 - 60 - 135) / 10 = 88 px.
        mIconWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(mContext, 10) * 2 - DensityUtil.dip2px(mContext, 5) * 9) / ROWS;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutInflater = LayoutInflater.from(getContext());
        mLinearLayout = (LinearLayout) findViewById(R.id.reward_list_layout);
        mRewardBtn = (TextView) findViewById(R.id.reward_btn);
        mRewardDesView = (TextView) findViewById(R.id.reward_des);
    }


    public void addIcons(LinearLayout layout, final List<UserEntity> userEntities) {

        if (userEntities == null || userEntities.size() == 0) {
            return;
        }

        final int size = userEntities.size();

        for (int i = 0; i < size; ++i) {
            // Inflated without a parent, so size and margins come only from the params passed to
            // addView.
            UnifyImageView imageView = (UnifyImageView) mLayoutInflater.inflate(R.layout.reward_icon_view, null);
            LayoutParams params = new LayoutParams(mIconWidth, mIconWidth);
            params.topMargin = DensityUtil.dip2px(mContext, 10);
            // Gaps go only between icons, so the last icon in a row has no right margin.
            if (i < size - 1) {
                params.rightMargin = DensityUtil.dip2px(mContext, 5);
            }

            layout.addView(imageView, params);
            imageView.setImageURI(AppUtils.getImageUri(userEntities.get(i).getAvatar()));
            // The tag is the index within this row's slice, and the click looks the user up in
            // that same slice.
            imageView.setTag(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v,this);
                    // Users with id 0 get no page, so the tap does nothing.
                    if (userEntities.get((Integer) v.getTag()).getId() == 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    UserEntity userEntity = userEntities.get((Integer) v.getTag());
                    ShareHelper.openUserPage(mContext, userEntity.getUsername(), userEntity.getLogined_at(), String.valueOf(userEntity.getId()), userEntity.getAvatar(), null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void setEntities(NewsVideoEntity entity, OnClickListener listener) {
        if (entity == null) {
            return;
        }
        // With no users, the tips text, or an empty string, replaces the count.
        if (entity.getList() == null || entity.getList().isEmpty()) {
            mRewardDesView.setText(TextUtils.isEmpty(entity.getTips()) ? "" : entity.getTips());
        } else {
            int rewardNum = entity.getList().size();
            mRewardDesView.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
            mRewardDesView.setText(
                    AppUtils.highlightText(mContext, mContext.getString(R.string.reward_num, rewardNum),
                            String.valueOf(rewardNum), R.color.lib_color_font1));
        }
        mRewardBtn.setOnClickListener(listener);
        List<UserEntity> entities = entity.getList();
        // A null list returns before clearing, leaving any earlier avatar rows in place.
        if (entities == null) {
            return;
        }

        mLinearLayout.removeAllViews();
        final int size = entities.size();

        // Every row before the last takes exactly ROWS users and the last takes the rest: with 23
        // users in three rows the slices are 0–10, 10–20 and 20–23.
        int rows = AppUtils.getRowCount(size, ROWS);

        for (int i = 0; i < rows; ++i) {
            LinearLayout layout = new LinearLayout(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
            List<UserEntity> userEntities;
            if (i == rows - 1) {
                userEntities = entities.subList(i * ROWS, size);
            } else {
                userEntities = entities.subList(i * ROWS, i * ROWS + ROWS);
            }
            addIcons(layout, userEntities);

            mLinearLayout.addView(layout);
        }
    }

}
