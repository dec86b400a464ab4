/*
 * Shows one ad image in a dialog, loaded through Fresco with animated images played automatically,
 * and opens the ad's link on tap. show() reports the impression and, when the ad sets show_time in
 * milliseconds, starts a one-second Timer running a CountdownTask bound to this dialog as its
 * TimerListener. onTimer counts the remaining seconds down on the UI thread and closes the dialog
 * at zero. The entry animation comes from the ad's play_way. dismissPopDialog and onDismiss both
 * cancel the timer, so the countdown stops however the dialog closes.
 */
package com.ralvador.news.ui.homepop;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.prompt.BaseDialog;
import timer.TimerListener;
import timer.CountdownTask;
import com.ralvador.module.news.R;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 首页自动弹窗 Dialog
 */
public class AdPopDialog extends BaseDialog implements DialogInterface.OnDismissListener, TimerListener {

    private Activity mActivity;
    private AdsModel mData;
    private Timer mTimer;
    private Handler handler;
    /**
     * Remaining whole seconds before auto-close; show_time 5000 gives 5, and it drops below zero
     * after the closing tick.
     */
    private long mShowTime;

    public AdPopDialog(Activity context, AdsModel data) {
        super(context);
        mActivity = context;
        mData = data;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Delay 0 and period 1000 ms, so the first tick fires at once; with mShowTime 5 the ticks take
     * it 5→4→3→2→1→0 and the sixth tick, about five seconds in, closes the dialog.
     */
    private void initTimer() {
        mTimer = new Timer();
        CountdownTask mTimerTask = new CountdownTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 展示
     */
    @Override
    public void show() {
        DQDAds.reportShow(mData);
        super.show();
        // 设置关闭事件
        if (mData != null && mData.ad_source != null && mData.ad_source.show_time > 0) {
            // Integer division drops the remainder: 1500 becomes 1, and any value from 1 to 999
            // becomes 0, which closes the dialog on the first tick.
            mShowTime = mData.ad_source.show_time / 1000;
            initTimer();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad_pop);
        SimpleDraweeView iv_bg = (SimpleDraweeView) findViewById(R.id.iv_bg);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopDialog();
            }
        });

        Map<String, Integer> styleMap = new HashMap<>();
        styleMap.put("bottom", R.style.home_pop_dialog_anim_bottom_to_top);
        styleMap.put("top", R.style.home_pop_dialog_anim_top_to_bottom);
        styleMap.put("left", R.style.home_pop_dialog_anim_left_to_right);
        styleMap.put("right", R.style.home_pop_dialog_anim_right_to_left);
        styleMap.put("fade", R.style.home_pop_dialog_anim_center);
        // "center" is not a key in the map, so a missing ad_source, a null play_way and an unknown
        // value all reach the null check below.
        Integer style = styleMap.get(Lang.toStringOrDefault(mData != null && mData.ad_source != null ? mData.ad_source.play_way : null, "center"));
        if (style == null) {
            style = R.style.home_pop_dialog_anim_center;
        }
        // 设置动画
        getWindow().setWindowAnimations(style);
        // Listening to its own dismissal cancels the timer on any dismissal, not only through
        // dismissPopDialog.
        setOnDismissListener(this);
        setGifBg(iv_bg, iv_close);
    }

    /**
     * 设置图片背景
     */
    private void setGifBg(SimpleDraweeView iv_bg, ImageView iv_close) {
        // With no usable first image entry the views stay unbound and the close button keeps its
        // layout visibility; an entry whose pic is null closes the dialog instead.
        if (mData == null || mData.ad_source == null || mData.ad_source.image == null || mData.ad_source.image.size() <= 0 || mData.ad_source.image.get(0) == null) {
            return;
        }else if(mData.ad_source.image.get(0).pic == null){
            dismissPopDialog();
            return;
        }
        // Only the first image is shown, even when the ad lists several.
        Uri uri = Uri.parse(mData.ad_source.image.get(0).pic);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        iv_bg.setController(controller);
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported and the link opened only when android_link is non-empty;
                // the dialog closes either way.
                if (!TextUtils.isEmpty(mData.ad_source.android_link)) {
                    DQDAds.reportClick(mData);
                    AppUtils.openLink(mActivity, mData.ad_source.android_link);
                }
                if (getWindow() != null) {
                    // Clearing the window animation makes the dialog vanish without its exit
                    // animation when the tap leaves for a link.
                    getWindow().setWindowAnimations(R.style.home_pop_dialog_anim_none);
                }
                dismissPopDialog();
            }
        });
        if (mData.ad_source.button_pass) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
    }

    public void dismissPopDialog() {
        try {
            // On API 19 and below cancel() is used, which also notifies any cancel listener before
            // dismissing; an exception from either call is caught and printed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                cancel();
            } else {
                dismiss();
            }
            // Nulling the timer keeps onDismiss from cancelling it a second time.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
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

    @Override
    public void onTimer() {
        Logger2.debug("AdPopDialog", "SHOW ======== time = " + mShowTime);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked before decrementing, so a value of 0 closes on this tick; the
                    // counter still drops to -1 afterwards.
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
        Logger2.debug("AdPopDialog", "SHOW ======== onDismiss");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
