/*
 * Binds FifaRankingModel rows to a ranking list row with a rank, a name, two value columns and an
 * icon, in one of three display modes. getView inflates a row once, caches its children in a
 * ViewHolder with fixed column widths, then on every call resets the background and divider lines
 * and hands the model to setChildViewData. The mode stored by setList decides which model fields
 * fill the columns, which of two icon views is shown, and which views carry touch listeners
 * holding a team or player id. The list is held by reference and read by position.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.listener.PlayerClick;
import com.ralvador.news.listener.TeamOnTouchListener;
import com.ralvador.news.model.FifaRankingModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Constants;
import com.ralvador.news.view.ShootScoreTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FifaCommonAdapter extends BaseAdapter implements AbsListView.RecyclerListener{
	
	private List<FifaRankingModel> list;

	private Context context;
	
	/**
	 * Display mode set by setList. The values 1, 2 and 3 each select a branch in setChildViewData,
	 * and the constructor leaves it at 0.
	 */
	private int mType;

	public FifaCommonAdapter(Context contex, List<FifaRankingModel> list) {
		this.list = list;
		this.context = contex;
	}

	public List<FifaRankingModel> getList() {
		return list;
	}

	
	/**
	 * Replaces the list and the mode together without notifying observers, so the caller calls
	 * notifyDataSetChanged afterwards for the list to redraw in the new mode.
	 */
	public void setList(List<FifaRankingModel> list, int type) {
		this.list = list;
		this.mType = type;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fifa_common_item_layout, null);
			setupChildViews(convertView, mViewHolder);
			convertView.setTag(mViewHolder);
		}else
			mViewHolder = (ViewHolder) convertView.getTag();
		// Background and divider state are set on every bind, not only at inflation, so a recycled
		// row shows the grey line and hides the green one whatever it showed before.
		convertView.setBackgroundColor(context.getResources().getColor(R.color.user_info_message));
		mViewHolder.greyline.setVisibility(View.VISIBLE);
		mViewHolder.greenline.setVisibility(View.INVISIBLE);
		setChildViewData(mViewHolder,list.get(position),position);
		return convertView;
	}
	
	/**
	 * Runs once per inflated row. The widths come from static fields of ShootScoreTitleView and
	 * the icon height from Constants.DATA_ICON_LIMIT_HEIGHT, and these layout params stay on the
	 * view when it is recycled.
	 */
	private void setupChildViews(View convertView, ViewHolder mViewHolder) {
		mViewHolder.mLayout   = (LinearLayout)convertView.findViewById(R.id.layout);
		mViewHolder.mNumber   = (TextView)convertView.findViewById(R.id.playerrank_item_number);
		mViewHolder.mNumber.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_numberWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewHolder.mTeam     = (TextView)convertView.findViewById(R.id.playerrank_item_team);
		mViewHolder.mTeam.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_teamWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewHolder.mPlayer   = (TextView)convertView.findViewById(R.id.playerrank_item_player);
		mViewHolder.mPlayer.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_playerWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewHolder.mGoals    = (TextView)convertView.findViewById(R.id.playerrank_item_goals);
		mViewHolder.mGoals.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_countWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewHolder.ico       = (SimpleDraweeView)convertView.findViewById(R.id.playerrank_item_team_ico);
		mViewHolder.ico.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_team_icoWidth, Constants.DATA_ICON_LIMIT_HEIGHT));
		mViewHolder.iconNation = (SimpleDraweeView)convertView.findViewById(R.id.icon_nation);
		mViewHolder.iconNation.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_team_icoWidth, Constants.DATA_ICON_LIMIT_HEIGHT));
		mViewHolder.greenline = (ImageView)convertView.findViewById(R.id.greenline_playerrank);
		mViewHolder.greyline  = (ImageView)convertView.findViewById(R.id.greyline_playerrank);
	}

	private void setChildViewData(ViewHolder mViewHolder, FifaRankingModel model, int position) {
		 // The rank is shown in every mode; the other views depend on mType.
		 mViewHolder.mNumber.setText(""+model.getRank());
		// Modes 1 and 2 show a nation icon loaded from a URL built from the model id, the name and
		// the current points. They differ only in the last column, which holds last-month points
		// here and last-year points in mode 2.
		if(mType == 1){
			mViewHolder.iconNation.setVisibility(View.VISIBLE);
			mViewHolder.ico.setVisibility(View.GONE);
			mViewHolder.iconNation.setImageURI(AppUtils.parse("http://img.news-app.example/data/pic/"+ model.getId() +".png"));
			mViewHolder.mPlayer.setText(TextUtils.isEmpty(model.getName())? "" : model.getName() );
			mViewHolder.mTeam.setText(""+model.getCurrent_points());
			mViewHolder.mGoals.setText(""+model.getLast_month_points());
			// Clearing the team column's listener drops one that a recycled row may still hold
			// from mode 3, where that column is touchable.
			mViewHolder.mTeam.setOnTouchListener(null);
			mViewHolder.mLayout.setOnTouchListener(new TeamOnTouchListener(""+model.getId(), context));
			mViewHolder.mPlayer.setOnTouchListener(new TeamOnTouchListener(""+model.getId(), context));
			mViewHolder.iconNation.setOnTouchListener(new TeamOnTouchListener(""+model.getId(), context));
		}else if(mType == 2){
			mViewHolder.iconNation.setVisibility(View.VISIBLE);
			mViewHolder.ico.setVisibility(View.GONE);
			mViewHolder.iconNation.setImageURI(AppUtils.parse("http://img.news-app.example/data/pic/"+ model.getId() +".png"));
			mViewHolder.mPlayer.setText(TextUtils.isEmpty(model.getName())? "" : model.getName() );
			mViewHolder.mTeam.setText(""+model.getCurrent_points());
			mViewHolder.mGoals.setText(""+model.getLast_year_pionts());
			mViewHolder.mTeam.setOnTouchListener(null);
			mViewHolder.mLayout.setOnTouchListener(new TeamOnTouchListener(""+model.getId(), context));
			mViewHolder.mPlayer.setOnTouchListener(new TeamOnTouchListener(""+model.getId(), context));
			mViewHolder.iconNation.setOnTouchListener(new TeamOnTouchListener(""+model.getId(), context));
		}else if(mType == 3){
			mViewHolder.iconNation.setVisibility(View.GONE);
			mViewHolder.ico.setVisibility(View.VISIBLE);
			mViewHolder.mPlayer.setText(TextUtils.isEmpty(model.getName())? "" : model.getName()  );
			mViewHolder.ico.setImageURI(AppUtils.parse("http://img.news-app.example/data/pic/"+ model.getTeamId() +".png"));
			mViewHolder.mTeam.setText(TextUtils.isEmpty(model.getTeamName())? "" :model.getTeamName() );
			mViewHolder.mGoals.setText(TextUtils.isEmpty(model.getPrice())? "" : model.getPrice() );
			mViewHolder.mPlayer.setOnTouchListener(new PlayerClick(""+model.getId(), context));
			mViewHolder.mTeam.setOnTouchListener(new TeamOnTouchListener(""+model.getTeamId(), context));
			mViewHolder.ico.setOnTouchListener(new TeamOnTouchListener(""+model.getTeamId(), context));
			// The row-wide listener is cleared so touches outside the player and team views open
			// nothing, even on a row recycled from mode 1 or 2.
			mViewHolder.mLayout.setOnTouchListener(null);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FifaRankingModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so after the list is replaced an id names a slot, not a ranking
		// entry.
		return position;
	}
	
	private final class ViewHolder{
		private LinearLayout mLayout;
		private TextView mNumber;
		private TextView mTeam;
		private TextView mPlayer;
		private TextView mGoals;
		private SimpleDraweeView ico;
		private SimpleDraweeView iconNation;
		private ImageView greenline;
		private ImageView greyline;
	}

}
