package com.ralvador.news.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvador.library.perseus.PerseusUtils;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.ParseError;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.StringRequest;
import com.ralvador.news.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.adapter.AssistrankCommonAdapter;
import com.ralvador.news.adapter.DivisionRankingAdapter;
import com.ralvador.news.adapter.EuroScoreCommonAdapter;
import com.ralvador.news.adapter.FifaCommonAdapter;
import com.ralvador.news.adapter.GameroundAdapter;
import com.ralvador.news.adapter.PlayerrankCommonAdapter;
import com.ralvador.news.adapter.StandingsCommonAdapter;
import com.ralvador.news.adapter.ZhongYiScheduleAdapter;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.AssOrGoalEntity;
import com.ralvador.news.entity.EliminatedTotalEntity;
import com.ralvador.news.entity.PlayRoundEntity;
import com.ralvador.news.entity.RankingEntity;
import com.ralvador.news.entity.RoundEntity;
import com.ralvador.news.entity.RoundListEntity;
import com.ralvador.news.model.DivistionRoundInfoSchedulesModel;
import com.ralvador.news.model.EuroScoreListModel;
import com.ralvador.news.model.FifaRankingModel;
import com.ralvador.news.model.ZhongYiScheduleModel;
import com.ralvador.news.model.ZhongYiSchedulesEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.core.ParseText;
import com.ralvador.news.util.Trace;
import com.ralvador.news.util.TypeReferenceUtils;
import com.ralvador.news.view.DragTopLayout;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.RondOperaitleView;
import com.ralvador.news.view.ShootScoreTitleView;
import com.ralvador.news.view.StandScoreEuroTitleView;
import com.ralvador.news.view.StandScoreTitleView;
import com.ralvador.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

/**
 * 积分榜，射手榜，助攻榜，赛程
 */
public class CommonStandingsFragment extends BaseFragment implements XListView.OnXListViewListener, View.OnClickListener {

    /**
     * Value of the "special" argument that selects the zhongyi mode: the scorers and assists
     * buttons are hidden, and standings and schedule data come from the zhongyi endpoints keyed by
     * the season and round ids that requestZhongYiSchedule stores.
     */
    public static final String SPECIAL_ZHONG_YI = "zhongyi";

    /**
     * Selects FIFA mode: setupViews relabels the standings, scorers and schedule buttons so that
     * types 0, 1 and 3 fetch nation, club and player rankings in requestFIFA, and the assists
     * button is hidden.
     */
    public static final String SPECIAL_FIFA = "fifa";
    /**
     * Selects European score mode: only the standings button (type 0, nation table) and the
     * schedule button (type 3, club table) stay visible, and both load through requestEuroScore.
     */
    public static final String SPECIAL_EURO_SCORE = "euro_score";

    /**
     * 记录当前正在加载的数据
     */
    private static int mCurrentIndex = 1;


    /**
     * 赛照积分榜，射手榜，助攻榜，赛程
     */
    Button st_common_toolbar_standings, st_common_toolbar_gameround, st_common_toolbar_scorers, st_common_toolbar_assistrank;
    /**
     * record index
     */
    private int mZhongYiIndexRecord;
    /**
     * 参数积分榜，射手榜，助攻榜，赛程
     */
    int top, end, type = 0, mNum;
    /**
     * Competition id for ordinary modes, looked up once in onActivityCreated from mNum; it is
     * appended to the standings, scorer, assist and round-list URLs and handed to adapters so they
     * can tell competitions apart.
     */
    int mColumnID;
    /**
     * Header界面的下列列表栏目
     */
    private XListView roundList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<RankingEntity> listStandingsDatas;
    /**
     * Matches of the schedule round on screen, shared with gameAdapter; some handlers refill this
     * list in place, others replace the reference with the response list and then hand the new
     * list to gameAdapter through setRoundList, so the adapter must always be re-fed after a
     * replacement.
     */
    private List<PlayRoundEntity> playRoundList;
    /**
     * Flat list of cup rounds with one entry per gameweek, rebuilt by handleDivistionRoundInfo;
     * its positions are what the popup grid position and the index inside GetDivisionRoundClick
     * refer to, so its order must match the labels built in initPopWindow(int, RoundEntity).
     */
    ArrayList<RoundListEntity> roundListEntity;
    /*** 射手榜数据集合 ***/
    private ArrayList<AssOrGoalEntity> assOrGoalList;
    /**
     * 赛程弹出框相对定位
     */
    private PopupWindow addmPop;
    /**
     * Placeholder over the list with three states used here: show(true) plus onLoading while a
     * request runs, onEmpty when there is nothing to show or a request failed, and show(false)
     * once rows are in place.
     */
    private EmptyView mEmptyView;
    /**
     * Records the last refresh time on roundList under the key returned by getRefreshTimeKey.
     */
    ParseText parseText;
    /**
     * Standings rows; both standings handlers replace this reference with the parsed response
     * before handing it to the adapter, while startReload and onDestroyView clear whatever list it
     * currently holds.
     */
    List<EliminatedTotalEntity> rankingList;
    /**
     * Each adapter field below is built on demand by the handler for its tab and is cleared and
     * set to null in onDestroyView, so code that runs after a response must not assume one exists
     * unless it created it.
     */
    private StandingsCommonAdapter adapter;
    private GameroundAdapter gameAdapter;
    private PlayerrankCommonAdapter goalAdapter;
    private AssistrankCommonAdapter assAdapter;
    FifaCommonAdapter fifaAdapter;
    private DivisionRankingAdapter divisionRankingAdapter;
    EuroScoreCommonAdapter euroAdapter;

    /***
     * @see ShootScoreTitleView 射手榜， 助攻榜 ，Fifa
     * @see StandScoreTitleView 积分榜
     * @see RondOperaitleView 赛程
     */
    private ShootScoreTitleView mShootScoreTitleView;
    /**
     * Header rows are inflated lazily from ViewStubs by switchSecondTitle and stay null until
     * their first use, which is why most callers check them for null before changing visibility.
     */
    private StandScoreTitleView mStandScoreTitleView;
    private RondOperaitleView mRondOperaitleView;
    /**
     * Filled by requestEuroNation and requestEuroClub without a null check, so
     * switchSecondTitle(5) must have run before either request is answered; onActivityCreated and
     * onSwitchNavigation both make that call first in European mode.
     */
    private StandScoreEuroTitleView mStandScoreEuroTitleView;

    /**
     * division picks grouped, cup-style standings and schedules over the plain league ones;
     * assists false hides the assists button. requestZhongYiIntegral forces both to true for the
     * rest of the fragment's life.
     */
    boolean division, assists;
    /**
     * Never null after onCreate because getString is given "" as the default, so the many equals
     * calls on it are safe from a missing argument.
     */
    private String mSpecial;

    /**
     * 中阿 一级联赛相关
     */
    private List<ZhongYiScheduleModel> mZhongYiScheduleList;
    private ZhongYiScheduleAdapter mZhongYiScheduleAdapter;

    /**
     * Despite its name, holds the current round id from the zhongyi info response; it becomes the
     * rid query value when the schedule tab shows the current round.
     */
    private int mZhongYiColumnID;
    /**
     * Season id from the zhongyi info response, placed in the zhongyi standings and schedule URLs;
     * it stays 0 until requestZhongYiSchedule has been answered.
     */
    private int mZhongYiSeasonNum;
    private ZhongYiSchedulesEntity mZhongYiAllSchedulesModel;
    /**
     * Position in round_list of the zhongyi round now shown; the prefix arrow raises it and the
     * next arrow lowers it, while mZhongYiIndexRecord keeps the position of the current round so
     * refreshes can jump back.
     */
    private int mZhongYiIndex;

    /**
     * 列表未滚动到顶部时拦截外部触摸
     */
    private DragTopLayout.OutsideInterceptTouchCallback callback = new DragTopLayout.OutsideInterceptTouchCallback() {
        // Returns false only when the list sits exactly at its top: the first visible position is
        // 0, a child exists and that child's top edge is 0. Any scroll, even one pixel (top of
        // -1), or an empty list returns true.
        @Override
        public boolean isInterceptTouch() {
            boolean intercept = false;
            View first = roundList.getChildAt(0);
            Trace.d("", "isInterceptTouch:" + (first != null ? String.valueOf(first.getTop()) : "null"));
            if (roundList.getFirstVisiblePosition() == 0
                    && roundList.getChildCount() != 0
                    && roundList.getChildAt(0) != null
                    && roundList.getChildAt(0).getTop() == 0) {
                Trace.d("", "isInterceptTouch1:" + roundList.getChildAt(0).getTop());
            } else {
                intercept = true;
            }
            return intercept;
        }
    };

    /**
     * 赛程列表点击进入比赛详情
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // XListView puts a header row at position 0, so a clicked position of 1 is the first
        // match; a bad or non-numeric match_id only prints the stack trace and opens nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 减去列表头部
            int index = position - 1;
            // Guards against clicks on the header (index -1), on the footer (index equal to the
            // count) and against a null adapter after onDestroyView.
            if (gameAdapter != null && index >= 0 && index < gameAdapter.getCount()) {
                PlayRoundEntity entity = gameAdapter.getItem(index);
                try {
                    long matchId = Long.parseLong(entity.getMatch_id());
                    startActivity(TournamentDetailActivity.getIntent(getActivity(), matchId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Packs the six settings into the arguments bundle under the same keys that onCreate reads and
     * onSaveInstanceState writes, so a recreated fragment gets the same values back.
     */
    public static CommonStandingsFragment newInstance(int num, boolean division, int top, int end, boolean assists, String special) {
        CommonStandingsFragment f = new CommonStandingsFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putBoolean("division", division);
        args.putInt("top", top);
        args.putInt("end", end);
        args.putBoolean("assists", assists);
        args.putString("special", special);
        f.setArguments(args);
        return f;
    }

    /**
     * Registers with EventBus so onEvent can receive tab reselection events; the matching
     * unregister is in onDestroy. On a fresh start there is no saved state, so the arguments
     * bundle is read instead; assists defaults to true when the key is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        mNum = savedInstanceState.getInt("num");
        top = savedInstanceState.getInt("top", 0);
        end = savedInstanceState.getInt("end", 0);
        division = savedInstanceState.getBoolean("division", false);
        assists = savedInstanceState.getBoolean("assists", true);
        mSpecial = savedInstanceState.getString("special", "");
    }

    /**
     * Writes the same keys the constructor arguments use, so onCreate can read either bundle the
     * same way after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putInt("num", mNum);
        outState.putBoolean("division", division);
        outState.putInt("top", top);
        outState.putInt("end", end);
        outState.putBoolean("assists", assists);
        outState.putString("special", mSpecial);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Must mirror the register call in onCreate, otherwise the bus keeps a reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        AppUtils.unregister(getActivity());
        super.onDestroy();
    }

    /**
     * Handles a bottom-tab event meant for this page only: when the event index equals mNum the
     * list is emptied by removing its adapter, the swipe indicator is shown and the current tab is
     * reloaded through onRefresh. It needs roundList, so it assumes onActivityCreated has run.
     */
    public void onEvent(BaseNewsFragment.BaseNewsBottomEvent event) {
        if (event.index == mNum) {
            roundList.setAdapter(null);
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; all lookups happen later in setupViews through getView, which
        // is why the setup work is in onActivityCreated rather than here.
        return inflater.inflate(R.layout.common_standing_layout, null);
    }

    /**
     * Order matters here: the lists and the schedule adapters are created before setupViews, then
     * the standings adapter is chosen from division, and only then is the first request for the
     * mode sent. The ordinary standings adapter also gets the item click listener, which ignores
     * clicks unless gameAdapter holds matches.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseText = new ParseText();
        listStandingsDatas = new ArrayList<>();
        playRoundList = new ArrayList<>();
        assOrGoalList = new ArrayList<>();
        rankingList = new ArrayList<>();
        mZhongYiScheduleList = new ArrayList<>();
        mZhongYiAllSchedulesModel = new ZhongYiSchedulesEntity();

        // getColumnId indexes AppConstant.rankingCategory by mNum, so that list must already hold
        // an entry at this position when the fragment starts.
        mColumnID = getColumnId(mNum);

        gameAdapter = new GameroundAdapter(getActivity(), playRoundList);

        mZhongYiScheduleAdapter = new ZhongYiScheduleAdapter(getActivity(), mZhongYiScheduleList);

        setupViews();

        if (division) {
            switchSecondTitle(-1);
            divisionRankingAdapter = new DivisionRankingAdapter(getActivity(), rankingList);
            roundList.setAdapter(divisionRankingAdapter);
            roundList.setRecyclerListener(divisionRankingAdapter);
            roundList.setOnScrollListener(divisionRankingAdapter.mScrollListener);
        } else {
            switchSecondTitle(1);
            adapter = new StandingsCommonAdapter(getActivity(), rankingList, mColumnID, top, end);
            roundList.setAdapter(adapter);
            roundList.setOnItemClickListener(onItemClickListener);
            roundList.setRecyclerListener(adapter);
            roundList.setOnScrollListener(adapter.mScrollListener);
        }
        // Zhongyi mode first loads the info response with flag false; that stores the season id
        // and current round, then loads the standings, whose URL needs the season id.
        if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
            requestZhongYiSchedule(false);
        } else if (mSpecial.equals(SPECIAL_FIFA)) {
            switchSecondTitle(3);
            requestFIFA();
        } else if (mSpecial.equals(SPECIAL_EURO_SCORE)) {
            switchSecondTitle(5);
            requestEuroScore();
        } else {
            roundList.refresh(this);
        }
    }



    /**
     * Binds the four toolbar buttons to onClick, configures the XListView with its own
     * pull-to-refresh turned off (the SwipeRefreshLayout is used instead) and adjusts button
     * visibility and labels for the special modes.
     */
    protected void setupViews() {
        View contentView = getView();
        st_common_toolbar_standings = (Button) contentView.findViewById(R.id.st_common_toolbar_standings);
        st_common_toolbar_standings.setOnClickListener(this);

        st_common_toolbar_scorers = (Button) contentView.findViewById(R.id.st_common_toolbar_scorers);
        st_common_toolbar_scorers.setOnClickListener(this);

        st_common_toolbar_assistrank = (Button) contentView.findViewById(R.id.st_common_toolbar_assistrank);
        st_common_toolbar_assistrank.setOnClickListener(this);

        st_common_toolbar_gameround = (Button) contentView.findViewById(R.id.st_common_toolbar_gameround);
        st_common_toolbar_gameround.setOnClickListener(this);

        roundList = (XListView) getView().findViewById(R.id.list);
        mEmptyView = (EmptyView) contentView.findViewById(R.id.view_list_empty_layout);
        // An empty click listener makes the placeholder clickable, so taps on it are consumed
        // instead of reaching the list beneath.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        roundList.setXListViewListener(this);
        roundList.setPullLoadEnable(2);
        roundList.setFooterReady(false);
        roundList.setAdapter(null);
        roundList.setPullRefreshEnable(false);

        // assists false hides the assists tab here; the special-mode branches below can hide it
        // again or leave it as set.
        if (!assists) {
            st_common_toolbar_assistrank.setVisibility(View.GONE);
        }

        if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
            st_common_toolbar_scorers.setVisibility(View.GONE);
            st_common_toolbar_assistrank.setVisibility(View.GONE);

        } else if (mSpecial.equals(SPECIAL_FIFA)) {
            st_common_toolbar_assistrank.setVisibility(View.GONE);
            st_common_toolbar_standings.setVisibility(View.VISIBLE);
            st_common_toolbar_standings.setText(getString(R.string.nationteam));

            st_common_toolbar_scorers.setVisibility(View.VISIBLE);
            st_common_toolbar_scorers.setText(getString(R.string.fifa_club));

            st_common_toolbar_gameround.setVisibility(View.VISIBLE);
            st_common_toolbar_gameround.setText(getString(R.string.player));
        } else if (mSpecial.equals(SPECIAL_EURO_SCORE)) {
            st_common_toolbar_standings.setVisibility(View.VISIBLE);
            st_common_toolbar_standings.setText(getString(R.string.euro_nation));

            st_common_toolbar_scorers.setVisibility(View.GONE);

            st_common_toolbar_gameround.setVisibility(View.VISIBLE);
            st_common_toolbar_gameround.setText(getString(R.string.fifa_club));

            st_common_toolbar_assistrank.setVisibility(View.GONE);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        // A swipe reloads the current tab through the fragment's onRefresh and keeps the spinner
        // running until a handler for a network result stops it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CommonStandingsFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 记录当前正在请求的页面
     *
     * @param currentIndex
     */
    public static void setCurrentIndex(int currentIndex) {
        // Static and so shared by every instance; error toasts appear only in the fragment whose
        // mNum equals this value, so just one page shows request failures.
        mCurrentIndex = currentIndex;
    }

    @Override
    public void onDestroyView() {
        // Stops both refresh indicators, empties every data list and adapter-held list, and drops
        // the adapters so onActivityCreated rebuilds them for a new view. roundList and
        // swipeRefreshLayout are set together in setupViews, so checking one covers both.
        super.onDestroyView();
        // 取消刷新等待
        if (roundList != null) {
            swipeRefreshLayout.setRefreshing(false);
            roundList.stopLoadMore();
        }

        if (listStandingsDatas != null) {
            listStandingsDatas.clear();
        }
        if (playRoundList != null) {
            playRoundList.clear();
        }
        if (assOrGoalList != null) {
            assOrGoalList.clear();
        }
        if (roundListEntity != null) {
            roundListEntity.clear();
        }
        if (rankingList != null) {
            rankingList.clear();
        }
        if (adapter != null) {
            adapter.getRankingList().clear();
            adapter = null;
        }
        if (gameAdapter != null) {
            gameAdapter.getRoundList().clear();
            gameAdapter = null;
        }
        if (goalAdapter != null) {
            goalAdapter.getList().clear();
            goalAdapter = null;
        }
        if (assAdapter != null) {
            assAdapter.getList().clear();
            assAdapter = null;
        }
        if (fifaAdapter != null) {
            fifaAdapter.getList().clear();
            fifaAdapter = null;
        }
        if (divisionRankingAdapter != null) {
            divisionRankingAdapter.getEliminatedList().clear();
            divisionRankingAdapter = null;
        }
        if (mZhongYiScheduleAdapter != null) {
            mZhongYiScheduleAdapter.getRoundList().clear();
            mZhongYiScheduleAdapter = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Resets all four buttons to the normal look, highlights the pressed one, stores its tab in
     * type (0 standings, 1 scorers, 2 assists, 3 schedule), picks the header through
     * switchSecondTitle and then loads data for the mode. The item click listener is removed first
     * and only put back for the ordinary schedule tab.
     */
    protected void onSwitchNavigation(int id) {

        st_common_toolbar_standings.setTextColor(getResources().getColor(R.color.standitem_text));
        st_common_toolbar_scorers.setTextColor(getResources().getColor(R.color.standitem_text));
        st_common_toolbar_assistrank.setTextColor(getResources().getColor(R.color.standitem_text));
        st_common_toolbar_gameround.setTextColor(getResources().getColor(R.color.standitem_text));

        st_common_toolbar_standings.setBackgroundResource(R.drawable.btn_standnor);
        st_common_toolbar_scorers.setBackgroundResource(R.drawable.btn_standnor);
        st_common_toolbar_assistrank.setBackgroundResource(R.drawable.btn_standnor);
        st_common_toolbar_gameround.setBackgroundResource(R.drawable.btn_standnor);
        roundList.setOnItemClickListener(null);
        switch (id) {
            case R.id.st_common_toolbar_standings:
                type = 0;
                st_common_toolbar_standings.setTextColor(getResources().getColor(R.color.snow));
                st_common_toolbar_standings.setBackgroundResource(R.drawable.btn_standpress);
                // Uses the literal "fifa", which equals SPECIAL_FIFA.
                if (mSpecial.equals("fifa")) {
                    switchSecondTitle(3);
                } else if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
                    switchSecondTitle(-1);
                } else if (mSpecial.equals(SPECIAL_EURO_SCORE)) {
                    switchSecondTitle(5);
                } else {
                    if (division) {
                        switchSecondTitle(-1);
                    } else {
                        switchSecondTitle(1);
                    }
                }
                break;
            case R.id.st_common_toolbar_scorers:
                type = 1;
                st_common_toolbar_scorers.setTextColor(getResources().getColor(R.color.snow));
                st_common_toolbar_scorers.setBackgroundResource(R.drawable.btn_standpress);

                if (mSpecial.equals("fifa")) {
                    switchSecondTitle(3);
                } else {
                    switchSecondTitle(2);
                }

                break;
            case R.id.st_common_toolbar_assistrank:
                type = 2;
                st_common_toolbar_assistrank.setTextColor(getResources().getColor(R.color.snow));
                st_common_toolbar_assistrank.setBackgroundResource(R.drawable.btn_standpress);
                // Header code 3 shows the shoot-score header with the assist-count label; code 2
                // would label the column with the score string.
                switchSecondTitle(3);
                break;

            case R.id.st_common_toolbar_gameround:
                type = 3;
                st_common_toolbar_gameround.setTextColor(getResources().getColor(R.color.snow));
                st_common_toolbar_gameround.setBackgroundResource(R.drawable.btn_standpress);

                // For zhongyi the placeholder is shown at once because requestZhongYi goes
                // straight to the network for the selected round.
                if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
                    mEmptyView.show(true);
                    switchSecondTitle(4);
                } else if (mSpecial.equals(SPECIAL_FIFA)) {
                    switchSecondTitle(3);

                } else if (mSpecial.equals(SPECIAL_EURO_SCORE)) {
                    switchSecondTitle(5);
                } else {
                    switchSecondTitle(4);
                    roundList.setOnItemClickListener(onItemClickListener);
                }

                break;

            default:
                break;
        }
        // The request side is dispatched by mode only after type and header are set, because every
        // request method reads type.
        if (mSpecial.equals(SPECIAL_FIFA)) {
            requestFIFA();
        } else if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
            requestZhongYi();
        } else if (mSpecial.equals(SPECIAL_EURO_SCORE)) {
            requestEuroScore();
        } else {
            // refresh(true) clears all lists and shows the loading state before requesting, so
            // rows from the previous tab never show under the new header.
            refresh(true);
        }
    }

    /**
     * 中阿杯 逻辑
     */
    private void requestZhongYi() {
        // Zhongyi mode has only two tabs: type 0 loads the standings and type 3 reloads the
        // current round. Any other type sends nothing, and those buttons are hidden in this mode.
        switch (type) {
            case 0:
                requestZhongYiIntegral();
                break;
            case 3:
                // Resets the arrow position to the current round so the header and the requested
                // round agree.
                mZhongYiIndex = mZhongYiIndexRecord;
                requestZhongYiSingleSchedule(mZhongYiColumnID);
                break;
            default:
                break;
        }
    }

    /**
     * 请求中阿一级联赛赛程比分数据
     *
     * @param flag 是否请求某一轮数据还是获取头部轮次信息
     */
    private void requestZhongYiSchedule(final boolean flag) {
        // Fetches the zhongyi info with the current round id, season id and round list, and stores
        // the position of the current round in both index fields. With flag true it then loads
        // that round's schedule, otherwise the standings. If no round id matches, both indexes
        // keep their earlier values (0 at first).
        GsonRequest<ZhongYiSchedulesEntity> request = new GsonRequest<>(Urls.SERVER_PATH + "/data/zhongyi/info",
                ZhongYiSchedulesEntity.class, AppUtils.getOAuthMap(getActivity()), new Response.Listener<ZhongYiSchedulesEntity>() {

            @Override
            public void onResponse(ZhongYiSchedulesEntity response) {
                if (response != null) {
                    mZhongYiAllSchedulesModel = response;
                    mZhongYiColumnID = response.getCurrent_round_id();
                    mZhongYiSeasonNum = response.getCurrent_season_id();

                    // Has no break, so if the same round id appeared twice the last position would
                    // win.
                    for (int i = 0; i < mZhongYiAllSchedulesModel.getRound_list().size(); i++) {
                        if (mZhongYiColumnID == mZhongYiAllSchedulesModel
                                .getRound_list().get(i).getRound_id()) {
                            mZhongYiIndex = i;
                            mZhongYiIndexRecord = i;
                        }
                    }
                    if (flag) {
                        mZhongYiIndex = mZhongYiIndexRecord;
                        requestZhongYiSingleSchedule(mZhongYiColumnID);
                    } else {
                        requestZhongYiIntegral();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure here is only logged; the placeholder keeps whatever state it had.
                Trace.e(TAG, error);
            }
        });
        addRequest(request);
    }

    /**
     * 请求中阿一级联赛积分数据
     */
    private void requestZhongYiIntegral() {
        // Switches the fragment to division mode for good and installs a fresh
        // DivisionRankingAdapter over rankingList; refresh(true) then reaches
        // requestDivisionLeagueInfo, which builds the zhongyi standings URL from
        // mZhongYiSeasonNum.
        assists = true;
        division = true;
        switchSecondTitle(-1);
        divisionRankingAdapter = new DivisionRankingAdapter(getActivity(), rankingList);
        roundList.setAdapter(divisionRankingAdapter);
        roundList.setRecyclerListener(divisionRankingAdapter);
        roundList.setOnScrollListener(divisionRankingAdapter.mScrollListener);
        refresh(true);
    }

    /**
     * 请求中阿一级联赛赛程单轮数据
     *
     * @param roundID
     */
    private void requestZhongYiSingleSchedule(int roundID) {
        // Loads one zhongyi round by id and, on a non-empty answer, puts the zhongyi schedule
        // adapter on the list and wires the round header. The prefix arrow moves to index + 1 and
        // stops with a message at the last entry of round_list; the next arrow moves to index - 1
        // and stops at 0. The centre label opens the round popup.
        mEmptyView.show(true);
        GsonRequest<ZhongYiSchedulesEntity> request = new GsonRequest<>(Urls.SERVER_PATH + "/data/team/schedule/zhongyi/" +
                mZhongYiSeasonNum + "?rid=" + roundID, ZhongYiSchedulesEntity.class, AppUtils.getOAuthMap(getActivity()),
                new Response.Listener<ZhongYiSchedulesEntity>() {
                    @Override
                    public void onResponse(ZhongYiSchedulesEntity response) {
                        // A null response, a null match list or an empty one all end in the empty
                        // state, and the swipe spinner is left as it is.
                        if (response == null || response.getMatches() == null ||
                                response.getMatches().size() <= 0) {
                            mEmptyView.onEmpty();
                        } else {
                            mEmptyView.show(false);
                            swipeRefreshLayout.setRefreshing(false);
                            mZhongYiScheduleList.clear();
                            // The old list is cleared before the field is pointed at the response
                            // list, and the adapter is re-fed below through setRoundList.
                            mZhongYiScheduleList = response.getMatches();
                            roundList.setAdapter(mZhongYiScheduleAdapter);
                            roundList.setRecyclerListener(mZhongYiScheduleAdapter);
                            mZhongYiScheduleAdapter.setRoundList(mZhongYiScheduleList);
                            mZhongYiScheduleAdapter.notifyDataSetChanged();

                            // Header wiring is skipped until switchSecondTitle(4) has inflated the
                            // round header, which happens when the schedule tab is pressed.
                            if (mRondOperaitleView != null) {
                                if (mZhongYiAllSchedulesModel
                                        != null && mZhongYiAllSchedulesModel.getRound_list()
                                        != null && mZhongYiAllSchedulesModel.getRound_list()
                                        .get(mZhongYiIndex) != null) {
                                    mRondOperaitleView.setnowClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The popup lists rounds in reverse order of
                                            // round_list; GridListDivisionOnitemCLick undoes that
                                            // when a cell is tapped.
                                            initPopWindowZhongYi(0, mZhongYiAllSchedulesModel);
                                            addmPop.showAtLocation((View) v.getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                        }
                                    });

                                    mRondOperaitleView.setNowRoundText(mZhongYiAllSchedulesModel
                                            .getRound_list().get(mZhongYiIndex).getRound_name());

                                    mRondOperaitleView.setPrefixClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (mZhongYiIndex >= mZhongYiAllSchedulesModel
                                                    .getRound_list().size() - 1) {
                                                AppUtils.showToast(getActivity(), getActivity().getString(R.string.round_start_message));

                                            } else {

                                                if (mZhongYiIndex < mZhongYiAllSchedulesModel
                                                        .getRound_list().size()) {
                                                    mZhongYiIndex++;
                                                }
                                                mRondOperaitleView.setNowRoundText(mZhongYiAllSchedulesModel
                                                        .getRound_list().get(mZhongYiIndex).getRound_name());
                                                requestZhongYiSingleSchedule(mZhongYiAllSchedulesModel
                                                        .getRound_list().get(mZhongYiIndex).getRound_id());
                                            }
                                        }
                                    });

                                    mRondOperaitleView.setNextClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (mZhongYiIndex <= 0) {
                                                AppUtils.showToast(getActivity(), getActivity().getString(R.string.round_end_message));
                                            } else {
                                                mZhongYiIndex--;
                                                mRondOperaitleView.setNowRoundText(mZhongYiAllSchedulesModel
                                                        .getRound_list().get(mZhongYiIndex).getRound_name());
                                                requestZhongYiSingleSchedule(mZhongYiAllSchedulesModel
                                                        .getRound_list().get(mZhongYiIndex).getRound_id());

                                            }
                                        }
                                    });

                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error);
                mEmptyView.onEmpty();
            }
        });
        addRequest(request);
    }

    /**
     * FIFA
     */
    private void requestFIFA() {
        // Each FIFA tab sets the three header column labels and then requests its ranking; type 2
        // does nothing because the assists button is hidden in this mode.
        switch (type) {
            case 0:
                mShootScoreTitleView.setSecondTitle(getString(R.string.title_team_info),
                        getString(R.string.data_current_month_integral), getString(R.string.data_last_month_integral));
                // 请求FIFA国家排名
                requestFIFANation();
                break;
            case 1:
                mShootScoreTitleView.setSecondTitle(getString(R.string.title_team_info),
                        getString(R.string.data_current_year_integral), getString(R.string.data_last_year_integral));
                requestFIFAClub();
                break;
            case 3:
                mShootScoreTitleView.setSecondTitle(getString(R.string.top_toolbar_players),
                        getString(R.string.title_team_info), getString(R.string.data_players_value));
                requestFIFAPlayer();
                break;
            default:
                break;
        }
    }

    // 请求FIFA国家排名数据
    private void requestFIFANation() {
        // Requests the nation ranking with a plain string request (no cache), parses a JSON array
        // with fastjson and replaces the adapter each time. The mode argument of setList is 1
        // here, 2 for clubs and 3 for players, and tells the adapter which ranking it shows.
        mEmptyView.show(true);
        StringRequest stringRequest = new StringRequest(Urls.SERVER_PATH + "/data/fifa/nation_rank", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a null or zero-length body counts as empty; an empty JSON array still
                // reaches the adapter and the list is shown with no rows.
                if (!TextUtils.isEmpty(response)) {
                    mEmptyView.show(false);
                    swipeRefreshLayout.setRefreshing(false);
                    List<FifaRankingModel> fifaList = JSON.parseArray(response, FifaRankingModel.class);

                    fifaAdapter = new FifaCommonAdapter(getActivity(), fifaList);
                    roundList.setAdapter(fifaAdapter);
                    roundList.setRecyclerListener(fifaAdapter);

                    fifaAdapter.setList(fifaList, 1);
                    fifaAdapter.notifyDataSetChanged();

                } else {
                    mEmptyView.onEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();

            }
        });
        addRequest(stringRequest);
    }

    // 请求FIFA俱乐部排名数据
    private void requestFIFAClub() {
        mEmptyView.show(true);
        StringRequest stringRequest = new StringRequest(Urls.SERVER_PATH + "/data/fifa/club_rank", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    mEmptyView.show(false);
                    swipeRefreshLayout.setRefreshing(false);
                    List<FifaRankingModel> fifaList = JSON.parseArray(response, FifaRankingModel.class);

                    fifaAdapter = new FifaCommonAdapter(getActivity(), fifaList);
                    roundList.setAdapter(fifaAdapter);
                    roundList.setRecyclerListener(fifaAdapter);

                    fifaAdapter.setList(fifaList, 2);
                    fifaAdapter.notifyDataSetChanged();

                } else {
                    mEmptyView.onEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();

            }
        });
        addRequest(stringRequest);
    }

    // 请求FIFA球员排名数据

    private void requestFIFAPlayer() {
        mEmptyView.show(true);
        StringRequest stringRequest = new StringRequest(Urls.SERVER_PATH + "/data/fifa/person_rank", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!TextUtils.isEmpty(response)) {
                    mEmptyView.show(false);
                    swipeRefreshLayout.setRefreshing(false);
                    List<FifaRankingModel> fifaList = JSON.parseArray(response, FifaRankingModel.class);

                    fifaAdapter = new FifaCommonAdapter(getActivity(), fifaList);
                    roundList.setAdapter(fifaAdapter);
                    roundList.setRecyclerListener(fifaAdapter);

                    fifaAdapter.setList(fifaList, 3);
                    fifaAdapter.notifyDataSetChanged();

                } else {
                    mEmptyView.onEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();
            }
        });
        addRequest(stringRequest);
    }

    /**
     * 欧国杯联赛逻辑
     */
    private void requestEuroScore() {
        // European mode maps type 0 to the nation table and type 3 to the club table; other types
        // send no request.
        switch (type) {
            case 0:
                requestEuroNation();
                break;
            case 3:
                requestEuroClub();
                break;
            default:
                break;
        }
    }

    /**
     * 国家队欧国杯联赛积分榜
     */
    private void requestEuroNation() {
        // Parses an object with meta and data; the header title is filled from meta before data is
        // checked, so an empty table still updates the title. Non-empty data gets a new adapter in
        // mode 1 (nation); requestEuroClub uses mode 2 and the team label.
        mEmptyView.show(true);
        StringRequest stringRequest = new StringRequest(Urls.SERVER_PATH + "/data/euro_score/nation", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    swipeRefreshLayout.setRefreshing(false);
                    EuroScoreListModel euroModel = JSON.parseObject(response, EuroScoreListModel.class);
                    // 设置title
                    mStandScoreEuroTitleView.setTitle(euroModel.meta.ruleScheme, getResources().getString(R.string.euro_nation),
                            getResources().getString(R.string.stand_integral_all), euroModel.meta.years);

                    if (euroModel.data == null || euroModel.data.size() <= 0) {
                        mEmptyView.onEmpty();
                    } else {
                        mEmptyView.show(false);
                        euroAdapter = new EuroScoreCommonAdapter(getActivity(), euroModel.data);
                        roundList.setAdapter(euroAdapter);
                        roundList.setRecyclerListener(euroAdapter);

                        euroAdapter.setList(euroModel.data, 1);
                        euroAdapter.notifyDataSetChanged();
                    }

                } else {
                    mEmptyView.onEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();

            }
        });
        addRequest(stringRequest);
    }

    /**
     * 俱乐部欧国杯联赛积分榜
     */
    private void requestEuroClub() {
        // Same flow as requestEuroNation but for the club endpoint, with the team string as the
        // header label and adapter mode 2.
        mEmptyView.show(true);
        StringRequest stringRequest = new StringRequest(Urls.SERVER_PATH + "/data/euro_score/club", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    swipeRefreshLayout.setRefreshing(false);
                    EuroScoreListModel euroModel = JSON.parseObject(response, EuroScoreListModel.class);
                    // 设置title
                    mStandScoreEuroTitleView.setTitle(euroModel.meta.ruleScheme, getResources().getString(R.string.team),
                            getResources().getString(R.string.stand_integral_all), euroModel.meta.years);

                    if (euroModel.data == null || euroModel.data.size() <= 0) {
                        mEmptyView.onEmpty();
                    } else {
                        mEmptyView.show(false);
                        euroAdapter = new EuroScoreCommonAdapter(getActivity(), euroModel.data);
                        roundList.setAdapter(euroAdapter);
                        roundList.setRecyclerListener(euroAdapter);

                        euroAdapter.setList(euroModel.data, 2);
                        euroAdapter.notifyDataSetChanged();
                    }

                } else {
                    mEmptyView.onEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();

            }
        });
        addRequest(stringRequest);
    }

    /**
     * 切换header 界面
     *
     * @param type
     */
    private void switchSecondTitle(int type) {
        // Header codes: 1 inflates the standings header if needed and leaves it hidden together
        // with the shoot and round headers; 4 shows the round header; 2 and 3 show the shoot
        // header with a score or assist-count label; 5 inflates the euro header and hides the
        // other three; any other value, such as -1, hides those three. No branch changes the euro
        // header's visibility.
        if (type == 1) {
            if (mStandScoreTitleView == null) {
                // A ViewStub can be inflated only once, so the inflated view is cached in the
                // field and the stub is looked up only while the field is still null.
                mStandScoreTitleView = (StandScoreTitleView) ((ViewStub) getView().findViewById(R.id.stand_score)).inflate();
            }
            if (mStandScoreTitleView.getVisibility() != View.GONE) {
                mStandScoreTitleView.setVisibility(View.GONE);
            }
            if (mShootScoreTitleView != null && mShootScoreTitleView.getVisibility() != View.GONE) {
                mShootScoreTitleView.setVisibility(View.GONE);
            }
            if (mRondOperaitleView != null && mRondOperaitleView.getVisibility() != View.GONE) {
                mRondOperaitleView.setVisibility(View.GONE);
            }
        } else if (type == 4) {
            if (mRondOperaitleView == null) {
                mRondOperaitleView = (RondOperaitleView) ((ViewStub) getView().findViewById(R.id.roundopera)).inflate();
            }
            if (mRondOperaitleView.getVisibility() != View.VISIBLE) {
                mRondOperaitleView.setVisibility(View.VISIBLE);
            }
            if (mShootScoreTitleView != null && mShootScoreTitleView.getVisibility() != View.GONE) {
                mShootScoreTitleView.setVisibility(View.GONE);
            }
            if (mStandScoreTitleView != null && mStandScoreTitleView.getVisibility() != View.GONE) {
                mStandScoreTitleView.setVisibility(View.GONE);
            }
        } else {
            if (type == 2 || type == 3) {
                if (mShootScoreTitleView == null) {
                    mShootScoreTitleView = (ShootScoreTitleView) ((ViewStub) getView().findViewById(R.id.shoot_score)).inflate();
                }
                if (mShootScoreTitleView.getVisibility() != View.VISIBLE) {
                    mShootScoreTitleView.setVisibility(View.VISIBLE);
                }
                if (type == 2) {
                    mShootScoreTitleView.setCountTextView(getString(R.string.score));
                } else {
                    mShootScoreTitleView.setCountTextView(getString(R.string.assist_num));
                }
                if (mStandScoreTitleView != null && mStandScoreTitleView.getVisibility() != View.GONE) {
                    mStandScoreTitleView.setVisibility(View.GONE);
                }
                if (mRondOperaitleView != null && mRondOperaitleView.getVisibility() != View.GONE) {
                    mRondOperaitleView.setVisibility(View.GONE);
                }
            } else if (type == 5) {
                if (mStandScoreEuroTitleView == null) {
                    mStandScoreEuroTitleView = (StandScoreEuroTitleView) ((ViewStub) getView().findViewById(R.id.stand_score_euro)).inflate();
                }
                if (mShootScoreTitleView != null && mShootScoreTitleView.getVisibility() != View.GONE) {
                    mShootScoreTitleView.setVisibility(View.GONE);
                }
                if (mStandScoreTitleView != null && mStandScoreTitleView.getVisibility() != View.GONE) {
                    mStandScoreTitleView.setVisibility(View.GONE);
                }
                if (mRondOperaitleView != null && mRondOperaitleView.getVisibility() != View.GONE) {
                    mRondOperaitleView.setVisibility(View.GONE);
                }
            } else {

                if (mShootScoreTitleView != null && mShootScoreTitleView.getVisibility() != View.GONE) {
                    mShootScoreTitleView.setVisibility(View.GONE);
                }
                if (mStandScoreTitleView != null && mStandScoreTitleView.getVisibility() != View.GONE) {
                    mStandScoreTitleView.setVisibility(View.GONE);
                }
                if (mRondOperaitleView != null && mRondOperaitleView.getVisibility() != View.GONE) {
                    mRondOperaitleView.setVisibility(View.GONE);
                }

            }

        }

    }


    @Override
    public void onClick(View v) {
        // All four toolbar buttons share this listener; the view id tells onSwitchNavigation which
        // tab was chosen.
        onSwitchNavigation(v.getId());
    }

    private int getColumnId(int position) {
        // position is mNum, the page index, and the competition id stored at that index becomes
        // mColumnID.
        return AppConstant.rankingCategory.get(position).getCompetition_id();
    }

    /**
     * Called by the list listener, by the swipe layout and by onEvent. It reloads the current tab
     * without clearing rows first. Zhongyi mode reloads the recorded current round for the
     * schedule tab or calls refresh(false) for standings; its other types send nothing.
     */
    @Override
    public void onRefresh() {
        if (mSpecial.equals(SPECIAL_FIFA)) {
            requestFIFA();
        } else if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
            if (type == 3) {
                mZhongYiIndex = mZhongYiIndexRecord;
                requestZhongYiSingleSchedule(mZhongYiColumnID);
            } else if (type == 0) {
                refresh(false);
            }
        } else if (mSpecial.equals(SPECIAL_EURO_SCORE)) {
            requestEuroScore();
        } else {
            refresh(false);
        }
    }

    /**
     * Stamps the refresh time under the page's key, clears everything when reload is true, then
     * sends the request for the current type: standings split by division, scorers and assists
     * share requestRankingInfo, and the schedule splits by division into the cup or league
     * round-list request.
     */
    private void refresh(boolean reload) {
        if (type != 3) {
            parseText.recordRefreshTime(roundList, getRefreshTimeKey(mNum));
        } else {
            parseText.recordRefreshTime(roundList, getRefreshTimeKey(mNum));
        }
        if (reload) {
            startReload();
        }
        switch (type) {
            case 0:
                if (division) {
                    requestDivisionLeagueInfo(mColumnID);
                } else {
                    requestLeagueInfo(mColumnID);
                }
                break;
            case 1:
                requestRankingInfo(mColumnID, type);
                break;
            case 2:
                requestRankingInfo(mColumnID, type);
                break;
            case 3:
                if (division) {
                    requsetDivistionRoundInfo(mColumnID);
                } else {
                    requestRoundInfo(mColumnID);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Keys the refresh timestamp by page index: 0, 1 and 2 get their own key, and any other index
     * shares the standings key, so mNum 5 would also use "standings_refresh_time".
     */
    private String getRefreshTimeKey(int position) {
        String s = "";
        switch (position) {
            case 0:
                s = "standings_refresh_time";
                break;
            case 1:
                s = "playerrank_refresh_time";
                break;
            case 2:
                s = "assistrank_refresh_time";
                break;
            default:
                s = "standings_refresh_time";
                break;
        }
        return s;

    }

    /**
     * 初始化 赛程选择周期按钮弹出框
     *
     * @param endnum
     */
    private void initPopWindow(int endnum, int roundId) {
        // Builds labels for gameweeks 1 to endnum, zero-padded below 10: i = 0 gives di + "01" +
        // round and i = 9 gives "10". addmPop is shared by all three popup builders and created
        // only while null, so the first builder to run sets the grid's adapter and click listener;
        // later calls only dismiss a showing popup.
        ArrayList<String> roundList = new ArrayList<String>();
        for (int i = 0; i < endnum; i++) {
            roundList.add(new StringBuilder().append(getString(R.string.di)).append((i < 9) ? "0" : "").append(i + 1).append(getString(R.string.round)).toString());
        }
        RoundGridAdapter adapter = new RoundGridAdapter(roundList);
        if (addmPop == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.select_round, null);
            GridView listView = (GridView) v.findViewById(R.id.roundList);
            addmPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置同意获取焦点
            addmPop.setFocusable(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new GridListOnitemCLick(roundId));
            listView.measure(0, 0);
            // Setting a background drawable together with outside-touchable lets the popup close
            // when the user taps outside it on older Android versions.
            addmPop.setBackgroundDrawable(new BitmapDrawable());
            addmPop.setOutsideTouchable(true);
            addmPop.update();
        }
        // The popup is dismissed if it is already on screen; the caller shows it again right after
        // this returns.
        if (addmPop.isShowing()) {
            addmPop.dismiss();
        }
    }

    private void initPopWindow(int roundId, RoundEntity round) {
        ArrayList<String> roundList = new ArrayList<String>();
        // Expands every cup round with gameweeks into one label per gameweek and gives rounds
        // without gameweeks their name alone, in the same order handleDivistionRoundInfo builds
        // roundListEntity. Rounds A with 3 gameweeks and B with none give four cells, so grid
        // position 3 maps to B's entry.
        if (round.getRoundList().size() != 0) {
            for (RoundListEntity roundListEntity : round.getRoundList()) {
                if (roundListEntity.getGameweekTotalsNum() != 0) {
                    for (int i = 0; i < roundListEntity.getGameweekTotalsNum(); i++) {
                        roundList.add(new StringBuilder().append(roundListEntity.getName()).append(getString(R.string.di)).append((i < 9) ? "0" : "").append(i + 1).append(getString(R.string.round)).toString());
                    }
                } else {
                    roundList.add(roundListEntity.getName());
                }
            }
        }
        RoundGridAdapter adapter = new RoundGridAdapter(roundList);
        if (addmPop == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.select_round, null);
            GridView listView = (GridView) v.findViewById(R.id.roundList);
            addmPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置同意获取焦点
            addmPop.setFocusable(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new GridListDivisionOnitemCLick(roundId));
            listView.measure(0, 0);
            addmPop.setBackgroundDrawable(new BitmapDrawable());
            addmPop.setOutsideTouchable(true);
            addmPop.update();
        }
        if (addmPop.isShowing()) {
            addmPop.dismiss();
        }
    }

    private void initPopWindowZhongYi(int roundId, ZhongYiSchedulesEntity round) {
        ArrayList<String> roundList = new ArrayList<String>();
        // add(0, …) reverses round_list, so with 5 rounds grid position 0 holds round_list index
        // 4; the click handler maps back with size - position - 1.
        if (round.getRound_list().size() != 0) {
            for (ZhongYiSchedulesEntity.RoundListEntity roundListEntity : round.getRound_list()) {
                roundList.add(0, roundListEntity.getRound_name());
            }
        }
        RoundGridAdapter adapter = new RoundGridAdapter(roundList);
        if (addmPop == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.select_round, null);
            GridView listView = (GridView) v.findViewById(R.id.roundList);
            addmPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置同意获取焦点
            addmPop.setFocusable(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new GridListDivisionOnitemCLick(roundId));
            listView.measure(0, 0);
            addmPop.setBackgroundDrawable(new BitmapDrawable());
            addmPop.setOutsideTouchable(true);
            addmPop.update();
        }
        if (addmPop.isShowing()) {
            addmPop.dismiss();
        }
    }

    /**
     * Simple string adapter for the round popup grid; getView inflates a new TextView for every
     * cell and never reuses convertView.
     */
    class RoundGridAdapter extends BaseAdapter {

        ArrayList<String> roundList;

        public RoundGridAdapter(ArrayList<String> roundList) {
            this.roundList = roundList;
        }

        @Override
        public int getCount() {
            return roundList.size();
        }

        @Override
        public String getItem(int position) {
            return roundList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_round_gridview, null);
            view.setText(roundList.get(position));
            return view;
        }

    }

    /**
     * Handles taps in the cup and zhongyi round popups. In zhongyi mode the reversed grid position
     * becomes a round_list index, which also becomes the arrow position; otherwise the tapped
     * position indexes roundListEntity for its gameweek and round id. The popup is then dismissed.
     */
    class GridListDivisionOnitemCLick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
                int index = mZhongYiAllSchedulesModel.getRound_list().size() - position - 1;
                mZhongYiIndex = index;
                int schedulesId = mZhongYiAllSchedulesModel.getRound_list().get(index).getRound_id();
                requestZhongYiSingleSchedule(schedulesId);
            } else {
                requestDivisionRoundInfo(roundListEntity.get(position).getActiveNums(), roundListEntity.get(position).getRound_id());
            }
            addmPop.dismiss();
        }

        int roundId;

        public GridListDivisionOnitemCLick(int roundId) {
            this.roundId = roundId;
        }

    }

    // 联赛GridView的item点击事件
    class GridListOnitemCLick implements AdapterView.OnItemClickListener {

        /**
         * Grid positions start at 0 and gameweeks at 1, so tapping the first cell requests
         * gameweek 1 of the stored round; lists are cleared first so the loading state covers the
         * wait.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startReload();
            requestRoundInfo(position + 1, roundId);
            addmPop.dismiss();
        }

        int roundId;

        public GridListOnitemCLick(int roundId) {
            this.roundId = roundId;
        }

    }


    /**
     * 联赛Header切换赛程界面左右切换按钮
     */
    class GetRoundClick1 implements View.OnClickListener {

        /**
         * Rejects gameweeks outside 1 to endWeek with a message: when the current gameweek is 1
         * the prefix arrow holds 0 and shows the start message; when it is 38 of 38 the next arrow
         * holds 39 and shows the end message.
         */
        @Override
        public void onClick(View v) {
            if (gameWeek > endWeek) {
                AppUtils.showToast(getActivity(),getActivity().getString(R.string.round_end_message));
            } else if (gameWeek <= 0) {
                AppUtils.showToast(getActivity(), getActivity().getString(R.string.round_start_message));
            } else {
                startReload();
                requestRoundInfo(gameWeek, roundId);
            }
        }

        int gameWeek, endWeek, roundId;

        public GetRoundClick1(int gameWeek, int endWeek, int roundId) {
            this.gameWeek = gameWeek;
            this.endWeek = endWeek;
            this.roundId = roundId;
        }

    }

    /**
     * Arrow target in the cup schedule: index is the neighbour's position in roundListEntity and
     * top is that list's size, so a valid index lies in 0 to top - 1 and requests the neighbour's
     * gameweek and round id.
     */
    class GetDivisionRoundClick implements View.OnClickListener {
        private int top;
        RoundListEntity roundListEntity;

        public GetDivisionRoundClick(RoundListEntity roundListEntity, int index, int top) {
            this.roundListEntity = roundListEntity;
            this.index = index;
            this.top = top;
        }

        private int index;

        @Override
        public void onClick(View v) {
            Trace.e(TAG, "GetDivisionRoundClick:" + index + "  " + top);
            if (index >= top) {
                AppUtils.showToast(getActivity(), getActivity().getString(R.string.round_end_message));
            } else if (index < 0) {
                AppUtils.showToast(getActivity(), getActivity().getString(R.string.round_start_message));
            } else {
                requestDivisionRoundInfo(roundListEntity.getActiveNums(), roundListEntity.getRound_id());
            }
        }

    }


    /**
     * 联赛Header切换赛程界面左右切换按钮
     */
    class GetRoundClick implements View.OnClickListener {

        /**
         * Same checks as GetRoundClick1; this one is installed by handleRoundInfo after a gameweek
         * change, while GetRoundClick1 is installed after the first load of the league schedule.
         */
        @Override
        public void onClick(View v) {
            if (gameWeek > endWeek) {
                AppUtils.showToast(getActivity(),getActivity().getString(R.string.round_end_message));
            } else if (gameWeek <= 0) {
                AppUtils.showToast(getActivity(), getActivity().getString(R.string.round_start_message));
            } else {
                startReload();
                requestRoundInfo(gameWeek, roundId);
            }
        }

        int gameWeek, endWeek, roundId;

        public GetRoundClick(int gameWeek, int endWeek, int roundId) {
            this.gameWeek = gameWeek;
            this.endWeek = endWeek;
            this.roundId = roundId;
        }

    }


    @Override
    public void onResume() {
        // Page tracking for the analytics library; each onPageStart here pairs with the onPageEnd
        // in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }


    @Override
    public String initRequestTag() {
        return super.getUniqueRequestTag();

    }

    /**
     * Round-list URL prefix; the competition id is appended directly, so column 12 gives
     * ".../data/round_list/12".
     */
    private final String GET_ROUND_LIST = Urls.SERVER_PATH + "/data/round_list/";


    /**
     * Takes parsed grouped standings: a non-null list with an adapter present is shown and tagged
     * with mSpecial as the data type. A null list keeps rows already on screen and shows a no-data
     * toast for network results only, and with no rows the empty state appears. Only network
     * results stop the refresh indicators, so a cached pass leaves them running until the network
     * answers.
     */
    private void handledivisionLeagueInfo(List<EliminatedTotalEntity> response, boolean fromCache) {
        rankingList = response;
        if (rankingList != null && divisionRankingAdapter != null) {
            roundList.setAdapter(divisionRankingAdapter);
            roundList.setRecyclerListener(divisionRankingAdapter);

            divisionRankingAdapter.setDataType(mSpecial);
            divisionRankingAdapter.setEliminatedList(rankingList);
            divisionRankingAdapter.notifyDataSetChanged();

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.show(false);
                }
            });
        } else if (roundList.getAdapter() != null && roundList.getAdapter().getCount() >= 1) {
            mEmptyView.show(false);
            if (!fromCache && getActivity() != null) {
                AppUtils.showToast(getActivity(), getString(R.string.no_data));
            }
        } else {
            mEmptyView.onEmpty();
        }

        if (!fromCache) {
            swipeRefreshLayout.setRefreshing(false);
            roundList.stopRefresh();
        }
    }

    /**
     * Requests grouped standings (the zhongyi season URL or the competition URL) and overrides
     * parsing to flatten each stage into header, group and row entries for DivisionRankingAdapter.
     * Cache-first is turned on, so a cached copy is handed to the handler before the network
     * result.
     */
    private void requestDivisionLeagueInfo(final int columnId) {
        String url;
        if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
            url = Urls.SERVER_PATH + "/data/team_ranking/zhongyi/" + mZhongYiSeasonNum;
        } else {
            url = Urls.SERVER_PATH + "/data/team_ranking/" + columnId;
        }
        GsonRequest<List<EliminatedTotalEntity>> req = new GsonRequest<List<EliminatedTotalEntity>>(url,
                TypeReferenceUtils.getListEliminatedTotalEntityType(), AppUtils.getOAuthMap(getContext()),
                new Response.Listener<List<EliminatedTotalEntity>>() {
                    @Override
                    public void onResponse(List<EliminatedTotalEntity> response) {
                        handledivisionLeagueInfo(response, false);
                    }
                }, new Response.OnCacheListener<List<EliminatedTotalEntity>>() {
            @Override
            public void onResponse(List<EliminatedTotalEntity> response) {
                handledivisionLeagueInfo(response, true);
            }
        },
        new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                swipeRefreshLayout.setRefreshing(false);
                roundList.stopRefresh();
                mEmptyView.show(false);
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error.getMessage());
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }
            }
        }) {
            @Override
            public List<EliminatedTotalEntity> parseNetworkResponse(byte[] data, okhttp3.Response response, MediaType contentType) throws Throwable {
                try {
                    String json = new String(data, PerseusUtils.getCharset(contentType));
                    JSONArray array = new JSONArray(json);
                    List<EliminatedTotalEntity> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Stages with groups "0" carry rankings as an array of arrays of rows and
                        // get one header tagged "1". Other stages carry rankings as group objects,
                        // each giving a "0"-tagged group header followed by its rank_list rows
                        // under a "2"-tagged stage header. A stage with one group of two teams
                        // yields header, group, row, row.
                        if (array.getJSONObject(i).getString("groups").equals("0")) {
                            EliminatedTotalEntity total = new EliminatedTotalEntity();
                            total.setName(array.getJSONObject(i).getString("name"));
                            total.setGroups(array.getJSONObject(i).getString("groups"));
                            total.setGroups("1"); //插入分组标记
                            list.add(total);
                            for (int w = 0; w < array.getJSONObject(i).getJSONArray("rankings").length(); w++) {
                                for (int x = 0; x < array.getJSONObject(i).getJSONArray("rankings").getJSONArray(w).length(); x++) {
                                    list.add(JSON.parseObject(array.getJSONObject(i).getJSONArray("rankings").getJSONArray(w).getString(x), EliminatedTotalEntity.class));
                                }
                            }
                        } else {
                            EliminatedTotalEntity total = new EliminatedTotalEntity();
                            total.setName(array.getJSONObject(i).getString("name"));
                            total.setGroups("2"); //插入分组标记
                            list.add(total);
                            for (int w = 0; w < array.getJSONObject(i).getJSONArray("rankings").length(); w++) {
                                EliminatedTotalEntity group = new EliminatedTotalEntity();
                                group.setName(array.getJSONObject(i).getJSONArray("rankings").getJSONObject(w).getString("name"));
                                group.setGroups("0"); //插入分组标记
                                list.add(group);
                                for (int x = 0; x < array.getJSONObject(i).getJSONArray("rankings").getJSONObject(w).getJSONArray("rank_list").length(); x++) {
                                    list.add(JSON.parseObject(array.getJSONObject(i).getJSONArray("rankings").getJSONObject(w).getJSONArray("rank_list").getString(x), EliminatedTotalEntity.class));
                                }
                            }
                        }
                    }
                    return list;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Encoding and JSON failures are rethrown as ParseError so the request's error
                    // listener shows the empty state.
                    throw new ParseError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ParseError(e);
                }
            }
        };
        // Pending requests are cancelled before this one is queued, so a slower answer from the
        // previous tab does not repaint the list after the switch.
        cancelRequests();
        req.setShouldCache(true);
        req.setNeedCacheFirst(true);
        addRequest(req);
    }

    /**
     * Shows league standings the same way handledivisionLeagueInfo does, and also sets the column
     * id on the adapter. When the first row's groups value is "2" all header rows are hidden (code
     * -1); otherwise code 1 is used.
     */
    private void handleLeagueInfo(List<EliminatedTotalEntity> response, int columnId, boolean fromCache) {
        rankingList = response;
        if (rankingList != null && adapter != null) {
            roundList.setAdapter(adapter);
            roundList.setRecyclerListener(adapter);
            adapter.setRankingList(rankingList);
            adapter.setColumnDistinguish(columnId);
            adapter.notifyDataSetChanged();

            if (rankingList.size() > 0 && rankingList.get(0).getGroups() != null && rankingList.get(0).getGroups().equals("2")) {
                switchSecondTitle(-1);
            } else {
                switchSecondTitle(1);
            }

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.show(false);
                }
            });
        } else if (roundList.getAdapter() != null && roundList.getAdapter().getCount() >=1) {
            mEmptyView.show(false);
            if(!fromCache) {
                AppUtils.showToast(getActivity(), getString(R.string.no_data));
            }
        } else {
            mEmptyView.onEmpty();
        }
        if(!fromCache) {
            swipeRefreshLayout.setRefreshing(false);
            roundList.stopRefresh();
        }
    }

    /**
     * Requests league standings and flattens each stage: a non-"0" rankingsCount adds a type-2 tag
     * and then rows from a flat rankings array; a non-"0" aggrCount or matchCount adds a named
     * type-1 tag and then rows from nested arrays, each typed 3; anything else adds rows from
     * nested arrays unchanged.
     */
    private void requestLeagueInfo(final int columnId) {
        String url;
        if (mSpecial.equals(SPECIAL_ZHONG_YI)) {
            url = Urls.SERVER_PATH + "/data/team_ranking/zhongyi/" + mZhongYiSeasonNum;
        } else {
            url = Urls.SERVER_PATH + "/data/team_ranking/" + columnId;
        }
        GsonRequest<List<EliminatedTotalEntity>> req = new GsonRequest<>(url,
        TypeReferenceUtils.getListEliminatedTotalEntityType(), AppUtils.getOAuthMap(getContext()),
        new Response.Listener<List<EliminatedTotalEntity>>() {
            @Override
            public void onResponse(List<EliminatedTotalEntity> response) {
                handleLeagueInfo(response, columnId, false);
            }
        }, new Response.OnCacheListener<List<EliminatedTotalEntity>>() {
            @Override
            public void onResponse(List<EliminatedTotalEntity> response) {
                handleLeagueInfo(response, columnId, true);
            }
        },
        new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                swipeRefreshLayout.setRefreshing(false);
                roundList.stopRefresh();
                mEmptyView.show(false);
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error.getMessage());
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }
            }
        },
        new GsonRequest.ResponseParser<List<EliminatedTotalEntity>>() {
            @Override
            public List<EliminatedTotalEntity> onParse(byte[] data, okhttp3.Response response, MediaType contentType) throws Throwable {
                try {
                    String json = new String(data, PerseusUtils.getCharset(contentType));
                    JSONArray array = new JSONArray(json);
                    List<EliminatedTotalEntity> list = new ArrayList<>();
                    for (int i = 0, j = array.length(); i < j; i++) {

                        JSONObject json1 = array.getJSONObject(i);

                        if (json1.has("rankingsCount") && !json1.getString("rankingsCount").equals("0")) {
                            JSONArray array1 = json1.getJSONArray("rankings");
                            // The stage name is kept only when the response has more than one
                            // stage; a single stage gets a tag with a null name.
                            if (array.length() > 1) {
                                EliminatedTotalEntity tag = new EliminatedTotalEntity();
                                tag.setType(2);
                                tag.setName(json1.getString("name"));
                                list.add(tag);

                            } else {
                                EliminatedTotalEntity tag = new EliminatedTotalEntity();
                                tag.setType(2);
                                tag.setName(null);
                                list.add(tag);
                            }
                            for (int y = 0, z = array1.length(); y < z; y++) {
                                EliminatedTotalEntity entity = JSON.parseObject(array1.getString(y), EliminatedTotalEntity.class);
                                list.add(entity);

                            }
                        } else if (json1.has("aggrCount") && !json1.getString("aggrCount").equals("0") || json1.has("matchCount") && !json1.getString("matchCount").equals("0")) {
                            EliminatedTotalEntity tag = new EliminatedTotalEntity();
                            tag.setType(1);
                            tag.setName(json1.getString("name"));
                            list.add(tag);
                            JSONArray array1 = json1.getJSONArray("rankings");
                            for (int y = 0, z = array1.length(); y < z; y++) {
                                JSONArray array2 = array1.getJSONArray(y);
                                for (int k = 0; k < array2.length(); k++) {
                                    EliminatedTotalEntity entity = JSON.parseObject(array2.getString(k), EliminatedTotalEntity.class);
                                    entity.setType(3);
                                    list.add(entity);
                                }
                            }
                        } else {
                            JSONArray array1 = json1.getJSONArray("rankings");
                            for (int y = 0, z = array1.length(); y < z; y++) {
                                JSONArray array2 = array1.getJSONArray(y);
                                for (int k = 0; k < array2.length(); k++) {
                                    EliminatedTotalEntity entity = JSON.parseObject(array2.getString(k), EliminatedTotalEntity.class);
                                    list.add(entity);
                                }
                            }
                        }
                    }
                    return list;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    throw new ParseError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ParseError(e);
                }
            }
        });
        cancelRequests();
        req.setNeedCacheFirst(true);
        req.setShouldCache(true);
        addRequest(req);
    }


    /**
     * Empties the shared lists in place so adapters still backed by them show nothing after the
     * notify, then switches the placeholder to loading. The notify runs only when the list's
     * adapter is a BaseAdapter.
     */
    private void startReload() {
        if (listStandingsDatas != null) {
            listStandingsDatas.clear();
        }
        if (playRoundList != null) {
            playRoundList.clear();
        }
        if (assOrGoalList != null) {
            assOrGoalList.clear();
        }
        if (roundListEntity != null) {
            roundListEntity.clear();
        }
        if (rankingList != null) {
            rankingList.clear();
        }
        if (roundList.getAdapter() != null && roundList.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) roundList.getAdapter()).notifyDataSetChanged();
        }
        mEmptyView.show(true);
        mEmptyView.onLoading();
    }


    /**
     * 处理杯赛轮次信息
     *
     * @param json
     * @param schedulesPm
     */
    private void handleDivistionRoundInfo(final RoundEntity round, RoundListEntity schedulesPm, DivistionRoundInfoSchedulesModel json, boolean fromCache) {
        // Stamps every match with the round id, current gameweek and last gameweek, shows them
        // through gameAdapter, and rebuilds roundListEntity with one entry per gameweek
        // (activeNums 1 to n). The entry matching the active round and the first match's gameweek
        // sets the header text and the neighbour arrows. The round header must already be
        // inflated, and any exception ends in the empty state.
        if (json != null) {
            try {
                List<PlayRoundEntity> rankingList = json.matches;
                final int nowNum = json.nownum;
                final int endnum = json.endnum;
                // A null match list is swapped for an empty one so the stamping loop can still
                // run; the null case is handled by the branch below.
                for (PlayRoundEntity linked : rankingList != null ? rankingList : new ArrayList<PlayRoundEntity>()) {
                    linked.setRoundid(schedulesPm.getRound_id());
                    linked.setNownum(nowNum);
                    linked.setEndnum(endnum);
                }
                if (rankingList != null) {
                    playRoundList.clear();
                    playRoundList.addAll(rankingList);
                    if (!playRoundList.isEmpty()) {
                        roundList.setAdapter(gameAdapter);
                        roundList.setRecyclerListener(gameAdapter);
                        gameAdapter.setRoundList(playRoundList);
                    }
                    // 比赛周数修正
                    roundListEntity = new ArrayList<RoundListEntity>();
                    for (int j = 0; j < round.getRoundList().size(); j++) {
                        if (round.getRoundList().get(j).getGameweekTotalsNum() != 0) {
                            for (int i = 0; i < round.getRoundList().get(j).getGameweekTotalsNum(); i++) {
                                RoundListEntity e = new RoundListEntity();
                                e.setGameweekTotalsNum(round.getRoundList().get(j).getGameweekTotalsNum());
                                e.setRound_id(round.getRoundList().get(j).getRound_id());
                                e.setName(round.getRoundList().get(j).getName() + getString(R.string.di) + (i + 1) + getString(R.string.round));
                                e.setActiveNums(i + 1);
                                roundListEntity.add(e);
                            }
                        } else {
                            roundListEntity.add(round.getRoundList().get(j));
                        }
                    }
                    for (int k = 0; k < roundListEntity.size(); k++) {
                        // Two rounds with 2 and 0 gameweeks give entries (round 1, gameweek 1),
                        // (round 1, gameweek 2) and (round 2); if gameweek 2 is current, k is 1,
                        // the prefix arrow gets entry 0 and the next arrow gets entry 2.
                        if (roundListEntity.get(k).getRound_id() == round.getActiveRound() && roundListEntity.get(k).getActiveNums() == rankingList.get(0).getNownum()) {
                            mRondOperaitleView.setNowRoundText(roundListEntity.get(k).getName());
                            if (k - 1 >= 0) {
                                mRondOperaitleView.setPrefixClickListener(new GetDivisionRoundClick(roundListEntity.get(k - 1), k - 1, roundListEntity.size()));
                            }
                            if (k + 1 < roundListEntity.size()) {
                                mRondOperaitleView.setNextClickListener(new GetDivisionRoundClick(roundListEntity.get(k + 1), k + 1, roundListEntity.size()));
                            }
                        }
                    }

                    mRondOperaitleView.setnowClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The round id of the first match shown goes to the popup builder
                            // together with the full round structure for the cell labels.
                            initPopWindow(playRoundList.get(0).getRoundid(), round);
                            addmPop.showAtLocation((View) v.getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });

                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mEmptyView.show(false);
                        }
                    });
                } else if (roundList.getAdapter() != null && roundList.getAdapter().getCount() >=1) {
                    mEmptyView.show(false);
                    if(!fromCache) {
                        AppUtils.showToast(getActivity(), getString(R.string.no_data));
                    }
                } else {
                    mEmptyView.onEmpty();
                }
                gameAdapter.notifyDataSetChanged();
                if(!fromCache) {
                    swipeRefreshLayout.setRefreshing(false);
                    roundList.stopRefresh();
                }
            } catch (Exception e1) {
                mEmptyView.onEmpty();
            }
        }
    }

    /**
     * 杯赛获取某轮赛程
     */
    private void requestDivistionRoundInfoSchedules(final RoundEntity round, final RoundListEntity schedulesPm) {
        // Fetches the matches for one cup round and gameweek, cache-first; unlike the first
        // request in the chain it does not cancel pending requests, so the round-list request that
        // queued it is not affected.
        GsonRequest<DivistionRoundInfoSchedulesModel> req = new GsonRequest<>(Urls.SERVER_PATH + "/data/schedule?round_id=" + schedulesPm.getRound_id() + "&gameweek=" + schedulesPm.getActiveNums(), DivistionRoundInfoSchedulesModel.class, AppUtils.getOAuthMap(getContext()), new Response.Listener<DivistionRoundInfoSchedulesModel>() {
            @Override
            public void onResponse(DivistionRoundInfoSchedulesModel response) {
                handleDivistionRoundInfo(round, schedulesPm, response, false);
            }
        }, new Response.OnCacheListener<DivistionRoundInfoSchedulesModel>() {
            @Override
            public void onResponse(DivistionRoundInfoSchedulesModel response) {
                handleDivistionRoundInfo(round, schedulesPm, response, true);
            }
        },
        new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                swipeRefreshLayout.setRefreshing(false);
                roundList.stopRefresh();
                mEmptyView.show(false);
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }
            }
        });
        req.setNeedCacheFirst(true);
        req.setShouldCache(true);
        addRequest(req);
    }

    /**
     * 杯赛获取轮次信息
     *
     * @param columnId
     */
    private void requsetDivistionRoundInfo(final int columnId) {
        // Network-only request for the cup round structure; the first round whose id equals the
        // active round is passed on for its matches, and no match leaves the empty state. The
        // parameter name shadows the field of the same name inside the listener.
        GsonRequest<RoundEntity> req = new GsonRequest<>(GET_ROUND_LIST + columnId, RoundEntity.class, AppUtils.getOAuthMap(getContext()), new Response.Listener<RoundEntity>() {
            @Override
            public void onResponse(RoundEntity roundListEntity) {
                for (RoundListEntity round : roundListEntity.getRoundList()) {
                    if (round.getRound_id() == roundListEntity.getActiveRound()) {// 每一轮
                        requestDivistionRoundInfoSchedules(roundListEntity, round);
                        return;
                    }
                }
                mEmptyView.onEmpty();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }
            }
        });
        cancelRequests();
        addRequest(req);
    }

    /**
     * 处理联赛某轮赛程信息
     *
     * @param response
     * @param schedulesPm
     * @param fromCache
     */
    private void handleRoundInfoSchedules(DivistionRoundInfoSchedulesModel response, RoundListEntity schedulesPm, boolean fromCache) {
        // First league schedule load: fills playRoundList and, if it is empty, labels the header
        // gameweek "0", tints the list background and removes both arrow listeners. Otherwise it
        // labels the header with the current gameweek, installs GetRoundClick1 arrows for gameweek
        // ±1 and a popup listing endnum gameweeks. Any exception, such as from a response without
        // matches, shows the empty state for network results only.
        try {
            List<PlayRoundEntity> rankingList = response.matches;
            final int nowNum = response.nownum;
            final int endnum = response.endnum;
            for (PlayRoundEntity linked : rankingList) {
                linked.setRoundid(schedulesPm.getRound_id());
                linked.setNownum(nowNum);
                linked.setEndnum(endnum);
            }
            if (rankingList != null) {
                playRoundList.clear();
                playRoundList.addAll(rankingList);
                if (playRoundList.isEmpty()) {
                    mRondOperaitleView.setNowRoundText(getString(R.string.at_round, "0"));
                    roundList.setBackgroundColor(getResources().getColor(R.color.user_info_message));
                    mRondOperaitleView.setPrefixClickListener(null);
                    mRondOperaitleView.setNextClickListener(null);
                } else {
                    roundList.setAdapter(gameAdapter);
                    roundList.setRecyclerListener(gameAdapter);
                    gameAdapter.setRoundList(playRoundList);
                    mRondOperaitleView.setNowRoundText(getString(R.string.di) + playRoundList.get(0).getNownum() + getString(R.string.round));
                    // Kept final so the popup listener can use the round id of the first match.
                    final int i = playRoundList.get(0).getRoundid();
                    mRondOperaitleView.setPrefixClickListener(new GetRoundClick1(playRoundList.get(0).getNownum() - 1, playRoundList.get(0).getEndnum(), i));
                    mRondOperaitleView.setNextClickListener(new GetRoundClick1(playRoundList.get(0).getNownum() + 1, playRoundList.get(0).getEndnum(), i));

                    mRondOperaitleView.setnowClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            initPopWindow(playRoundList.get(0).getEndnum(), i);
                            addmPop.showAtLocation((View) v.getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mEmptyView.show(false);
                        }
                    });
                }
            } else if (roundList.getAdapter() != null && roundList.getAdapter().getCount() >=1) {
                mEmptyView.show(false);
                if(!fromCache) {
                    AppUtils.showToast(getActivity(), getString(R.string.no_data));
                }
            } else {
                mEmptyView.onEmpty();
            }
            gameAdapter.notifyDataSetChanged();
            if(!fromCache) {
                swipeRefreshLayout.setRefreshing(false);
                roundList.stopRefresh();
            }
        } catch (Exception e) {
            Trace.e(TAG, e);
            if(!fromCache) {
                mEmptyView.onEmpty();
            }
        }
    }

    /**
     * 请求某轮数据
     */
    private void requestRoundInfoSchedules(final RoundListEntity schedulesPm) {
        // League counterpart of requestDivistionRoundInfoSchedules: fetches the active round's
        // current gameweek cache-first and hands both results to handleRoundInfoSchedules.
        GsonRequest<DivistionRoundInfoSchedulesModel> req = new GsonRequest<>(Urls.SERVER_PATH + "/data/schedule?round_id=" + schedulesPm.getRound_id() + "&gameweek=" + schedulesPm.getActiveNums(), DivistionRoundInfoSchedulesModel.class, AppUtils.getOAuthMap(getContext()), new Response.Listener<DivistionRoundInfoSchedulesModel>() {
            @Override
            public void onResponse(DivistionRoundInfoSchedulesModel response) {
                handleRoundInfoSchedules(response, schedulesPm, false);
            }
        }, new Response.OnCacheListener<DivistionRoundInfoSchedulesModel>() {
            @Override
            public void onResponse(DivistionRoundInfoSchedulesModel response) {
                handleRoundInfoSchedules(response, schedulesPm, true);
            }
        },
        new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                swipeRefreshLayout.setRefreshing(false);
                roundList.stopRefresh();
                mEmptyView.show(false);
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }
            }
        });
        req.setNeedCacheFirst(true);
        req.setShouldCache(true);
        addRequest(req);
    }


    private void handleRoundInfo(RoundEntity roundEntity, boolean fromCache) {
        // This local list shadows the roundList field, which is why the list view further down is
        // reached through this.roundList.
        List<RoundListEntity> roundList = roundEntity.getRoundList();
        for (RoundListEntity round : roundList) {
            if (round.getRound_id() == roundEntity.getActiveRound()) {// 每一轮
                requestRoundInfoSchedules(round);
                return;
            }
        }
        mEmptyView.onEmpty();
        if(!fromCache) {
            swipeRefreshLayout.setRefreshing(false);
            this.roundList.stopRefresh();
        }
    }

    /**
     * 请求轮次信息
     *
     * @param columnId
     */
    private void requestRoundInfo(final int columnId) {
        // Requests the league round structure cache-first; handleRoundInfo then picks the active
        // round and queues its schedule. This request has no not-modified listener.
        GsonRequest<RoundEntity> req = new GsonRequest<>(GET_ROUND_LIST + columnId, RoundEntity.class, AppUtils.getOAuthMap(getContext()), new Response.Listener<RoundEntity>() {
            @Override
            public void onResponse(RoundEntity roundEntity) {
                handleRoundInfo(roundEntity, false);
            }
        }, new Response.OnCacheListener<RoundEntity>() {
            @Override
            public void onResponse(RoundEntity roundEntity) {
                handleRoundInfo(roundEntity, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }

            }
        });
        cancelRequests();
        req.setNeedCacheFirst(true);
        req.setShouldCache(true);
        addRequest(req);
    }


    /**
     * 处理射手榜、助攻榜信息
     *
     * @param rankingList
     * @param columnId
     * @param fromCache
     */
    private void handleRankingInfo(List<AssOrGoalEntity> rankingList, int columnId, boolean fromCache) {
        // The adapter is picked by the current value of the type field (2 assists, 1 scorers) and
        // rebuilt on every result, then given the response rows and the column id. A null or empty
        // result with rows already on screen shows a toast and the empty state only for network
        // results; with no rows the empty state appears right away.
        if (rankingList != null && !rankingList.isEmpty()) {
            if (type == 2) {// 助攻榜
                assAdapter = new AssistrankCommonAdapter(getActivity(), assOrGoalList, mColumnID);
                roundList.setAdapter(assAdapter);
                roundList.setRecyclerListener(assAdapter);
                assAdapter.setList(rankingList);
                assAdapter.setColumnDistinguish(columnId);
                assAdapter.notifyDataSetChanged();
            } else if (type == 1) {// 射手榜
                goalAdapter = new PlayerrankCommonAdapter(getActivity(), assOrGoalList, mColumnID);
                roundList.setAdapter(goalAdapter);
                roundList.setRecyclerListener(goalAdapter);
                goalAdapter.setList(rankingList);
                goalAdapter.setColumnDistinguish(columnId);
                goalAdapter.notifyDataSetChanged();
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.show(false);
                }
            });
        } else if(roundList.getAdapter() != null && roundList.getAdapter().getCount() >=1){
            if(!fromCache) {
                AppUtils.showToast(getActivity(), getString(R.string.no_data));
                mEmptyView.onEmpty();
            }
        }else {
            mEmptyView.onEmpty();
        }
        if(!fromCache) {
            swipeRefreshLayout.setRefreshing(false);
            roundList.stopRefresh();
        }
    }

    /**
     * @param columnId
     * @param type     type=1 射手榜 type=2 助攻榜
     */
    private void requestRankingInfo(final int columnId, final int type) {
        // The type parameter shadows the field and picks the endpoint only: 1 for goal ranking,
        // anything else for assist ranking; for column 7 and type 1 the URL ends in
        // "/data/goal_ranking/7".
        GsonRequest<List<AssOrGoalEntity>> req = new GsonRequest<>(Urls.SERVER_PATH + (type == 1 ? "/data/goal_ranking/" : "/data/assist_ranking/") + columnId, TypeReferenceUtils.getListAssOrGoalEntityType(), AppUtils.getOAuthMap(getContext()), new Response.Listener<List<AssOrGoalEntity>>() {
            @Override
            public void onResponse(List<AssOrGoalEntity> response) {
                handleRankingInfo(response, columnId, false);
            }
        }, new Response.OnCacheListener<List<AssOrGoalEntity>>() {
            @Override
            public void onResponse(List<AssOrGoalEntity> response) {
                handleRankingInfo(response, columnId, true);
            }
        },new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                swipeRefreshLayout.setRefreshing(false);
                roundList.stopRefresh();
                mEmptyView.show(false);
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }
            }
        });
        cancelRequests();
        req.setNeedCacheFirst(true);
        req.setShouldCache(true);
        addRequest(req);
    }

    /**
     * Handles a cup gameweek picked from the popup or the arrows: stamps the matches with the
     * given round id, replaces playRoundList with them and moves the arrows and header text to the
     * roundListEntity entry whose round id and gameweek match the first match. It needs
     * roundListEntity from an earlier handleDivistionRoundInfo call.
     */
    private void handleDivisionRoundInfo(DivistionRoundInfoSchedulesModel response, int roundId, boolean fromCache) {
        List<PlayRoundEntity> newRoundList = response.matches;
        final int nowNum = response.nownum;
        final int endnum = response.endnum;
        if (newRoundList != null) {
            for (PlayRoundEntity linked : newRoundList) {
                linked.setRoundid(roundId);
                linked.setNownum(nowNum);
                linked.setEndnum(endnum);
            }
        }
        if (newRoundList != null && newRoundList.size() > 0) {
            playRoundList.clear();
            playRoundList = newRoundList;
            if (!playRoundList.isEmpty()) {
                roundList.setAdapter(gameAdapter);
                roundList.setRecyclerListener(gameAdapter);
                gameAdapter.setRoundList(playRoundList);
            }
            for (int i = 0; i < roundListEntity.size(); i++) {
                if (roundListEntity.get(i).getRound_id() == newRoundList.get(0).getRoundid() && roundListEntity.get(i).getActiveNums() == newRoundList.get(0).getNownum()) {
                    if (i > 0) {
                        mRondOperaitleView.setPrefixClickListener(new GetDivisionRoundClick(roundListEntity.get(i - 1), i - 1, roundListEntity.size()));
                    }
                    if (i + 1 < roundListEntity.size()) {
                        mRondOperaitleView.setNextClickListener(new GetDivisionRoundClick(roundListEntity.get(i + 1), i + 1, roundListEntity.size()));
                    }
                    mRondOperaitleView.setNowRoundText(roundListEntity.get(i).getName());
                }
            }
            gameAdapter.notifyDataSetChanged();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.show(false);
                }
            });
        } else if (roundList.getAdapter() != null && roundList.getAdapter().getCount() >=1) {
            mEmptyView.show(false);
            if(!fromCache) {
                AppUtils.showToast(getActivity(), getString(R.string.no_data));
            }
        } else {
            mEmptyView.onEmpty();
        }
    }

    /**
     * Queues a cup gameweek request after cancelling pending ones and switches the placeholder to
     * loading first, because this path is reached from the popup and arrows without startReload.
     */
    private void requestDivisionRoundInfo(final int gameWeek, final int roundId) {
        GsonRequest<DivistionRoundInfoSchedulesModel> req = new GsonRequest<>(Urls.SERVER_PATH + "/data/schedule?round_id=" + roundId + "&gameweek=" + gameWeek, DivistionRoundInfoSchedulesModel.class, AppUtils.getOAuthMap(getContext()), new Response.Listener<DivistionRoundInfoSchedulesModel>() {

            @Override
            public void onResponse(DivistionRoundInfoSchedulesModel json) {
                handleDivisionRoundInfo(json, roundId, false);
            }
        }, new Response.OnCacheListener<DivistionRoundInfoSchedulesModel>() {
            @Override
            public void onResponse(DivistionRoundInfoSchedulesModel json) {
                handleDivisionRoundInfo(json, roundId, true);
            }
        },
        new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                swipeRefreshLayout.setRefreshing(false);
                roundList.stopRefresh();
                mEmptyView.show(false);
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }
            }
        });
        mEmptyView.show(true);
        mEmptyView.onLoading();
        cancelRequests();
        req.setNeedCacheFirst(true);
        req.setShouldCache(true);
        addRequest(req);
    }


    /**
     * League gameweek change: stamps the matches, replaces playRoundList, relabels the header and
     * resets both arrows to gameweek ±1. It does not call setAdapter, so gameAdapter must already
     * be on the list from handleRoundInfoSchedules.
     */
    private void handleRoundInfo(DivistionRoundInfoSchedulesModel response, int roundId, boolean fromCache) {
        List<PlayRoundEntity> newRoundList = response.matches;
        final int nowNum = response.nownum;
        final int endnum = response.endnum;
        if (newRoundList != null) {
            for (PlayRoundEntity linked : newRoundList) {
                linked.setRoundid(roundId);
                linked.setNownum(nowNum);
                linked.setEndnum(endnum);
            }
        }
        if (newRoundList != null && newRoundList.size() > 0) {
            playRoundList.clear();
            playRoundList = newRoundList;
            mRondOperaitleView.setNowRoundText(getString(R.string.di) + playRoundList.get(0).getNownum() + getString(R.string.round));
            mRondOperaitleView.setPrefixClickListener(new GetRoundClick(playRoundList.get(0).getNownum() - 1, playRoundList.get(0).getEndnum(), playRoundList.get(0).getRoundid()));
            mRondOperaitleView.setNextClickListener(new GetRoundClick(playRoundList.get(0).getNownum() + 1, playRoundList.get(0).getEndnum(), playRoundList.get(0).getRoundid()));
            gameAdapter.setRoundList(playRoundList);
            gameAdapter.notifyDataSetChanged();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.show(false);
                }
            });
        } else if (roundList.getAdapter() != null && roundList.getAdapter().getCount() >=1) {
            mEmptyView.show(false);
            if(!fromCache) {
                AppUtils.showToast(getActivity(), getString(R.string.no_data));
            }
        } else {
            mEmptyView.onEmpty();
        }
    }

    /**
     * 切换联赛赛程界面时，请求某周的数据
     *
     * @param gameWeek
     */
    private void requestRoundInfo(final int gameWeek, final int roundId) {
        // Overload picked by its two arguments; gameweek 5 of round 120 requests
        // ".../data/schedule?round_id=120&gameweek=5" cache-first after cancelling pending
        // requests, and both result passes go to handleRoundInfo.
        GsonRequest<DivistionRoundInfoSchedulesModel> req = new GsonRequest<>(Urls.SERVER_PATH + "/data/schedule?round_id=" + roundId + "&gameweek=" + gameWeek, DivistionRoundInfoSchedulesModel.class, AppUtils.getOAuthMap(getContext()), new Response.Listener<DivistionRoundInfoSchedulesModel>() {

            @Override
            public void onResponse(DivistionRoundInfoSchedulesModel json) {
                handleRoundInfo(json, roundId, false);
            }
        }, new Response.OnCacheListener<DivistionRoundInfoSchedulesModel>() {
            @Override
            public void onResponse(DivistionRoundInfoSchedulesModel json) {
                handleRoundInfo(json, roundId, true);
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.onEmpty();
                if (mNum == mCurrentIndex) {
                    AppUtils.showToast(getActivity(), getString(R.string.request_wrong));
                }
            }
        });
        cancelRequests();
        req.setNeedCacheFirst(true);
        req.setShouldCache(true);
        addRequest(req);
    }

}
