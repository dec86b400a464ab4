/*
 * Builds a game-center screen in a Fragment. onCreateView inflates a layout holding a
 * swipe-to-refresh wrapper and a pull-to-load list. initView then inflates a header holding a
 * banner gallery, a vertical news view, a recommendation container and a hot-game view, adds the
 * header to the list, and wires the listeners. bindData fills the banner, news, recommendation and
 * list sections from locally built entities: four banner images, pairs made from tmepMethod's six
 * news items, four empty recommendation models, and five list rows. A touch listener on the
 * gallery turns the refresh wrapper off while the gallery is being dragged.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvador.news.R;
import com.ralvador.news.adapter.GameHomePageAdapter;
import com.ralvador.news.adapter.VerticalGameTopAdapter;
import com.ralvador.news.entity.GameCenterEntity;
import com.ralvador.news.view.GameHeadGalleryView;
import com.ralvador.news.view.GameHomeNewView;
import com.ralvador.news.view.GameItemView;
import com.ralvador.news.view.PullLoadMoreListView;
import com.ralvador.news.view.VerticalGameTopView;

import java.util.ArrayList;
import java.util.List;

public class GameCenterFragment extends BaseFragment{
    public static final String TAG = "GameCenterFragment";
    /**
     * The host activity, captured in onCreate; initView and bindData use it to build views, which
     * works because onCreateView always runs after onCreate.
     */
    private Context mContext;
    private GameHomePageAdapter mGameHomePageAdapter;
    /**
     * Package-private; found in onCreateView, and the header and adapter are attached to it in
     * initView.
     */
    PullLoadMoreListView mGameListView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private GameItemView mGameHotView;
    private LinearLayout mLayoutGameNewContainer;
    private LinearLayout mLayoutGameTop;
    private VerticalGameTopView mGameTopView;

    /**
     * Attaches an empty argument Bundle; this class never reads any arguments.
     */
    public static GameCenterFragment newInstance() {
        Bundle args = new Bundle();
        GameCenterFragment fragment = new GameCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is non-null here because a fragment is attached to its activity before
        // onCreate runs.
        mContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment system adds the returned view to the container
        // itself.
        View view =  inflater.inflate(R.layout.fragment_game_center, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mGameListView = (PullLoadMoreListView) view.findViewById(R.id.lv_game);
        // initView uses both views found just above, so it must run after them.
        initView(view);
        return view;
    }

    private void initView(View view) {
        mGameHomePageAdapter = new GameHomePageAdapter(mContext);
        // The header is inflated again on every onCreateView, so the containers bindData adds
        // views to start empty each time.
        View header = View.inflate(mContext,R.layout.view_game_home_page_header,null);
        mGameHeadGalleryView = (GameHeadGalleryView) header.findViewById(R.id.game_header_gallery_view);
        mGameHotView = (GameItemView) header.findViewById(R.id.view_game_item);
        mLayoutGameNewContainer = (LinearLayout) header.findViewById(R.id.layout_game_new_container);
        mGameTopView = (VerticalGameTopView) header.findViewById(R.id.view_game_top);
        mLayoutGameTop = (LinearLayout) header.findViewById(R.id.layout_game_top);
        // The listener field is assigned by its initializer when the fragment is constructed, so
        // it is non-null here even though it is declared further down.
        mGameHeadGalleryView.setViewPagerInterceptTouchEventListener(mViewPagerInterceptTouchEventListener);
        mGameListView.addHeaderView(header);
        mGameListView.setFooterReady(true);
        mGameListView.setPullLoadEnable(2);
        mGameListView.setAdapter(mGameHomePageAdapter);
        mGameListView.setXListViewListener(new PullLoadMoreListView.OnXListViewListener() {
            @Override
            public void onLoadMore() {

            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //此处需要下拉刷新的代码
                mSwipeRefreshLayout.setRefreshing( true);
            }
        });
        // Data is bound last, so every header view and the adapter already exist when bindData
        // writes to them.
        bindData();
    }

    private void bindData() {
        // Only game_list is set on this entity; the banner and news data go straight to their
        // views.
        GameCenterEntity entity = new GameCenterEntity();
          {
            /*
            * header里面的轮播图模块
            * */
            GameCenterEntity.BannerInfoEntity bl1 = new GameCenterEntity.BannerInfoEntity();
            GameCenterEntity.BannerInfoEntity bl2 = new GameCenterEntity.BannerInfoEntity();
            GameCenterEntity.BannerInfoEntity bl3 = new GameCenterEntity.BannerInfoEntity();
            GameCenterEntity.BannerInfoEntity bl4 = new GameCenterEntity.BannerInfoEntity();
            bl1.setImage_url("http://img.example//uploads9/allimg/160121/599-160121112P4927.jpg");
            bl2.setImage_url("http://img.example//uploads9/allimg/160121/599-160121112Q3220.jpg");
            bl3.setImage_url("http://img.example//uploads9/allimg/160121/599-160121112R1533.jpg");
            bl4.setImage_url("http://img.example//uploads9/allimg/160121/599-160121112T6363.jpg");
            List<GameCenterEntity.BannerInfoEntity> mGalleryData = new ArrayList<>();
            mGalleryData.add(bl1);
            mGalleryData.add(bl2);
            mGalleryData.add(bl3);
            mGalleryData.add(bl4);
            mGameHeadGalleryView.setData(mGalleryData);
        }
        {
            /*
            * 小游戏播报
            * */
            List<GameCenterEntity.NewsInfoEntity> gameTopList =  tmepMethod();
            List<GameCenterEntity.NewsInfoEntityTwo> mGameTopList = new ArrayList<>();
            // Pairs news items two per NewsInfoEntityTwo: odd positions fill slot 1, even
            // positions fill slot 2. With six items this makes three full pairs. With five items,
            // the fifth sits alone in slot 1 of a third entry. With one item, the early branch
            // stores a single entry.
            if (gameTopList != null && gameTopList.size() > 0) {
                GameCenterEntity.NewsInfoEntityTwo entityTwo = new GameCenterEntity.NewsInfoEntityTwo();
                for (int i = 1; i <= gameTopList.size(); i++) {
                    // True only for a one-item list; it stores that item and leaves slot 2 empty.
                    if (gameTopList.size() == 1) {
                        entityTwo.setNewsInfoEntity1(gameTopList.get(i - 1));
                        mGameTopList.add(entityTwo);
                        break;
                    }
                    if (i % 2 != 0) {// 单数
                        entityTwo.setNewsInfoEntity1(gameTopList.get(i - 1));
                    } else {//双数
                        entityTwo.setNewsInfoEntity2(gameTopList.get(i - 1));
                    }
                    // An odd-sized list ends on an odd i whose pair never fills, so the
                    // half-filled entry is added here before the loop stops; the set call repeats
                    // the one made just above.
                    if (i == gameTopList.size() && gameTopList.size() % 2 != 0) {
                        entityTwo.setNewsInfoEntity1(gameTopList.get(i - 1));
                        mGameTopList.add(entityTwo);
                        break;
                    }
                    // i%2=0 且有2个game
                    if (entityTwo.getNewsInfoEntity1() != null && entityTwo.getNewsInfoEntity2() != null) {
                        mGameTopList.add(entityTwo);
                        entityTwo = new GameCenterEntity.NewsInfoEntityTwo();
                    }
                }
            }
            // An empty pair list hides the whole section rather than starting the view with no
            // data.
            if (mGameTopList.size() != 0) {
                mLayoutGameTop.setVisibility(View.VISIBLE);
                VerticalGameTopAdapter adapter03 = new VerticalGameTopAdapter(mGameTopList);
                mGameTopView.setAdapter(adapter03);
                mGameTopView.start();
            }else{
                mLayoutGameTop.setVisibility(View.GONE);
            }
        }
        {
            /*
            * 小游戏推荐4个
            * */
            for (int i=0;i<4;i++){
                GameHomeNewView gameNewView = new GameHomeNewView(mContext);
                GameCenterEntity.RecomInfoEntity model = new GameCenterEntity.RecomInfoEntity();
                gameNewView.setData(model);
                mLayoutGameNewContainer.addView(gameNewView);
            }
        }
        {
            /*
            * listview
            * */
            List<GameCenterEntity.GameListEntity> list = new ArrayList<>();
            for (int i =0 ;i<5;i++){
                GameCenterEntity.GameListEntity mode = new GameCenterEntity.GameListEntity();
                // Indexes 0, 2 and 4 get type 1 and indexes 1 and 3 get type 2, so the five rows
                // alternate 1, 2, 1, 2, 1.
                if (i == 0 || i== 2 || i == 4){
                    mode.setType(1);
                }else {
                    mode.setType(2);
                }
                list.add(mode);
            }
            entity.setGame_list(list);
            // Passes the entity holding the five rows to the adapter's overload that takes a
            // GameCenterEntity.
            mGameHomePageAdapter.notifyDataSetChanged(entity);
        }
    }
    /*
    * 假数据
    * */
    private List<GameCenterEntity.NewsInfoEntity> tmepMethod() {
        // Returns six news items with ids 1 to 6. In each item the pattern has one %s for every
        // comma-separated piece of its value, as the trailing comments name them: two for ids 1 to
        // 4 and three for ids 5 and 6.
        List<GameCenterEntity.NewsInfoEntity> list = new ArrayList<>();
        GameCenterEntity.NewsInfoEntity entity = new GameCenterEntity.NewsInfoEntity();
        entity.setId(1);
        entity.setPattern("%s刚刚玩了%s");//humanNum gameNmae
        entity.setValue("哈哈,守门员小游戏");
        entity.setIcon("http://img.example//uploads9/allimg/160121/599-160121112T6363.jpg");

        GameCenterEntity.NewsInfoEntity entity1 = new GameCenterEntity.NewsInfoEntity();
        entity1.setId(2);
        entity1.setPattern("%s刚刚下载了%s");//humanNum gameNmae
        entity1.setValue("哈哈,热血足球");
        entity1.setIcon("http://img.example//uploads9/allimg/160121/599-160121112Q3220.jpg");

        GameCenterEntity.NewsInfoEntity entity3 = new GameCenterEntity.NewsInfoEntity();
        entity3.setId(3);
        entity3.setPattern("今天有%s人在线试玩了%s");//humanNum gameNmae
        entity3.setValue("123,守门员小游戏");
        entity3.setIcon("http://img.example//uploads9/allimg/160121/599-160121112R1533.jpg");

        GameCenterEntity.NewsInfoEntity entity4 = new GameCenterEntity.NewsInfoEntity();
        entity4.setId(4);
        entity4.setPattern("今天有%s人下载了%s");//humanNum gameNmae
        entity4.setValue("123,热血足>球");
        entity4.setIcon("http://img.example//uploads9/allimg/160121/599-160121112T6363.jpg");

        GameCenterEntity.NewsInfoEntity entity5 = new GameCenterEntity.NewsInfoEntity();
        entity5.setId(5);
        entity5.setPattern("今天%s位%s的球迷试玩了%s");//humanNum city gameNmae
        entity5.setValue("123,北京,守门员小游戏");
        entity5.setIcon("http://img.example//uploads9/allimg/160121/599-160121112T6364.jpg");

        GameCenterEntity.NewsInfoEntity entity6 = new GameCenterEntity.NewsInfoEntity();
        entity6.setId(6);
        entity6.setPattern("今天%s位%s的球迷下载了%s");//humanNum city gameNmae
        entity6.setValue("123,上海,热血足球");
        entity6.setIcon("http://img.example//uploads9/allimg/160121/599-160121112T6365.jpg");

        // The order of adding decides the pairing in bindData: ids 1 and 2, 3 and 4, and 5 and 6
        // share entries.
        list.add(entity);
        list.add(entity1);
        list.add(entity3);
        list.add(entity4);
        list.add(entity5);
        list.add(entity6);
        return list;
    }

    /**
     * Assigned in initView from the freshly inflated header and read again in bindData.
     */
    private GameHeadGalleryView mGameHeadGalleryView;

    /**
     * 解决ViewPager和SwipeRefreshLayout冲突
     */
    private GameHeadGalleryView.ViewPagerInterceptTouchEventListener mViewPagerInterceptTouchEventListener = new GameHeadGalleryView.ViewPagerInterceptTouchEventListener() {

        @Override
        public void onIntercept(boolean mIsViewPageTouching) {
            // The null check covers a callback that arrives before onCreateView has set the field,
            // and a running refresh leaves the wrapper's enabled state unchanged. Otherwise a
            // touch on the gallery (true) disables pull-to-refresh, and its release (false)
            // enables it again.
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setEnabled(!mIsViewPageTouching);
            }
        }
    };
    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
