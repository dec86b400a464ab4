/*
 * Shows a paged list of notification messages, fetched as JSON through Volley with the OAuth map
 * from AppUtils. A swipe refresh calls onRefresh, which resets to page 1 and requests the messages
 * path. onLoadMore requests the next link saved from the last response. A single response handler
 * either replaces or appends rows, depending on mPage. Tapping a row opens its URL in WebActivity
 * or hands it to AppSchemeHelper. A left-to-right fling or the title's back button finishes the
 * activity, which may first start MainActivity.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.adapter.UserinfoNotifyAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.managers.AppSchemeHelper;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.model.gson.MsgnotifyListGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.core.ParseText;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.TitleView;
import com.ralvador.news.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通知消息
 */
public class UserInfoMsgNotifyActvity extends BaseActivity implements XListView.OnXListViewListener,
View.OnTouchListener, GestureDetector.OnGestureListener {
	
	private EmptyView mEmptyView;
	private UserinfoNotifyAdapter mAdapter;
	private String nextUrl;
	private final String REFRESH_TIME = "my_msgnotify_refresh_time";
	private XListView mXListView;
	private List<MsgnotifyGsonModel> notifyList;
	/**
	 * Page counter: 1 means the next response replaces the list, and any higher value means it is
	 * appended. onRefresh resets it, and onLoadMore raises it before each request.
	 */
	private int mPage=1;//当前请求到的页面 
	/**
	 * Backs only the adapter built at startup. Once a non-empty first page arrives, a new adapter
	 * over notifyList replaces that adapter.
	 */
	private ArrayList<MsgnotifyGsonModel>	data=new ArrayList<MsgnotifyGsonModel>();
	private SwipeRefreshLayout mRefresh;
	private static final String tag = "UserInfoMsgNotifyActvity";
	
	private GestureDetector mGestureDetector;
    private static final int FLING_MIN_VELOCITY = 100;// 滑动最小速度
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_notify);
		notifyList = new ArrayList<MsgnotifyGsonModel>();
		initListView();
	}
	

	 /**
	 * 用于生成ListView
	 */
	private void initListView() {
		mXListView = (XListView) findViewById(R.id.listView);
		mEmptyView = (EmptyView)findViewById(R.id.view_list_empty_layout);
		mXListView.setEmptyView(mEmptyView);
		mAdapter = new UserinfoNotifyAdapter(this, data);
		mGestureDetector = new GestureDetector(this, this);
		mXListView.setXListViewListener(this);
		// 2: 没有更多可加载
		mXListView.setPullLoadEnable(2);
		mXListView.setFooterReady(true);
		mXListView.setAdapter(mAdapter);
		mXListView.setOnTouchListener(this);
		mXListView.setOnItemClickListener(onItemClickListener);
		mXListView.refresh(this);
		// The list's own pull-to-refresh stays off, because the SwipeRefreshLayout below drives
		// refreshing through onRefresh instead.
		mXListView.setPullRefreshEnable(false);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Swipe refresh is allowed only while the first row is visible, so pulling down in
				// the middle of the list scrolls it rather than starting a reload.
				mRefresh.setEnabled(firstVisibleItem == 0);
			}
		});
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				UserInfoMsgNotifyActvity.this.onRefresh();
				
			}
		});
	}
	
	
	
	
	//设置列表项点击
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List position 0 is not an adapter row here, so clicks on it are ignored and every
			// other position maps one lower: position 3 reads adapter item 2.
			if (position == 0) {return;}
			MsgnotifyGsonModel collectModel = mAdapter.getItem(position - 1);
			if (TextUtils.isEmpty(collectModel.url)) {
				return;
			}
			Intent intent = null;
			// Any URL starting with "http", https included, opens in WebActivity. Other strings go
			// to AppSchemeHelper, which may return null, and then nothing is started.
			if (collectModel.url.startsWith("http")) {
				intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", collectModel.url);
			} else {
				intent = AppSchemeHelper.dealScheme(context, collectModel.url, null, true);
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();


		// 设置标题栏
		mTitleView.setTitle(getString(R.string.message_my));
		mTitleView.setLeftButton(R.drawable.return_btn_style
				);
		mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {

			@Override
			public void onLeftClicked() {
				finish();

			}

		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mXListView != null) {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}
		if (data != null) {
			data.clear();
		}
	}

	@Override
	public void finish() {
		// The extra defaults to true, so MainActivity is started first only when the caller
		// explicitly passed false.
		boolean isLoaclMessage = getIntent().getBooleanExtra("IS_LOCAL_MESSAGE", true);
		if (!isLoaclMessage) {
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
		}
		super.finish();
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	public void onRefresh() {
		// The footer stays in the no-more state (2) until a response carries a next link. The
		// fixed messages path is always the first page.
		mXListView.setPullLoadEnable(2);
		mPage=1;

		new ParseText().recordRefreshTime(mXListView, REFRESH_TIME);
		resqustNotifyNew(Urls.SERVER_PATH + "/users/messages");
	
	}

	@Override
	public void onLoadMore() {
		mPage++;	
		// nextUrl holds the link from the latest response with a non-empty next field, and load
		// more is enabled (state 1) only in that case.
		resqustNotifyNew(nextUrl);
	}

	
    private void resqustNotifyNew(final String requestUrl){
    	Map<String, String> oauthMap = AppUtils.getOAuthMap(this);

		GsonRequest<MsgnotifyListGsonModel> mGsonRequest = new GsonRequest<MsgnotifyListGsonModel>(requestUrl, MsgnotifyListGsonModel.class, oauthMap, new Response.Listener<MsgnotifyListGsonModel>() {

			@Override
			public void onResponse(MsgnotifyListGsonModel response) {

				if (response!=null) {
					
					if (response.getData()!=null&&response.getData().size()>0) {
						
						// A first page replaces notifyList with the response list and builds a
						// fresh adapter over it. Later pages append to that same list object, and
						// the adapter is then told to redraw through notifyDataSetChanged.
						if (mPage==1) {
							notifyList.clear();
							notifyList=response.getData();
							mAdapter=new UserinfoNotifyAdapter(context, notifyList);
							mXListView.setAdapter(mAdapter);
							mXListView.stopRefresh();
							mRefresh.setRefreshing(false);

						}else {
							notifyList.addAll(response.getData());
							mXListView.stopLoadMore();
						}
	
						
						// 1: 可继续加载, 2: 没有更多可加载
						if (!TextUtils.isEmpty(response.getNext())) {
							nextUrl=response.getNext();
							mXListView.setPullLoadEnable(1);
						} else {
							mXListView.setPullLoadEnable(2);
						}
						
						mAdapter.notifyDataSetChanged();
					}else {
						// An empty response on page 1 clears the shown list. On any page, an empty
						// response closes the footer with state 2.
						if (mPage==1) {
							notifyList.clear();
							mAdapter.notifyDataSetChanged();
						}
						mXListView.stopRefresh();
						mXListView.setPullLoadEnable(2);
						mRefresh.setRefreshing(false);
					}

					// The empty view gets the no-messages text only when the adapter ends up with
					// no rows after this response.
					final int N = mAdapter.getCount();
					if (N < 1) {
						mEmptyView.onEmpty(getString(R.string.user_notify_message_empty));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
					// On any request failure, both list indicators and the swipe spinner are
					// stopped, so none keeps spinning.
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
					mEmptyView.onEmpty();
					mRefresh.setRefreshing(false);
			}
		});
		addRequest(mGsonRequest);
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result. When that result is false, the list still handles the
		// touch itself, so scrolling and item clicks keep working.
		return mGestureDetector.onTouchEvent(event);
	}
	
	//-----------------------------------------OnGestureListener的六个方法-----------------------------------------
	@Override
	public boolean onDown(MotionEvent e) {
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// FLING_MIN_VELOCITY serves as both a distance and a speed threshold. Example: from
		// x=50,y=200 to x=300,y=240 at velocityX 900 gives dx 250 > 100 and dy 40 < 80, so the
		// activity closes. A right-to-left fling has negative dx and never closes it.
		try {
            // X轴上打滑事件
            if (e2 != null && e1 != null && e2.getX() - e1.getX() > FLING_MIN_VELOCITY && velocityX > FLING_MIN_VELOCITY && Math.abs(e2.getY() - e1.getY()) < 80) { //判断Y轴上的滑动距离比较短(80),并且只有从左向右滑动的时候事件才会被处理(e2.getX() - e1.getX() > 100)
            	this.finish();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

		// Returns false even after finishing, so the fling is reported as not consumed.
		return false;
	}

	}
