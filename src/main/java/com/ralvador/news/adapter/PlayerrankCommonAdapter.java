/*
 * Shows a ranked table of players, one row per AssOrGoalEntity: the rank, a team icon and team
 * name, the player name and a count. A row's column widths and icon size are set once, when the
 * row is inflated. Text, touch listeners and icon loading are redone on every bind, so recycled
 * rows always reflect their current entity. The first three rows get their own background colour
 * and a green divider, and the rest get a grey one.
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

public class PlayerrankCommonAdapter extends BaseAdapter implements
        AbsListView.RecyclerListener {

    List<AssOrGoalEntity> list;
    Context context;
    int columnDistinguish;
    private String subStr;

    public List<AssOrGoalEntity> getList() {
        return list;
    }

    public void setList(List<AssOrGoalEntity> list) {
        this.list = list;
    }

    public int getColumnDistinguish() {
        return columnDistinguish;
    }

    public void setColumnDistinguish(int columnDistinguish) {
        this.columnDistinguish = columnDistinguish;
    }

    /**
     * One image loader comes from BaseApplication, and a single options object is reused for every
     * row's icon.
     */
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    public PlayerrankCommonAdapter(Context context, List<AssOrGoalEntity> list,
            int columnDistinguish) {
        super();
        this.list = list;
        this.context = context;
        this.columnDistinguish = columnDistinguish;
        mImageLoader = BaseApplication.getImageLoader(context);
        // RGB_565 bitmaps take two bytes per pixel instead of four. The small empty icon shows
        // while an image loads, and team_icon_null shows for an empty URI or a failed load. Memory
        // and disk caching let rows scrolled back into view reuse fetched icons.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.empty_ico_small)
                .showImageForEmptyUri(R.drawable.team_icon_null)
                .showImageOnFail(R.drawable.team_icon_null).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list passed in must not be null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.playerrank_common_item_layout, null);
            setupChildViews(convertView, mViewHolder);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions 0 to 2 are the top three. For example, position 3, shown as rank 4, gets the
        // user_info_message background and the grey line. Both branches set both lines, so a
        // recycled top-three row does not keep its green line.
        if (position > 2) {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.user_info_message));
            mViewHolder.greyline.setVisibility(View.VISIBLE);
            mViewHolder.greenline.setVisibility(View.INVISIBLE);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.title));
            mViewHolder.greenline.setVisibility(View.VISIBLE);
            mViewHolder.greyline.setVisibility(View.INVISIBLE);
        }
        setChildViewData(mViewHolder, list.get(position), position);
        return convertView;
    }

    @SuppressWarnings("deprecation")
    private void setupChildViews(View convertView, ViewHolder mViewHolder) {
        mViewHolder.mNumber = (TextView) convertView.findViewById(R.id.playerrank_item_number);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ShootScoreTitleView.assistrank_item_numberWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        mViewHolder.mNumber.setLayoutParams(llp);
        mViewHolder.mTeam = (TextView) convertView.findViewById(R.id.playerrank_item_team);
        llp = new LinearLayout.LayoutParams(ShootScoreTitleView.assistrank_item_teamWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mViewHolder.mTeam.setLayoutParams(llp);
        mViewHolder.mPlayer = (TextView) convertView.findViewById(R.id.playerrank_item_player);
        llp = new LinearLayout.LayoutParams(
                ShootScoreTitleView.assistrank_item_playerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mViewHolder.mPlayer.setLayoutParams(llp);
        mViewHolder.mGoals = (TextView) convertView.findViewById(R.id.playerrank_item_goals);
        llp = new LinearLayout.LayoutParams(
                ShootScoreTitleView.assistrank_item_countWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mViewHolder.mGoals.setLayoutParams(llp);
        mViewHolder.ico = (ImageView) convertView.findViewById(R.id.playerrank_item_team_ico);
        // The team icon gets a fixed height of Constants.DATA_ICON_LIMIT_HEIGHT rather than
        // wrapping its content.
        llp = new LinearLayout.LayoutParams(
                ShootScoreTitleView.assistrank_item_team_icoWidth,
                Constants.DATA_ICON_LIMIT_HEIGHT);
        mViewHolder.ico.setLayoutParams(llp);
        mViewHolder.greenline = (ImageView) convertView.findViewById(R.id.greenline_playerrank);
        mViewHolder.greyline = (ImageView) convertView.findViewById(R.id.greyline_playerrank);
    }

    private void setChildViewData(ViewHolder mViewHolder, AssOrGoalEntity st,
            int position) {
        // The rank comes from list order, not from the entity. For example, position 0 shows "1".
        mViewHolder.mNumber.setText(Integer.toString(position + 1));
        mViewHolder.mPlayer.setText(st.getName());
        // Listeners are made fresh on each bind so that touches use this entity's person and team
        // ids. The team name and the icon open the same team.
        mViewHolder.mPlayer.setOnTouchListener(new PlayerClick(st.getPerson_id(), context));

        String team = st.getTeam_name();
        mViewHolder.mTeam.setText(team);
        mViewHolder.mTeam.setOnTouchListener(new TeamOnTouchListener(st.getTeam_id(), context));
        mViewHolder.ico.setOnTouchListener(new TeamOnTouchListener(st.getTeam_id(), context));
        // The icon URL is the team id followed by ".png". The stub or fallback images from the
        // options cover loading and failure.
        mImageLoader.displayImage("http://img.newsapp.example/data/pic/" + st.getTeam_id()
                + ".png", mViewHolder.ico, options);
        mViewHolder.mGoals.setText(st.getCount());
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

    /**
     * Holds the child views found once per inflated row. It is stored as the row's tag so that
     * getView can reuse them.
     */
    private final class ViewHolder {
        private TextView mNumber;
        private TextView mTeam;
        private TextView mPlayer;
        private TextView mGoals;
        private ImageView ico;
        private ImageView greenline;
        private ImageView greyline;
    }
}
