/*
 * Shows the topics from the users/topics endpoint in a paged pull-to-refresh list and opens a
 * topic when its row is tapped. onCreate builds the adapter once, and setAdapter hands it to the
 * base list. onRefresh and onLoadMore set pageNumber and both call requestThreadList, whose
 * callbacks replace or append data, stop the list's loading indicators and switch load-more on or
 * off. pageNumber is the state they share: it holds the last page asked for.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralvador.core.ParseText;
import com.ralvador.group.ThreadInfoActivity;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.R;
import com.ralvador.news.adapter.UserinfoThreadAdapter;
import com.ralvador.news.entity.TopicEntity;
import com.ralvador.news.entity.TopicListEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class MyPostsListFrament extends BaseListFragment{
	public com.networkbench.agent.impl.instrumentation.NBSTraceUnit _nbs_trace;
	/**
	 * Key under which ParseText saves and reads the list's last refresh time.
	 */
	private final String REFRESH_TIME = "comment_refresh_time";
	private LinkedList mCommentDatas;
	private UserinfoThreadAdapter mAdapter;
	/**
	 * Last requested page: reset to 1 by a refresh, raised by each load-more, lowered again when
	 * that page fails.
	 */
	private int pageNumber;
	
	public static MyPostsListFrament newInstance() {
		Bundle args = new Bundle();
		MyPostsListFrament fragment = new MyPostsListFrament();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		mCommentDatas = new LinkedList();
		// Made here so setAdapter has an adapter to return; mCommentDatas is its initial backing
		// list.
		mAdapter = new UserinfoThreadAdapter(mContext, mCommentDatas);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class builds mXListView, so divider settings can only follow this call.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mXListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lib_color_divider)));
		// Converts 7dp to pixels for the device density.
		mXListView.setDividerHeight(DensityUtil.dip2px(this.getActivity(), 7.0F));
		return view;
	}
	
	@Override
	protected BaseAdapter setAdapter() {
		return mAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions run one ahead of the adapter data: position 3 reads item 2, and position 0
		// has no item and is ignored.
		if(position > 0) {
			// The topic's scheme is routed first; only when the router returns no intent does the
			// code open ThreadInfoActivity with the topic id under "tid".
			Intent intent = SchemeRouter.getInstance().route(getActivity(), ((TopicEntity)mAdapter.getListCommentDatas().get(position-1)).getScheme());
			if(intent != null){
				startActivity(intent);
			}else {
				intent = new Intent(mContext, ThreadInfoActivity.class);
				intent.putExtra("tid", ((TopicEntity)mAdapter.getListCommentDatas().get(position-1)).getId());
				this.startActivity(intent);
			}
			
		}
	}
	
	@Override
	public void onRefresh() {
		// 2 disables loading more, 1 enables it
		mXListView.setPullLoadEnable(2);
		// A refresh always restarts from the first page.
		pageNumber = 1;
		ParseText parseText = new ParseText();
		parseText.saveRefreshTime(mXListView, REFRESH_TIME);
		requestThreadList(pageNumber);
	}

	@Override
	public void onLoadMore() {
		pageNumber++;
		requestThreadList(pageNumber);
	}
	private void requestThreadList(int page){
		// page is captured by the callbacks, so a late response is handled as the page it asked
		// for, whatever pageNumber now holds.
		GsonRequest<TopicListEntity> request = new GsonRequest<TopicListEntity>(ApiConfig.ApiEndpoints.userCommentUrl + "/users/topics?page="+ page, TopicListEntity.class, getHeader(), new Listeners.ResponseListener<TopicListEntity>(){

			 @Override
	            public void onResponse(TopicListEntity response) {
		    	 // Responses that arrive after the fragment is detached are dropped before any
		    	 // view is touched.
		    	 if(isFragmentDetached()){
		    		 return;
		    	 }
		    	 if(response !=  null && response.getData() != null){
		    		List<TopicEntity> datas = response.getData();
		    		 
		    		// The requested page decides: page 1 replaces the list and later pages are
		    		// appended.
		    		if(page == 1){
		    			mAdapter.setListCommentDatas(datas);
		    			mAdapter.notifyDataSetChanged();
		    			mXListView.stopRefresh();
		    			mRefresh.setRefreshing(false);
		    		}else {
		    			mAdapter.getListCommentDatas().addAll(datas);
		    			mAdapter.notifyDataSetChanged();
		    			mXListView.stopLoadMore();
		    		}
		    		
		    		// Load-more stays on while the current page differs from the last page:
		    		// current 2, last 5 gives 1; current 5, last 5 gives 2.
		    		if (!(response.getCurrent_page().equals(response.getLast_page()))){
		    			mXListView.setPullLoadEnable(1);
		    		} else {
		    			mXListView.setPullLoadEnable(2);
		    		}
		    	 }else {
		    		 // A null response or a response without data stops the refresh indicators and
		    		 // turns load-more off.
		    		 mXListView.stopRefresh();
		    		 mXListView.setPullLoadEnable(2);
		    		 mRefresh.setRefreshing(false);
		    	 }
		    	 // Runs after every response, so an empty result or an empty list after a failed
		    	 // first page shows the empty message.
		    	 if(mAdapter.getCount()<1){
		 			mEmptyView.showNothingData(getResources().getString(R.string.error_empty_your_content),R.drawable.lib_icon_empty_my);
		 	   }
			 }
		}, new Listeners.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isFragmentDetached()){
					return;
				}
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				mRefresh.setRefreshing(false);
				// A failed later page is asked for again by the next load-more.
				if (page > 1 && pageNumber == page) {
					// The rollback happens only while no newer request has moved pageNumber: if
					// page 3 fails with pageNumber at 3, it drops to 2 and the next load-more asks
					// for 3 again.
					pageNumber--;
				}
			}
		});
		 // Hands the request to the base fragment's addRequest to be sent.
		 addRequest(request);
	}
	@Override
	public void onPause() {
		// As in onCreate, tracing markers wrap each lifecycle super call.
		NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
		super.onPause();
	}
	
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ralvador.news.fragment.MyPostsListFrament");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.ralvador.news.fragment.MyPostsListFrament");
	}
	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ralvador.news.fragment.MyPostsListFrament");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.ralvador.news.fragment.MyPostsListFrament");
	}
}
