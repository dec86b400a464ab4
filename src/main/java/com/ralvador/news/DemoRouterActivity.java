/*
 * A debug screen that fills a vertical container with one button per deep-link string, grouped
 * under header rows, so that each app route can be opened with a tap. onCreate sets up the title
 * bar, whose left button closes the screen, and then calls addButton in the order the rows should
 * appear. Entries that start with "--" become magenta headers with no click action; tapping any
 * other entry passes its string to AppUtils.openUrl. The key and lifecycle overrides only wrap the
 * superclass calls with tracing hooks.
 */
package com.ralvador.news;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 路由测试界面
 */
@NBSInstrumented
public class DemoRouterActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Receives every button, appended in the order addButton is called.
     */
    private LinearLayout mContainerBtns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super and ends as the last step of onCreate, so building every
        // button falls inside the measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_demo);
        mContainerBtns = (LinearLayout) findViewById(R.id.container_btns);
        DeprecatedTitleView mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle("路由测试页");
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            // The right button does nothing; only the left button is wired, and it finishes the
            // screen.
            @Override
            public void onRightClick() {
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // A leading "--" makes addButton render this row as a section header instead of a link.
        addButton("", "--打开http链接--");
        // Each target is listed in both the url and the browser route form.
        addButton("", "ralvador://v1/other/url/http://www.baidu.com/");
        addButton("", "ralvador://v1/other/url/https://mall.example/api/product/attribute?code=BHG154A");
        addButton("", "ralvador://v1/other/browser/http://www.baidu.com/");
        addButton("", "ralvador://v1/other/browser/https://mall.example/api/product/attribute?code=BHG154A");

        addButton("", "--测试ActivityRouter--");
        addButton("", "ralvador://v1/user/login");
        addButton("", "ralvador://v1/mall/coupon");

        addButton("", "--打开主页--");
        addButton("", "ralvador://main/main/orders");
        addButton("", "ralvador://main/main/mall");
        // Routes with an empty host (three slashes) and with a "v1" host are listed for the same
        // pages, for example the mall index.
        addButton("", "ralvador:///main/index/1");

        addButton("", "ralvador:///mall/index");
        addButton("", "ralvador:///mall/index/1");
        addButton("", "ralvador://v1/mall/index");


        addButton("", "--用户相关--");
        // The user is read once, while the screen is built. A null user produces a user route that
        // ends in "/user/" with no id.
        UserEntity userEntity = UserManager.getInstance().getUser();
        addButton("", "ralvador:///atme/");
        addButton("", "ralvador:///praiseme/");
        addButton("", "ralvador:///replyme/");
        addButton("", "ralvador:///message/");

        addButton("", "ralvador:///mypost/");
        addButton("", "ralvador:///mycollection/");
        addButton("", "ralvador:///user_feedback/");
        addButton("", "ralvador:///systemmessage");
        addButton("", "ralvador:///user/" + (userEntity == null ? "" : userEntity.getId()));
        addButton("", "ralvador:///native/login/");

        addButton("", "--杂项--");
        addButton("", "ralvador:///scan/");

        addButton("", "--商城相关--");
        addButton("", "ralvador:///online_server/");
        addButton("", "ralvador:///mall/cserver/");
        addButton("", "ralvador:///mall/index");
        addButton("", "ralvador:///mall/coupon");
        addButton("", "ralvador:///mall/all_categorys");
        // The same literal order number is reused by several order routes; application_id is left
        // empty.
        addButton("", "ralvador:///add_logistics?order_no=" + "201706061509383297800701522" + "&application_id=");
        addButton("", "ralvador:///add_services_feed?order_no=" + "201706061509383297800701522" + "&item_code=" + "dxn032-63-73");
        addButton("", "ralvador:///add_services_application?order_no=" + "201706061509383297800701522" + "&item_code=" + "dxn032-63-73");
        addButton("", "ralvador:///order_list/");
        addButton("", "ralvador:///mall/order/delivery/" + "201706061509383297800701522");
        addButton("", "ralvador:///mall/product/dxn041");
        addButton("", "ralvador:///mall/Page/30");
        addButton("", "ralvador:///mall/category?type_id=1&category_id=4&tag_id=0");
        addButton("", "ralvador:///mall/category?type_id=2&category_id=11&tag_id=0");
        addButton("", "ralvador:///mall/tag_products?type_id=0&category_id=0&tag_id=462");

        addButton("", "--问答相关--");
        addButton("", "ralvador:///ask/142");
        addButton("", "ralvador:///answer/49272");
        addButton("", "ralvador:///answer_comment/49272/55829");

        addButton("", "--文章相关--");
        addButton("", "ralvador:///news/360141");
        addButton("", "ralvador:///news?NEWS_ID_KEY=16222l&intent_news_headline=true");
        addButton("", "ralvador:///video/360141");
        addButton("", "ralvador:///columns/48");
        // The "{id}" text is sent literally, because no substitution is done here.
        addButton("", "ralvador:///specials/{id}");
        addButton("", "ralvador:///news_tabs/360141");

        addButton("", "ralvador:///report/360141");
        addButton("", "ralvador:///search");
        addButton("", "--比赛相关--");
        addButton("", "ralvador:///match/360141");
        addButton("", "ralvador:///game/360141");
        addButton("", "ralvador:///program/360141");
        addButton("", "--圈子相关--");
        addButton("", "ralvador:///circle/360141");

        addButton("", "--直播相关--");
        // Every live-tab route uses the same match id, and several tabs appear under two alias
        // paths, such as lineup and line_up.
        addButton("直播君", "ralvador://v1/main/match/live/50782040");
        addButton("直播君", "ralvador://v1/main/match/live_chat/50782040");
        addButton("聊天室", "ralvador://v1/main/match/chat_room/50782040");
        addButton("赛况", "ralvador://v1/main/match/detail/50782040");
        addButton("赛况", "ralvador://v1/main/match/match_out/50782040");
        addButton("阵容", "ralvador://v1/main/match/lineup/50782040");
        addButton("阵容", "ralvador://v1/main/match/line_up/50782040");
        addButton("分析", "ralvador://v1/main/match/analyse/50782040");
        addButton("分析", "ralvador://v1/main/match/analysis/50782040");
        addButton("专家", "ralvador://v1/main/match/method/50782040");
        addButton("专家", "ralvador://v1/main/match/lottery/50782040");
        addButton("专家", "ralvador://v1/main/match/program/50782040");
        addButton("赔率", "ralvador://v1/main/match/odds/50782040");
        addButton("竞猜", "ralvador://v1/main/match/guess/50782040");
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Each button is full width with a height of 40 dp converted through dip2px. Its top margin of
     * 20 is given in raw pixels without conversion, and its label is the URL string itself.
     */
    private void addButton(String tag, final String url) {
        Button button = new Button(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.dip2px(40.0F));
        params.topMargin = 20;
        button.setText(url);
        // Header rows get magenta 12-size text and no click listener, so tapping them does
        // nothing.
        if (url.startsWith("--")) {
            button.setTextColor(Color.MAGENTA);
            button.setTextSize(12);
        } else {
            // Link rows use a smaller text size of 10 so that long routes fit.
            button.setTextSize(10);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both tracking hooks fire before the link opens. The finally block makes sure
                    // the exit hook still runs if openUrl throws.
                    Tracker.onClick(view);
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    try {
                        AppUtils.openUrl(getActivity(), url);
                    } finally {
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
            });
        }
        mContainerBtns.addView(button, params);
    }

    /**
     * Each of these overrides calls its tracing hook and then the superclass method, without
     * changing the result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
