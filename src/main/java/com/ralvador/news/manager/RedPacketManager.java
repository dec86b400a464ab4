/*
 * Queues red-packet rain ads that arrive over the socket or are pushed in, and plays them one at a
 * time on a bound RedPacketsLayout. Incoming ads are stamped with an expiry, pruned when stale or
 * already shown, and the head of the queue is started; when a rain ends the layout reports back
 * through animationState, and a delayed task starts the next one after 5 seconds. pause and resume
 * stop and restart playback, and a layout, held only weakly, must be bound before anything plays.
 */
package com.ralvador.news.manager;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.library.socket.MessageCallback;
import com.ralvador.library.socket.MessageEntity;
import com.ralvador.library.socket.SocketManager;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.view.redpackage.RedPacketsLayout;
import com.alvoro.core.Lang;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RedPacketManager implements MessageCallback, RedPacketsLayout.OnRedPacketListener {

    /**
     * Eagerly created single instance; its Handler uses the looper of the thread that first loads
     * this class.
     */
    private static RedPacketManager instance = new RedPacketManager();
    private WeakReference<RedPacketsLayout> layoutRef;
    private List<AdsModel> pendingAds = new LinkedList<>();
    private Handler handler = new Handler();
    private boolean paused;
    /**
     * True from when a rain is started until the layout reports it stopped or pause runs;
     * pruneExpiredAds only starts a new rain while it is false.
     */
    private boolean rainActive = false;
    /**
     * Posted 5 seconds after a rain finishes; starts the next queued ad if the layout is still
     * alive, otherwise drops further runs.
     */
    private Runnable rainCheckTask = new Runnable() {
        @Override
        public void run() {
            if(null == layoutRef){
                return;
            }
            RedPacketsLayout layout = layoutRef.get();
            if(pendingAds.size() > 0 && null != layout){
                startRainAd(pendingAds.get(0));
            }else{
                handler.removeCallbacks(rainCheckTask);
            }
        }
    };
    private OnShowAdListener popListener;

    public static RedPacketManager getInstance(){
        return instance;
    }

    private RedPacketManager() {
    }

    public void bindLayout(RedPacketsLayout layout){
        if(null != layout){
            layout.setOnRedPacketClickListener(this);
            layoutRef = new WeakReference<RedPacketsLayout>(layout);
        }
    }

    /**
     * Clears the referent but keeps layoutRef, so later starts find no layout and ads stay queued
     * until a layout is bound again.
     */
    public void unbindLayout(){
        if(null != layoutRef){
            layoutRef.clear();
        }
    }

    public void registerCallback(){
        SocketManager.getInstance().addMsgCallback("ad_redRain",this);
    }

    /**
     * For tab_id "1" ads, max_age becomes an absolute expiry time: a zero or negative value
     * defaults to 60*30*1000 = 1,800,000 ms, so an ad added at time T expires at T + 1,800,000.
     * Action "1" marks the value as converted.
     */
    public void addAds(List<AdsModel> ads){
        if(null != ads && !ads.isEmpty()){
            for(AdsModel ad : ads){
                if(null != ad.ad_source && "1".equals(ad.ad_source.tab_id)){
                    long maxAge = NumberUtils.toLong(ad.ad_source.max_age);
                    if(maxAge <= 0){
                        maxAge = 60*30*1000;
                    }
                    long time = maxAge + System.currentTimeMillis();
                    ad.ad_source.setMax_age(time+"");
                    ad.ad_source.setAction("1");
                }
            }
            pendingAds.addAll(ads);
        }
    }

    private void pruneExpiredAds(){
        Iterator<AdsModel> iterator = pendingAds.iterator();
        while (iterator.hasNext()) {
            AdsModel ad = iterator.next();
            if(null == ad || null == ad.ad_source){
                continue;
            }
            long now = System.currentTimeMillis();
            long maxAge = NumberUtils.toLong(ad.ad_source.max_age);
            // Ads without an action were not converted in addAds, so max_age is read as an offset
            // from now; with a non-negative value they are removed only once shown.
            if(Lang.isEmpty(ad.ad_source.action)){
                maxAge += System.currentTimeMillis();
            }
            if(now > maxAge || ad.isLocal_is_show()){
                iterator.remove();
            }
        }
        // After pruning, starts the head of the queue unless a rain is already playing.
        if(!pendingAds.isEmpty() && !rainActive){
            startRainAd(pendingAds.get(0));
        }
    }

    private void startRainAd(final AdsModel ad){
        if(null == layoutRef){
            return;
        }
        final RedPacketsLayout layout = layoutRef.get();
        if(null != layout){
            // Marked shown and removed from the queue before starting, so pruning drops any other
            // reference to it.
            ad.setLocal_is_show(true);
            pendingAds.remove(ad);
            rainActive = true;
            // Posted to the layout so startRain runs on the layout's UI thread.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.startRain(ad,1);
                }
            });
        }
    }

    public void pause(){
        paused = true;
        handler.removeCallbacks(rainCheckTask);
        rainActive = false;
        if(null != layoutRef){
            RedPacketsLayout rpl = layoutRef.get();
            if(null != rpl){
                rpl.stopRain(true);
                rpl.cancel();
            }
        }
    }

    public void resume(){
        paused = false;
        pruneExpiredAds();
    }

    public void unregisterCallback(){
        SocketManager.getInstance().removeMsgCallback("ad_redRain",this);
    }

    /**
     * State 1 schedules the next rain while ads remain, otherwise clears rainActive; state 2 ends
     * the chain.
     */
    @Override
    public void animationState(int state, long adId) {
        if(state == 1){
            if(pendingAds.size() > 0){
                handler.postDelayed(rainCheckTask,5000);
            }else{
                rainActive = false;
                handler.removeCallbacks(rainCheckTask);
            }
        }else if(state == 2){
            rainActive = false;
            handler.removeCallbacks(rainCheckTask);
        }
    }

    @Override
    public void onMessage(String type, MessageEntity messageEntity) {
        String content = messageEntity.getContent();
        try {
            addAds(JSON.parseArray(content, AdsModel.class));
            if(!paused){
                pruneExpiredAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnShowAdListener(OnShowAdListener listener) {
        this.popListener = listener;
    }

    public void tryShowPop() {
        dispatchPending();
    }

    public void pushAds(List<AdsModel> models) {
        addAds(models);
        dispatchPending();
    }

    private void dispatchPending() {
        // Acts only with a listener set, and then only if no pop has been shown yet or no layout
        // is bound. Queued ads take priority: the pop flag is set and the queue is pruned, which
        // may start a rain; with an empty queue the listener's pop is shown instead.
        if (popListener != null && (!AppConfig.popShown || layoutRef == null || layoutRef.get() == null)) {
            if (pendingAds != null && pendingAds.size() > 0) {
                AppConfig.popShown = true;
                pruneExpiredAds();
            } else {
                popListener.onShowPop();
            }
        }
    }

    public interface OnShowAdListener {
        void onShowPop();
    }
}
