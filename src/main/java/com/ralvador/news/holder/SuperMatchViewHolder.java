/*
 * A RecyclerView row that shows a live match card, built from match, video, news, gif, input and
 * danmaku sections and filled from a SuperMatchModel. bind stores the tab, page, model and input
 * listener, then pushes the model into each section; refreshUI repeats that push from the stored
 * fields when the card expands. A shrunk flag kept in ConnectionUtils decides whether the card is
 * collapsed or expanded. When collapsed, the sections are hidden, playback is paused and play() is
 * refused. The match and input modules flip this flag through a shared shrink listener, and most
 * ChatUtils chat callbacks are passed on to the video module. The background colour and image come
 * from the model's living_info, and the image is fetched through Fresco.
 */
package com.ralvador.news.holder;

import androidx.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvador.event.LayoutChangeEvent;
import com.ralvador.core.fresco.FrescoBitmapCallback;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.news.IAppPage;
import com.ralvador.news.chat.im.ConnectionStatus;
import com.ralvador.news.listener.OnShrinkListener;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.model.SuperMatchModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ChatUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.view.InputModuleView;
import com.ralvador.news.view.danmaku.DanmakuHelper;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.ralvador.videolib.play.VideoPlayerManager;
import com.alvoro.core.Lang;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SuperMatchViewHolder extends RecyclerView.ViewHolder implements NewsViewHolders.VideoInterface, ChatUtils.ChatCallBack {
    private static final String TAG = "SuperMatchViewHolder";
    public com.ralvador.module.news.databinding.ItemSuperMatchBinding dataBinding;
    /**
     * Created in the constructor over the binding's danmaku view; its vertical bounds are set
     * later by setDanmakuHeight.
     */
    public IDanmakuHelper mDanmakuHelper;
    SuperMatchModel mSuperMatchModel;
    IAppPage mStatPage;
    AutoPlay autoPlay;
    long mTabId;
    String bg_url;
    InputModuleView.SuperMatchInputListener superMatchInputListener;
    /**
     * Stored by bind and passed to videoModule.setup there; refreshUI always passes false instead.
     */
    boolean update;
    /**
     * Gates play(): upLayout clears it and downLayout sets it, so a collapsed card never starts
     * video.
     */
    boolean enablePlay = true;

    /**
     * Shared by the match module and the input module. downLayout does not post LayoutChangeEvent
     * itself, so superMatchDown posts it after expanding; upLayout posts its own.
     */
    private OnShrinkListener onShrinkListener = new OnShrinkListener() {
        @Override
        public void superMatchUp() {
            upLayout();
        }

        @Override
        public void superMatchDown() {
            downLayout();
            EventBus.getDefault().post(new LayoutChangeEvent());
        }
    };

    public SuperMatchViewHolder(View itemView, AutoPlay autoPlay) {
        super(itemView);
        dataBinding = DataBindingUtil.bind(itemView);
        this.autoPlay = autoPlay;
        // Expands only when the shared flag says the card is not shrunk. At this point no model
        // has been bound, so the refreshUI call inside downLayout sees null and changes nothing.
        if (!ConnectionUtils.isSuperMatchShrunk()) {
            downLayout();
        }
        mDanmakuHelper = new DanmakuHelper(dataBinding.danmakuView);
        setDanmakuHeight(itemView);
    }

    /**
     * Sets the shrunk flag first so that the background re-fetch at the end crops the image to the
     * match strip in showBitmap.
     */
    private void upLayout() {
        ConnectionUtils.setSuperMatchShrunk(true);
        dataBinding.gifModule.setVisibility(View.GONE);
        dataBinding.videoModule.setVisibility(View.GONE);
        dataBinding.newsModule.setVisibility(View.GONE);
        dataBinding.inputModule.setVisibility(View.GONE);
        dataBinding.danmakuView.setVisibility(View.GONE);
        dataBinding.matchModule.setArrowVisible(true);
        enablePlay = false;
        EventBus.getDefault().post(new LayoutChangeEvent());
        // Pauses the global player and resets auto-play, because the video module is now hidden
        // and play() is blocked by enablePlay.
        VideoPlayerManager.getInstance().pause();
        if (autoPlay != null)
            autoPlay.reset();
        setSuperMatchBg(mSuperMatchModel);
    }

    private void downLayout() {
        ConnectionUtils.setSuperMatchShrunk(false);
        enablePlay = true;
        dataBinding.videoModule.setVisibility(View.VISIBLE);
        dataBinding.inputModule.setVisibility(View.VISIBLE);
        dataBinding.newsModule.setVisibility(View.VISIBLE);
        dataBinding.gifModule.setVisibility(View.VISIBLE);
        dataBinding.danmakuView.setVisibility(View.VISIBLE);
        dataBinding.matchModule.setArrowVisible(false);
        // Re-fills every section from the last bound tab, page and model; with no prior bind the
        // model is null and nothing is refreshed.
        refreshUI(mTabId, mStatPage, mSuperMatchModel);
    }

    private void setDanmakuHeight(View itemView) {
        // Posted so it runs after layout, when the section heights are measured. The danmaku
        // overlay spans the visible news, video and gif sections, between the match module above
        // and the input module below. Example: match 200, news 300, video 400, gif hidden, input
        // 100 gives height 700 with a top margin of 200 and a bottom margin of 100.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                int margin = dataBinding.inputModule.getHeight();
                int margin2 = dataBinding.matchModule.getHeight();
                int viewHeight = getViewHeight(dataBinding.newsModule) + getViewHeight(dataBinding.videoModule) + getViewHeight(dataBinding.gifModule);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
                layoutParams.setMargins(0, margin2, 0, margin);
                dataBinding.danmakuView.setLayoutParams(layoutParams);
            }
        });
    }

    private int getViewHeight(ViewGroup viewGroup) {
        int height;
        // Any non-VISIBLE state, GONE or INVISIBLE, counts as zero height, so hidden sections add
        // nothing to the overlay.
        if (viewGroup.getVisibility() == View.VISIBLE) {
            height = viewGroup.getHeight();
        } else {
            height = 0;
        }
        return height;
    }

    /**
     * Does nothing for a null model. Unlike bind, it does not touch root visibility or recompute
     * the danmaku bounds.
     */
    public void refreshUI(long tabId, IAppPage page, SuperMatchModel superMatchModel) {
        if (superMatchModel != null) {
            dataBinding.videoModule.setup(superMatchModel, false);
            dataBinding.videoModule.setAutoPlay(autoPlay);
            dataBinding.inputModule.setSuperMatchInputListener(superMatchInputListener);
            setMatchModule(superMatchModel);
            setNewsModule(tabId, page, superMatchModel);
            setGifModule(tabId, superMatchModel);
            setInputModule();
            setSuperMatchBg(superMatchModel);
        }
    }

    public void bind(long tabId, IAppPage page, SuperMatchModel superMatchModel, InputModuleView.SuperMatchInputListener superMatchInputListener, boolean update) {

        // An absent model or an empty match list hides the whole row. The method returns before
        // storing any fields, so the previously bound model stays in mTabId, mStatPage and
        // mSuperMatchModel.
        if (superMatchModel == null || Lang.isEmpty(superMatchModel.match)) {
            dataBinding.rootLayout.setBackgroundColor(Color.TRANSPARENT);
            dataBinding.rootLayout.setVisibility(View.GONE);
            return;

        }
        this.mTabId = tabId;
        this.mStatPage = page;
        this.mSuperMatchModel = superMatchModel;
        this.superMatchInputListener = superMatchInputListener;
        this.update = update;

        dataBinding.rootLayout.setVisibility(View.VISIBLE);
        dataBinding.videoModule.setup(superMatchModel, update);
        dataBinding.videoModule.setAutoPlay(autoPlay);
        dataBinding.inputModule.setSuperMatchInputListener(superMatchInputListener);
        setMatchModule(superMatchModel);
        setNewsModule(tabId, page, superMatchModel);
        setGifModule(mTabId, superMatchModel);
        setInputModule();
        setSuperMatchBg(superMatchModel);
        // Recomputes the overlay bounds for the new data once the root has been laid out again.
        setDanmakuHeight(dataBinding.rootLayout);
    }

    public void setMatchModule(SuperMatchModel model) {

        if (model != null) {
            // The shrink listener is attached here so the match module can collapse or expand this
            // card.
            dataBinding.matchModule.setData(model.match, onShrinkListener,mStatPage);
        } else {
            dataBinding.matchModule.setData(null, onShrinkListener,mStatPage);

        }
    }

    private boolean isAttach() {
        // Guards the chat callbacks, which may arrive outside this holder's own binding flow.
        return dataBinding != null && dataBinding.videoModule != null;
    }

    @Override
    public void onConnectionResume(ConnectionStatus state) {
        if (isAttach())
            dataBinding.videoModule.onConnectionResume(state);
    }

    @Override
    public void onConnectionPaused(ConnectionStatus state) {
        // The video module has no paused state of its own; it shows the chat as not connected
        // until the connection resumes.
        if (isAttach())
            dataBinding.videoModule.onConnectionFail();
    }

    @Override
    public void onSend(MessageModel message, boolean successful) {

    }

    @Override
    public void onConnectionSuccess() {
        if (isAttach())
            dataBinding.videoModule.onConnectionSuccess();
    }

    @Override
    public void onConnectionFail() {
        if (isAttach())
            dataBinding.videoModule.onConnectionFail();
    }

    @Override
    public void onQuerySuccess(List<MessageModel> models) {
        if (isAttach())
            dataBinding.videoModule.onQuerySuccess(models);
    }

    @Override
    public void onQueryFail() {
        if (isAttach())
            dataBinding.videoModule.onQueryFail();
    }

    @Override
    public void onMessageReceived(ArrayList<MessageModel> danmakus, MessageModel message) {
        if (isAttach())
            dataBinding.videoModule.onMessageReceived(danmakus, message);
    }

    @Override
    public void onEmptyLoading() {
        if (isAttach())
            dataBinding.videoModule.onEmptyLoading();
    }

    @Override
    public void onEmpty(String message) {
        if (isAttach())
            dataBinding.videoModule.onEmpty(message);
    }

    @Override
    public void onPause() {
        // Forwards directly to the video module without the isAttach check the chat callbacks use.
        dataBinding.videoModule.onPause();
    }

    @Override
    public void onResume() {
        dataBinding.videoModule.onResume();
    }

    @Override
    public void onHint(String msg, boolean time) {

    }


    public void setNewsModule(long tabId, IAppPage page, SuperMatchModel model) {
        if (model != null) {
            dataBinding.newsModule.setData(tabId, page, model.articles);
        } else {
            // With no model, the news module gets tab 0, no page and no articles.
            dataBinding.newsModule.setData(0, null, null);

        }
    }

    public void setGifModule(long tabId, SuperMatchModel model) {
        if (model != null) {
            // The gif module takes the same article list as the news module, with the tab id
            // passed as a string.
            dataBinding.gifModule.setData(model.articles, String.valueOf(tabId));
        } else {
            dataBinding.gifModule.setData(null, String.valueOf(""));
        }
    }

    public void setInputModule() {

        dataBinding.inputModule.setData(onShrinkListener);
    }

    private void setSuperMatchBg(SuperMatchModel model) {
        // Without living_info, the card falls back to an opaque dark grey and no image.
        if (model != null && model.living_info != null) {
            if (!TextUtils.isEmpty(model.living_info.bk_color)) {
                String colorString = model.living_info.bk_color;
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse;
                // the catch leaves the previous background colour in place.
                try {
                    dataBinding.backgroundLayout.setBackgroundColor(Color.parseColor(colorString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dataBinding.backgroundLayout.setBackgroundColor(0xff333333);
            }
            if (!TextUtils.isEmpty(model.living_info.bk_logo)) {
                // bg_url is recorded before the fetch starts so that callbacks for earlier URLs
                // can be recognised and ignored.
                bg_url = model.living_info.bk_logo;
                downloadSuperMatchBg(bg_url);
            } else {
                // Clearing bg_url also makes any fetch still running for an older logo drop its
                // result.
                bg_url = null;
                dataBinding.backgroundImage.setImageBitmap(null);
            }
        } else {
            bg_url = null;
            dataBinding.backgroundLayout.setBackgroundColor(0xff333333);
            dataBinding.backgroundImage.setImageBitmap(null);
        }
    }

    private void downloadSuperMatchBg(String url) {
        FrescoUtils.fetchBitmap(Uri.parse(url), new FrescoBitmapCallback() {
            @Override
            public void onSuccess(Uri url, Object result) {
                // A result whose URL no longer matches the latest bg_url came from an earlier bind
                // and is discarded.
                if (url == null || !TextUtils.equals(url.toString(), bg_url)) {
                    return;
                }
                showBitmap(url, (Bitmap) result);
            }

            public void showBitmap(Uri url, Bitmap result) {
                // While collapsed, only the top strip matching the match module's height is kept,
                // measured in source pixels. Example: a 1080-wide bitmap in a 540-wide image view
                // gives a scale of 0.5, so a 150-high match module keeps 300 source rows, capped
                // at the bitmap height.
                if (ConnectionUtils.isSuperMatchShrunk() && result != null) {
                    int bitmapWidth = result.getWidth();//图片原始宽
                    float widthScale = dataBinding.backgroundImage.getWidth() / (float) bitmapWidth;//宽度缩放比
                    int scaleHeight = (int) (dataBinding.matchModule.getHeight() / widthScale);//图片按原始宽度获取背景高
                    if (scaleHeight > result.getHeight()) {
                        scaleHeight = result.getHeight();
                    }
                    Bitmap bitmap = Bitmap.createBitmap(result, 0, 0, bitmapWidth, scaleHeight);
                    dataBinding.backgroundImage.setImageBitmap(bitmap);
                } else {
                    dataBinding.backgroundImage.setImageBitmap(result);
                }
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {
                // Clearing the image is posted to the main looper because these callbacks may
                // arrive off the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dataBinding.backgroundImage.setImageBitmap(null);
                    }
                });
            }

            @Override
            public void onCancel(Uri uri) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dataBinding.backgroundImage.setImageBitmap(null);
                    }
                });
            }
        });
    }

    private boolean hasVideo() {
        // True only when the video module exposes a video view; play() and getVideoPlayer depend
        // on it.
        return dataBinding != null && dataBinding.videoModule != null && dataBinding.videoModule.getVideoView() != null;
    }

    @Override
    public void updateMuteStatus(boolean mute) {

    }


    @Override
    public void play(NewsGsonModel item, AutoPlay parent, int position, boolean firstTimes) {

        if (hasVideo()) {
            // NetworkUtils.getNetworkType result for the current context.
            int network = NetworkUtils.getNetworkType(itemView.getContext());
            // On a first-time call, play is skipped when the network type is 1; later calls ignore
            // the network type. enablePlay must be true in every case.
            if ((!firstTimes || network != 1) && enablePlay) {
                // Plays only if the video view is visible, then unmutes the global player.
                if (dataBinding.videoModule.getVideoView().getVisibility() == View.VISIBLE) {
                    dataBinding.videoModule.getVideoView().play();
                    VideoPlayerManager.getInstance().setMute(false);
                }
            }
        }
    }

    @Override
    public ViewGroup getVideoBox() {
        // The video module itself serves as the box the auto-play logic works with.
        return dataBinding != null && dataBinding.videoModule != null ? dataBinding.videoModule : null;
    }

    @Override
    public ViewGroup getVideoPlayer() {
        // Returns the player's container from the video view, or null when there is no video view.
        return !hasVideo() ? null : dataBinding.videoModule.getVideoView().getSuperContainerHolder();
    }

    @Override
    public boolean isVideoMode(NewsGsonModel item) {
        // Reports video mode for every item, whatever it contains.
        return true;
    }

    @Override
    public boolean isAds() {
        // This card is never reported as an ad, and setIsAds ignores its argument.
        return false;
    }

    @Override
    public void setIsAds(boolean isAds) {

    }
}
