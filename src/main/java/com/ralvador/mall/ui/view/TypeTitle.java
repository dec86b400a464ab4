/*
 * A clickable section header row that shows a title and, when it has a link, an arrow and a
 * pressed-state background. Its child views are looked up in onFinishInflate, so the row must come
 * from an XML layout that contains type_name and type_arrow, and setData works only after that. A
 * tap with a stored non-empty URL opens it through MallUtils.openScheme and sends a
 * mall_main_model_click analytics event carrying the row index, title and URL.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.UserHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TypeTitle extends LinearLayout implements View.OnClickListener {
    /**
     * An empty or null mUrl makes the row inert: onClick then neither navigates nor tracks.
     */
    private String mUrl, mTitle;
    private int mIndex;
    private TextView mTitleTv;
    private ImageView mArrowIv;
    private Context mContext;

    public TypeTitle(Context context) {
        this(context, null);
    }

    public TypeTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    /**
     * The children exist only once inflation has finished, so this is the first point at which
     * findViewById can resolve them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * With url null or empty, the arrow is hidden and the background set to plain white. Otherwise
     * the arrow shows and the click selector is used, so only linked rows give press feedback.
     */
    public void setData(String title, String url, int index) {
        mTitle = title;
        mUrl = url;
        mIndex = index;
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        } else {
            mTitleTv.setText("");
        }
        if (TextUtils.isEmpty(url)) {
            mArrowIv.setVisibility(View.GONE);
            this.setBackgroundResource(R.color.white);
        } else {
            mArrowIv.setVisibility(View.VISIBLE);
            this.setBackgroundResource(R.drawable.selector_mall_home_item_click);
        }
    }

    /**
     * The null checks let this run before inflation. The background is left as the last setData
     * set it.
     */
    public void clearView() {
        if (mTitleTv != null) {
            mTitleTv.setText("");
        }
        if (mArrowIv != null) {
            mArrowIv.setVisibility(GONE);
        }
        mUrl = null;
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.type_name);
        mArrowIv = (ImageView) findViewById(R.id.type_arrow);
        setOnClickListener(this);
    }

    /**
     * The Tracker and NBS calls wrap the handler, and onClickEventExit runs on both branches.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!TextUtils.isEmpty(mUrl)) {
            MallUtils.openScheme(mContext, mUrl);
            AnalyticsEvents.mallAnalytics.track(UserHelper.statBuilder.with(getContext()).getUserId(), "mall_main", "mall_main_model_click", mIndex, mTitle, mUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
