/*
 * Shows a list of schedule entries as rows, each with two team icons and names, a score or "VS",
 * and a start time. getView inflates a row only when no recycled view is offered, sizes its
 * columns from the screen width in setupChildViews, and keeps the child views in a ViewHolder
 * stored as the row's tag. Every call, new or recycled, then refills the row through
 * setChildViewData. The screen width sits in a static field shared by every instance of the
 * adapter.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.model.ZhongYiScheduleModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Constants;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 中译赛程
 */
public class ZhongYiScheduleAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private Context context;
    private List<ZhongYiScheduleModel> roundList;
    /**
     * Screen width in pixels, read from the first context that builds a row; zero means it has not
     * been read yet.
     */
    private static int width;

    public ZhongYiScheduleAdapter(Context context, List<ZhongYiScheduleModel> roundList) {
        this.context = context;
        this.roundList = roundList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            // Sizing and view lookup happen only here, so a recycled row keeps the column widths
            // it was given when first built.
            convertView = LayoutInflater.from(context).inflate(R.layout.round_common_item_layout, null);
            mViewHolder = new ViewHolder();
            setupChildViews(convertView, mViewHolder);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The position must lie inside roundList, since get throws for an index out of range.
        setChildViewData(mViewHolder, roundList.get(position));

        return convertView;
    }

    private void setupChildViews(View convertView, ViewHolder mViewHolder) {
        // All later rows and adapters reuse this cached value instead of reading the display
        // metrics again.
        if (width == 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        int w1 = 0, w2 = 0;
        LinearLayout.LayoutParams params = null;

        w1 = width / 4;
        mViewHolder.team_a_name = (TextView) convertView.findViewById(R.id.round_team_a_name);
        params = new LinearLayout.LayoutParams(w1, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewHolder.team_a_name.setLayoutParams(params);

        w2 = width / 12;
        mViewHolder.team_fs = (TextView) convertView.findViewById(R.id.round_team_fs);
        params = new LinearLayout.LayoutParams(w2, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewHolder.team_fs.setLayoutParams(params);

        w1 = width / 4;
        mViewHolder.team_b_name = (TextView) convertView.findViewById(R.id.round_team_b_name);
        params = new LinearLayout.LayoutParams(w1, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewHolder.team_b_name.setLayoutParams(params);

        w1 = width / 12;
        mViewHolder.team_a_ico = (SimpleDraweeView) convertView.findViewById(R.id.round_team_a_ico);
        params = new LinearLayout.LayoutParams(w1, Constants.DATA_ICON_LIMIT_HEIGHT);
        mViewHolder.team_a_ico.setLayoutParams(params);

        w1 = width / 12;
        mViewHolder.team_b_ico = (SimpleDraweeView) convertView.findViewById(R.id.round_team_b_ico);
        params = new LinearLayout.LayoutParams(w1, Constants.DATA_ICON_LIMIT_HEIGHT);
        mViewHolder.team_b_ico.setLayoutParams(params);

        // the start time takes whatever width the other columns leave
        w1 = width - w1 - w1 - w2 - (width / 4 * 2);
        // With a 1080-pixel width the names get 270 each and the score and both icons 90 each,
        // leaving 1080-90-90-90-540 = 270 for the start time; w1 still holds the icon width from
        // the step above.
        mViewHolder.start_time = (TextView) convertView.findViewById(R.id.round_start_play);
        params = new LinearLayout.LayoutParams(w1, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewHolder.start_time.setLayoutParams(params);
    }


    private void setChildViewData(ViewHolder mViewHolder, ZhongYiScheduleModel round) {

        // A suretime of "0" shows the formatted date plus the uncertain label; any other value
        // shows the formatted start time.
        mViewHolder.start_time.setText("0".equals(round.getSuretime()) ? DateUtil.formatData(round.getDate_utc()) + context.getString(R.string.uncertain) : DateUtil.formatTime_3(round.getStart_play()));
        mViewHolder.team_a_name.setText(round.getTeam_A_name());
        mViewHolder.team_b_name.setText(round.getTeam_B_name());

        // Visibility is set on every bind because the holder may come from a recycled row.
        mViewHolder.team_a_ico.setVisibility(View.VISIBLE);
        // The icon address is built from the team id alone, so each team id maps to a single
        // picture.
        mViewHolder.team_a_ico.setImageURI(AppUtils.parse("https://img.sports-app.example/data/zypic/" + round.getTeam_A_id() + ".png"));

        mViewHolder.team_b_ico.setVisibility(View.VISIBLE);
        mViewHolder.team_b_ico.setImageURI(AppUtils.parse("https://img.sports-app.example/data/zypic/" + round.getTeam_B_id() + ".png"));

        // Only the spellings "Played" and "played" show the score as "A:B", for example "2:1";
        // every other status shows "VS".
        if (round.getStatus().equals("Played") || round.getStatus().equals("played")) {
            mViewHolder.team_fs.setText(round.getFs_A() + ":" + round.getFs_B());
        } else {
            mViewHolder.team_fs.setText("VS");
        }
    }

    private static class ViewHolder {
        private TextView team_fs;
        private TextView team_a_name;
        private TextView team_b_name;
        private SimpleDraweeView team_a_ico;
        private SimpleDraweeView team_b_ico;
        private TextView start_time;
    }

    @Override
    public int getCount() {
        return roundList.size();
    }

    @Override
    public ZhongYiScheduleModel getItem(int position) {
        return roundList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow the list order and are not stable across changes
        // to it.
        return position;
    }

    public List<ZhongYiScheduleModel> getRoundList() {
        return roundList;
    }

    public void setRoundList(List<ZhongYiScheduleModel> roundList) {
        // Only the reference is replaced; rows already on screen change after notifyDataSetChanged
        // is called.
        this.roundList = roundList;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }
}
