/*
 * Binds the user-info header row: it fills the medal description, the comment text and the
 * username, and it handles taps on the row's views. setData stores the entity, tab id and position
 * that onClick uses later. Tapping the introduce icon or the level layout opens the entity's medal
 * scheme through SchemeRouter. Tapping the right view opens AskListActivity and records an
 * analytics event.
 */
package com.ralvador.news.ui.ask.holder;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.StatPage;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.ui.ask.AskListActivity;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.UserHelper.AnalyticsTracker;
import com.ralvador.news.util.UserHelper.StatBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MyAskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mIdView;
    private TextView mLevelView;
    private TextView mContentView;
    private ImageView mIntroduceIcon;
    private LinearLayout mLevelLayout;
    private LinearLayout mHeaderLayout;
    private Context mContext;
    private QuestionItemEntity mEntity;
    private String mTabId;
    private int mPosition;

    public MyAskViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mIdView = (TextView) itemView.findViewById(R.id.id);
        mLevelView = (TextView) itemView.findViewById(R.id.level);
        mContentView = (TextView) itemView.findViewById(R.id.content);
        mIntroduceIcon = (ImageView) itemView.findViewById(R.id.introduce);
        mLevelLayout = (LinearLayout) itemView.findViewById(R.id.level_layout);
        mHeaderLayout = (LinearLayout) itemView.findViewById(R.id.header_layout);
        mIntroduceIcon.setOnClickListener(this);
        mLevelLayout.setOnClickListener(this);
        itemView.findViewById(R.id.right).setOnClickListener(this);
    }


    /**
     * mEntity stays null until setData runs, so medal taps before the first bind do nothing.
     */
    public void setData(final QuestionItemEntity entity, String tabId, int position) {
        mEntity = entity;
        mTabId = tabId;
        mPosition = position;
        mLevelView.setText(TextUtils.isEmpty(entity.getMedal_desc()) ? "" : entity.getMedal_desc());
        mContentView.setText(TextUtils.isEmpty(entity.getComment()) ? "" : entity.getComment());
        // Posting waits until layout has run, so both widths are measured. Example: a 300px header
        // and a 100px level layout, with dip2px(5) returning 10, give a max width of 190px.
        mLevelView.post(new Runnable() {
            @Override
            public void run() {
                int maxWith = mHeaderLayout.getWidth() - mLevelLayout.getWidth() - DensityUtil.dip2px(mContext, 5.0F);
                mIdView.setMaxWidth(maxWith);
                // An empty username shows nothing; any other username is followed by a space and a
                // middle dot.
                mIdView.setText(TextUtils.isEmpty(entity.getUsername()) ? "" : entity.getUsername() + " " + "\u00B7");
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.introduce || v.getId() == R.id.level_layout) {
            if (mEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The router may return no intent for the medal scheme, and in that case nothing is
            // started.
            Intent intent = SchemeRouter.getInstance().getIntent(mContext, mEntity.getMedal_scheme());
            if (intent != null) {
                mContext.startActivity(intent);
            }
        } else if (v.getId() == R.id.right) {
            Intent intent = AskListActivity.getIntent(mContext);
            mContext.startActivity(intent);
            // A StatBuilder is passed only when the hosting context implements StatPage; otherwise
            // the tracker gets null.
            AnalyticsTracker.track(mContext instanceof StatPage? StatBuilder.from((StatPage)mContext).build() : null, "community_click", "ask_tab_page", mTabId, "my_answer", null, mPosition);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
