/*
 * Hosts one video page, either an ad or a news video, built from the arguments that one of the two
 * factories sets. onCreate reads those arguments into fields and registers with EventBus.
 * onCreateView then hands the fields to a VideoPlayerManager, and the lifecycle callbacks forward
 * resume, pause and release to that manager. A CheckResult event of the detail type decides what
 * happens next: play the redirect URL (and maybe request a banner ad), show a failure toast, or
 * open PlayerOnLineVideoActivity. Because the manager is created only in onCreateView, onResume,
 * onPause, onDestroy and the event handler expect the view to exist.
 */
package com.ralvador.news.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.service.AppService;
import com.ralvador.module.news.R;
import com.ralvador.news.PlayerOnLineVideoActivity;
import com.ralvador.news.StatPage;
import com.ralvador.news.VideoPlayerManager;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.TimeFormatUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.videolib.player.VideoPlayerController;
import com.alvoro.core.CoreUtils;
import com.renrebex.video.JZVideoPlayer;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.List;

@NBSInstrumented
public class VideoFragment2 extends BaseFragment {

    /**
     * onCreate picks ad mode when this key is present, even if the stored value is null; then
     * isAds simply stays false.
     */
    public static final String EXTRA_VIDEO_ADS = "extra_video_ads";
    /**
     * onEventMainThread acts only on CheckResult events whose type equals this value.
     */
    private static final String TYPE_NEWS_VIDEO_DETAIL = "type_news_video_detail";

    public NBSTraceUnit _nbs_trace;

    private boolean isAds;   //是否是广告
    /**
     * True only when the entity's video_info has video_mode "player".
     */
    private boolean isPlayer;

    private NewsGsonModel mEntity;  //视频详情实体
    private AdsModel mAdsModel;     //广告实体
    private int mPlayState;
    private String mNewsId;

    private VideoPlayerManager mVideoViewManager;

    /**
     * Builds ad mode; the other factory's keys are absent, so the news fields stay at their
     * defaults.
     */
    public static VideoFragment2 newInstance(AdsModel adsModel) {
        VideoFragment2 fragment = new VideoFragment2();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VIDEO_ADS, adsModel);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds news mode; onCreate reads these four keys back, and needShowAds decides whether a
     * banner is requested after playback starts.
     */
    public static VideoFragment2 newInstance(NewsGsonModel entity, int playState, String newsId, boolean needShowAds) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_video_list_item", entity);
        bundle.putInt("extra_video_list_state", playState);
        bundle.putString("extra_video_list_id", newsId);
        bundle.putBoolean("extra_video_list_ads_show", needShowAds);
        VideoFragment2 fragment = new VideoFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super so the whole onCreate is measured; every return path below
        // ends it with fragmentOnCreateEnd.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; while registered, onEventMainThread receives CheckResult
        // posts.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle == null) {
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
            return;
        }
        // The ad key is checked first, so if both key sets were present only the ad model would be
        // used.
        if (bundle.containsKey(EXTRA_VIDEO_ADS)) {
            mAdsModel = bundle.getParcelable(EXTRA_VIDEO_ADS);
            if (mAdsModel != null) {
                isAds = true;
            }
        } else if (bundle.containsKey("extra_video_list_item")) {
            mEntity = bundle.getParcelable("extra_video_list_item");
            // Copies the cover picture into pic before the entity reaches the player manager in
            // initView.
            if (mEntity != null && mEntity.getCover()!= null)
                mEntity.setPic(mEntity.getCover().getPic());

            if (mEntity != null && mEntity.getVideo_info() != null && "player".equals(mEntity.getVideo_info().getVideo_mode()))
                this.isPlayer = true;

            // Missing keys fall back to the Bundle defaults 0, null and false.
            mPlayState = bundle.getInt("extra_video_list_state");
            mNewsId = bundle.getString("extra_video_list_id");
            mNeedShowAds = bundle.getBoolean("extra_video_list_ads_show");
        }
        // A static field, so this sets the fullscreen orientation for every JZVideoPlayer in the
        // process, not just this fragment's.
        JZVideoPlayer.FULLSCREEN_ORIENTATION =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.news.fragment.VideoFragment2",
                container);
        // With a null parent the layout params of the layout's root element are not applied.
        View view = inflater.inflate(R.layout.fragment_video_list_play2, null);
        initView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.news.fragment.VideoFragment2");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //允许布局延伸到刘海屏区域
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // Only API 28 and up have layoutInDisplayCutoutMode; the change applies to the host
            // activity's whole window.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    private void initView(View root) {

        // bindView receives isAds before setData, so the binding can differ for ads; setData also
        // gets this fragment as a callback target.
        mVideoViewManager = new VideoPlayerManager(getActivity());
        mVideoViewManager.bindView(root, isAds);
        mVideoViewManager.setData(isPlayer, mPlayState, mNewsId, mEntity, mAdsModel, this);

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ralvador.news.fragment.VideoFragment2");
        super.onResume();
        // Assumes onCreateView already ran, because mVideoViewManager is assigned only there.
        mVideoViewManager.resume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.news.fragment.VideoFragment2");
    }



    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        mVideoViewManager.pause();
    }



    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering first means no CheckResult event can reach a released manager.
        mVideoViewManager.release();

    }


    //----------------------------------------- 广告 start ---------------------------------------------------
    private String mAdsTag = "VideoFragment2" + System.currentTimeMillis();
    private boolean mNeedShowAds; //true 请求广告

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so view and toast calls
     * here are safe to make.
     */
    public void onEventMainThread(AppService.CheckResult result) {
        // Captured before leaving fullscreen; play later gets the inverse, so a player that was
        // already playing is told false.
        boolean viewPlaying = mVideoViewManager.isPlaying();
        mVideoViewManager.setFullscreen(false);
        // Ignored while the manager is still loading and no news entity exists.
        if (mVideoViewManager.isLoading() && mEntity == null) {
            return;
        }
        // Because this check comes after setFullscreen(false), events of any type still leave
        // fullscreen.
        if (!TYPE_NEWS_VIDEO_DETAIL.equals(result.type))
            return;
        // An invalid result shows a toast and releases the shared controller instance.
        if (!result.valid) {
            ToastUtil.show(getContext().getString(R.string.request_fail));
            VideoPlayerController.getInstance().release();

        } else if (!TextUtils.isEmpty(result.redirectUrl)) {
            // The cover is hidden before playback starts so it does not cover the video.
            if (mVideoViewManager.getCoverView() != null) {
                mVideoViewManager.getCoverView().setVisibility(View.GONE);
            }
            mVideoViewManager.play(result.redirectUrl, !viewPlaying, this);
            // The banner is requested only after play has been called and only when the factory
            // asked for ads.
            if (mNeedShowAds)
                requestAdsBanner();
        } else {
            // A result that is valid but has no redirect URL opens a separate activity with the
            // stream and type.
            startActivity(PlayerOnLineVideoActivity.getIntent(getActivity(), result.stream, result.type));
        }
    }

    private void requestAdsBanner() {
        // Cancels any pending request under this fragment's tag before starting a new one.
        AdsUtils.cancel(mAdsTag);
        AdsUtils.requestAds(new AdsUtils.AdsCallback() {
            @Override
            public void onSuccess(List<AdsModel> adList) {
                // Skipped if the fragment has left its activity or no ad came back; otherwise only
                // the first ad is used.
                if (getActivity() == null || adList.isEmpty()) {
                    return;
                }
                AdsModel adsModel = adList.get(0);
                // The ad gets the author id and video hash when the entity has them, then a fixed
                // fft value.
                if (mEntity != null && mEntity.author != null) {
                    adsModel.ffv = mEntity.author.user_id;
                }
                if (mEntity != null && mEntity.getVideo_info() != null) {
                    adsModel.video_hash = mEntity.getVideo_info().getVideo_hash();
                }
                adsModel.fft = "100";
                mVideoViewManager.showAds(adsModel,CoreUtils.toInt(mNewsId),1);
            }


            @Override
            public void onError() {
            }
        }, mAdsTag, AdsUtils.getPositionPrefix() + ".11.1", new StringBuilder().append("article_").append(mNewsId).toString(),
                String.valueOf(AppUtils.getAppVersionCode()), (mEntity != null && mEntity.getVideo_info() != null)
                        ? "" + TimeFormatUtil.formatDuration(mEntity.getVideo_info().getVideo_time()) : "");
    }

    //----------------------------------------- 广告 end ---------------------------------------------------

    public void continuePlay() {
        // Null-checked because this can be called before onCreateView has created the manager.
        if (mVideoViewManager != null) {
            mVideoViewManager.resumePlay();
        }
    }

    public int getVideoOrientation() {
        // Returns 0 when the manager does not exist yet.
        if (mVideoViewManager != null) {
            return mVideoViewManager.getOrientation();
        }
        return 0;
    }

    @Override
    public String getPageGenericName() {
        FragmentActivity activity = getActivity();
        // Reports the host's page name when the host is a StatPage; otherwise a fixed path.
        if (activity instanceof StatPage) {
            return ((StatPage) activity).getPageGenericName();
        }
        return "/videofragment";
    }

    @Override
    public void onStart() {
        // The tracing start and end calls wrap super.onStart so its time is recorded.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.ralvador.news.fragment.VideoFragment2");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.news.fragment.VideoFragment2");
    }
}
