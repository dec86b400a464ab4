/*
 * Renders one headline slide, with an image, a title and an optional description, and decides on
 * click which screen to open. updateView binds the model, optionally records an exposure and
 * installs a click listener that reads the stored model when clicked. The handler builds an Intent
 * through an ordered chain: the redirect flag, an ad link, a non-http link resolved by the scheme
 * router, a feed or news detail screen for http links, a router fallback, and finally
 * channel-based screens. The result either posts a mall event or is started, and is then followed
 * by read marking and analytics.
 */
package com.ralvador.news.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.core.AppContextHolder;
import com.ralvador.event.MallOpenEvent;
import com.ralvador.group.ThreadInfoActivity;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.AnalyticsHelper;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.UserHelper.AnalyticsTracker;
import com.ralvador.news.util.UserHelper.StatBuilder;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class NewsSlideTopView extends FrameLayout {

    private UnifyImageView mTopImage;
    private TextView mTitle;
    private TextView mAbstract;
    private NewsGsonModel mNewsModel;

    public NewsSlideTopView(@NonNull Context context) {
        this(context, null);
    }

    public NewsSlideTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsSlideTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_top_single_top_gallery, this);
        mTopImage = (UnifyImageView) findViewById(R.id.news_top_single_top_image);
        mTitle = (TextView) findViewById(R.id.news_single_top_item_title);
        mAbstract = (TextView) findViewById(R.id.news_single_top_item_abstract);
    }

    public void updateView(NewsGsonModel newsModel, final long tabId, boolean isExposure) {
        if (newsModel == null) {
            return;
        }

        if (isExposure) {
            // Exposure is counted only when the caller asks for it, so rebinding without the flag
            // records nothing.
            AnalyticsHelper.track(String.valueOf(newsModel.id), 0);
        }

        mNewsModel = newsModel;
        CoreUtils.setViewSize(mTopImage, 8, 5, CoreUtils.getScreenWidth());
        mTitle.setText(mNewsModel.getTitle());

        // An empty description hides the abstract line instead of showing a blank one.
        if (!TextUtils.isEmpty(mNewsModel.getDescription())) {
            mAbstract.setText(mNewsModel.getDescription());
            mAbstract.setVisibility(VISIBLE);
        } else {
            mAbstract.setVisibility(GONE);
        }
        String thumb = mNewsModel.getThumb();
        // An empty thumb leaves the image as it was from the previous bind.
        if (!TextUtils.isEmpty(thumb)) {
            // Relative paths get the image base prefixed; anything starting with "http", including
            // https, is used as it is.
            if (!thumb.startsWith("http")) {
                thumb = ApiConfig.ApiEndpoints.imageBase + thumb;
            }
            mTopImage.setImageURI(AppUtils.getImageUri(thumb));
        }
        // A new listener replaces the old one on each updateView, and it reads mNewsModel at click
        // time.
        mTopImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsHelper.track(mNewsModel.id + "", tabId + "", "article", "slide");
                final String url = mNewsModel.url1;
                Intent intent = null;
                // Redirect items open the share target screen with the url, the id and
                // scheme_msg_read set to true, which later skips the read marking.
                if (mNewsModel.redirect) {
                    intent = new Intent(getContext(), ShareHelper.getTargetActivity());
                    intent.putExtra("url", mNewsModel.url);
                    intent.putExtra("newsId", mNewsModel.id);
                    intent.putExtra("scheme_msg_read", true);
                } else {
                    // An ad link builds the intent and reports the click, but a non-empty url
                    // below replaces that intent.
                    if (mNewsModel.mAdsModel != null && mNewsModel.mAdsModel.ad_source != null && !TextUtils.isEmpty(mNewsModel.mAdsModel.ad_source.android_link)) {
                        intent = AdsUtils.createIntent(getContext(), mNewsModel.mAdsModel.ad_source.android_link, mNewsModel.mAdsModel);

                        AdsUtils.reportClick(mNewsModel.mAdsModel);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // Links without an http or https prefix go through the scheme router; its
                        // result may be null, which leaves the later fallbacks to choose.
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            intent = SchemeRouter.getInstance().resolveIntent(getContext(), url);
                            if (intent != null) {
                                intent.putExtra("newsId", mNewsModel.id);
                                // When the resolved screen is ThreadInfoActivity, the intent gets
                                // type 0 and a circle-post click event is sent.
                                if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getContext(), ThreadInfoActivity.class)) == 0) {
                                    intent.putExtra("type", 0);
                                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "main_circle_post_click");
                                }
                            }
                        } else {
                            if ("feed".equals(mNewsModel.channel)) {//订阅
                                intent = SubscriptionDetailActivity.getIntent(getContext(), new FeedExtraModel.Builder().feedId(mNewsModel.id).url(url).template(mNewsModel.template).redirect(mNewsModel.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                            } else {//普通新闻
                                intent = NewsDetailActivity.getIntent(getContext(), new NewsExtraModel.Builder().newsId(mNewsModel.id).url(url).title(mNewsModel.title).template(mNewsModel.template).redirect(mNewsModel.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                            }
                        }
                    }
                    // Reached when the url is empty or the earlier steps gave no intent; the
                    // router is asked again with the same url.
                    if (intent == null) {
                        intent = SchemeRouter.getInstance().resolveIntent(getContext(), url);
                    }
                    if (intent == null) {
                        // 直接跳转专题
                        if ("special".equals(mNewsModel.channel) || "scover".equals(mNewsModel.channel)) {
                            intent = new Intent(getContext(), SpecialActivity.class);
                            intent.putExtra("NEWS_ID_KEY", mNewsModel.id);
                            intent.putExtra("URL", url);
                            intent.putExtra("IS_LOCAL_MESSAGE", true);
                        } else if ("ccover".equalsIgnoreCase(mNewsModel.channel)) {
                            intent = new Intent(getContext(), ColumnActivity.class);
                            intent.putExtra("NEWS_ID_KEY",mNewsModel.id);
                        } else {
                            // 新闻，H5
                            intent = NewsDetailActivity.getIntent(getContext(), new NewsExtraModel.Builder().newsId(mNewsModel.id).url(url).isHeadLine(true).template(mNewsModel.template).redirect(mNewsModel.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                            intent.putExtra("scheme_msg_read", true);
                        }
                    } else {
                        // A router result also gets the news id, so every non-redirect intent
                        // carries it.
                        intent.putExtra("newsId", mNewsModel.id);
                    }
                }
                // A goToMall intent is not started: a mall event is posted, the item is marked
                // read and the handler returns before the banner analytics.
                if (intent.getBooleanExtra("goToMall", false)) {
                    EventBus.getDefault().post(new MallOpenEvent());
                    AdsReadStore.markRead(getContext(), mNewsModel.id);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else {
                    getContext().startActivity(intent);
                }
                // Intents already carrying scheme_msg_read as true, from the redirect and headline
                // fallback paths, are not marked read here.
                if (!intent.getBooleanExtra("scheme_msg_read", false)) {
                    AdsReadStore.markRead(getContext(), mNewsModel.id);
                }
                // The event name ends with the clicked view's id plus one.
                MobclickAgent.onEvent(AppContextHolder.getAppContext(), "main_headline_banner_click_" + (v.getId() + 1));
                AnalyticsTracker.track(StatBuilder.from(getContext()).action().page("flashimage").url(url).extra(null));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
