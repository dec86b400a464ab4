/*
 * A label that counts down in whole seconds. setTime starts a one-second CountDownTimer and
 * records the end time on the elapsedRealtime clock. Detaching cancels the timer, and reattaching
 * starts a new one for whatever time is left.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;

public class TimeCountView extends LinearLayout {

    TextView mTimeCount;
    private TimeCount time;
    private OnOrderEditCallBack callback;
    private long mEndTime;

    public TimeCountView(Context context) {
        super(context);
        init();
    }

    public TimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public  void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_time_count, this);
        mTimeCount = (TextView) view.findViewById(R.id.tv_time_count);
    }

    /**
     * 毫秒数
     * @param timeLong 倒计时总时长
     */
    public void setTime(long timeLong){
        if (time != null) {
            time.cancel();
        }
        // Storing an absolute end time rather than the duration lets onAttachedToWindow resume
        // with the true remaining time after the view was off screen.
        mEndTime = SystemClock.elapsedRealtime() + timeLong;
        time = new TimeCount(timeLong, 1000);
        time.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (time != null) {
            time.cancel();
            long remaining = mEndTime - SystemClock.elapsedRealtime();
            // If the deadline passed while the view was detached, no timer is restarted and the
            // label keeps its last text.
            if (remaining > 0) {
                time = new TimeCount(remaining, 1000);
                time.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (time != null) {
            time.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Text set here stays only until the next tick overwrites it.
     */
    public void  setText(String text){
        mTimeCount.setText(text);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,999 ms shows as 59.
            mTimeCount.setText(millisUntilFinished / 1000 +"后订单自动关闭");
        }
    }

    public void  setTimeCountCallBack(OnOrderEditCallBack callback) {
        this.callback = callback;
    }

    public interface OnOrderEditCallBack {
        void  OnCallBack(int position);
    }

}
