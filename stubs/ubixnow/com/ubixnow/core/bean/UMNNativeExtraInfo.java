// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.core.bean;

import android.view.View;

import java.util.List;

public class UMNNativeExtraInfo {
    private List<View> clickViewList;
    private View ctaView;
    private View closeView;

    public List<View> getClickViewList() { return clickViewList; }
    public void setClickViewList(List<View> views) { clickViewList = views; }
    public void setCtaView(View view) { ctaView = view; }
    public void setCloseView(View view) { closeView = view; }
    public View getCloseView() { return closeView; }
}
