package com.ralvador.data.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralvador.data.model.CoinListModel;
import com.ralvador.group.viewmodel.CommunityGroupViewModel;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.MallConfigModel;
import com.ralvador.news.MallConfigCallback;
import com.ralvador.news.model.gson.NewsListGsonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The data and group view models load their answers from the stand-in server; the mall config callback keeps a good config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class DataViewModelsTest extends ServerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void coinRankLoadsTheServersListAndAFailureGivesNull() throws Exception {
        server.answer("/v3/useract/app/goldreward/getSingleRank", 200,
                "{\"code\":0,\"data\":{\"sort\":\"3\",\"rank_list_scheme\":\"ralvador://rank\"}}");
        final CoinHitListModel model = new CoinHitListModel(app());
        model.loadSingleRank("team", "50");
        MainLooper.await(() -> model.getRankData().getValue() != null);
        assertEquals("3", model.getRankData().getValue().data.sort);

        server.answer("/v3/useract/app/goldreward/getSingleRank", 500, "{}");
        model.loadSingleRank("team", "51");
        MainLooper.await(() -> model.getRankData().getValue() == null);
        assertNull(model.getRankData().getValue());
    }

    @Test
    public void myGroupsKeepFiveAndEndWithShowMore() throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            list.append(i > 1 ? "," : "").append("{\"title\":\"g").append(i).append("\"}");
        }
        server.answer("/v3/group/dsite/myGroup", 200, "{\"data\":{\"list\":[" + list + "]}}");
        final CommunityGroupViewModel model = new CommunityGroupViewModel(app());
        model.loadMyGroup();
        MainLooper.await(() -> model.getNews().getValue() != null);
        NewsListGsonModel groups = model.getNews().getValue();
        assertEquals(6, groups.data.list.size());
        assertEquals("g5", groups.data.list.get(4).title);
        assertEquals("查看更多", groups.data.list.get(5).title);
    }

    @Test
    public void mallConfigIsKeptOnlyWhenTheAnswerIsGood() {
        CouponStore.saveConfig(null);
        MallConfigModel config = new MallConfigModel();
        config.service_help_url = "https://help.example/";
        new MallConfigCallback().onResult(false, config, null);
        assertNull(CouponStore.getConfig().service_help_url);
        new MallConfigCallback().onResult(true, config, null);
        assertNotNull(CouponStore.getConfig());
        assertEquals("https://help.example/", CouponStore.getConfig().service_help_url);
    }
}
