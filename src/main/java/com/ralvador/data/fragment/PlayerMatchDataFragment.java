/*
 * Shows a player's match statistics in a list that can be switched between four statistic types,
 * fetching each type over HTTP and falling back to cached results. The radio group and the
 * separate radio button each clear the list, show a loading state and call request, whose
 * listeners all funnel into handleResponse or the empty view. On first creation the fragment
 * requests type 0 directly; otherwise loadCache tries fresh cached bytes before requesting. The
 * shown rows live in one list shared with the adapter, so every update clears and refills it and
 * then notifies the adapter. When opened from "main", becoming visible schedules a delayed
 * tab-change analytics event that is cancelled if the page is hidden first.
 */
package com.ralvador.data.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.data.R;
import com.ralvador.data.adapter.PlayerMatchDataAdapter;
import com.ralvador.lib.LibConfig;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.PlayerMatchDataModel;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.view.ComplexRadioGroup;
import com.ralvador.news.view.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PlayerMatchDataFragment extends BaseFragment {
    /**
     * Public trace handle for the tracing instrumentation; this class never reads it.
     */
    public NBSTraceUnit _nbs_trace;

    private static final String tag = "PlayerMatchDataFragment";
    /**
     * Query values selected by index in getUrl; only indices 0 to 3 are valid, and any other index
     * throws ArrayIndexOutOfBoundsException before a request is built.
     */
    private final static String[] type = {"count", "league", "cup", "international"};
    private EmptyView mEmptyView;
    private RecyclerView mListView;
    private PlayerMatchDataAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreateView, so it must be mutated in place and never
     * reassigned.
     */
    private List<PlayerMatchDataModel> data = new ArrayList<>();
    private ComplexRadioGroup mRadioGroup;
    private RadioButton mRadioButton;
    private String personId;
    // 上一个选中项
    private int mCheckedId;
    /**
     * Read from the arguments with a default of true, so the one-argument newInstance requests at
     * once; it stays false only when no arguments are set at all, which sends the fragment to
     * loadCache.
     */
    private boolean isFirst;
    /**
     * Handles the standalone radio button, which sits outside the radio group and loads type index
     * 3.
     */
    private CompoundButton.OnCheckedChangeListener buttonCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Clearing the group fires its listener with -1, which that listener ignores, so
                // no second request starts.
                mRadioGroup.clearCheck();
                data.clear();
                adapter.notifyDataSetChanged();
                mEmptyView.show(true);
                mEmptyView.onLoading();
                request(3);
                // -2 matches no group id, so checking any group button afterwards passes the
                // inequality test and reloads.
                mCheckedId = -2;
            }
        }
    };
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // -1 comes from clearCheck; comparing with mCheckedId skips a reload when the same
            // item is reported again.
            if (checkedId != -1 && mCheckedId != checkedId) {
                mCheckedId = checkedId;
                // Unchecking the standalone button calls its listener with isChecked false, which
                // does nothing.
                mRadioButton.setChecked(false);
                data.clear();
                adapter.notifyDataSetChanged();
                mEmptyView.show(true);
                mEmptyView.onLoading();
                // The checked id itself is passed on as the index into the type array.
                request(checkedId);
            }
        }
    };
    private String mComesFrom;
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            // No event is sent without a player id, since it fills parent_id.
            if (!TextUtils.isEmpty(personId)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("module", "favorite");
                    object.put("tab_type", "player");
                    object.put("level", "2");
                    object.put("parent_id", personId);
                    object.put("tab_id", "3");
                    object.put("value", 1);
                    // Sends a "change_tab" event with these properties; a failure while building
                    // the JSON object is only printed.
                    SensorsDataAPI.sharedInstance().track("change_tab", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);

        // Without arguments personId stays null and mComesFrom null, so analytics never schedule.
        if (getArguments() != null) {
            personId = getArguments().getString("personId");
            isFirst = getArguments().getBoolean("isFirst", true);
            mComesFrom = getArguments().getString("comes_from", null);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.data.fragment.PlayerMatchDataFragment");
        View view = inflater.inflate(R.layout.fragment_player_match_data, container, false);
        mRadioGroup = (ComplexRadioGroup) view.findViewById(R.id.radio_group);
        mListView = (RecyclerView) view.findViewById(R.id.list_view);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mRadioButton = (RadioButton) view.findViewById(R.id.contry_radiobutton);
        mEmptyView.show(false);

        // The adapter shares the data list, which is why handlers clear and refill it rather than
        // replace it.
        adapter = new PlayerMatchDataAdapter(getActivity(), data);
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mListView.setAdapter(adapter);
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mRadioButton.setOnCheckedChangeListener(buttonCheckedChangeListener);
        // Either path eventually fills the list through handleResponse or shows the empty view's
        // failure state.
        if (isFirst) {
            request(0);
        } else {
            loadCache();
        }

        mEmptyView.showBottom(true);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.ralvador.data.fragment.PlayerMatchDataFragment");
        return view;
    }

    public static PlayerMatchDataFragment newInstance(String personId) {
        PlayerMatchDataFragment fragment = new PlayerMatchDataFragment();
        Bundle args = new Bundle();
        args.putString("personId", personId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this factory sets comes_from, which setUserVisibleHint needs to be "main" before
     * analytics run.
     */
    public static PlayerMatchDataFragment newInstance(String personId, String from, boolean isFirst) {
        PlayerMatchDataFragment fragment = new PlayerMatchDataFragment();
        Bundle args = new Bundle();
        args.putString("personId", personId);
        args.putBoolean("isFirst", isFirst);
        args.putString("comes_from", from);
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayerMatchDataFragment newInstance(String personId, boolean isFirst) {
        PlayerMatchDataFragment fragment = new PlayerMatchDataFragment();
        Bundle args = new Bundle();
        args.putString("personId", personId);
        args.putBoolean("isFirst", isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    private void request(int typeIndex) {
        // Cancels requests still in flight before queuing this one, so a slow answer for an
        // earlier type cannot overwrite the rows for the newly chosen type.
        cancelRequests();
        initRequestTag();
        // The cache listener and the network listener both go to handleResponse, told apart by the
        // isCache flag.
        GsonRequest<List<PlayerMatchDataModel>> request = new GsonRequest<>(getUrl(typeIndex), new TypeReference<List<PlayerMatchDataModel>>() {}, null, new Response.Listener<List<PlayerMatchDataModel>>() {
            @Override
            public void onResponse(List<PlayerMatchDataModel> response) {
                handleResponse(response, false);
            }
        }, new Response.OnCacheListener<List<PlayerMatchDataModel>>() {
            @Override
            public void onResponse(List<PlayerMatchDataModel> response) {
                handleResponse(response, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no rows shown the failure goes to the empty view; with rows already shown
                // they stay and only a toast appears, and only while the page is visible.
                if (adapter.getItemCount() == 0) {
                    mEmptyView.onFailed(getString(R.string.load_failed));
                } else if (getUserVisibleHint()) {
                    ToastUtils.show(getContext(), getString(R.string.request_fail));
                }
            }
        });
        request.setHeaders(getHeader());
        // Both writing and reading the cache are on, so a cached copy can arrive before the
        // network result.
        request.setCacheEnabled(true);
        request.setCacheReadEnabled(true);
        addRequest(request);
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only pages opened with comes_from "main" report; the delay means a page swiped past
        // before LibConfig.POINT_DELAY elapses sends nothing.
        if ("main".equals(mComesFrom)) {
            if (isVisibleToUser) {
                mMainHandler.postDelayed(mPointRunnable, LibConfig.POINT_DELAY);
            } else {
                mMainHandler.removeCallbacks(mPointRunnable);
            }
        }
    }

    /**
     * The parameter shadows the field, so the field is reached as this.data below.
     */
    private void handleResponse(List<PlayerMatchDataModel> data, boolean isCache) {
        // Responses can arrive after the fragment has detached, when getString and the views are
        // no longer usable.
        if (getActivity() == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            // An empty cache result, or an empty result while rows are shown, keeps the current
            // rows and at most toasts; only an empty network result with no rows shows the no-data
            // state.
            if (isCache || adapter.getItemCount() != 0) {
                if (getUserVisibleHint()) {
                    ToastUtils.show(getContext(), getString(R.string.request_fail));
                }
            } else {
                mEmptyView.onFailed(getString(R.string.no_data));
            }
            return;
        }
        try {
            // Replaces the shown rows, so a network result supersedes the cached copy.
            this.data.clear();
            this.data.addAll(data);
            adapter.notifyDataSetChanged();
            mEmptyView.show(false);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while replacing rows shows no-data only for network results with nothing
            // displayed, leaving a later network answer to recover after a bad cache result.
            if (adapter.getItemCount() == 0 && !isCache) {
                mEmptyView.onFailed(getString(R.string.no_data));
            }
        }
    }

    private void loadCache() {
        // Reads cached bytes for the type-0 URL with an age limit of 3600000 ms, which is one
        // hour; a null result means a network request instead.
        byte[] cache = HttpTools.getInstance().getCachedBytesIfFresh(getUrl(0), 3600000L);
        if (cache != null) {
            List<PlayerMatchDataModel> data;
            try {
                // Parse failures and a null result both fall back to request(0), so the screen
                // never stays blank waiting on the cache.
                data = JSON.parseObject(cache, new TypeReference<List<PlayerMatchDataModel>>() {}.getType());
                if (data != null) {
                    handleResponse(data, true);
                } else {
                    request(0);
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
                request(0);
            }
        } else {
            request(0);
        }
    }

    private String getUrl(int typeIndex) {
        // For example, index 1 builds host + "/data/v1/person/statistic/" + personId +
        // "?type=league&version=" + the app version, so this URL also serves as the cache key.
        return AppConfig.ServerConfig.host + "/data/v1/person/statistic/" + personId + "?type=" + type[typeIndex] + "&version=" + AppConfig.AppBuildInfo.version;
    }

    @Override
    public String getPageGenericName() {
        return " /player/data";
    }

    @Override
    public void onPause() {
        // Lifecycle overrides only wrap the superclass calls in tracing session hooks.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.data.fragment.PlayerMatchDataFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.data.fragment.PlayerMatchDataFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.data.fragment.PlayerMatchDataFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.data.fragment.PlayerMatchDataFragment");
    }
}
