/*
 * Fills one row per career entry with season, competition, team and per-season statistics, reusing
 * rows through a ViewHolder stored as the view tag. The bench figure is not read from the entity;
 * it is derived as appearances minus lineups, with "0" as the fallback for missing or unparseable
 * values.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.entity.PersonCareerListEntity;

import java.util.List;

/**
 * @see 生涯阵容的adapter
 */
public class CareerAdapter extends BaseAdapter {
	Context context;
	List<PersonCareerListEntity> careerList;
	
	public CareerAdapter(Context context, List<PersonCareerListEntity> careerList) {
		this.context = context;
		this.careerList = careerList;
	}

	public List<PersonCareerListEntity> getCareerList() {
		return careerList;
	}

	/**
	 * Swaps the list without notifying, so the caller must call notifyDataSetChanged.
	 */
	public void setCareerList(List<PersonCareerListEntity> careerList) {
		this.careerList = careerList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, although getItem and getView still assume a non-null list.
		return careerList == null?0:careerList.size();
	}

	@Override
	public PersonCareerListEntity getItem(int position) {
		return careerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (v == null) {
			mViewHolder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.playinfo_career, null);
			setupChildViews(v, mViewHolder);
			v.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) v.getTag();
		}

		setChildViewData(mViewHolder, careerList.get(position));

		return v;
	}

	private void setupChildViews(View v, ViewHolder mViewHolder) {

		mViewHolder.season_name = (TextView) v.findViewById(R.id.season_name);
		mViewHolder.competition_name = (TextView) v.findViewById(R.id.competition_name);
		mViewHolder.team_name = (TextView) v.findViewById(R.id.team_name);
		mViewHolder.appearances = (TextView) v.findViewById(R.id.appearancesInfo);
		mViewHolder.lineups = (TextView) v.findViewById(R.id.lineupInfo);
		mViewHolder.goals = (TextView) v.findViewById(R.id.goalInfo);
		mViewHolder.assists = (TextView) v.findViewById(R.id.assistsInfo);
		mViewHolder.yellow_cards = (TextView) v.findViewById(R.id.yellowInfo);
		mViewHolder.red_cards = (TextView) v.findViewById(R.id.redInfo);
		mViewHolder.subs_on_bench = (TextView) v.findViewById(R.id.subInfo);
	}

	private void setChildViewData(ViewHolder mViewHolder, PersonCareerListEntity career) {

		mViewHolder.season_name.setText(career.getSeason_name());
		mViewHolder.competition_name.setText(career.getCompetition_name());
		mViewHolder.team_name.setText(career.getTeam_name());
		mViewHolder.appearances.setText(career.getAppearances());
		mViewHolder.lineups.setText(career.getLineups());
		mViewHolder.goals.setText(career.getGoals());
		mViewHolder.assists.setText(career.getAssists());
		mViewHolder.yellow_cards.setText(career.getYellow_cards());
		mViewHolder.red_cards.setText(career.getRed_cards());
		try {
			// Bench count is appearances minus lineups: "12" and "9" give "3". A "-" or empty
			// value in either field gives "0". Any other failure, such as non-numeric text or a
			// null field making equals throw, is caught and also gives "0".
			if(career.getAppearances().equals("-")||career.getAppearances().equals("")||career.getLineups().equals("-")||career.getLineups().equals("")){
				//没有效的输出，替补为0
				mViewHolder.subs_on_bench.setText("0");
			}
			else 
				mViewHolder.subs_on_bench.setText(Integer.toString((Integer.parseInt(career.getAppearances())
													-Integer.parseInt(career.getLineups()))));
		} catch (Exception e) {
			mViewHolder.subs_on_bench.setText("0");
		}
		
	}

	/**
	 * Caches a row's child views after the first inflation.
	 */
	private final class ViewHolder {

		private TextView season_name;
		private TextView competition_name;
		private TextView team_name;
		private TextView appearances;
		private TextView lineups;
		private TextView goals;
		private TextView assists;
		private TextView yellow_cards;
		private TextView red_cards;
		private TextView subs_on_bench;
	}

}
