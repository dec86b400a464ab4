package com.ralvador.news.util;

import android.view.View;
import android.widget.Button;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.view.EmptyView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Shows error states on an EmptyView and calls onRefresh when its refresh button is tapped.
 */
@NBSInstrumented
public abstract class EmptyViewErrorManager implements View.OnClickListener {
    /**
     * This starts true and every showErrorView keeps it true, so taps on the refresh button
     * call onRefresh.
     */
    private boolean isLoading = true ;
    private EmptyView mEmptyView;
    private Button refresh;
    public EmptyViewErrorManager(EmptyView emptyView) {
        mEmptyView=emptyView;
    }

    private void initRefreshButton(){
        refresh = (Button) mEmptyView.findViewById(R.id.refresh);
        if (refresh!=null){
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // This switches to the server-data error state, which does not re-initialise the refresh
        // button.
        showErrorView(false);
        if (isLoading){
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 如果默认的错误提示不适合，可以调用此方法
     * @param networkNotGood  网络异常true：网络不好时 false：服务端数据异常
     */
    public void showErrorView(boolean networkNotGood) {
        if (mEmptyView!=null){
            mEmptyView.showNetworkNotGoodStatus(networkNotGood);
            // The refresh button is wired up only for the network error state.
            if (networkNotGood){
                initRefreshButton();
            }
        }
    }

    /**
     *
     * @param otherErrorTxt  重定义错误的文本提示
     * @param otherErrorDrawableId  重定义错误的图标
     */
    public void showErrorView(String otherErrorTxt, int otherErrorDrawableId) {
        if (mEmptyView!=null){
            mEmptyView.showNetworkNotGoodStatus(otherErrorTxt,otherErrorDrawableId);
            initRefreshButton();
        }
    }

    /**
     *
     * @param otherErrorTxt  重定义错误的文本提示
     * @param otherErrorDrawableId  重定义错误的图标
     * @param btnTxt  按钮文字
     */
    public void showErrorView(String otherErrorTxt, int otherErrorDrawableId, String btnTxt){
        if (mEmptyView!=null){
            mEmptyView.showNetworkNotGoodStatus(otherErrorTxt,otherErrorDrawableId);
            Button button = ((Button) mEmptyView.findViewById(R.id.refresh));
            button.setText(btnTxt);
            // This is set before the listener is attached, so a tap on this custom button
            // triggers onRefresh.
            isLoading = true;
            initRefreshButton();
        }
    }

    public abstract void onRefresh();
}
