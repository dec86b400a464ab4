/*
 * Shows an ad pop-up that enters with an animation chosen by play_way and leaves after a
 * countdown, a close tap or a link click. setData must run before showPop. showPop picks the
 * animations, shows the close button according to button_pass, and displays either the static
 * picture or an animated GIF that gives way to the picture once it has played. The end of the
 * entry animation starts a one-second timer, whose ticks are posted to the UI thread through the
 * activity. The ticks count down show_time and then release the view with the exit animation. The
 * show is reported through the attach listener callback, and a click on the view opens the ad
 * link.
 */
package com.ralvador.news.ui.homepop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsModel;
import timer.TimerListener;
import timer.CountdownTask;
import com.ralvador.module.news.R;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Logger2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.b;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

@NBSInstrumented
public class SubscriptPopView extends AdsRelativeLayout implements View.OnClickListener, AdsItemDttachListener, TimerListener {
    /**
     * Selects which entry of the image list getUrl returns: the GIF is at index 0 and the picture
     * at index 1.
     */
    private static final int TYPE_GIF = 1;
    private static final int TYPE_PIC = 2;
    private SimpleDraweeView mCoverView;//显示的图片容器
    private SimpleDraweeView mCoverGifView;//显示gif的图片容器
    private ImageView mCloseView;
    private AdsModel.AdSourceModel mData;//广告数据
    /**
     * Remaining seconds, decremented on each timer tick.
     */
    private long mShowTime;//消息可见时间
    private Animation mAnimation;
    private Animation mAnimationOut;
    private Activity mActivity;
    private Timer mTimer;
    /**
     * Maps each play_way value to an entry animation resource, with a matching "_out" key for each
     * exit animation.
     */
    Map<String, Integer> anims = new HashMap<>();
    private Handler mHandler;
    private AdsModel mAdsModel;//请求到的广告数据

    public SubscriptPopView(Context context) {
        super(context);
    }

    public SubscriptPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCoverView = (SimpleDraweeView) findViewById(R.id.cover1);
        mCoverGifView = (SimpleDraweeView) findViewById(R.id.cover2);
        mCloseView = (ImageView) findViewById(R.id.close);
        mCloseView.setOnClickListener(this);
        anims.put("bottom", R.anim.home_pop_in_from_bottom);
        anims.put("right", R.anim.home_pop_in_from_right);
        anims.put("fade", R.anim.video_pop_alpha);
        anims.put("bottom_out", R.anim.home_pop_out_to_bottom);
        anims.put("right_out", R.anim.home_pop_out_to_right);
        anims.put("fade_out", R.anim.video_pop_alpha_out);
        mHandler = new Handler(Looper.getMainLooper());
        //点击图片事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adsClick();
            }
        });
    }

    /**
     * Making the view visible always plays the entry animation. showPop loads mAnimation before
     * calling this, and the end of that animation starts the countdown.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            startAnimation(mAnimation);
        }
        super.setVisibility(visibility);
    }

    public boolean isPopShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 展示弹窗
     */
    public void showPop() {
        Logger2.log("TAG", "Ynor-------> showPop start");
        if (isPopShow()) {
            return;
        }
        // A pop without a picture URL is hidden instead of shown.
        if (mData == null || TextUtils.isEmpty(getUrl(TYPE_PIC))) {
            setVisibility(GONE);
            return;
        }
        processAttach();
        // Registers this view so that onItemAttachOverOneSecond reports the show.
        addAdsItemDttachListener(this);
        // A missing or unknown play_way falls back to fade. The exit key is the same name plus
        // "_out", so "right" pairs with "right_out".
        if (TextUtils.isEmpty(mData.play_way) || !anims.containsKey(mData.play_way)) {
            mData.play_way = "fade";
        }
        mAnimation = AnimationUtils.loadAnimation(getContext(), anims.get(mData.play_way));
        mAnimationOut = AnimationUtils.loadAnimation(getContext(), anims.get(mData.play_way + "_out"));
        Logger2.log("TAG", "Ynor-------> play_way = " + mData.play_way);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initTimer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // show_time is in milliseconds, so 5000 gives a five-second countdown; integer division
        // drops any fraction, so 1500 gives 1.
        mShowTime = mData.show_time / 1000;
        showCloseBtn(mData.button_pass);
        setVisibility(VISIBLE);
        String gifUrl = getUrl(TYPE_GIF);
        Logger2.log("TAG", "Ynor-------> 2 gif url = " + gifUrl);
        // With a GIF, the GIF view shows first and dealGif swaps in the picture when it ends; the
        // picture is loaded in both cases so that it is ready.
        if (!TextUtils.isEmpty(gifUrl)) {
            Logger2.log("TAG", "Ynor-------> 3");
            mCoverGifView.setVisibility(VISIBLE);
            mCoverView.setVisibility(GONE);
            dealGif(gifUrl);
        } else {
            mCoverGifView.setVisibility(GONE);
            mCoverView.setVisibility(VISIBLE);
        }
        Logger2.log("TAG", "Ynor-------> 666 url = " + getUrl(TYPE_PIC));
        mCoverView.setImageURI(getUrl(TYPE_PIC));
        // Records that the pop for this tab has been shown.
        AppConfig.popTabMap.put(mData.tab_id, true);
    }

    /**
     * 获取图片地址
     */
    private String getUrl(int type) {
        String url = null;
        // Both URLs need at least two images; with fewer, null is returned and showPop hides the
        // view.
        if (mData != null && mData.image != null && mData.image.size() >= 2) {
            url = TYPE_GIF == type ? mData.image.get(0).pic : mData.image.get(1).pic;
        }

        return url;
    }

    /**
     * 设置需要显示的数据
     *
     * @param model    广告数据
     */
    public void setData(AdsModel model, Activity activity) {
        mAdsModel = model;
        mActivity = activity;
        mData = model != null ? model.ad_source : null;
    }

    /**
     * Once the final image is set, its animation's duration is read. After that many milliseconds,
     * the GIF view is hidden and the picture shown. Clearing the handler at that point also drops
     * any other pending task on it.
     */
    public void dealGif(String url) {
        Logger2.log("TAG", "Ynor-------> dddd dealGif");
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .b(ImageRequestBuilder.a(AppUtils.parseUri(url)).n())
                .setControllerListener(new b<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        com.facebook.imagepipeline.animated.base.b anim = (com.facebook.imagepipeline.animated.base.b) animatable;
                        if (anim != null) {
                            long totalTime = anim.createValueAnimator().getDuration();
                            Logger2.log("TAG", "Ynor-------> dddd dealGif complete duration = " + totalTime);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.removeCallbacksAndMessages(null);
                                    mCoverGifView.setVisibility(GONE);
                                    mCoverView.setVisibility(VISIBLE);
                                }
                            }, totalTime);
                        }
                    }
                })
                .b(true)
                .k();
        mCoverGifView.setController(controller);
    }

    public void showCloseBtn(boolean show) {
        if (mCloseView != null) {
            mCloseView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void release() {
        release(false);
    }

    /**
     * With noAnimation, hides at once. Otherwise it plays the exit animation only if visible, and
     * that animation's end hides the view. The timer is cancelled after the entry animation, whose
     * end starts it, so the countdown cannot release again.
     */
    public void release(boolean noAnimation) {
        // Plays the exit animation only when the view is visible and an animated close is wanted;
        // the end listener of that animation hides the view.
        if (mAnimationOut != null && isPopShow() && !noAnimation) {
            startAnimation(mAnimationOut);
        }
        if (mAnimation != null) {
            mAnimation.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (noAnimation) {
            setVisibility(GONE);
        }

        // Also cancels a pending swap from GIF to picture.
        mHandler.removeCallbacksAndMessages(null);
        Logger2.log("TAG", "Ynor-------> 88888 release");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            Logger2.log("TAG", "Ynor-------> close");
            release();
        }
    }

    /**
     * 点击图片事件
     */
    public void adsClick() {
        // The click is reported whenever a link exists, but the pop closes only if an intent was
        // built.
        if (mData != null && !TextUtils.isEmpty(mData.android_link)) {
            Intent intent = DQDAds.getLinkIntent(getContext(), mData.android_link);
            DQDAds.reportClick(mAdsModel);
            if (intent != null) {
                getContext().startActivity(intent);
                release();
            }

        }
    }

    /**
     * 初始化定时器
     */
    private void initTimer() {
        // Ticks at once and then every second on the Timer thread; each tick arrives through
        // onTimer.
        mTimer = new Timer();
        CountdownTask task = new CountdownTask(this);
        mTimer.schedule(task, 0, 1000);
    }

    @Override
    public void onTimer() {
        // The work is posted to the UI thread through the activity; without an activity from
        // setData, the countdown never ends the pop.
        if (mActivity != null) {
            Logger2.log("TAG", "Ynor-------> onTimer = " + mShowTime);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check comes before the decrement. With mShowTime at 3, the ticks at 0, 1
                    // and 2 seconds count it down to 0, and the tick at 3 seconds cancels the
                    // timer and releases the pop.
                    if (mShowTime <= 0) {
                        mTimer.cancel();
                        release();
                    }
                    mShowTime--;
                }
            });
        }
    }

    @Override
    public void onItemAttachOverOneSecond() {
        Logger2.log("TAG", "Ynor-------> report = " + mAdsModel);
        if (mAdsModel != null) {//上报
            DQDAds.reportShow(mAdsModel);
        }
    }

    @Override
    public void onItemDetach(long attachTime) {

    }

}
