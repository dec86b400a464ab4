/*
 * Shows a home-screen popup ad as a dialog: an image carousel whose frames cycle on a main-thread
 * Handler, an optional close button, an entry animation picked from the ad data, and an optional
 * timed auto-dismiss driven by a java.util.Timer. show() decides whether to display at all and
 * starts the countdown. onCreate builds the views and starts the carousel. A tap on the image
 * either posts a tab event for video popups or opens the ad link, then dismisses. onDismiss sets
 * mDismissed and stops both the Handler callbacks and the Timer, so pending frames and ticks end
 * once the dialog closes.
 */
package com.ralvador.news.homepop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.prompt.BaseDialog;
import timer.CountdownTask;
import timer.TimerListener;
import com.ralvador.news.event.AdsTabEvent;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.core.ImageLoadCallback;
import com.ralvador.core.ImageLoader;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class HomePopDialog extends BaseDialog implements DialogInterface.OnDismissListener, TimerListener {

    private Activity mActivity;
    private Handler handler;
    /**
     * Seconds left before auto-dismiss, counted down once per Timer tick on the UI thread.
     */
    private long mShowTime;
    private Timer mTimer;
    /**
     * Screen height over width; a larger value means a taller screen, which is used to pick the
     * video entry.
     */
    private float mScreenScale;
    private AdsModel mData;
    /**
     * Number of full passes the carousel makes: 1 for a one-shot ad and 9999 otherwise, set in the
     * constructor.
     */
    private int mLoopCount = 1;
    private boolean isOpenVideo;
    /**
     * Set in onDismiss; the image callback checks it so that no further frame is scheduled after
     * closing.
     */
    private boolean mDismissed;

    public HomePopDialog(Activity activity, AdsModel data) {
        super(activity);
        mActivity = activity;
        mData = data;
        // The "video_popup" ad type makes showing depend on a video URL and turns an image tap
        // into a tab event instead of opening a link.
        isOpenVideo = "video_popup".equals(data.ad_type);
        handler = new Handler(Looper.getMainLooper());
        mImageCount = CoreUtils.countOf(data.ad_source.image);
        mLoopCount = data.ad_source.isOneShot() ? 1 : 9999;
        mScreenScale = ScreenUtils.screenHeight(activity) / (float) ScreenUtils.screenWidth(activity);
    }

    private void initTimer() {
        mTimer = new Timer();
        CountdownTask task = new CountdownTask(this);
        // The first tick fires immediately, then one every 1000 ms on the Timer's own thread,
        // which is why onTimer moves its work to the UI thread.
        mTimer.schedule(task, 0, 1000);
    }

    public String getVideoUrlBySize() {
        String videoUrl = null;
        if (mData == null || mData.ad_source == null || mData.ad_source.video == null || mData.ad_source.video.isEmpty())
            return videoUrl;

        List<AdsModel.AdSourceModel.ImageModel> resources = mData.ad_source.video;
        // The second video entry is used only on screens taller than 16:9 and only when it exists.
        // For example, 2340x1080 gives 2.17 > 1.78 and picks index 1, while 1920x1080 equals 16/9
        // and keeps index 0.
        if (mScreenScale > 16 / 9f && resources.size() > 1) {
            videoUrl = LabelStyler.resolveVideoUrl(getContext(), resources.get(1).video_url);
        } else {
            videoUrl = LabelStyler.resolveVideoUrl(getContext(), resources.get(0).video_url);
        }
        return videoUrl;
    }

    @Override
    public void show() {
        // A non-video ad always shows; a video popup with no resolvable URL is skipped entirely,
        // without being marked as shown and without a timer.
        if (!isOpenVideo || !TextUtils.isEmpty(getVideoUrlBySize())) {
            AdsUtils.markShown(mData);
            super.show();
            if (mData != null && mData.ad_source != null && mData.ad_source.show_time > 0) {
                // Integer division, so 5000 gives 5 and 1500 gives 1; ads with show_time 0 or less
                // get no timer and stay open until closed.
                mShowTime = mData.ad_source.show_time / 1000;
                initTimer();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_pop);
        ImageView ivBg = (ImageView) findViewById(R.id.iv_bg);
        final ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismissPopDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismissPopDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The close icon appears only when button_pass is true; a click on the outer layout
        // dismisses in either case.
        if (mData != null && mData.ad_source != null && mData.ad_source.button_pass) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

        if (mData != null && mData.ad_source != null) {
            startImage(ivBg, mData.ad_source.image, 0);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 11/15 of the screen width in integer math, so 1080 becomes 792. The height is a
        // 3:4 image area plus 85 dp: 792 * 4 / 3 = 1056, plus 85 dp.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 11 / 15;
        params.height = (int) (params.width * 4 * 1.0 / 3) + CoreUtils.dpToPx(85);
        params.y = CoreUtils.dpToPx(40);
        CoreUtils.applyAspect(ivBg, 3, 4, params.width);
        getWindow().setAttributes(params);

        Map<String, Integer> styleMap = new HashMap<String, Integer>();
        styleMap.put("bottom", R.style.home_pop_dialog_anim_bottom_to_top);
        styleMap.put("top", R.style.home_pop_dialog_anim_top_to_bottom);
        styleMap.put("left", R.style.home_pop_dialog_anim_left_to_right);
        styleMap.put("right", R.style.home_pop_dialog_anim_right_to_left);
        styleMap.put("fade", R.style.home_pop_dialog_anim_center);

        // A null play_way becomes "center", which is not a key in the map, so it and any unknown
        // value fall through to the center animation below.
        Integer style = styleMap.get(CoreUtils.defaultIfNull(mData.ad_source.play_way, "center"));
        if (style == null) {
            style = R.style.home_pop_dialog_anim_center;
        }
        getWindow().setWindowAnimations(style);

        // Registered here so that onDismiss runs however the dialog closes, including through
        // cancel.
        setOnDismissListener(this);
    }

    public void dismissPopDialog() {
        try {
            // On API 19 and below the dialog is cancelled rather than dismissed, and both paths
            // end in onDismiss. The Timer is cancelled here as well as in onDismiss, and any
            // exception from closing is printed and swallowed.
            if (Build.VERSION.SDK_INT <= 19) {
                cancel();
            } else {
                dismiss();
            }
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops pending carousel frames when the window goes away, alongside the same cleanup in
        // onDismiss.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private int mImageCount = 0;
    /**
     * Counts completed passes over the images; it is compared against mLoopCount each time the
     * last frame wraps to the first.
     */
    private int mCurrentLoopCount = 0;

    private void startImage(final ImageView imageView, final List<AdsModel.AdSourceModel.ImageModel> data, final int index) {
        if (CoreUtils.isEmpty(data) || index < 0)
            return;
        // Each frame waits the parsed animation_duration divided by the image count, used as the
        // postDelayed delay in milliseconds; for example, 3000 over 3 images gives 1000 per frame.
        int durationTime = (int) (CoreUtils.parseDuration(mData.ad_source.animation_duration) / data.size());
        final int width = CoreUtils.dpToPx(200);
        final int high = CoreUtils.dpToPx(300);
        // Each image is requested at 200x300 dp. A failed load keeps the previous bitmap but still
        // schedules the next frame.
        ImageLoader.load(data.get(index).pic, width, high, new ImageLoadCallback() {
            @Override
            public void onResult(boolean isSuccess, Bitmap bitmap, Exception e) {
                if (isSuccess) {
                    imageView.setImageBitmap(bitmap);
                }
                // A single image never cycles, and nothing new is scheduled once mDismissed is
                // set.
                if (data.size() <= 1 || mDismissed) {
                    return;
                }
                //间隔一定时间，加载下一张图片
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int newIndex = index + 1;
                        // Wrapping uses mImageCount from the constructor, which counts the same
                        // ad_source.image list passed in from onCreate. With a one-shot ad of 3
                        // images, after index 2 the pass count becomes 1 and reaches mLoopCount 1,
                        // so the carousel stops on the last frame.
                        if (index == mImageCount - 1) {//完成一次完整的播放
                            newIndex = 0;
                            mCurrentLoopCount += 1;
                            if (mCurrentLoopCount >= mLoopCount) {//限制播放
                                Logger.log("oooooo", index + "停止，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                                return;
                            }
                            Logger.log("oooooo", index + "继续，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                        } else {
                            Logger.log("oooooo", index + "继续，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                        }
                        startImage(imageView, data, newIndex);
                    }
                }, durationTime);
            }
        });

        // The listener is set again on every frame, and each call replaces the previous one with
        // identical behavior.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Video popups report feedback and post an AdsTabEvent carrying the ad type and
                // tab id. Other ads are marked clicked, and they open only when android_link is
                // non-empty and resolves to an Intent.
                if (isOpenVideo) {
                    AdsUtils.reportFeedback(new AdsFeedbackModel("1.12.1", null, null, mData.position, 100016));
                    EventBus.getDefault().post(new AdsTabEvent(mData.ad_type, mData.ad_source.tab_id));
                } else if (!TextUtils.isEmpty(mData.ad_source.android_link)) {
                    AdsUtils.markClicked(mData);
                    Intent intent = AdsUtils.resolveIntent(mActivity, mData.ad_source.android_link, mData);
                    if (intent != null) {
                        mActivity.startActivity(intent);
                    }
                }

                if (getWindow() != null) {
                    // Clears the window animation so that the dialog closes without its exit
                    // animation after a tap.
                    getWindow().setWindowAnimations(R.style.home_pop_dialog_anim_none);
                }
                dismissPopDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void onTimer() {
        Logger.log("TAG", "SHOW ======== time = " + mShowTime);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs before the decrement, so a start value of 5 dismisses on the
                    // sixth tick. Because the first tick is immediate, that is about five seconds
                    // after show.
                    if (mShowTime <= 0) {
                        dismissPopDialog();
                    }
                    mShowTime--;
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.log("TAG", "SHOW ======== onDismiss");
        // Set first so that an image load finishing after this point schedules no new frame.
        mDismissed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
