/*
 * Lists race winners in a dialog, with each row showing the amount, username and avatar of a
 * MessageModel.RaceEntity. The constructor turns a null list into an empty one and may append a
 * null marker. The adapter then picks one of three row layouts for each position, based on the
 * list size and whether the entry is null. onCreate switches between the empty view and the list,
 * caps the list height when there are many rows, and sizes the window. Clicking the cancel view
 * cancels the dialog, and the cancel is reported to the listener registered as this dialog.
 */
package com.ralvador.race.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.R;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class RaceResultDialog extends BaseDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
	private ListView mListView;

	private TextView mTitle;

	/**
	 * Never null after construction. It can be the caller's own list and then includes the
	 * appended null marker.
	 */
	private List<MessageModel.RaceEntity> mData;

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public MessageModel.RaceEntity getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			MessageModel.RaceEntity entity = mData.get(position);
			// Type 2 is used when the list has exactly one entry (the single-entry layout), type 1
			// for the null marker (the "more" row), and type 0 otherwise. With 10 winners the list
			// holds 11 items, and only position 10 is type 1.
			return mData.size() == 1 ? 2 : entity == null ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row rather than reusing convertView, so no row keeps
			// state from an earlier bind.
			if (getItemViewType(position) == 0) {
				MessageModel.RaceEntity item = getItem(position);
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.race_item_question_result, null);
				TextView tv_money = (TextView) convertView.findViewById(R.id.money);
				TextView name = (TextView) convertView.findViewById(com.ralvador.data.R.id.username);
				UnifyImageView avatar = (UnifyImageView) convertView.findViewById(com.renvato.core.R.id.avatar);
				tv_money.setText(AppUtils.safeString(item.getAmount()));
				name.setText(AppUtils.safeString(item.getUsername()));
				avatar.setImageURI(AppUtils.parseUri(item.getAvatar()));
			} else if (getItemViewType(position) == 2) {
				MessageModel.RaceEntity item = getItem(position);
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.race_item_question_result_only, null);
				TextView tv_money = (TextView) convertView.findViewById(R.id.money);
				TextView name = (TextView) convertView.findViewById(com.ralvador.data.R.id.username);
				UnifyImageView avatar = (UnifyImageView) convertView.findViewById(com.renvato.core.R.id.avatar);
				// Builds the single-entry text around the amount and highlights that amount
				// substring in the race money colour.
				String tips = "独享" + AppUtils.safeString(item.getAmount()) + "大奖";
				tv_money.setText(AppUtils.highlightText(getContext(), tips, AppUtils.safeString(item.getAmount()), com.renvato.core.R.color.font_race_money));
				name.setText(AppUtils.safeString(item.getUsername()));
				avatar.setImageURI(AppUtils.parseUri(item.getAvatar()));
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.race_item_question_more, null);
			}
			return convertView;
		}
	};

	public RaceResultDialog(Context context, List<MessageModel.RaceEntity> data) {
		super(context);
		setCanceledOnTouchOutside(true);
		// A null argument becomes a new empty list. Otherwise the caller's list is used directly,
		// so the marker below is added to that same list.
		mData = data == null ? new ArrayList<MessageModel.RaceEntity>() : data;
		// a trailing null entry shows the "more" row
		if (CoreUtils.size(mData) >= 10) {
			// The marker is added only for 10 or more entries; 9 winners give nine type-0 rows and
			// no "more" row.
			mData.add(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_race_result_list);
		mListView = (ListView) findViewById(com.ralvador.game.R.id.list_view);
		// Bound before the empty branch below, which relies on setTitle finding mTitle non-null.
		mTitle = (TextView) findViewById(R.id.title);
		findViewById(com.ralvador.data.R.id.cancel).setOnClickListener(this);
		// Empty data shows the empty view, hides the list and sets a zero-count title; the adapter
		// is still attached and reports zero rows.
		if (CoreUtils.isEmpty(mData)) {
			findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
			findViewById(com.ralvador.game.R.id.list_view).setVisibility(View.GONE);
			setTitle("0人中奖");
		} else {
			findViewById(R.id.tv_empty).setVisibility(View.GONE);
			findViewById(com.ralvador.game.R.id.list_view).setVisibility(View.VISIBLE);
		}
		mListView.setAdapter(adapter);
		// The row count includes the null marker. The list is capped at half the screen height
		// above 3 rows in landscape or above 5 rows otherwise; for example, 4 rows are capped in
		// landscape but not in portrait.
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mData.size() > 3 || getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
				&& mData.size() > 5) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mListView.getLayoutParams();
			lp.height = getContext().getResources().getDisplayMetrics().heightPixels / 2;
			mListView.setLayoutParams(lp);
		}
		// The dialog is its own cancel listener, so cancel() from onClick and touches outside the
		// dialog both reach its onCancel.
		setOnCancelListener(this);

		WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
		// The width is the full screen width minus 24 dp; if 24 dp is 72 px, a 1080 px screen
		// gives 1008 px.
		int screenwidth = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 9 - CoreUtils.dip2px(24.0F);
		attributes.width = screenwidth;
		this.getWindow().setAttributes(attributes);
		int imgHeight = (int) (attributes.width * 152 / 452.0);
	}

	@Override
	public void onClick(View v) {
		// Uses cancel() rather than dismiss() so the click is also reported to the cancel
		// listener.
		cancel();
	}

	/**
	 * Has no effect before onCreate binds mTitle.
	 */
	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	public abstract void onItemClicked(View clickView, String url, int type);

}
