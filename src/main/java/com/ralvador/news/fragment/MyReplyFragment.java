/*
 * Shows the signed-in user's reply timeline as a pull-to-refresh, load-more list. onRefresh builds
 * the first-page URL from the current user's id, and onLoadMore follows the server-supplied next
 * link. Both go through request, whose success handler merges the page into mData, the list handed
 * to the adapter in onCreate, and then sets the list's load-more state and stops the spinners.
 * onCreate must run before any refresh, because it sets the user and the adapter these paths read.
 * The lifecycle overrides wrap each super call in tracing begin and end hooks.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralvador.core.ParseText;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.R;
import com.ralvador.news.adapter.MyReplyAdapter;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.PersonalTimeLineEntity;
import com.ralvador.news.entity.TimeLineListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyReplyFragment extends BaseListFragment {
    public NBSTraceUnit _nbs_trace;
    private final String REFRESH_TIME = "my_reply_refresh_time";
    private PersonalTimeLineEntity mProfileEntity;
    private List<TimeLineListEntity> mData = new ArrayList<TimeLineListEntity>();
    private MyReplyAdapter mAdapter;
    private UserEntity mUserEntity;
    /**
     * Only whether this equals 1 matters; page 1 replaces the list and any other value appends to
     * it.
     */
    private int mPage = 1;
    /**
     * Absolute URL of the next page from the last non-null response; an empty value stops
     * onLoadMore from sending a request.
     */
    private String next;

    public static MyReplyFragment newInstance() {
        Bundle args = new Bundle();
        MyReplyFragment fragment = new MyReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MyReplyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // mUserEntity must be non-null before onRefresh runs, since its id goes into the
        // first-page URL.
        mUserEntity = UserDao.getCurrentUser(getActivity().getApplicationContext());
        mAdapter = new MyReplyAdapter(mContext, mData, mUserEntity);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.news.fragment.MyReplyFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.news.fragment.MyReplyFragment");
        return view;
    }

    @Override
    protected BaseAdapter setAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the click for tracing; selecting a row opens nothing.
        NBSActionInstrumentation.onItemClickEnter(view,position,this);
        NBSActionInstrumentation.onItemClickExit();
    }


    /**
     * Both listeners return early once the fragment is detached, so a late response never touches
     * views that are gone.
     */
    private void request(String url) {
        GsonRequest<PersonalTimeLineEntity> request = new GsonRequest<PersonalTimeLineEntity>(url, PersonalTimeLineEntity.class, getHeader(),
                new Listeners.ResponseListener<PersonalTimeLineEntity>() {
                    @Override
                    public void onResponse(PersonalTimeLineEntity entity) {
                        if(isFragmentDetached()){
                            return ;
                        }

                        // A null response keeps the previous entity and its next link, so the
                        // load-more checks below then act on the last good page.
                        if (entity != null) {
                            mProfileEntity = entity;
                            next = mProfileEntity.next;
                            if (mPage == 1) {
                                mData.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // Runs only for a non-empty timeline. On page 1 an empty timeline leaves
                        // the list cleared at 97, which lets the empty view below appear.
                        if (entity != null && mProfileEntity.timeline != null && !mProfileEntity.timeline.isEmpty()) {
                            if (mPage == 1) {
                                mData.clear();
                            }
                            mData.addAll(mProfileEntity.timeline);
                            mAdapter.notifyDataSetChanged();
                        }

                        // This state is always overridden by the block at 124, which sets the
                        // final value from next. For example, a response with next "" sets 2 here
                        // and then 3 there.
                        if (mProfileEntity != null && !TextUtils.isEmpty(mProfileEntity.next)) {
                            mXListView.setPullLoadEnable(1);
                        } else {
                            mXListView.setPullLoadEnable(2);
                        }

                        mXListView.stopLoadMore();
                        mXListView.stopRefresh();
                        mRefresh.setRefreshing(false);

                        // getCount comes from the adapter, so it reflects mData after the clear
                        // and merge above, whether this page added rows or not.
                        if (mAdapter.getCount() < 1) {
                            mEmptyView.showNothingData(getResources().getString(R.string.error_empty_your_reply), R.drawable.lib_icon_empty_my);
                        }

                        if (TextUtils.isEmpty(next)) {
                            mXListView.setPullLoadEnable(3);
                        } else {
                            mXListView.setPullLoadEnable(1);
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(isFragmentDetached()){
                    return ;
                }
                // A failure keeps the list and next unchanged and only stops the indicators. mPage
                // stays increased after a failed load-more, so the next load-more appends again.
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                mRefresh.setRefreshing(false);
            }
        });
        addRequest(request);
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 before the request makes the response replace the list instead of
        // appending to it.
        mPage = 1;
        // The refresh time is saved under this fragment's own key, so it is kept apart from other
        // lists.
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        request(ApiConfig.Api.baseUrl + "/users/timeline/" + mUserEntity.getId() + "?event=reply");
    }

    @Override
    public void onLoadMore() {
        // The counter increases before next is checked, so calls with no next page still raise it.
        // No request is sent in that case, and the indicators are not stopped here.
        mPage ++;
        if (!TextUtils.isEmpty(next)) {
            request(next);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.ralvador.news.fragment.MyReplyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.ralvador.news.fragment.MyReplyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.news.fragment.MyReplyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.ralvador.news.fragment.MyReplyFragment");
    }
}
