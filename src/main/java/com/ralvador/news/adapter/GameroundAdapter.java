/*
 * Binds PlayRoundEntity matches to rows showing both team names and icons, a score or "VS", and a
 * start time. getView inflates a row once, and setupChildViews sizes its columns as fractions of
 * the screen width. setChildViewData then fills the text, starts the icon loads through the shared
 * image loader and attaches touch listeners that carry each team's id. The list is held by
 * reference and can be swapped with setRoundList.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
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
import com.ralvador.news.entity.PlayRoundEntity;
import com.ralvador.news.listener.TeamOnTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.Constants;
import com.alvoro.core.DateUtil;

import java.util.List;

public class GameroundAdapter extends BaseAdapter implements AbsListView.RecyclerListener{

	/**
	 * Screen width in pixels, read on the first row setup and then shared by every instance of the
	 * adapter.
	 */
	private static  int width = 0;
	private String subStr;
	private ImageLoader  mImageLoader;
	private DisplayImageOptions  options;

	Context           context;
	List<PlayRoundEntity> roundList;

    public GameroundAdapter(Context context, List<PlayRoundEntity> roundList) {
		super();
		this.context   = context;
		this.roundList = roundList;

		mImageLoader = BaseApplication.getImageLoader(context);
		// Icons load as RGB_565 bitmaps, with one placeholder while loading and another for an
		// empty URI or a failed load, cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.team_icon_null)
		.showImageOnFail(R.drawable.team_icon_null)
		.showStubImage(R.drawable.empty_ico_small)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	@Override
	public void onMovedToScrapHeap(View view) {
	}


	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.round_common_item_layout, null);
            mViewHolder = new ViewHolder();
            setupChildViews(convertView, mViewHolder);
            convertView.setTag(mViewHolder);
        }else
            mViewHolder = (ViewHolder) convertView.getTag();
        setChildViewData(mViewHolder, roundList.get(position));
        return convertView;
    }
	
	private void setupChildViews(View convertView,ViewHolder mViewHolder){

		if(width == 0){
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			width = dm.widthPixels;
		}
		// the start time column takes whatever width the other columns leave
		int tWidth = width;
		// Each column's share is subtracted as that column is laid out. With a width of 1080, the
		// names take 270 each and the score and both icons take 90 each, leaving 1080 - 270 - 90 -
		// 270 - 90 - 90 = 270. With 1081, integer division gives the same shares and the extra
		// pixel lands in tWidth.
		tWidth -= (width/4);
		mViewHolder.team_a_name =(TextView)convertView.findViewById(R.id.round_team_a_name);
		mViewHolder.team_a_name.setLayoutParams(new LinearLayout.LayoutParams(width/4,LinearLayout.LayoutParams.WRAP_CONTENT));

		tWidth -= (width/12);
		mViewHolder.team_fs     = (TextView)convertView.findViewById(R.id.round_team_fs);
		mViewHolder.team_fs.setLayoutParams(new LinearLayout.LayoutParams(width/12,LinearLayout.LayoutParams.WRAP_CONTENT));

		tWidth -= (width/4);
		mViewHolder.team_b_name = (TextView)convertView.findViewById(R.id.round_team_b_name);
		mViewHolder.team_b_name.setLayoutParams(new LinearLayout.LayoutParams(width/4,LinearLayout.LayoutParams.WRAP_CONTENT));

		tWidth -= (width/12);
		mViewHolder.team_a_ico  = (ImageView)convertView.findViewById(R.id.round_team_a_ico);
		mViewHolder.team_a_ico.setLayoutParams(new LinearLayout.LayoutParams(width/12,  Constants.DATA_ICON_LIMIT_HEIGHT));
		
		tWidth -= (width/12);
		mViewHolder.team_b_ico  = (ImageView)convertView.findViewById(R.id.round_team_b_ico);
		mViewHolder.team_b_ico.setLayoutParams(new LinearLayout.LayoutParams(width/12,  Constants.DATA_ICON_LIMIT_HEIGHT));

		mViewHolder.start_time  = (TextView)convertView.findViewById(R.id.round_start_play);
		mViewHolder.start_time.setLayoutParams(new LinearLayout.LayoutParams(tWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void setChildViewData(ViewHolder mViewHolder, PlayRoundEntity round){
		 // A suretime of "0" shows the formatted UTC date followed by the uncertain string. Any
		 // other value shows the formatted start time.
		 mViewHolder.start_time.setText(("0".equals(round.getSuretime()))? DateUtil.formatData(round.getDate_utc())+context.getString(R.string.uncertain) : DateUtil.formatTime_3(round.getStart_play()));

		 mViewHolder.team_a_name.setText(round.getTeam_A_name());
		 mViewHolder.team_b_name.setText(round.getTeam_B_name());
		 
		 // Listeners are replaced on every bind, so a recycled row opens the teams of the match it
		 // now shows.
		 mViewHolder.team_a_name.setOnTouchListener(new TeamOnTouchListener(round.getTeam_A_id(),context));
		 mViewHolder.team_a_ico.setOnTouchListener(new TeamOnTouchListener(round.getTeam_A_id(),context));

		 mViewHolder.team_b_name.setOnTouchListener(new TeamOnTouchListener(round.getTeam_B_id(),context));
		 mViewHolder.team_b_ico.setOnTouchListener(new TeamOnTouchListener(round.getTeam_B_id(),context));
		 
		 // Each icon URL is built from the team id, and the loader applies the placeholders from
		 // options.
		 mImageLoader.displayImage("http://img.news-app.example/data/pic/"
		    		 +round.getTeam_A_id()
		    		 +".png",  mViewHolder.team_a_ico,options,null);

		 mImageLoader.displayImage("http://img.news-app.example/data/pic/"
		    		 +round.getTeam_B_id()
		    		 +".png",  mViewHolder.team_b_ico,options,null);
		 
		 // Only a status of exactly "Played" shows the score as A:B, for example 2:1; every other
		 // status shows VS.
		 if(round.getStatus().equals("Played"))
			 mViewHolder.team_fs.setText(round.getFs_A() +":"+round.getFs_B());
		 else
			 mViewHolder.team_fs.setText("VS");
	}

    @Override
    public int getCount() {
        return roundList.size();
    }

    @Override
    public PlayRoundEntity getItem(int position) {
        return roundList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<PlayRoundEntity> getRoundList() {
		return roundList;
	}

	/**
	 * Swaps the list without notifying observers, so the caller calls notifyDataSetChanged for the
	 * rows to refresh.
	 */
	public void setRoundList(List<PlayRoundEntity> roundList) {
		this.roundList = roundList;
	}



	private static class ViewHolder{
		private TextView    team_a_name;
		private TextView    team_b_name;
		private TextView    team_fs;
		private TextView    start_time;
		private ImageView   team_a_ico;
		private ImageView   team_b_ico;
	}
	
}
