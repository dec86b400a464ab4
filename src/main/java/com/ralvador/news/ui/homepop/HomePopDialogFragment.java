package com.ralvador.news.ui.homepop;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvador.ads.sdk.DeviceInfo;
import com.ralvador.ads.sdk.model.AdsModel;
import timer.TimerListener;
import timer.CountdownTask;
import com.ralvador.module.news.R;
import com.ralvador.news.fragment.WebFragment;
import com.alvoro.core.Logger2;

import java.util.Timer;

public class HomePopDialogFragment extends DialogFragment implements TimerListener {

    private FragmentActivity mContext;
    private AdsModel mData;
    private ImageView iv_close;
    private Handler handler;
    private Timer mTimer;
    private long mShowTime;
    private WebFragment mWebFragment;
    private FragmentTransaction mFragmentTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Style 0 is DialogFragment.STYLE_NORMAL, combined with the dialog theme from resources.
		setStyle(0, R.style.dialog);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the popup instead of keeping it for when the user returns.
        dismissPopDialog();
    }

    public void setData(FragmentActivity context, AdsModel data) {
        mContext = context;
        mData = data;
        // The handler exists only after setData, so onDestroy null-checks it.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_home_h5_pop, container, false);
        // Color 0 is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        if (mData != null && mData.ad_source != null && mData.ad_source.button_pass) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
        view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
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
        // Web content is requested before the countdown starts, and both happen each time the view
        // is created.
        loadWebView();
        showDialogTime();
        return view;
    }

    /**
     * 显示弹窗时间
     */
    private void showDialogTime() {
        // 设置关闭事件
        if (mData != null && mData.ad_source != null && mData.ad_source.show_time > 0) {
            // Integer division: 1500 ms gives 1 second, and under 1000 gives 0, closing on the
            // first tick.
            mShowTime = mData.ad_source.show_time / 1000;
            initTimer();
        }
    }

    /**
     * webView 加载本地
     */
    private void loadWebView() {
        if (mData != null && mData.ad_source != null && mData.ad_source.zip != null) {
            String path = DeviceInfo.getCachePath(mContext, mData.ad_source.zip.getZip_url());
            String zipUrl = "file://" + path + "/index.html";
            // An already-added WebFragment is just shown again; otherwise a new one is created and
            // added into ad_web_container.
            if (mWebFragment != null && mWebFragment.isAdded()) {
                mFragmentTransaction = getChildFragmentManager().beginTransaction();
                mFragmentTransaction.show(mWebFragment);
                // commitAllowingStateLoss lets the transaction go through even after state is
                // saved, at the cost of it not being restored.
                mFragmentTransaction.commitAllowingStateLoss();
            } else {
                mFragmentTransaction = getChildFragmentManager().beginTransaction();
                mWebFragment = WebFragment.newInstance(zipUrl,0,null, true);
                mFragmentTransaction.add(R.id.ad_web_container,mWebFragment);
                mFragmentTransaction.show(mWebFragment);
                mFragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    public void dismissPopDialog() {
        try {
            // The timer is stopped before dismissing so no further tick reaches a closing
            // fragment; any exception is caught and printed.
            if (mTimer != null) {
                mTimer.cancel();
            }
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimer() {
        mTimer = new Timer();
        CountdownTask mTimerTask = new CountdownTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public void onTimer() {
        Logger2.debug("TAG", "SHOW ======== time = " + mShowTime);
        // mContext stays null until setData runs, in which case ticks do nothing.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A counter of 0 closes on this tick; show_time 3000 closes about three
                    // seconds after the immediate first tick.
                    if (mShowTime <= 0) {
                        dismissPopDialog();
                    }
                    mShowTime--;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug("TAG", "SHOW ======== onDismiss");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

    }
}
