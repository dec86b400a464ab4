/*
 * Shows the signed-in user's topics as a paged list that refreshes by swipe and loads further
 * pages from the list footer. Each page comes from BASE_URL + "/users/" + function + "?page=N". A
 * page-1 response replaces the adapter's data and any later page is appended. The pageNumber field
 * tracks the last requested page and is rolled back when a later page fails. A rightward fling on
 * the list or background finishes the screen, and tapping a row opens ThreadInfoActivity for that
 * topic's id.
 */
package com.ralvador.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ParseText;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.Listeners.ErrorListener;
import com.ralvador.library.perseus.compat.Listeners.ResponseListener;
import com.ralvador.news.adapter.UserinfoThreadAdapter;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.TopicEntity;
import com.ralvador.news.entity.TopicListEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity acts as its own listener for touches, gestures, row taps, text changes, dialog
 * dismissal and XListView refresh/load-more callbacks; several of these callbacks have empty
 * bodies or only return false.
 */
@Router
@NBSInstrumented
public class UserInfoThreadActivity extends BaseNewActivity implements DialogInterface.OnDismissListener, TextWatcher,
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		XListView.OnXListViewListener {
	/**
	 * Receives every touch forwarded by onTouch from both the background layout and the list, and
	 * reports flings back to onFling.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Used in onFling as two thresholds: the minimum rightward travel in pixels and the minimum
	 * horizontal velocity.
	 */
	private final static int FLING_MIN_VELOCITY = 100;
	private XListView mXListView;
	private UserinfoThreadAdapter adapter;
	/**
	 * The list handed to the adapter at setup and cleared in onDestroy; page-1 responses give the
	 * adapter a new list through setListCommentDatas.
	 */
	private List<TopicEntity> listCommentDatas;
	/**
	 * Key under which ParseText records the last refresh time on each refresh.
	 */
	private final String REFRESH_TIME = "comment_refresh_time";
	private int requestCode = 1;
	/**
	 * One-based number of the last page requested; reset to 1 by onRefresh, raised by onLoadMore
	 * and lowered by the error handler.
	 */
	private int pageNumber = 1;
	String function;
	List<TopicEntity> commentList;
	private SwipeRefreshLayout mRefresh;
	private RelativeLayout background;
	private EmptyView mEmptyView;

	public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
		// Without a logged-in user the activity finishes immediately, and getIntentValue then stops
		// it before it loads.
		if (UserDao.getCurrentUser(this) == null) {
			finish();
		}
		super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void setupView() {
		commentList = new ArrayList<>();
		listCommentDatas = new LinkedList<>();
		adapter = new UserinfoThreadAdapter(this, listCommentDatas);
		mGestureDetector = new GestureDetector(this, this);
		background = (RelativeLayout) findViewById(R.id.background);
		background.setOnTouchListener(this);
		mXListView = (XListView) findViewById(R.id.comment_listdata);
		mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
		// The empty view is shown whenever the adapter has no rows, and it also displays the empty
		// and failed states set by the response handlers.
		mXListView.setEmptyView(mEmptyView);
		mXListView.setXListViewListener(this);
		// The footer starts in state 2 until a response reports whether more pages remain.
		mXListView.setPullLoadEnable(2);
		mXListView.setFooterReady(true);
		mXListView.setAdapter(adapter);
		mXListView.setOnTouchListener(this);
		mXListView.setOnItemClickListener(this);
		// The list's own pull-to-refresh is turned off, so the surrounding SwipeRefreshLayout is
		// the only refresh gesture.
		mXListView.setPullRefreshEnable(false);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
				// Swipe-to-refresh is enabled only while the first row is at the top, so pulling
				// down in the middle of the list scrolls instead of reloading.
				mRefresh.setEnabled(firstVisibleItem == 0);
			}
		});
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe gesture goes into the same onRefresh as the list callback, so both
				// paths reset paging the same way.
				UserInfoThreadActivity.this.onRefresh();
			}
		});
	}

	@Override
	public void setContent() {
		setContentView(R.layout.activity_userinfo_thread);
	}

	@Override
	public void setModel() {
		mXListView.refresh(this);
	}

	@Override
	public boolean getIntentValue() {
		// The "function" extra becomes the endpoint path segment, and an empty string counts as
		// missing. Launches with a scheme fall back to "topics"; any other launch shows a toast,
		// finishes and returns false. A screen already finishing returns false without a toast.
		if (isFinishing()) {
			return false;
		}
		if (getIntent().getStringExtra("function") != null
				&& !getIntent().getStringExtra("function").equals("")) {
			function = getIntent().getStringExtra("function");
		} else if (this.mScheme != null) {
			function = "topics";
		} else {
			ToastUtil.show(this, getString(R.string.unkownerr_retry));
			finish();
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Because onDown returns false, the detector reports a down event as unhandled and the
		// list still receives it and scrolls normally.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// The slide-out animation applies to every exit that goes through finish: fling, the
		// title's back button and a missing "function" extra.
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// 从左向右滑动（左进右出）
			if (e2 != null && e1 != null && (e2.getX() - e1.getX()) > FLING_MIN_VELOCITY
					&& velocityX > FLING_MIN_VELOCITY && (Math.abs(e2.getY() - e1.getY()) < 80)) {
				finish();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Always returns false, so a fling never consumes the touch stream.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public void onClick(View v) {
		// Clicks are only reported to the two tracking libraries; no view gets its own action
		// here.
		Tracker.onClick(v);
		NBSActionInstrumentation.onClickEventEnter(v, this);
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onRefresh() {
		// Resets the footer and restarts from page 1, and the response for page 1 then replaces
		// the adapter's data.
		mXListView.setPullLoadEnable(2);
		pageNumber = 1;
		new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
		requestThreadList(function, pageNumber);
	}

	@Override
	public void onLoadMore() {
		// The field is advanced before the request is sent, and the response handler uses the
		// requested page to decide between replacing and appending.
		pageNumber++;
		// For example, after page 2 has loaded this requests "?page=3"; if that request fails, the
		// error handler moves the field back to 2 so the next load-more asks for page 3 again.
		requestThreadList(function, pageNumber);
	}

	@Override
	protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		// The title, back button and its listener are set again on every resume, and a left click
		// finishes the screen.
		mTitleView.setTitle(getString(R.string.mypost));
		mTitleView.setLeftButton(R.drawable.return_btn_style);
		mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
        NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The list and the refresh layout are both assigned in setupView, so this one null check
		// also covers mRefresh.
		if (mXListView != null) {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			mRefresh.setRefreshing(false);
		}
		if(listCommentDatas != null) {
			listCommentDatas.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Tracker.onItemClick(arg0, arg1, position, arg3);
		NBSActionInstrumentation.onItemClickEnter(arg1, position, this);
		// Position 0 is skipped and other positions map to data index position - 1; for example,
		// tapping position 3 opens the topic at index 2.
		if (position > 0) {
			Intent intent = new Intent(context, ThreadInfoActivity.class);
			intent.putExtra("tid", adapter.getListCommentDatas().get(position - 1).getId());
			startActivity(intent);
		}
		NBSActionInstrumentation.onItemClickExit();
	}

	/**
	 * 请求帖子列表
	 */
	private void requestThreadList(String function,int PageNumber) {
		// For example, function "topics" and page 2 give BASE_URL + "/users/topics?page=2".
		String url = ApiConfig.ApiEndpoints.BASE_URL + "/users/" + function + "?page=" + PageNumber;
		addRequest(new GsonRequest<TopicListEntity>(url, TopicListEntity.class, getHeader(),
				new ResponseListener<TopicListEntity>() {
					@Override
					public void onResponse(TopicListEntity result) {
						if (result != null && result.getData() != null) {
							List<TopicEntity> temp = result.getData();
							// Tests the captured PageNumber parameter, not the field, so a page-1
							// response replaces the data even if the field has moved on since the
							// request.
							if (PageNumber == 1) {
								adapter.setListCommentDatas(temp);
								adapter.notifyDataSetChanged();
								mXListView.stopRefresh();
								mRefresh.setRefreshing(false);
							} else {
								// Later pages are appended to whatever list the adapter holds,
								// which is the one set by the last page-1 response.
								adapter.getListCommentDatas().addAll(temp);
								adapter.notifyDataSetChanged();
								mXListView.stopLoadMore();
							}

							// Compared with equals: for current 2 and last 5 the footer goes to
							// state 1, and for current 5 and last 5 it goes to 2.
							if(!result.getCurrent_page().equals(result.getLast_page())){
								mXListView.setPullLoadEnable(1);
							}else{
								mXListView.setPullLoadEnable(2);
							}
						} else {
							// A null body or null data ends the refresh spinners and sets the
							// footer to state 2 without changing the adapter.
							mXListView.stopRefresh();
							mXListView.setPullLoadEnable(2);
							mRefresh.setRefreshing(false);
						}
						// Runs after either branch, so a first page with no rows shows the empty
						// state.
						if (adapter.getCount() < 1) {
							mEmptyView.onEmpty();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A response that arrives while the screen is closing leaves the views
						// untouched.
						if (isFinishing() || isDestroyed()) {
							return;
						}
						mXListView.stopRefresh();
						mXListView.stopLoadMore();
						mRefresh.setRefreshing(false);
						// Rolls back only a failed later page that is still the current one; for
						// example, a failed page 3 with the field at 3 sets it to 2, but a refresh
						// in between resets the field to 1 and it is left alone.
						if (PageNumber > 1 && pageNumber == PageNumber) {
							pageNumber--;
						}
						// The failure message goes to the empty view whether or not rows are
						// already showing.
						mEmptyView.onFailed(getString(R.string.load_failed));
					}
				}));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		// The key is reported to the monitoring agent first, and then the default key handling
		// runs.
		return super.onKeyDown(keyCode, event);
	}

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }


  @Override
  protected void onStart() {
    // The state monitor is told about the start before the superclass runs.
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
  }
}
