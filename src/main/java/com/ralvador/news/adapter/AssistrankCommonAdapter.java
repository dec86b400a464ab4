/*
 * Binds a ranked list of players (assists or goals) to rows that are reused through a ViewHolder
 * kept in each row's tag. getView inflates a row only when none is recycled, styles ranks 1 to 3
 * apart from the rest, and then fills the texts, touch listeners and team icon from the entity at
 * that position. Column widths come from static fields of ShootScoreTitleView. Icons load
 * asynchronously through the shared ImageLoader with one set of display options.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.entity.AssOrGoalEntity;
import com.ralvador.news.listener.PlayerClick;
import com.ralvador.news.listener.TeamOnTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.Constants;
import com.ralvador.news.view.ShootScoreTitleView;

import java.util.List;

/**
 * @see 球员助攻榜和射手榜的Adapter
 */
public class AssistrankCommonAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
	List<AssOrGoalEntity> list;
	Context context;
	int columnDistinguish=0;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private String subStr;
	

	public AssistrankCommonAdapter(Context context, List<AssOrGoalEntity> list,int columnDistinguish){
		this.list = list;
		this.context = context;
		this.columnDistinguish=columnDistinguish;
		mImageLoader = BaseApplication.getImageLoader(context);
		// Bitmaps decode as RGB_565, which uses 2 bytes per pixel and has no alpha. A small stub
		// shows while loading, and team_icon_null replaces a missing or failed image. Results are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showStubImage(R.drawable.empty_ico_small)
		.showImageForEmptyUri(R.drawable.team_icon_null)
		.showImageOnFail(R.drawable.team_icon_null)
		.cacheInMemory(true).cacheOnDisc(true).build();
	}

	public List<AssOrGoalEntity> getList() {
		return list;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must. The list must not be null, since
	 * getCount and getView read it without a check.
	 */
	public void setList(List<AssOrGoalEntity> list) {
		this.list = list;
	}

	public int getColumnDistinguish() {
		return columnDistinguish;
	}

	public void setColumnDistinguish(int columnDistinguish) {
		this.columnDistinguish = columnDistinguish;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// The holder is stored as the row's tag, so later binds skip the findViewById and layout
		// setup.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.assistrank_common_item_layout, null);
			setupChildViews(convertView, mViewHolder);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Positions 0 to 2 (ranks 1 to 3) get the title colour and the green line, and position 3
		// onward gets the grey style. Both lines are set on every bind because a recycled row may
		// carry the other style.
		if (position>2) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.user_info_message));
			mViewHolder.greyline.setVisibility(View.VISIBLE);
			mViewHolder.greenline.setVisibility(View.INVISIBLE);
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.title));
			mViewHolder.greenline.setVisibility(View.VISIBLE);
			mViewHolder.greyline.setVisibility(View.INVISIBLE);
		}

		setChildViewData(mViewHolder, list.get(position),position);
		return convertView;
	}

	private void setupChildViews(View convertView, ViewHolder mViewHolder) {

		mViewHolder.mNumber = (TextView) convertView.findViewById(R.id.assistrank_item_number);
		// Widths are read from static fields of ShootScoreTitleView only when a row is first
		// inflated. Recycled rows therefore keep the widths read at that time.
		mViewHolder.mNumber.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_numberWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewHolder.mTeam = (TextView) convertView.findViewById(R.id.assistrank_item_team);
		mViewHolder.mTeam.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_teamWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewHolder.mPlayer = (TextView) convertView.findViewById(R.id.assistrank_item_player);
		mViewHolder.mPlayer.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_playerWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewHolder.mAssists = (TextView) convertView.findViewById(R.id.assistrank_item_count);
		mViewHolder.mAssists.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_countWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewHolder.ico = (ImageView) convertView.findViewById(R.id.assistrank_item_team_ico);
		// The icon gets a fixed height from Constants.DATA_ICON_LIMIT_HEIGHT instead of wrapping
		// its content.
		mViewHolder.ico.setLayoutParams(new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_team_icoWidth,Constants.DATA_ICON_LIMIT_HEIGHT ));
		mViewHolder.greenline= (ImageView) convertView.findViewById(R.id.greenline_playerassist);
		mViewHolder.greyline= (ImageView) convertView.findViewById(R.id.greyline_playerassist);
	}

	private void setChildViewData(ViewHolder mViewHolder,
			AssOrGoalEntity assistranktlist,int position) {
		// Rank is the position plus one, so it depends only on list order: position 0 shows 1.
		mViewHolder.mNumber.setText(Integer.toString(position + 1));
		mViewHolder.mPlayer.setText(assistranktlist.getName());
		// New touch listeners are attached on every bind, so a recycled row never keeps the
		// previous entry's person or team id.
		mViewHolder.mPlayer.setOnTouchListener(new PlayerClick(assistranktlist.getPerson_id(),context));

		String team =assistranktlist.getTeam_name();
		mViewHolder.mTeam.setText(team);
		mViewHolder.mTeam.setOnTouchListener(new TeamOnTouchListener(assistranktlist.getTeam_id(), context));
		mViewHolder.ico.setOnTouchListener(new TeamOnTouchListener(assistranktlist.getTeam_id(), context));
		// The icon URL is built from the team id, so id 42 gives .../42.png. The options above
		// decide the stub and fallback images.
		mImageLoader.displayImage("http://img.example/data/pic/" + assistranktlist.getTeam_id() + ".png", 
				                  mViewHolder.ico, options);
		mViewHolder.mAssists.setText(assistranktlist.getCount());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AssOrGoalEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		
	}

	/**
	 * Caches a row's child views after the first inflation.
	 */
	private final class ViewHolder {
		private TextView mNumber;
		private TextView mTeam;
		private TextView mPlayer;
		private TextView mAssists;
		private ImageView ico;
		private ImageView greenline;
		private ImageView greyline;
	}
	


}
