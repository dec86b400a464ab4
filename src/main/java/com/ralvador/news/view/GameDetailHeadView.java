/*
 * Binds one game's data into a header view and handles clicks on its download and circle areas.
 * After inflation, onFinishInflate looks up the child views and registers this view as the click
 * handler for those two areas. setupBaseInfo must then be called to store the model and fill in
 * the texts, icon, banner and download visibility. onClick reads that stored model: it starts a
 * download of its URL, or resolves its scheme into an Intent and starts it.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import router.SchemeRouter;
import com.ralvador.news.model.GameInfoModel;
import com.ralvador.news.util.AdsDownloadHelper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class GameDetailHeadView extends RelativeLayout implements View.OnClickListener {

    private UnifyImageView mIcon;
    private UnifyImageView mBanner;
    private TextView mNameView;
    private TextView mInfoView;

    private RelativeLayout mDownloadLayout;
    private RelativeLayout mGiftLayout;
    private GameInfoModel mModel;
    /**
     * Kept for the download helper, the network check, the scheme router and startActivity, all of
     * which run later from onClick.
     */
    private Context mContext;

    public GameDetailHeadView(Context context) {
        this(context,null);
    }

    public GameDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GameDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here rather than in a constructor because they only exist once
        // inflation of the layout has finished.
        mIcon = (UnifyImageView) findViewById(R.id.icon);
        mInfoView = (TextView) findViewById(R.id.tv_info);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mBanner = (UnifyImageView) findViewById(R.id.banner);

        mDownloadLayout = (RelativeLayout) findViewById(R.id.download_layout);
        mDownloadLayout.setOnClickListener(this);
        // The gift area only gets a click handler when setupBaseInfo is given a non-null listener.
        mGiftLayout = (RelativeLayout) findViewById(R.id.easy_layout);
        findViewById(R.id.circle_layout).setOnClickListener(this);
    }

    /**
     * 游戏信息
     */
    public void setupBaseInfo(GameInfoModel model,View.OnClickListener listener){
        // A null model returns at once, leaving mModel and all earlier bindings unchanged.
        if(model == null)
            return;
        mModel = model;

        if(listener!=null){
            mGiftLayout.setOnClickListener(listener);
        }
        // The analytics event id joins the title, the text game_zq_ and the id.
        MobclickAgent.onEvent(AppContextHolder.getContext(), mModel.getTitle() + "game_zq_" + mModel.getId());

        mInfoView.setText(TextUtils.isEmpty(model.getComment()) ? "" : model.getComment());
        mNameView.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
        if(!TextUtils.isEmpty(model.getIcon())){
            mIcon.setImageURI(AppUtils.parseUri(model.getIcon()));
        }

        // The download area is shown only when there is a download URL; onClick still checks the
        // URL again before downloading.
        if(TextUtils.isEmpty(model.getDownload_url())){
            mDownloadLayout.setVisibility(View.GONE);
        }else{
            mDownloadLayout.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(model.getImage())){
            mBanner.setImageURI(AppUtils.parseUri(model.getImage()));
        }else{
            // With no image URL, a bundled drawable is set as the banner's background instead.
            mBanner.setBackgroundResource(R.drawable.pk_banner);
        }
    }

    public void setGiftBtnClickable(boolean clickable){
        // Lets the caller turn clicks on the gift area on or off, for example while a gift request
        // is in progress.
        mGiftLayout.setClickable(clickable);
    }

    @Override
    public void onClick(View v){
        Tracker.onClick(v);
        // Every early return below calls onClickEventExit first, so each enter call is matched by
        // exactly one exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v.getId() == R.id.download_layout){
            if (TextUtils.isEmpty(mModel.getDownload_url())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            AdsDownloadHelper.download(mContext, mModel.getDownload_url(), mModel.getId());
        }else if(v.getId() == R.id.circle_layout){

            // When the reported network type equals 2, a not_network toast is shown and nothing is
            // opened.
            if(NetworkUtils.getNetworkType(mContext) == 2){
                ToastUtil.showToast(mContext, getResources().getString(R.string.not_network));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (TextUtils.isEmpty(mModel.getScheme())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = SchemeRouter.getInstance().resolveIntent(mContext, mModel.getScheme());
            // A scheme the router cannot turn into an Intent gives null, and the click does
            // nothing.
            if (intent == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mContext.startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
