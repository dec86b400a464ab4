/*
 * Wraps a DanmakuView: the constructor configures a shared context once and prepares the view with
 * a parser that yields an empty collection, so every item comes in later through addDanmuku.
 * Non-live items that arrive before the view is prepared go into a copy-on-write buffer. start
 * flushes that buffer, either from the prepared callback or at once if the view is already
 * prepared. Each item gets a cache stuffer picked by its type, padded HTML text, a time, a size
 * and a colour. The repo reference is only stored and handed back.
 */
package com.ralvador.news.view.danmaku;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.ralvador.core.AppContextHolder;
import com.ralvador.news.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuHelper implements IDanmakuHelper{
    private static final String TAG = "DanmakuHelper";
    private DanmakuView mDanmakuView;
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser mParser;
    private DanmakuContext mContext;


    /**
     * Copy-on-write, so the flush loops iterate over a snapshot and an add from another thread
     * cannot throw during iteration.
     */
    private List<CommentDanmakuListModel.DanmakuModel> mCacheBeforePrepared = new CopyOnWriteArrayList<>();
    private CommentDanmakuRepo commentDanmakuRepo;
    /** The items of this helper take no taps, whatever clickable says. */
    public DanmakuHelper(DanmakuView danmakuView, boolean clickable){
        this(danmakuView);
    }

    public DanmakuHelper(DanmakuView danmakuView){
        mDanmakuView = danmakuView;
        // Keys are danmaku type codes for preventOverlapping. The code creates items with code 1,
        // which this map covers.
        HashMap<Integer, Boolean> maxLinesPair = new HashMap<Integer, Boolean>();
        maxLinesPair.put(1, true);
        maxLinesPair.put(5, true);
        mContext = DanmakuContext.create();
        // Up to 5 items may be visible on screen at once, and duplicate merging is off, so
        // identical texts all show.
        mContext.setDanmakuStyle(2, new float[]{3})
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.0f)
                .setScaleTextSize(1.2f)
                .preventOverlapping(maxLinesPair)
                .setMaximumVisibleSizeInScreen(5);

        mParser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                // Returns an empty collection on every parse, so the view starts with no items.
                return new Danmakus(4,false);
            }
        };
        mDanmakuView.prepare(mParser, mContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    @Override
    public void start(){
        if (mDanmakuView != null) {
            if (!mDanmakuView.isPrepared()) {
                mDanmakuView.setCallback(new DrawHandler.Callback() {

                    @Override
                    public void updateTimer(DanmakuTimer timer) {

                    }

                    @Override
                    public void drawingFinished() {
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void prepared() {
                        Log.e(TAG,"+==prepared");
                        // The view starts before the buffer is flushed, so the flushed items are
                        // added to a running view.
                        mDanmakuView.start();//启动弹幕
                        for(CommentDanmakuListModel.DanmakuModel model : mCacheBeforePrepared){
                            addDanmukuToView(model,false);
                        }
                        // Clearing after the loop empties the buffer so the same items are not
                        // added twice on a later start.
                        mCacheBeforePrepared.clear();
                    }
                });
            } else {
                // Resumes from the view's current time rather than from zero, so the timeline
                // keeps its position.
                mDanmakuView.start(mDanmakuView.getCurrentTime());
                for(CommentDanmakuListModel.DanmakuModel model : mCacheBeforePrepared){
                    addDanmukuToView(model,false);
                }
                mCacheBeforePrepared.clear();
            }
        }
    }

    @Override
    public void seekTo(long position){
        if (mDanmakuView != null) {
            mDanmakuView.seekTo(position);
        }
    }

    @Override
    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }



    @Override
    public void addDanmuku(CommentDanmakuListModel.DanmakuModel niceDanmuModel,boolean islive){
        if(mDanmakuView!= null && mDanmakuView.isPrepared()){
            addDanmukuToView(niceDanmuModel,islive);
        }else{
            if(!islive) {
                mCacheBeforePrepared.add(niceDanmuModel);
            }
        }
    }

    /**
     * Sets the cache stuffer on the shared context before creating each item, replacing whatever
     * stuffer the previous item set.
     */
    private void addDanmukuToView(CommentDanmakuListModel.DanmakuModel niceDanmuModel,boolean islive){
        Log.e(TAG,"+==message:"+niceDanmuModel.getContent_charsequence());
        if(niceDanmuModel.danMuType != 0) {
            mContext.setCacheStuffer(new BackgroundCacheStuffer(niceDanmuModel.danMuType), null);
        } else {
            mContext.setCacheStuffer(new SimpleTextCacheStuffer(), null);
        }
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku != null && mDanmakuView != null) {
            // Three spaces on each side widen the drawn text. Because of the string concatenation,
            // null content renders as the text null.
            danmaku.text = "   " + Html.fromHtml(niceDanmuModel.getContent_charsequence()+"") +"   ";
            danmaku.padding = 5;
            danmaku.priority = 0;
            danmaku.isLive = islive;//是否是实时弹幕
            // Live items are placed relative to the view's clock, so current time 10000 plus
            // offset 500 gives 10500. Non-live items use the offset as an absolute time.
            if(islive) {
                danmaku.setTime(mDanmakuView.getCurrentTime() + niceDanmuModel.getTime_offet());
            } else {
                danmaku.setTime(niceDanmuModel.getTime_offet());
            }
            if (niceDanmuModel.txtSize != 0) {
                // A non-zero txtSize is taken as dp and converted to pixels.
                danmaku.textSize = DensityUtil.dip2px(AppContextHolder.getAppContext(), niceDanmuModel.txtSize);
            }else {
                // Default size scales with display density. For example, density 3.0 gives 18 ×
                // 2.4 = 43.2.
                danmaku.textSize = 18 * (mParser.getDisplayer().getDensity() - 0.6f);
            }

            // Color.parseColor throws IllegalArgumentException on an unrecognised string, which
            // gives white. A null or empty colour also gives white.
            if(!TextUtils.isEmpty(niceDanmuModel.getColor())) {
                try {
                    danmaku.textColor = Color.parseColor(niceDanmuModel.getColor());
                } catch (IllegalArgumentException ex) {
                    danmaku.textColor = Color.WHITE;
                }
            } else {
                danmaku.textColor = Color.WHITE;
            }
            // A black shadow keeps white text readable on any background.
            danmaku.textShadowColor = Color.BLACK;
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    @Override
    public void show(){
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    @Override
    public void hide(){
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    @Override
    public void release(){
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            // Nulling the view makes every later null-guarded call a no-op.
            mDanmakuView = null;
        }
    }

    @Override
    public DanmakuView getDanmakuView(){
        return mDanmakuView;
    }

    @Override
    public void attachCommentDanmakuRepo(CommentDanmakuRepo commentDanmakuRepo){
        this.commentDanmakuRepo = commentDanmakuRepo;
    }

    @Override
    public CommentDanmakuRepo getCommentDanmakuRepo() {
        return commentDanmakuRepo;
    }

    @Override
    public void clearDanmakusOnScreen(){
        if(mDanmakuView != null){
            mDanmakuView.clearDanmakusOnScreen();
        }
    }

    private class BackgroundCacheStuffer extends SimpleTextCacheStuffer {
        private int type;
        public BackgroundCacheStuffer(int type){
            this.type = type;
        }
        /**
         * One Paint is reused for every background draw. It shadows the paint parameter only
         * inside measure.
         */
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, android.text.TextPaint paint, boolean fromWorkerThread) {
            // Set before measuring so the measured size includes the wider padding. This overrides
            // the 5 set when the item was created.
            danmaku.padding = 12;
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
            //不绘制描边
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // Type 1 gets one background colour, and any other non-zero type gets another.
            if(type == 1){
                paint.setColor(0xcc16b13a);
            }else {
                paint.setColor(0x4d000000);
            }
            // The float-coordinate drawRoundRect needs API 21, so on older versions no background
            // is drawn.
            if (Build.VERSION.SDK_INT >= 21) {//5.0之后才有的方法
                // The rectangle is inset 2 px on every side and drawn with a 45 px corner radius.
                canvas.drawRoundRect(left+2, top+2, danmaku.paintWidth + left-2, danmaku.paintHeight + top-2, 45, 45, paint);
            }
        }
    }
}
