/*
 * Abstract base for one news tab page. It reads the tab model and its position from the arguments
 * built by getBundle, inflates the subclass layout, and then finds two pop-up ad views. Each time
 * the page becomes visible to the user, it schedules an ad pop-up after one second (unless
 * suppressed) and a "change_tab" analytics event after the delay b.a. When the page is hidden,
 * both are cancelled and the ads released. The ad runnable prefers the video pop-up model and
 * falls back to the subscript pop-up model. Whichever one it shows, it records the tab id in
 * a_2.c.
 */
package com.ralvador.top;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.lib.b;
import com.ralvador.news.R;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.ui.homepop.SubscriptPopView;
import com.ralvador.news.ui.homepop.VideoPopView;
import com.ralvador.news.util.f;
import com.alvoro.core.h;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewsFragment extends BaseFragment {
    public static final int TAB_HEADLINE = 1;//头条
    public int mPosition;
    public TabsDbModel mModel;
    private VideoPopView mVideoPopView;
    private SubscriptPopView mSubscriptPopView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Arguments come from getBundle, and the keys must match. Without arguments or a model,
        // mModel stays null and the inherited mTabId is left unchanged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mModel = bundle.getParcelable("model");
            mPosition = bundle.getInt("position");
            if (null != mModel) {
                // A model id of 5 becomes the tab id "5", which is the key used by the ad lookups
                // and the analytics reports below.
                mTabId = String.valueOf(mModel.getId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass builds its views before its listeners are set. The ad views are looked up
        // last, from the same inflated layout.
        initView(view);
        setListener();
        initAdsView(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause passes true, so the subscript pop-up can tell a pause from a hide. The video
        // pop-up release takes no flag.
        releaseAds(true);
    }

    public void releaseAds() {
        releaseAds(false);
    }

    public void releaseAds (boolean isPause){
        h.a("TAG","news>> releaseAds");
        if(mVideoPopView!=null){
            mVideoPopView.release();
        }
        if(mSubscriptPopView!=null){
            mSubscriptPopView.release(isPause);
        }
    }

    private void initAdsView(View view) {
        // Each lookup is guarded on its own, so a failed cast of one view still lets the other be
        // assigned. A layout without the id leaves the field null, and every ad call then skips
        // it.
        try {
            mVideoPopView = (VideoPopView) view.findViewById(R.id.view_pop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mSubscriptPopView = (SubscriptPopView) view.findViewById(R.id.view_subscript);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible posts both runnables with delays. Becoming hidden removes any still
        // pending, so neither fires for a tab the user has left.
        if (isVisibleToUser) {
            showAdsPop();
            mMainHandler.postDelayed(mPointRunnable, b.a);
        } else {
            mMainHandler.removeCallbacks(mAdsRunnable);
            mMainHandler.removeCallbacks(mPointRunnable);
            releaseAds();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMainHandler.removeCallbacks(mPointRunnable);
        mMainHandler.removeCallbacks(mAdsRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            // The event is reported only when a tab id is known.
            if (!TextUtils.isEmpty(mTabId)) {
                reportByEventName("change_tab");
            }
        }
    };
    private Runnable mAdsRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is shown when f.e is set, or when a_2.a is set and the tab id is "1". In
            // that case any further queued copy of this runnable is also dropped.
            if (f.e || (com.ralvador.news.ui.homepop.a_2.a && "1".equals(mTabId))) {
                mMainHandler.removeCallbacks(mAdsRunnable);
            } else {
                // The subscript pop-up is tried only when there is no video view or no video model
                // for this tab.
                AdsModel model = com.ralvador.news.ui.homepop.a_2.g(mTabId);
                if (mVideoPopView != null && model != null) {
                    mVideoPopView.setData(model);
                    mVideoPopView.showPop();
                    com.ralvador.news.ui.homepop.a_2.c = mTabId;
                } else {
                    AdsModel subscriptModel = com.ralvador.news.ui.homepop.a_2.h(mTabId);
                    if (mSubscriptPopView != null && subscriptModel != null) {
                        mSubscriptPopView.setData(subscriptModel,getActivity());
                        mSubscriptPopView.showPop();
                        com.ralvador.news.ui.homepop.a_2.c = mTabId;
                    }
                }
            }
        }
    };

    public void showAdsPop() {
        // The runnable is scheduled only if f.d has no entry for this tab and the same "1"-tab
        // condition as in the runnable does not hold.
        if (!f.d.containsKey(mTabId) && !(com.ralvador.news.ui.homepop.a_2.a && "1".equals(mTabId))) {
            mMainHandler.postDelayed(mAdsRunnable, 1000);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void setListener();

    public void reportRefresh() {
        reportByEventName("refresh_tab");
    }

    public void reportByEventName(String eventName) {
        // All properties are fixed apart from tab_id. If any put throws, track is skipped and the
        // event is not sent.
        JSONObject properties = new JSONObject();
        try {
            properties.put("module","index");
            properties.put("level","1");
            properties.put("tab_id",mTabId);
            properties.put("value",1);
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public static Bundle getBundle(TabsDbModel tabsDbModel, int i) {
        Bundle args = new Bundle();
        args.putParcelable("model", tabsDbModel);
        args.putInt("position", i);
        return args;
    }
}
