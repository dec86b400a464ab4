/*
 * Loads the channel list that drives the pager tabs of BaseGamePagerFragment, showing a cached
 * copy first and then a fresh one from the server. onCreateView lets the base class build the
 * views, then reads a saved ChannelWrapperModel under a fixed cache key. If that copy exists it is
 * shown at once, and refreshChannels is then called. The request's success listener stores the
 * response in mChannels, writes it back under the same key and shows it. Its cache listener only
 * shows the response, and its error listener shows a toast, and an error state only when nothing
 * was loaded. onLoadOk turns a model into mChannelList and either shows the empty state or
 * rebuilds the pages.
 */
package com.ralvador.game.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.game.model.ChannelWrapperModel;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppConfig.ServerConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.ToastUtils;
import com.alvoro.core.Lang;

public class GameMainPagerFragment extends BaseGamePagerFragment {

    private ChannelWrapperModel mChannels;

    /**
     * The position string is stored in the arguments under "position"; nothing in this class reads
     * it back.
     */
    public static GameMainPagerFragment newInstance(String position) {
        GameMainPagerFragment fragment = new GameMainPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Read after super.onCreateView, so mStatusDelegate and the pager adapter already exist
        // when onLoadOk uses them.
        mChannels = ConnectionUtils.readCache("cache-game-channels", ChannelWrapperModel.class);
        if (mChannels != null) {
            onLoadOk(mChannels, true);
        }
        refreshChannels();

        return view;
    }

    private void refreshChannels() {
        // The loading state is shown only when nothing was cached, so a cached list stays on
        // screen while the request runs.
        if (mChannels == null) {
            mStatusDelegate.showLoading();
        }
        GsonRequest<ChannelWrapperModel> customRequest = new GsonRequest<>(ServerConfig.baseUrl + "/app/start",
                new TypeReference<ChannelWrapperModel>() {}, getHeader(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleChannels((ChannelWrapperModel) response);
            }

            public void handleChannels(ChannelWrapperModel response) {
                mChannels = response;
                // Only the success path updates mChannels and the cache, so the next onCreateView
                // starts from this response.
                ConnectionUtils.saveCache("cache-game-channels", response);
                onLoadOk(response, false);
            }
        }, new Response.OnCacheListener() {
            @Override
            public void onResponse(Object response) {
                handleChannels((ChannelWrapperModel) response);
            }

            public void handleChannels(ChannelWrapperModel response) {
                // A null cache result is ignored, leaving whatever state is already shown.
                if (response != null) {
                    onLoadOk(response, true);
                }
            }
        }, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorEntity entity = AppUtils.getErrorEntity(volleyError);
                onLoadFail(entity);
            }
        });
        customRequest.setShouldCache(true);
        addRequest(customRequest, getRequestTag());
    }

    private void onLoadOk(ChannelWrapperModel channels, boolean isCache) {
        // A null wrapper or null data both give a null list and so the empty state. In that branch
        // refreshPages is not called, so the pager keeps its earlier pages.
        mChannelList = (channels != null && channels.data != null) ? channels.data.channels : null;
        if (Lang.isEmpty(mChannelList)) {
            mStatusDelegate.showEmpty();
        } else {
            mStatusDelegate.showContent();
            refreshPages();
        }
    }

    private void onLoadFail(ErrorEntity entity) {
        // A toast appears for any failure that yields an entity. The error state replaces content
        // only when mChannels is null, that is, when neither the cache nor an earlier success
        // supplied channels.
        if (entity != null) {
            ToastUtils.showMessage(entity.getMessage(), true);
        }
        if (mChannels == null) {
            mStatusDelegate.showError();
        }
    }

    @Override
    public String getPageGenericName() {
        return "/game";
    }
}
