/*
 * Home popup that steps through an ad's images in a 3:4 frame or, for "video_popup" ads, acts as a
 * tappable entry that posts a VideoPopClickEvent. startImage loads one bitmap, then posts the next
 * index on the main-thread handler after the ad's animation_duration divided by the image count,
 * wrapping back to the first image and counting loops until mLoopCount is reached. show() skips
 * video ads that have no cached video path, reports the impression and starts a one-second
 * countdown from show_time. onDismiss sets mDismissed and clears the handler and timer, which ends
 * the slideshow.
 */
package com.ralvador.news.ui.homepop;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.DeviceInfo;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.prompt.BaseDialog;
import timer.TimerListener;
import timer.CountdownTask;
import com.ralvador.module.news.R;
import com.ralvador.news.event.VideoPopClickEvent;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DisplayUtils;
import com.ralvador.news.util.bitmap.BitmapLoader;
import com.ralvador.news.util.bitmap.OnImageHandleCallback;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 首页自动弹窗 Dialog
 */
public class HomePopDialog extends BaseDialog implements DialogInterface.OnDismissListener, TimerListener {

    private Activity mActivity;
    private AdsModel mData;
    private Timer mTimer;
    private Handler handler;
    /**
     * 1 for a one-shot ad and 9999 otherwise.
     */
    private int mLoopCount = 1;// 最大循环的次数
    private int mImageCount = 0;// n张图片
    private int mCurrentLoopCount = 0;// 当前循环的次数
    /**
     * Remaining whole seconds; show_time 3000 gives 3.
     */
    private long mShowTime;
    /**
     * Height over width, e.g. 2340/1080 ≈ 2.17 on a tall phone; compared against 16:9 (≈1.7778)
     * when picking a video.
     */
    private float mScreenScale; // 屏幕尺寸比例
    private boolean isOpenVideo;
    /**
     * Set in onDismiss so a bitmap load that finishes after closing does not schedule another
     * frame.
     */
    private boolean mDismissed;
    /**
     * Reads data.ad_type and data.ad_source.image without null checks, so both data and its
     * ad_source must be non-null here.
     */
    public HomePopDialog(Activity context, AdsModel data) {
        super(context);
        mActivity = context;
        mData = data;
        isOpenVideo = "video_popup".equals(data.ad_type);
        handler = new Handler(Looper.getMainLooper());
        mImageCount = Lang.size(data.ad_source.image);
        mLoopCount = data.ad_source.isOneShot() ? 1 : 9999;
        mScreenScale = DisplayUtils.getScreenHeight(context) * 1.0f / DisplayUtils.getScreenWidth(context);
    }

    private void initTimer() {
        mTimer = new Timer();
        CountdownTask mTimerTask = new CountdownTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Returns null when the ad has no video list; otherwise the path DeviceInfo.getCachePath gives
     * for the chosen entry's video_url.
     */
    public String getVideoUrlBySize() {
        String videoUrl = null;
        if (mData != null && mData.ad_source != null && mData.ad_source.video != null && !mData.ad_source.video.isEmpty()) {
            List<AdsModel.AdSourceModel.ImageModel> video = mData.ad_source.video;
            // Only screens taller than 16:9 that have at least two variants take the second entry:
            // at 2.17 with two videos, video.get(1) is used, while a single video always uses
            // entry 0.
            if (mScreenScale > 1.7777778F && video.size() > 1) {
                // 9:16的尺寸
                videoUrl = DeviceInfo.getCachePath(getContext(), video.get(1).video_url);
            } else {
                // 高尺寸使用低尺寸的
                videoUrl = DeviceInfo.getCachePath(getContext(), video.get(0).video_url);
            }
        }
        return videoUrl;
    }

    /**
     * 展示
     */
    @Override
    public void show() {
        // Non-video ads always show; a video ad shows only when its cached path is non-empty, and
        // otherwise nothing is reported and neither dialog nor timer appears.
        if (!isOpenVideo || !TextUtils.isEmpty(getVideoUrlBySize())) {
            DQDAds.reportShow(mData);
            super.show();
            // 设置关闭事件
            if (mData != null && mData.ad_source != null && mData.ad_source.show_time > 0) {
                // Integer division, so 1500 ms gives 1 second and values under 1000 give 0,
                // closing on the first tick.
                mShowTime = mData.ad_source.show_time / 1000;
                initTimer();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_pop);
        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        // A tap on the ll container closes the dialog just as the close button does.
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopDialog();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopDialog();
            }
        });
        if (mData != null && mData.ad_source != null && mData.ad_source.button_pass) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
        if (mData != null && mData.ad_source != null) {
            // Starts the slideshow at index 0 before the window is sized below.
            startImage(iv_bg, mData.ad_source.image, 0);
        }
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // On a 1080-pixel-wide screen the width is 792 and the height 792×4/3 = 1056 plus 85 dp,
        // with a y offset of 40 dp.
        attr.width = getContext().getResources().getDisplayMetrics().widthPixels * 11 / 15;
        attr.height = (int) (attr.width * 4 * 1.0 / 3) + Lang.dp2px(85.0f);
        attr.y = Lang.dp2px(40.0f);
        Lang.setViewRatio(iv_bg, 3, 4, attr.width);
        getWindow().setAttributes(attr);
        Map<String, Integer> styleMap = new HashMap<String, Integer>();
        styleMap.put("bottom", R.style.home_pop_dialog_anim_bottom_to_top);
        styleMap.put("top", R.style.home_pop_dialog_anim_top_to_bottom);
        styleMap.put("left", R.style.home_pop_dialog_anim_left_to_right);
        styleMap.put("right", R.style.home_pop_dialog_anim_right_to_left);
        styleMap.put("fade", R.style.home_pop_dialog_anim_center);
        // Dereferences mData.ad_source directly; "center" is not a map key, so a null or unknown
        // play_way reaches the fallback below.
        Integer style = styleMap.get(Lang.toStringOrDefault(mData.ad_source.play_way, "center"));
        if (style == null) {
            style = R.style.home_pop_dialog_anim_center;
        }
        // 设置动画
        getWindow().setWindowAnimations(style);
        setOnDismissListener(this);
    }

    public void dismissPopDialog() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                cancel();
            } else {
                dismiss();
            }
            // The timer is cancelled but kept; further Timer.cancel calls have no effect, so
            // onDismiss cancelling it again does nothing.
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 添加图片
     */
    private void startImage(final ImageView imageView, final List<AdsModel.AdSourceModel.ImageModel> images, final int index) {
        if (Lang.isEmpty(images) || index < 0) {
            return;
        }
        // The total animation time is shared out per image: 3000 ms over 3 images gives 1000 ms
        // each, with integer division dropping remainders.
        int duration = (int) (Lang.toLong(mData.ad_source.animation_duration) / images.size());
        int defaultWidth = Lang.dp2px(200.0f);
        int defaultHeight = Lang.dp2px(300.0f);
        // 显示当前的图片
        BitmapLoader.loadBitmap(images.get(index).pic, defaultWidth, defaultHeight, new OnImageHandleCallback() {
            @Override
            public void onFinish(boolean success, Bitmap bitmap, Exception error) {
                if (success) {
                    imageView.setImageBitmap(bitmap);
                }
                // A single image never schedules anything, and mDismissed stops a late callback
                // from continuing after closing.
                if (images.size() > 1 && !mDismissed) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int nextIndex;
                            // One-shot with 3 images: indexes 0, 1 and 2 show, then at index 2 the
                            // count becomes 1, meets mLoopCount 1, and the last image stays on
                            // screen.
                            if (index == mImageCount - 1) {// 是最后一张图片
                                nextIndex = 0;
                                mCurrentLoopCount++;
                                if (mCurrentLoopCount >= mLoopCount) {
                                    Logger2.debug("oooooo", index + "停止，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                                    // 不需要再展示了
                                    return;
                                } else {
                                    Logger2.debug("oooooo", index + "继续，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                                }
                            } else {
                                Logger2.debug("oooooo", index + "继续，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                                nextIndex = index + 1;
                            }
                            startImage(imageView, images, nextIndex);
                        }
                    }, duration);
                }
            }
        });
        // The listener is set again on every frame but always does the same thing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenVideo) {
                    // Video popups send a fixed feedback record for the ad's position rather than
                    // calling reportClick.
                    DQDAds.sendFeedback(new AdsFeedbackModel("1.12.1", null, null, mData.position, 100016));
                    //点击跳转到视频详情
                    EventBus.getDefault().post(new VideoPopClickEvent(mData.ad_type, mData.ad_source.tab_id));
                } else {
                    // 跳转h5连接
                    if (!TextUtils.isEmpty(mData.ad_source.android_link)) {
                        DQDAds.reportClick(mData);
                        AppUtils.openLink(mActivity, mData.ad_source.android_link);
                    }
                }
                if (getWindow() != null) {
                    // No exit animation, so leaving for the link or video page closes the dialog
                    // instantly.
                    getWindow().setWindowAnimations(R.style.home_pop_dialog_anim_none);
                }
                dismissPopDialog();
            }
        });
    }

    @Override
    public void onTimer() {
        Logger2.debug("TAG", "SHOW ======== time = " + mShowTime);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked before decrementing, so a counter of 0 closes on this tick and then
                    // drops to -1.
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
        Logger2.debug("TAG", "SHOW ======== onDismiss");
        // Set first so any load callback running afterwards sees it; clearing the handler also
        // removes a next-frame runnable already posted.
        mDismissed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
