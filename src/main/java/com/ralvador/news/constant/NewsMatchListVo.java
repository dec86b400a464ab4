/*
 * Holds references to the views of one match row: a league name, a match status, a time, a
 * containing layout, and an icon, name and score text for each of two sides, a and b. It holds
 * only these references behind getters and setters, with no logic of its own.
 */
package com.ralvador.news.constant;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewsMatchListVo {
	private TextView leagueName;
	private TextView matchStatus;

	/**
	 * Side a's icon, name and score views; the b group below has the same layout.
	 */
	private ImageView fs_a_ico;
	private TextView fs_a_name;
	private TextView fs_a_piont;

	private ImageView fs_b_ico;
	private TextView fs_b_name;
	private TextView fs_b_piont;

	private TextView time;
	
	/**
	 * Container view of the row.
	 */
	private RelativeLayout layout;


	public TextView getLeagueName() {
		return leagueName;
	}

	public void setLeagueName(TextView leagueName) {
		this.leagueName = leagueName;
	}

	public TextView getMatchStatus() {
		return matchStatus;
	}

	public void setMatchStatus(TextView matchStatus) {
		this.matchStatus = matchStatus;
	}

	public ImageView getFs_a_ico() {
		return fs_a_ico;
	}

	public void setFs_a_ico(ImageView fs_a_ico) {
		this.fs_a_ico = fs_a_ico;
	}

	public TextView getFs_a_name() {
		return fs_a_name;
	}

	public void setFs_a_name(TextView fs_a_name) {
		this.fs_a_name = fs_a_name;
	}

	public TextView getFs_a_piont() {
		return fs_a_piont;
	}

	public void setFs_a_piont(TextView fs_a_piont) {
		this.fs_a_piont = fs_a_piont;
	}

	public ImageView getFs_b_ico() {
		return fs_b_ico;
	}

	public void setFs_b_ico(ImageView fs_b_ico) {
		this.fs_b_ico = fs_b_ico;
	}

	public TextView getFs_b_name() {
		return fs_b_name;
	}

	public void setFs_b_name(TextView fs_b_name) {
		this.fs_b_name = fs_b_name;
	}

	public TextView getFs_b_piont() {
		return fs_b_piont;
	}

	public void setFs_b_piont(TextView fs_b_piont) {
		this.fs_b_piont = fs_b_piont;
	}

	public TextView getTime() {
		return time;
	}

	public void setTime(TextView time) {
		this.time = time;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

}
