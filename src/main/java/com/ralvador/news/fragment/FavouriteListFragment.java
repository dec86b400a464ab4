/*
 * Shows a paged list of the user's favourites fetched from the server, and lets the user open or
 * delete each entry. The arguments from newInstance are read in onCreate, which also builds an
 * adapter whose delete hook sends a delete request and removes the entry on success.
 * onActivityCreated wires the views and starts the first load. onRefresh and onLoadMore set
 * pageNumber, then call request, whose response fills listNewsModels, the list the adapter was
 * built with. EventBus events only set isNeedRequest, and onResume acts on it by reloading page 1.
 * Channel type 5 uses different delete endpoints and takes later pages from the server's next URL.
 */
package com.ralvador.news.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.event.RefreshEvent;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.module.news.R;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.FavouriteNewsAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.entity.FavouritesListEntity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import router.SchemeRouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class FavouriteListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {

	public NBSTraceUnit _nbs_trace;
	private XListView mXListView;
	private SwipeRefreshLayout mRefresh;
	private FavouriteNewsAdapter adapter;
	/**
	 * listNewsModels is handed to the adapter's constructor and also passed to setObjs, and both
	 * request and the delete callback change it in place.
	 */
	private List<FavouriteEntity> listNewsModels, listLatestNews;
	/**
	 * mNum only picks the empty-state message in showEmpty, while channelType picks endpoints and
	 * which events mark the list stale.
	 */
	private int mNum, channelType;
	private EmptyView mEmptyView;
	/**
	 * mNext keeps the next-page URL from the last non-empty response, and it replaces the built
	 * URL for channel type 5 load-more. params is the path segment placed after /favourites/.
	 */
	private String mNext, params;
	/**
	 * Starts at 0. onRefresh and onResume set it to 1, onLoadMore adds one, and a failed load-more
	 * takes it back.
	 */
	private int pageNumber = 0;
	/**
	 * isNeedRequest is set by the onEvent handlers and cleared by onResume after it reloads.
	 */
	private boolean isNeedRequest = false, isFirst = true;
	private AtomicBoolean flag = new AtomicBoolean(false);

	/**
	 * Stores the three values in the arguments bundle, and onCreate reads them back by the same
	 * keys.
	 */
	public static FavouriteListFragment newInstance(int num, String param, int channelType) {
		FavouriteListFragment fragment = new FavouriteListFragment();
		Bundle arg = new Bundle();
		arg.putInt("num", num);
		arg.putString("params", param);
		arg.putInt("channelType", channelType);
		fragment.setArguments(arg);
		return fragment;
	}
	public FavouriteListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
		listNewsModels = new ArrayList<FavouriteEntity>();
		listLatestNews = new ArrayList<FavouriteEntity>();
		// Without an arguments bundle, mNum and channelType fall back to 1 and params to null.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		params = getArguments() != null ? getArguments().getString("params") : null;
		channelType = getArguments() != null ? getArguments().getInt("channelType") : 1;

		// The anonymous adapter subclass overrides requestDeleteFavourite, which receives a URL
		// suffix and the row position.
		adapter = new FavouriteNewsAdapter(getActivity(), listNewsModels, channelType, true) {

			@Override
			public void requestDeleteFavourite(String url, final int postion) {
				// The entity is captured before the request starts, so onResponse removes that
				// object by identity even if positions change meanwhile.
				final FavouriteEntity item = (FavouriteEntity) adapter.getItem(postion);
				String newUrl;
				// For channel type 5 a "question" collection uses /v2/answer/unfav/ and anything
				// else uses the topics endpoint; the other types use /favourites/destroy/. The
				// given url is appended in each case.
				if(FavouriteListFragment.this.channelType == 5){
					if("question".equals(item.getCollection())){
						newUrl = AppConfig.ServerConfig.baseUrl + "/v2/answer/unfav/";
					}else{
						newUrl = AppConfig.ServerConfig.baseUrl + "/favourites/topics/destroy/";
					}
				}else{
					newUrl = AppConfig.ServerConfig.baseUrl + "/favourites/destroy/";
				}
				final GsonRequest<FavouriteEntity> dataRequest = new GsonRequest<FavouriteEntity>(newUrl + url, FavouriteEntity.class, getHeader(), new Response.Listener<FavouriteEntity>() {
					@Override
					public void onResponse(FavouriteEntity entity) {
						// Only a destroy value equal to "true" removes the row; any other reply
						// leaves the list unchanged and shows nothing.
						if(entity != null && !TextUtils.isEmpty(entity.getDestroy()) && entity.getDestroy().equals("true")){
							if (listNewsModels.size() > 0) {
								listNewsModels.remove(item);
								adapter.notifyDataSetChanged();
								if (adapter.getCount() < 1) {
									showEmpty();
								}
							} else {
								showEmpty();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Shows the server's message if one can be parsed from the error,
						// otherwise the generic request_fail string.
						ErrorEntity errorEntity = AppUtils.getErrorEntity(volleyError);
						if(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())){
							ToastUtils.show(getActivity(), errorEntity.getMessage());
						} else {
							ToastUtils.show(getActivity(), getString(R.string.request_fail));
						}
					}
				});
				addRequest(dataRequest);
			}
		};
		// Registering lets the two onEvent methods receive events; onDestroy unregisters.
		EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	/**
	 * Switches the adapter's delete mode, and does nothing if onCreate has not yet built the
	 * adapter.
	 */
	public void showFlag(boolean flag) {
		if (adapter != null) {
			adapter.setDeleteFalg(flag);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), FavouriteListFragment.class.getName());
		// Inflated with a null parent, so the root gets no layout params from the container.
		View mRootView = inflater.inflate(R.layout.fragment_favourite_list, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, FavouriteListFragment.class.getName());
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
		mXListView.setAdapter(adapter);
		// When the fragment still holds items from before (for example after its view is rebuilt),
		// it reuses them and turns on load-more. Otherwise XListView.refresh starts a first load
		// with this fragment as listener.
		if (listNewsModels != null && listNewsModels.size() > 0) {
			adapter.setObjs(listNewsModels);
			mXListView.setPullLoadEnable(1);
		}else {
			mXListView.refresh(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void setupViews() {
		View view = getView();
		if (null ==view) {
			return;
		}
		mXListView = (XListView) view.findViewById(R.id.list);
		mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
		mXListView.setEmptyView(mEmptyView);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);
		// 2 is the value request sets when no further page exists, so load-more stays off until
		// the first response says otherwise.
		mXListView.setPullLoadEnable(2);
		mXListView.setFooterReady(true);
		mXListView.setAdapter(null);
		// Pull-to-refresh on the list itself is off, and the surrounding SwipeRefreshLayout
		// handles it instead.
		mXListView.setPullRefreshEnable(false);

		mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The swipe gesture is only enabled while the first row is at the top, so
				// scrolling up mid-list does not start a refresh.
				mRefresh.setEnabled(firstVisibleItem == 0);
			}
		});
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Qualified with FavouriteListFragment.this because the anonymous listener has its
				// own onRefresh.
				FavouriteListFragment.this.onRefresh();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mXListView != null) {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			mRefresh.setRefreshing(false);
		}

		if (listNewsModels != null) {
			listLatestNews.clear();
		}

		if (listLatestNews != null) {
			listLatestNews.clear();
		}
	}

	/**
	 * mNum 0, 1 and 2 pick the article, video and post messages; any other value leaves the empty
	 * view unchanged.
	 */
	private void showEmpty() {
		switch (mNum) {
		case 0: // 新闻
			mEmptyView.onEmpty(getResources().getString(R.string.error_empty_collect_article));
			break;
		case 1: // 视频
			mEmptyView.onEmpty(getResources().getString(R.string.error_empty_collect_video));
			break;
		case 2: // 帖子
			mEmptyView.onEmpty(getResources().getString(R.string.error_empty_collect_post));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		flag.set(true);
		Object object = parent.getItemAtPosition(position);
		if (object instanceof FavouriteEntity) {
			FavouriteEntity mFavouriteEntity = (FavouriteEntity) object;
			Intent intent = null;
			if (mFavouriteEntity.getArticle() != null) {
				String scheme = mFavouriteEntity.getScheme();
				if (TextUtils.isEmpty(scheme) || scheme.startsWith("ralvador://")) {
					intent = SchemeRouter.getInstance().route(getActivity(), scheme);
					if (intent != null) {
						intent.putExtra("newsId", mFavouriteEntity.getArticle().getId());
						// compareTo returns 0 only for the same package and class name, so the
						// type and pose extras are added only when the route targets
						// ThreadInfoActivity.
						if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getActivity(), ThreadInfoActivity.class)) == 0) {
							intent.putExtra("type", 0);
							intent.putExtra("pose", PageEntryPoseModel.ofClick().setPosition(position));
						}
					}
				}else {
					intent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder().newsId(mFavouriteEntity.getArticle().getId()).title(mFavouriteEntity.getArticle().getTitle()).navigationStartTime(System.currentTimeMillis()).build());
				}
				if(intent == null) {
					intent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder().newsId(mFavouriteEntity.getArticle().getId()).title(mFavouriteEntity.getArticle().getTitle()).navigationStartTime(System.currentTimeMillis()).build());
				}
				// Every article path, routed or fallback, gets the title extra.
				intent.putExtra("NEWSDATA_TITLE_KEY", mFavouriteEntity.getArticle().getTitle());
			} else if (mFavouriteEntity.getTopic() != null) {
				String scheme = mFavouriteEntity.getTopic().getScheme();
				intent = SchemeRouter.getInstance().route(getActivity(), scheme);
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
		NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	public void onRefresh() {
		// A refresh turns load-more off until the response shows more pages, and restarts from
		// page 1.
		mXListView.setPullLoadEnable(2);
		pageNumber = 1;
		request(true);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, and the error listener lowers it again, so a
		// retry asks for the same page.
		pageNumber = pageNumber + 1;
		request(false);
	}

	@Override
	public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), FavouriteListFragment.class.getName());
        MobclickAgent.onPageStart(getClass().getSimpleName());

		// Events only flag the list, so several events received while paused lead to a single
		// reload here.
		if (isNeedRequest) {
			pageNumber = 1;
			request(true);
			isNeedRequest = false;
		}

		super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), FavouriteListFragment.class.getName());

	}

    @Override
	public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
		super.onPause();
	}

	/**
	 * The URL is built from params and pageNumber, e.g. params "news" with page 2 gives baseUrl +
	 * "/favourites/news?page=2". For channel type 5, a load-more uses mNext instead.
	 */
	private void request(final boolean first) {
		String url = AppConfig.ServerConfig.baseUrl + "/favourites/" + params + "?page=" + pageNumber;
		if (5 == channelType && !first) {
			url = mNext;
		}
		addRequest(new GsonRequest<FavouritesListEntity>(url, FavouritesListEntity.class, getHeader(), new Response.Listener<FavouritesListEntity>() {
			@Override
			public void onResponse(FavouritesListEntity entity) {
				// Skips all view updates once the fragment is no longer attached to an activity.
				if (getActivity() != null) {
					if (entity != null && entity.getData() != null && !entity.getData().isEmpty()) {
						// Page 1 replaces the list, and later pages append to it.
						if (pageNumber == 1) {
							listNewsModels.clear();
							listNewsModels.addAll(entity.getData());
						} else {
							listNewsModels.addAll(entity.getData());
						}
						adapter.setObjs(listNewsModels);
						mXListView.stopRefresh();
						mRefresh.setRefreshing(false);
						// For example, last_page 3 with current_page 1 enables load-more (1), and
						// current_page 3 disables it (2).
						if(entity.getLast_page() > entity.getCurrent_page()){
							mXListView.setPullLoadEnable(1);
						}else{
							mXListView.setPullLoadEnable(2);
						}
						mNext = entity.getNext();
						adapter.notifyDataSetChanged();
					} else {
						mXListView.stopLoadMore();
						mXListView.stopRefresh();
						mRefresh.setRefreshing(false);
						if (first) {
							adapter.setObjs(null);
						}
						adapter.notifyDataSetChanged();
						if (adapter.getCount() < 1) {
							showEmpty();
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed load-more undoes the increment, e.g. pageNumber 3 goes back to 2 so the
				// next onLoadMore asks for 3 again.
				if (!first) {
					pageNumber = pageNumber - 1;
				}
				if (getActivity() != null) {
					mXListView.stopLoadMore();
					mXListView.stopRefresh();
					mRefresh.setRefreshing(false);
					if (adapter.getCount() < 1) {
						showEmpty();
					}
				}
			}
		}));
	}

	/**
	 * CollectEvent marks channel types 1 and 3 stale, and RefreshEvent below only marks type 5.
	 */
	public void onEvent(CollectEvent event) {
		if (this.channelType == 1 || this.channelType == 3) {
			isNeedRequest = true;
		}
	}

	public void onEvent(RefreshEvent event) {
		if (this.channelType == 5) {
			isNeedRequest = true;
		}
	}

	/**
	 * Carries no data; only its arrival matters to onEvent.
	 */
	public static class CollectEvent {
	}

	/**
	 * Event holding one isEmpty flag, set when it is constructed.
	 */
	public static class HasFavouriteEvent {
		public boolean isEmpty;

		public HasFavouriteEvent(boolean isEmpty) {
			this.isEmpty = isEmpty;
		}
	}

	@Override
	public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), FavouriteListFragment.class.getName());

		super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), FavouriteListFragment.class.getName());
    }
}
