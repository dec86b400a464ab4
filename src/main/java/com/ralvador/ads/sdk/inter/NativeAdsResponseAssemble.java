/*
 * Sends one ad list to a local source and a remote source, and reports the list to a listener once
 * both have called back. In assemble, each NativeAdsRequest gets the shared list and this
 * assembler, and it signals completion through onRequestCompleted. An atomic counter tallies
 * completions, and the listener fires once the tally reaches the number of sources.
 */
package com.ralvador.ads.sdk.inter;

import android.content.Context;
import android.util.Log;

import com.ralvador.ads.sdk.local.AdsLocalRequest;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.remote.AdsRemoteRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 拿到广告本地、线上数据放进流里
 */

public class NativeAdsResponseAssemble {

    private List<NativeAdsRequest> requests = new ArrayList<NativeAdsRequest>();

    private AtomicInteger completedCount = new AtomicInteger(0);

    private AssembleAdsListener listener;

    //原始数据
    private List<AdsModel>ads;

    public NativeAdsResponseAssemble(Context context, String extra) {
        String requestId = "-1";
        if (extra != null && extra.lastIndexOf(".") != -1) {
            // Keeps the text up to and including the last dot, so "a.b.c" gives "a.b."; with no
            // dot or null extra, both sources get "-1".
            requestId = extra.substring(0, extra.lastIndexOf(".") + 1);
        }
        //本地请求
        AdsLocalRequest adsLocalRequest = new AdsLocalRequest(context, requestId);
        //线上请求
        AdsRemoteRequest adsRemoteRequest = new AdsRemoteRequest(context, requestId);
        requests.add(adsLocalRequest);
        requests.add(adsRemoteRequest);
    }

    /**
     *
     * @param adList 原始数据
     */
    public void assemble(List<AdsModel> adList, AssembleAdsListener listener) {
        this.ads = adList;
        this.listener = listener;
        for (NativeAdsRequest request : requests) {
            // Each source gets the same list reference, and onAdsAssembled later receives that
            // same reference.
            request.joinAds(this.ads, this);
        }
    }

    public void onRequestCompleted(NativeAdsRequest request) {
        int count = completedCount.addAndGet(1);
        // The >= test also fires on calls past the source count: with two sources, a third
        // completion triggers the listener again.
        if (count >= requests.size()) {
            if(listener!=null){
                listener.onAdsAssembled(ads);
            }
            Log.e("notifyAdsLoaded","==notifyAdsLoaded");
        }
    }

    public interface AssembleAdsListener {
        void onAdsAssembled(List<AdsModel>assembledAds);
    }

}
