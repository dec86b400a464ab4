// Stand-in for the Qumeng ad SDK (com.qumeng.advlib, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qumeng.advlib.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class IMultiAdObject {
    public static IMultiAdObject last;
    private final int ecpm;
    public int winPrice = -1;
    private ADEventListener eventListener;
    private ADStateListener stateListener;

    public interface ADEventListener {
        void onADExposed();
        void onAdClick();
        void onAdFailed(String msg);
    }

    public interface ADStateListener {
        void onAdEvent(int eventType, Bundle data);
    }

    public IMultiAdObject(int ecpm) {
        this.ecpm = ecpm;
        last = this;
    }

    public int getEcpm() { return ecpm; }

    public void winNotice(int price) { winPrice = price; }

    public void lossNotice(int price, String reason, String winner) { }

    public void setADStateListener(ADStateListener l) { stateListener = l; }

    public void bindView(ViewGroup container, ADEventListener l) {
        eventListener = l;
        container.addView(new View(container.getContext()));
        l.onADExposed();
    }

    public void click() {
        if (eventListener != null) eventListener.onAdClick();
    }

    /** The user closed the ad (event 2). */
    public void close() {
        if (stateListener != null) stateListener.onAdEvent(2, new Bundle());
    }

    public void destroy() { }
}
