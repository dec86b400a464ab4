/*
 * Shows the chosen thumbnails in a horizontal list, capped at countLimit, with a finish button
 * whose label shows how many are picked against the limit. The inflated layout must hold the
 * finish and horizontalListView children. onFinishInflate binds them, and methods that set the
 * label need it to have run first. The models list backs the adapter, so each change is followed
 * by notifyDataSetChanged and a label update. In edit mode each item shows a delete icon, and a
 * tap removes the item and runs the removal callback; the finish button runs the finish callback.
 */
package com.ralvador.core.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.HorizontalListView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表图片选择
 */
@Deprecated
@NBSInstrumented
public class GalleryPickSelectorView extends RelativeLayout implements View.OnClickListener {

	Button mFinish;
	HorizontalListView mGridView;

	private static final String tag = "GalleryPickSelectorView";
	private ArrayList<ThumbModel> models = new ArrayList<>();
	/**
	 * addThumb refuses new items once models.size() reaches this. Lowering it keeps items already
	 * present.
	 */
	private int countLimit = 6;
	/**
	 * Controls both the delete icon on each item and whether tapping an item removes it.
	 */
	private boolean isEditMode = true;
	private Runnable finishRunnable, removeRunnable;


	/**
	 * Reads models directly, so any change to that list needs notifyDataSetChanged to reach the
	 * screen.
	 */
	public BaseAdapter adapter = new BaseAdapter() {

		@Override
		public Object getItem(int position) {
			return getThumb(position);
		}

		public int getCount() {
			return models.size();
		}

		public ThumbModel getThumb(int i) {
			return models.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View view, ViewGroup viewgroup) {
			getThumb(position);
			final ItemViewHolder holder;
			// Inflates only when no recycled view is given; recycled views carry their holder in
			// the tag.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.item_gallery_bottom_selected, null);
				holder = new ItemViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}
			holder.deleteView.setVisibility(isEditMode ? VISIBLE : GONE);
			String mUrl = "file://" + getThumb(position).path;

			ImageLoader.displayImage(holder.thumbView,mUrl);
			return view;
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Tracker.onItemClick(parent, view, position, id);
			NBSActionInstrumentation.onItemClickEnter(view, position, this);
			// Outside edit mode a tap does nothing. The removal callback runs after the list and
			// label are updated, so it sees the new count.
			if (isEditMode) {
				models.remove(position);
				adapter.notifyDataSetChanged();
				// The label is filled with the current count and the limit, e.g. 2 and 6.
				mFinish.setText(getContext().getString(R.string.gallery_count_limit, "" + models.size(), "" + countLimit));
				if (removeRunnable != null) {
					removeRunnable.run();
				}
			}
			NBSActionInstrumentation.onItemClickExit();
		}

	};

	public GalleryPickSelectorView(Context context) {
		super(context);
	}

	public GalleryPickSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryPickSelectorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onFinishInflate() {
		// Until this runs mFinish is null, so setCountLimit, addThumb and the other label updates
		// can only be used after inflation.
		mFinish = (Button)findViewById(R.id.finish);
		mGridView =(HorizontalListView) findViewById(R.id.horizontalListView);
		mFinish.setOnClickListener(this);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(onItemClickListener);
		super.onFinishInflate();
	}
	
	@Override
	public void onClick(View v) {
		Tracker.onClick(v);
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if(finishRunnable != null) finishRunnable.run();
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Adds each item without refreshing, then refreshes once. Returns how many were accepted. With
	 * a limit of 6, five present and three passed, one is added and each of the other two shows
	 * the limit toast.
	 */
	public int addThumbs(List<ThumbModel> thumbs){
		if(thumbs == null || thumbs.isEmpty())return 0;
		int size = 0;
		for (ThumbModel thumb : thumbs) {
			if(addThumb(thumb, false)) size ++;
		}
		adapter.notifyDataSetChanged();
		return size;
	}

	public void setCountLimit(int countLimit) {
		this.countLimit = countLimit;
		mFinish.setText(getContext().getString(R.string.gallery_count_limit, "0", "" + this.countLimit));
	}

	public void clear(){
		models.clear();
		adapter.notifyDataSetChanged();
		mFinish.setText(getContext().getString(R.string.gallery_count_limit, "" + models.size(), "" + countLimit));
	}

	public boolean addThumb(ThumbModel thumb){
		return addThumb(thumb, true);
	}

	/**
	 * Checks run in this order: null, then the limit, then a duplicate by equals, so at the limit
	 * even a duplicate shows the toast. Passing false for shouldNotify lets batch adds put off the
	 * refresh, but the label still updates.
	 */
	public boolean addThumb(ThumbModel thumb, boolean shouldNotify){
		if(thumb == null) return false;
		if(countLimit <= models.size()) {
			ToastUtil.showToast(getContext(), String.format(getContext().getString(R.string.maxsupport_num), "" + countLimit));
			return false;
		}
		if(models.contains(thumb))return false;
		models.add(thumb);
		mFinish.setText(getContext().getString(R.string.gallery_count_limit, "" + models.size(), "" + countLimit));
		if(shouldNotify) adapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Matches by equals; an absent item returns false and changes nothing.
	 */
	public boolean removeThumb(ThumbModel thumb){
		if(thumb == null) return false;
		if(!models.contains(thumb)) return false;
		models.remove(thumb);
		mFinish.setText(getContext().getString(R.string.gallery_count_limit, "" + models.size(), "" + countLimit));
		adapter.notifyDataSetChanged();
		return true;
	}

	public void setFinishListener(Runnable finishRunnable){
		this.finishRunnable = finishRunnable;
	}

	public void setItemRemovedListener(Runnable removeRunnable){
		this.removeRunnable = removeRunnable;
	}

	public boolean contains(ThumbModel model) {
		return models.contains(model);
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * The refresh makes each visible item show or hide its delete icon.
	 */
	public void changeEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		adapter.notifyDataSetChanged();
	}

	static class ItemViewHolder{
		ImageView thumbView;
		ImageView deleteView;
		
		ItemViewHolder(View convertView){
			thumbView = (ImageView)convertView.findViewById(R.id.thumb);
			deleteView = (ImageView)convertView.findViewById(R.id.del);
		}
	}

	public int getCount() {
		return models.size();
	}

	/**
	 * Returns the live list, so changes made through it skip the label update and the adapter
	 * refresh.
	 */
	public ArrayList<ThumbModel> getThumbs(){
		return models;
	}

	/**
	 * Replaces the content without limit or duplicate checks; null or empty input just clears it.
	 */
	public void setThumbs(List<ThumbModel> thumbModels) {
		models.clear();
		if (thumbModels != null && !thumbModels.isEmpty()) {
			models.addAll(thumbModels);
		}
		adapter.notifyDataSetChanged();
		mFinish.setText(getContext().getString(R.string.gallery_count_limit, "" + models.size(), "" + countLimit));
	}
}
