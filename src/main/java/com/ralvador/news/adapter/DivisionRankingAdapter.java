/*
 * Feeds a ListView of standings and knockout fixtures from one flat list of EliminatedTotalEntity
 * rows. getItemViewType decides, from which fields are filled, whether a row is a plain title, a
 * double-title header, a standings line or a fixture line, and getView dispatches to the matching
 * fill method. Each fill method reuses a recycled view only when its class or tag matches, and
 * otherwise inflates a fresh layout and caches its child views in a holder. mSpecial, set through
 * setDataType, switches the icon source and turns off team touch handling, so it must be set
 * before standings or fixture rows are bound. Every icon goes through one ImageLoader, which the
 * public scroll listener pauses and resumes.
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
import com.ralvador.news.entity.EliminatedTotalEntity;
import com.ralvador.news.listener.TeamOnTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.Constants;
import com.alvoro.core.DateUtil;
import com.ralvador.news.view.DivisionDoubleTitleView;
import com.ralvador.news.view.StandScoreTitleView;

import java.util.List;

public class DivisionRankingAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    /**
     * Backing rows; setEliminatedList replaces them only when the new list is non-empty.
     */
    List<EliminatedTotalEntity> eliminatedList;
    Context context;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private String subStr;
    /**
     * Screen width in pixels, read on the first fixture-row setup and cached; 0 means it has not
     * been read yet.
     */
    private int width;
    private String mSpecial;
    /**
     * Pauses image loading while the user drags the list and resumes it once scrolling stops,
     * while a fling leaves the loader as it was. It acts only once the owner registers it on the
     * list view.
     */
    public AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE: {
                    mImageLoader.resume();
                    break;
                }

                case SCROLL_STATE_TOUCH_SCROLL: {
                    mImageLoader.pause();
                    break;
                }

                case SCROLL_STATE_FLING: {
                    break;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Gets the application-wide ImageLoader and builds display options shared by every icon:
     * RGB_565 bitmaps, a small stub while loading, the null-team icon for an empty address or a
     * failed load, and caching in memory and on disc.
     */
    public DivisionRankingAdapter(Context context, List<EliminatedTotalEntity> eliminatedList) {
        this.eliminatedList = eliminatedList;
        this.context = context;
        mImageLoader = BaseApplication.getImageLoader(context);
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.empty_ico_small)
                .showImageForEmptyUri(R.drawable.team_icon_null).showImageOnFail(R.drawable.team_icon_null)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        return eliminatedList.size();
    }

    @Override
    public EliminatedTotalEntity getItem(int position) {
        return eliminatedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type from getItemViewType picks the fill method, and the four cases here match
        // getViewTypeCount.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = fillTitleView(convertView, position);
                break;
            case 1:
                convertView = fillStandTitleView(convertView, position);
                break;
            case 2:
                convertView = fillStandView(convertView, position);
                break;
            case 3:
                convertView = fillEliminatedView(convertView, position);
                break;
        }
        return convertView;

    }

    private View fillTitleView(View convertView, int position) {
        EliminatedTotalEntity entity = getItem(position);
        // The instanceof check keeps a view from another row type from being cast. Such a view is
        // dropped and the title layout, used as a TextView, is inflated instead.
        if (convertView == null || !(convertView instanceof TextView)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_division_title, null);
        }
        ((TextView) convertView).setText(entity.getName());
        return convertView;
    }

    private View fillStandTitleView(View convertView, int position) {
        EliminatedTotalEntity entity = getItem(position);
        // Same guard as the title row: only a DivisionDoubleTitleView is reused, and anything else
        // is replaced by a fresh double-title layout.
        if (convertView == null || !(convertView instanceof DivisionDoubleTitleView)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_division_double_title, null);
        }
        ((DivisionDoubleTitleView) convertView).setTitle(entity.getName());
        return convertView;
    }

    private View fillStandView(View convertView, int position) {
        EliminatedTotalEntity entity = getItem(position);
        StandViewHolder eliminatedHolder;
        // A holder is only ever created together with a fresh inflation. A recycled view whose tag
        // is not a StandViewHolder is replaced rather than reused, so the holder and the layout
        // always match.
        if (convertView == null) {
            eliminatedHolder = new StandViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.standings_common_item_layout, null);
            setupChildViews(convertView, eliminatedHolder);
            convertView.setTag(eliminatedHolder);
        } else {
            if (convertView.getTag() != null && convertView.getTag() instanceof StandViewHolder) {
                eliminatedHolder = (StandViewHolder) convertView.getTag();
            } else {
                eliminatedHolder = new StandViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.standings_common_item_layout, null);
                setupChildViews(convertView, eliminatedHolder);
                convertView.setTag(eliminatedHolder);
            }
        }
        // getItemViewType returns 2 only for a non-empty rank, so this block runs for every
        // standings row. It rebinds every field because the recycled view may still show a
        // previous row's data.
        if (entity.getRank() != null) {
            // Ranks "1" and "2" get the title background and the green marker, unless mSpecial is
            // "zhongyi", in which case every rank gets the plain background and the grey marker.
            // For example, rank "3" always takes the grey branch.
            if (entity.getRank().equals("1") || entity.getRank().equals("2")) {
                if (!mSpecial.equals("zhongyi")) {
                    eliminatedHolder.line.setBackgroundColor(context.getResources().getColor(R.color.title));
                    eliminatedHolder.greenlinestand.setVisibility(View.VISIBLE);
                    eliminatedHolder.greylinestand.setVisibility(View.INVISIBLE);
                } else {
                    eliminatedHolder.line.setBackgroundColor(context.getResources().getColor(R.color.user_info_message));
                    eliminatedHolder.greylinestand.setVisibility(View.VISIBLE);
                    eliminatedHolder.greenlinestand.setVisibility(View.INVISIBLE);
                }
            } else {
                eliminatedHolder.line.setBackgroundColor(context.getResources().getColor(R.color.user_info_message));
                eliminatedHolder.greylinestand.setVisibility(View.VISIBLE);
                eliminatedHolder.greenlinestand.setVisibility(View.INVISIBLE);
            }
            eliminatedHolder.mNumber.setText(entity.getRank());
            eliminatedHolder.mTeam.setText(entity.getClub_name());
            // Team touch listeners, keyed by team id, are attached to the name and the icon only
            // when mSpecial is not "zhongyi".
            if (!mSpecial.equals("zhongyi")) {
                eliminatedHolder.mTeam.setOnTouchListener(new TeamOnTouchListener(getItem(position).getTeam_id(), context));
                eliminatedHolder.ico.setOnTouchListener(new TeamOnTouchListener(getItem(position).getTeam_id(), context));
            }
            // In "zhongyi" mode the icon address is built from the sportsdt team id on a separate
            // image path; otherwise it is built from the ordinary team id.
            if (mSpecial.equals("zhongyi")) {
                mImageLoader.displayImage("https://img.sportsapp.example/data/zypic/" + entity.getSportsdt_team_id() + ".png",
                        eliminatedHolder.ico, options, null);
            } else {
                mImageLoader.displayImage("http://img.sportsapp.example/data/pic/" + entity.getTeam_id() + ".png", eliminatedHolder.ico,
                        options, null);
            }
            eliminatedHolder.round.setText(entity.getMatches_total());
            eliminatedHolder.mLose.setText(entity.getMatches_lost());
            eliminatedHolder.mDraw.setText(entity.getMatches_draw());
            eliminatedHolder.mWin.setText(entity.getMatches_won());
            eliminatedHolder.mPoint.setText(entity.getPoints());
            // Goals for and against are shown as one "for/against" string; for example, 12 and 7
            // give "12/7".
            String goal = entity.getGoals_pro();
            String conceded = entity.getGoals_against();
            eliminatedHolder.mGoalConceded.setText(goal + "/" + conceded);
        }

        return convertView;
    }

    private View fillEliminatedView(View convertView, int position) {
        EliminatedTotalEntity entity = getItem(position);

        EliminatedHolder eliminatedHolder;
        // Same reuse rule as the standings row, but keyed on EliminatedHolder and the fixture
        // layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.eliminated_item_per, null);
            eliminatedHolder = new EliminatedHolder();
            setupEliminatedChildViews(convertView, eliminatedHolder);
            convertView.setTag(eliminatedHolder);
        } else {
            if (convertView.getTag() != null && convertView.getTag() instanceof EliminatedHolder) {
                eliminatedHolder = (EliminatedHolder) convertView.getTag();
            } else {
                eliminatedHolder = new EliminatedHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.eliminated_item_per, null);
                setupEliminatedChildViews(convertView, eliminatedHolder);
                convertView.setTag(eliminatedHolder);
            }
        }
        // A non-empty start time marks a scheduled match. With suretime "0" only the UTC date plus
        // the uncertain-time label is shown; otherwise the formatted start time is shown. Rows
        // without a start time are aggregate rows, labelled with ranking_total and given a
        // different background colour.
        if (entity.getStart_play() != null && !entity.getStart_play().equals("")) {

            if ("0".equals(entity.getSuretime())) {
                eliminatedHolder.time.setText(DateUtil.formatData(entity.getDate_utc()) + context.getString(R.string.uncertain));
            } else {
                eliminatedHolder.time.setText(DateUtil.formatTime_3(entity.getStart_play()));
            }

            eliminatedHolder.back.setBackgroundColor(context.getResources().getColor(R.color.total_point_back));
        } else {
            eliminatedHolder.time.setText(context.getString(R.string.ranking_total));
            eliminatedHolder.back.setBackgroundColor(context.getResources().getColor(R.color.total_point));
        }

        // A team with a name gets its icon loaded and, outside "zhongyi" mode, a touch listener.
        // Without a name, the loader gets a null address so the options show the null-team icon,
        // and the listener is removed so a recycled view does not open the previous row's team.
        if (entity.getTeam_A_name() != null) {
            if (mSpecial.equals("zhongyi")) {
                mImageLoader.displayImage("https://img.sportsapp.example/data/zypic/" + entity.getTeam_A_id() + ".png",
                        eliminatedHolder.fs_a_ico, options, null);
            } else {
                mImageLoader.displayImage("http://img.sportsapp.example/data/pic/" + entity.getTeam_A_id() + ".png", eliminatedHolder.fs_a_ico,
                        options, null);

                eliminatedHolder.fs_a_ico.setOnTouchListener(new TeamOnTouchListener(getItem(position).getTeam_A_id(), context));
            }
        } else {
            mImageLoader.displayImage(null, eliminatedHolder.fs_a_ico, options, null);
            eliminatedHolder.fs_a_ico.setOnTouchListener(null);
        }

        if (entity.getTeam_B_name() != null) {
            if (mSpecial.equals("zhongyi")) {
                mImageLoader.displayImage("https://img.sportsapp.example/data/zypic/" + entity.getTeam_B_id() + ".png",
                        eliminatedHolder.fs_b_ico, options, null);
            } else {
                mImageLoader.displayImage("http://img.sportsapp.example/data/pic/" + entity.getTeam_B_id() + ".png", eliminatedHolder.fs_b_ico,
                        options, null);
                eliminatedHolder.fs_b_ico.setOnTouchListener(new TeamOnTouchListener(getItem(position).getTeam_B_id(), context));
            }

        } else {
            mImageLoader.displayImage(null, eliminatedHolder.fs_b_ico, options, null);
            eliminatedHolder.fs_b_ico.setOnTouchListener(null);
        }

        eliminatedHolder.fs_a_name.setText(entity.getTeam_A_name());
        // "VS" is shown only when both scores are empty strings. Every other case prints "A:B", so
        // "2" and "1" give "2:1", and "" with "1" gives ":1".
        if (entity.getFs_A() != null && entity.getFs_A().equals("")) {
            if (entity.getFs_B() != null && entity.getFs_B().equals("")) {
                eliminatedHolder.fs.setText("VS");
            } else {
                eliminatedHolder.fs.setText(entity.getFs_A() + ":" + entity.getFs_B());
            }
        } else {
            eliminatedHolder.fs.setText(entity.getFs_A() + ":" + entity.getFs_B());
        }

        eliminatedHolder.fs_b_name.setText(entity.getTeam_B_name());
        // As with the icons, touch listeners on the names are attached only outside "zhongyi"
        // mode.
        if (!mSpecial.equals("zhongyi")) {
            eliminatedHolder.fs_a_name.setOnTouchListener(new TeamOnTouchListener(getItem(position).getTeam_A_id(), context));
            eliminatedHolder.fs_b_name.setOnTouchListener(new TeamOnTouchListener(getItem(position).getTeam_B_id(), context));
        }
        return convertView;
    }

    /**
     * Lays out a fixture row in proportion to the screen width. Each team name gets a quarter, the
     * score and both icons a twelfth each, and the time column takes what is left, so integer
     * rounding never overflows the row. For a width of 1000 that gives 250, 250, 83, 83 and 83,
     * leaving 251 for the time.
     */
    private void setupEliminatedChildViews(View convertView, EliminatedHolder eliminatedHolder) {
        if (width == 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        int remain = width;
        eliminatedHolder.back = (LinearLayout) convertView.findViewById(R.id.back);
        int w = width / 4;
        remain -= w;
        eliminatedHolder.fs_a_name = (TextView) convertView.findViewById(R.id.fs_a_name);
        eliminatedHolder.fs_a_name.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
        w = width / 4;
        remain -= w;
        eliminatedHolder.fs_b_name = (TextView) convertView.findViewById(R.id.fs_b_name);
        eliminatedHolder.fs_b_name.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
        w = width / 12;
        remain -= w;
        eliminatedHolder.fs = (TextView) convertView.findViewById(R.id.fs);
        eliminatedHolder.fs.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
        w = width / 12;
        remain -= w;
        eliminatedHolder.fs_a_ico = (ImageView) convertView.findViewById(R.id.fs_a_ico);
        // Icons get a fixed height from Constants, whatever the screen width.
        eliminatedHolder.fs_a_ico.setLayoutParams(new LinearLayout.LayoutParams(w, Constants.DATA_ICON_LIMIT_HEIGHT));
        w = width / 12;
        remain -= w;
        eliminatedHolder.fs_b_ico = (ImageView) convertView.findViewById(R.id.fs_b_ico);
        eliminatedHolder.fs_b_ico.setLayoutParams(new LinearLayout.LayoutParams(w, Constants.DATA_ICON_LIMIT_HEIGHT));
        eliminatedHolder.time = (TextView) convertView.findViewById(R.id.time);
        eliminatedHolder.time.setLayoutParams(new LinearLayout.LayoutParams(remain, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Column widths come from static fields of StandScoreTitleView, so changing a width there
     * moves these columns too.
     */
    private void setupChildViews(View convertView, StandViewHolder eliminatedHolder) {
        eliminatedHolder.mNumber = (TextView) convertView.findViewById(R.id.standings_item_number);
        eliminatedHolder.mNumber.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standings_item_number,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        eliminatedHolder.round = (TextView) convertView.findViewById(R.id.standings_item_round);
        eliminatedHolder.round.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standing_item_top_toolbar_round,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        eliminatedHolder.mTeam = (TextView) convertView.findViewById(R.id.standings_item_team);
        eliminatedHolder.mTeam.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standing_item_team,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        eliminatedHolder.mWin = (TextView) convertView.findViewById(R.id.standings_item_win);
        eliminatedHolder.mWin.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standing_item_top_toolbar_win,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        eliminatedHolder.mDraw = (TextView) convertView.findViewById(R.id.standings_item_draw);
        eliminatedHolder.mDraw.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standing_item_top_toolbar_draw,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        eliminatedHolder.mLose = (TextView) convertView.findViewById(R.id.standings_item_lose);
        eliminatedHolder.mLose.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standing_item_top_toolbar_lose,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        eliminatedHolder.mGoalConceded = (TextView) convertView.findViewById(R.id.standings_item_goal_conceded);
        eliminatedHolder.mGoalConceded.setLayoutParams(new LinearLayout.LayoutParams(
                StandScoreTitleView.standing_item_top_toolbar_goal_conceded, LinearLayout.LayoutParams.WRAP_CONTENT));

        eliminatedHolder.mPoint = (TextView) convertView.findViewById(R.id.standings_item_point);
        eliminatedHolder.mPoint.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standing_item_top_toolbar_point,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        eliminatedHolder.ico = (ImageView) convertView.findViewById(R.id.standings_item_ico);
        eliminatedHolder.ico.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standings_item_ico, Constants.DATA_ICON_LIMIT_HEIGHT));

        // The line background and the two marker images are restyled per rank in fillStandView.
        eliminatedHolder.line = (LinearLayout) convertView.findViewById(R.id.line);
        eliminatedHolder.greenlinestand = (ImageView) convertView.findViewById(R.id.greenline_stand);
        eliminatedHolder.greylinestand = (ImageView) convertView.findViewById(R.id.greyline_stand);
    }

    public List<EliminatedTotalEntity> getEliminatedList() {
        return eliminatedList;
    }

    /**
     * Must be called before any standings or fixture row is bound, because those fill methods call
     * equals on mSpecial directly.
     */
    public void setDataType(String special) {
        mSpecial = special;
    }

    /**
     * A null or empty list is ignored and the current data is kept. This method does not call
     * notifyDataSetChanged itself.
     */
    public void setEliminatedList(List<EliminatedTotalEntity> eliminatedList) {
        if (eliminatedList != null && eliminatedList.size() > 0) {
            this.eliminatedList = eliminatedList;
        }
    }

    /**
     * Holder for a fixture row's children, sized once in setupEliminatedChildViews.
     */
    private final class EliminatedHolder {
        private TextView time;
        private ImageView fs_a_ico;
        private ImageView fs_b_ico;
        private TextView fs_b_name;
        private TextView fs_a_name;
        private TextView fs;
        private LinearLayout back;
    }

    /**
     * Holder for a standings row's children, wired up in setupChildViews.
     */
    private final class StandViewHolder {
        private TextView mNumber;
        private TextView round;
        private TextView mTeam;
        private TextView mWin;
        private TextView mDraw;
        private TextView mLose;
        private TextView mGoalConceded;
        private TextView mPoint;
        private ImageView ico;
        private LinearLayout line;
        private ImageView greenlinestand;
        private ImageView greylinestand;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

    /**
     * Classifies a row by which fields are filled. A non-empty name makes it a header: type 1 when
     * groups is "0", type 0 otherwise. Without a name, a non-empty rank makes it a standings row
     * (2), and anything else is a fixture row (3). For example, name "Group A" with groups "1"
     * gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        EliminatedTotalEntity entity = getItem(position);
        if (entity.getName() != null && !entity.getName().equals("")) {
            if (entity.getGroups() != null && entity.getGroups().equals("0")) {
                return 1;
            }
            return 0;
        }
        if (entity.getRank() != null && !entity.getRank().equals("")) {
            return 2;
        }
        return 3;
    }

    /**
     * Must stay in step with the four cases in getView and with the values getItemViewType
     * returns.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }
}
