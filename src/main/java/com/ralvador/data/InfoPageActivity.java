/*
 * Subclasses supply the intent extra, the source, the follow path and the page request. onCreate
 * reads the id and then starts both that request and the follow-state request. The page answer
 * reaches showHeader and showTabs, either directly or through showPerson. showTabs refills mTabs
 * and sets a new pager adapter, which turns each tab into a fragment through tabPage. mFollowed is
 * set by the follow-state answer, flipped after each successful follow or unfollow, and then drawn
 * on the follow button.
 */
package com.ralvador.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.data.fragment.NormalAllFeedFragment;
import com.ralvador.data.fragment.PlayerEvaluateFragment;
import com.ralvador.data.fragment.TeamScheduleFragment;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.OtherPlayerInfoFragment;
import com.ralvador.news.fragment.TeamOrPlayerDataWebViewFragment;
import com.ralvador.news.model.DataTabsInfoModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.usercenter.ui.LoginActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of a team, player or coach (opened with its id): the head with the logo, name, a line
 * under it and the follow button, then the page's tabs as the server lists them (DataTabsInfoModel
 * types): the news feed, the player's evaluation, the team's schedule, the material and the web
 * pages of the data.
 * Following goes through /{follow path}/followed|follow|unfollow/{id}, as the staff and custom
 * tag pages do.
 */
public abstract class InfoPageActivity extends BaseFragmentActivity {

    /**
     * Set in onCreate before request() runs, so subclasses can build their URLs from it. It is
     * never empty by the time any request is sent.
     */
    protected String mId;
    /**
     * False until the follow-state answer says otherwise. On a click it decides whether follow or
     * unfollow is sent.
     */
    private boolean mFollowed;
    private TextView mTitleView;
    private TextView mNameView;
    private TextView mDescView;
    private TextView mFollowBtn;
    private UnifyImageView mHeadView;
    /**
     * Protected so a subclass can fill it and make it visible. A team's page does this with its
     * facts.
     */
    protected GridView mInfoGrid;
    private TabItemLayout mTabLayout;
    private FlingLeftViewPager mViewPager;
    /**
     * The tabs in pager order. The adapter reads this list by position at call time, so it is only
     * refilled inside showTabs, just before a new adapter is set.
     */
    private final List<DataTabsInfoModel> mTabs = new ArrayList<>();
    /**
     * The last person shown. The material tab needs it and falls back to a web page while it is
     * null, as it is on a team's page.
     */
    private PlayerInfoModel mPerson;

    /** The intent extra that carries the id ("teamId", "playerId", "coachId"). */
    protected abstract String idExtra();

    /** The kind of page: the feed's and the evaluation's source ("team", "player", "coach"). */
    protected abstract String source();

    /** The follow path of this kind ("team" or "person"). */
    protected abstract String followPath();

    /** Loads the page; the answer comes to showHeader and showTabs. */
    protected abstract void request();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_page);
        mTitleView = findViewById(R.id.toolbar_title);
        mNameView = findViewById(R.id.player_name);
        mDescView = findViewById(R.id.player_desc);
        mFollowBtn = findViewById(R.id.follow_btn);
        mHeadView = findViewById(R.id.head);
        mInfoGrid = findViewById(R.id.info_grid);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // A tab click moves the pager, and a page change marks the tab below, so the two stay in
        // step either way.
        mTabLayout.setTabItemLayoutListener(position -> mViewPager.setCurrentItem(position));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setItemSelected(position);
                // Swipe-back only on the first tab, so a swipe on the others turns the page.
                setSwipeBackEnable(position == 0);
            }
        });
        mFollowBtn.setOnClickListener(v -> {
            if (!AppUtils.isLogin(getApplicationContext())) {
                // When the user is not logged in, the login screen opens instead and no follow
                // request is sent. The user has to click again afterwards.
                startActivity(LoginActivity.getIntent(context).putExtra("jump_when_success", false));
            } else {
                requestFollow();
            }
        });
        mId = getIntent().getStringExtra(idExtra());
        // Without an id there is nothing to load. The page shows a toast and closes, and the
        // return stops any request from being sent.
        if (TextUtils.isEmpty(mId)) {
            ToastUtil.show(context, getString(R.string.notfind_playerinfo));
            finish();
            return;
        }
        // The two requests are independent: one fills the header and tabs, the other only the
        // follow button, so either may answer first.
        request();
        requestFollowState();
    }

    protected void showHeader(String name, String desc, String logo) {
        mNameView.setText(name);
        mTitleView.setText(name);
        mDescView.setText(desc);
        // An empty line under the name takes up no space.
        mDescView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        // Without a logo the head image is left as the layout has it.
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.load(mHeadView, logo);
        }
    }

    /** A player's or coach's head: the name, then the team (else the name in English). */
    protected void showPerson(PlayerInfoModel person) {
        mPerson = person;
        String desc = person.getTeam_info() != null && !TextUtils.isEmpty(person.getTeam_info().getTeam_name())
                ? person.getTeam_info().getTeam_name() : person.getPerson_en_name();
        showHeader(person.getPerson_name(), desc, person.getPerson_logo());
        showTabs(person.getTabs());
    }

    /** The tabs the server lists; without any, the page's news feed alone. */
    protected void showTabs(DataTabsInfoModel tabs) {
        mTabs.clear();
        List<DataTabsInfoModel> infoTabs = DataTabsInfoModel.CREATOR.getInfoTabs(tabs);
        // A null list from getInfoTabs is handled the same as an empty list.
        if (infoTabs != null) {
            mTabs.addAll(infoTabs);
        }
        // Whatever the server sent, the page always has at least one tab, the news feed.
        if (mTabs.isEmpty()) {
            DataTabsInfoModel feed = new DataTabsInfoModel();
            feed.setType(DataTabsInfoModel.TYPE_NATIVE_NEWS);
            feed.setTitle(getString(R.string.dynamic));
            mTabs.add(feed);
        }
        List<String> titles = new ArrayList<>();
        for (DataTabsInfoModel tab : mTabs) {
            // A null title becomes "" so the tab strip still gets one title per page.
            titles.add(tab.getTitle() == null ? "" : tab.getTitle());
        }
        // For example, a tabs_default of 2 with 3 tabs opens the third tab. A default of 2 with
        // only 2 tabs, a default of 0 or below, or null tabs all open the first tab.
        int current = tabs != null && tabs.getTabs_default() > 0 && tabs.getTabs_default() < mTabs.size() ? tabs.getTabs_default() : 0;
        mTabLayout.setupData(titles, current);
        // A new adapter on each call makes the pager build its pages again from the refreshed
        // mTabs. The jump to `current` has no animation.
        mViewPager.setAdapter(new InfoTabPagerAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(current, false);
    }

    /** The page of one tab, by its type. */
    Fragment tabPage(DataTabsInfoModel tab) {
        // The checks run in order. A match tab needs a URL and a material tab needs mPerson. Any
        // other type, or a tab that fails its condition, opens the tab's URL in a web view.
        String type = tab.getType();
        if (DataTabsInfoModel.TYPE_NATIVE_NEWS.equals(type)) {
            return NormalAllFeedFragment.newInstance(mId, source(), true, getScheme());
        } else if (DataTabsInfoModel.TYPE_NATIVE_COMMENT.equals(type)) {
            return PlayerEvaluateFragment.newInstance(source(), mId, null);
        } else if (DataTabsInfoModel.TYPE_NATIVE_MATCH.equals(type) && !TextUtils.isEmpty(tab.getUrl())) {
            return TeamScheduleFragment.newInstance(tab.getUrl());
        } else if (DataTabsInfoModel.TYPE_NATIVE_MATERIAL.equals(type) && mPerson != null) {
            return OtherPlayerInfoFragment.newInstance(mPerson.getInfo(), mPerson.getPerson_name(), mPerson.getPerson_en_name());
        }
        return TeamOrPlayerDataWebViewFragment.newInstance(tab.getUrl(), "");
    }

    protected void showRequestFailed(int message) {
        // Once the page is closing, no toast is shown.
        if (!isFinishing()) {
            ToastUtil.show(getApplicationContext(), getString(message));
        }
    }

    private void requestFollowState() {
        PostRequest request = new PostRequest(ApiConfig.Urls.apiBase + "/" + followPath() + "/followed/" + mId,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null answer leaves the button as it is.
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // If the key is missing or the body cannot be parsed, mFollowed keeps
                            // its current value, and the button is still drawn from it.
                            if (json.has("followed")) {
                                mFollowed = json.getBoolean("followed");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppUtils.setFollowButton(context, mFollowBtn, mFollowed);
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isFinishing()) {
                            // On failure the button shows the value mFollowed already holds, which
                            // is false unless an earlier answer set it.
                            AppUtils.setFollowButton(context, mFollowBtn, mFollowed);
                        }
                    }
                });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    private void requestFollow() {
        // mFollowed at the time of sending chooses the path: a followed item sends unfollow, and
        // anything else sends follow.
        PostRequest request = new PostRequest(1, ApiConfig.Urls.apiBase + "/" + followPath() + "/"
                + (mFollowed ? "unfollow" : "follow") + "/" + mId, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // mFollowed still holds the state from before the change here, so 1 goes with an
                // unfollow and 0 with a follow. A true result sends the follow check.
                if (AppUtils.updateFollowCount(getApplicationContext(), mFollowed ? 1 : 0)) {
                    AppService.sendCheckUserFollow(getApplicationContext());
                }
                // The state is flipped only after success. A failure leaves both mFollowed and the
                // button unchanged.
                mFollowed = !mFollowed;
                AppUtils.setFollowButton(context, mFollowBtn, mFollowed);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                // The default message is replaced by the server's message when the error body
                // parses as an ErrorEntity with a non-empty message. Any parse failure keeps the
                // default.
                String msg = context.getString(R.string.threadl_failed);
                if (error.networkResponse != null && error.networkResponse.getData() != null) {
                    try {
                        ErrorEntity entity = JSON.parseObject(new String(error.networkResponse.getData()), ErrorEntity.class);
                        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                            msg = entity.getMessage();
                        }
                    } catch (Exception ignored) {
                    }
                }
                ToastUtil.show(context, msg);
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * Pages that leave the screen may be destroyed with their state saved. Whenever a page is
     * needed again, getItem builds it fresh through tabPage.
     */
    private class InfoTabPagerAdapter extends FragmentStatePagerAdapter {
        InfoTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabPage(mTabs.get(position));
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }
}
