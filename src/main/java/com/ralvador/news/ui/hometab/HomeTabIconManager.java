/*
 * Drives the main five-slot bottom tab bar from a model that is either a cached, prefetched copy
 * or built-in defaults. cacheModel fetches every icon image first and stores the model under
 * "home_tab_icons" only when the fetch succeeds. loadModel reads that copy back and falls back to
 * defaults when it is absent or outside its time window. bind wires the views, clicks and
 * MainBottomTabVM observers, and the center slot is rebuilt from the saved favorite team, the
 * major team or a default icon whenever the view model posts a center refresh. selectedIndex is
 * shared by every selection call, so a rebuild keeps the current highlight.
 */
package com.ralvador.news.ui.hometab;

import android.app.Activity;
import androidx.lifecycle.Observer;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.AppCore;
import com.ralvador.event.RefreshEvent;
import com.ralvador.news.model.HomeTabIconModel;
import com.ralvador.news.model.LotteryTopModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.bitmap.ImageFetcher;
import com.ralvador.news.util.bitmap.OnFetchCallback;
import com.ralvador.news.viewmodel.MainBottomTabVM;
import com.ralvador.news.viewmodel.SwipeBackUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.renvato.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeTabIconManager {

    private MainBottomTabVM   viewModel;
    /**
     * Tab containers by slot: 0 news, 1 game, 2 center, 3 thread, 4 data.
     */
    private ViewGroup[]       tabViews   = new ViewGroup[5];
    /**
     * Per-slot items; slot 2 is replaced each time bindCenterTab runs.
     */
    private IHomeTabItem[]    tabItems   = new IHomeTabItem[5];
    private View              container;
    /**
     * Slot currently marked selected; it starts at 0.
     */
    private int               selectedIndex = 0;

    /**
     * A null model clears the cache. For a model with icons, both the highlighted and the normal
     * URL of each icon are fetched, so six icons give twelve URLs. The model is saved when the
     * callback reports success; otherwise the cache is cleared. A non-null model with an empty
     * icon list changes nothing.
     */
    public static void cacheModel(final HomeTabIconModel model) {
        if (model == null) {
            ConnectionUtils.saveObject("home_tab_icons", null);
        } else if (Lang.isNotEmpty(model.icon_list)) {
            List<String> urls = new ArrayList<>();
            for (HomeTabIconModel.IconModel icon : model.icon_list) {
                urls.add(icon.ico_url_hlt);
                urls.add(icon.ico_url_nor);
            }
            ImageFetcher.fetch(urls, 0, new OnFetchCallback() {
                @Override
                public void onFinish(boolean success, File file, Exception e) {
                    if (success) {
                        ConnectionUtils.saveObject("home_tab_icons", model);
                    } else {
                        ConnectionUtils.saveObject("home_tab_icons", null);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Built-in fallback with hard-coded colors, font size 13, zero start and end time, and six
     * icons.
     */
    private static HomeTabIconModel createDefaultModel() {
        HomeTabIconModel model = new HomeTabIconModel();
        model.background_color = "#F7F7F7";
        model.start_time = 0;
        model.end_time = 0;
        model.text_color_nor = "#555555";
        model.text_color_hlt = "#16B13A";
        model.text_font = "13";
        model.favourite_color_hlt = "#16B13A";
        model.favourite_color_nor = "#00000000";
        model.icon_list = new ArrayList<>();
        addDefaultIcons(model);
        return model;
    }

    private static void addDefaultIcons(HomeTabIconModel model) {
        model.icon_list.add(new HomeTabIconModel.IconModel(0, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab1_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab1_selected, "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(1, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab2_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab2_selected, "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(2, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab3_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab3_selected, "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(3, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab4_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab4_selected, "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(4, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.tab_center_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.tab_center_selected, "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(5, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.tab_center_notset_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.tab_center_notset_pressed, "", ""));
    }

    /**
     * The cached model is used only when present and when isInTime() is true. Each icon's text
     * colors are then overwritten with the model-wide ones, so per-icon colors from the cache are
     * never kept.
     */
    public static HomeTabIconModel loadModel() {
        HomeTabIconModel model = ConnectionUtils.loadObject("home_tab_icons", HomeTabIconModel.class);
        if (model == null || !model.isInTime()) {
            model = createDefaultModel();
        }


        for (int i = 0; i < model.icon_list.size(); i++) {
            model.icon_list.get(i).text_color_hlt = model.text_color_hlt;
            model.icon_list.get(i).text_color_nor = model.text_color_nor;
        }
        return model;
    }

    /**
     * Must run once the container is inflated with the five tab ids; slot 2 is left to
     * bindCenterTab, so slots 3 and 4 take icons 2 and 3.
     */
    public void bind(final FragmentActivity host, View container, final OnTabClickCallback callback, final MainBottomTabVM viewModel) {
        this.viewModel = viewModel;
        this.container = container;
        final HomeTabIconModel model = loadModel();
        container.setBackgroundColor(Lang.parseColor(model.background_color));
        tabViews[0] = (ViewGroup) container.findViewById(R.id.news);
        tabViews[1] = (ViewGroup) container.findViewById(R.id.game);
        tabViews[2] = (ViewGroup) container.findViewById(R.id.fl_center_tab);
        tabViews[3] = (ViewGroup) container.findViewById(R.id.thread);
        tabViews[4] = (ViewGroup) container.findViewById(R.id.data);
        tabItems[0] = new TabItemView(tabViews[0], model.icon_list.get(0));
        tabItems[1] = new TabItemView(tabViews[1], model.icon_list.get(1));
        tabItems[3] = new TabItemView(tabViews[3], model.icon_list.get(2));
        tabItems[4] = new TabItemView(tabViews[4], model.icon_list.get(3));
        bindCenterTab(host);
        // A click only reports the slot index to the callback; the highlight moves only when the
        // view model posts to getSelectTab.
        for (int i = 0; i < tabViews.length; i++) {
            final int tabIndex = i;
            if (tabViews[i] != null) {
                tabViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        callback.onTabClick(tabIndex);
                    }
                });
            }
        }
        // Runs after the side items exist because it casts slot 3 to TabItemView.
        updateTabTitle();
        // The alpha, refresh and select observers drop null values before calling into the
        // manager.
        this.viewModel.getAlpha().observe(host, new Observer<Float>() {
            @Override
            public void onChanged(@Nullable Float aFloat) {
                this.handleAlpha(aFloat);
            }


            public void handleAlpha(@Nullable Float alpha) {
                if (alpha != null) {
                    applyAlpha(alpha);
                }
            }
        });
        this.viewModel.getTabRefresh().observe(host, new Observer<SwipeBackUtils>() {
            @Override
            public void onChanged(@Nullable SwipeBackUtils swipeBackUtils) {
                this.handleTabState(swipeBackUtils);
            }


            public void handleTabState(@Nullable SwipeBackUtils state) {
                if (state != null) {
                    refreshTab(state.getTabIndex(), state.isAnimation());
                }
            }
        });
        this.viewModel.getSelectTab().observe(host, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                this.handleIndex(integer);
            }


            public void handleIndex(@Nullable Integer integer) {
                if (integer != null) {
                    selectTab(integer);
                }
            }
        });
        // The event's content is ignored; any post, even null, rebuilds the center tab from the
        // current saved data.
        this.viewModel.getCenterTabRefresh().observe(host, new Observer<RefreshEvent>() {
            @Override
            public void onChanged(@Nullable RefreshEvent refreshEvent) {
                this.handleRefresh(refreshEvent);
            }


            public void handleRefresh(@Nullable RefreshEvent refreshEvent) {
                bindCenterTab(host);
            }
        });
    }

    /**
     * Slot 3's title depends on the lottery top list: more than one entry gives tabbtn_thread,
     * while null, empty or a single entry gives match_score.
     */
    private void updateTabTitle() {
        if (tabItems[3] != null) {
            List<LotteryTopModel> list = ConnectionUtils.getLotteryTopList(AppCore.getApplication());
            if (list != null && list.size() > 1) {
                ((TabItemView) tabItems[3]).setTitle(R.string.tabbtn_thread);
            } else {
                ((TabItemView) tabItems[3]).setTitle(R.string.match_score);
            }
        }
    }

    /**
     * Picks the center icon in this order: a saved favorite team with an icon, colored by its own
     * color or #ffc61a; else a major team with a non-zero id, shown by its avatar and colored by
     * its color or the favourite highlight; else default icon 4, or icon 5 when the center tab is
     * flagged as not set.
     */
    private void bindCenterTab(Activity host) {
        HomeTabIconModel model = loadModel();
        // Read before the rebuild, so a selected center tab stays highlighted after a refresh.
        boolean selected = selectedIndex == 2;
        String mFavColorHlt = model.favourite_color_hlt;
        String mFavColorNor = model.favourite_color_nor;
        MajorTeamGsonModel favoriteTeam = ConnectionUtils.loadObject("my_favorite2", MajorTeamGsonModel.class);
        if (favoriteTeam == null || TextUtils.isEmpty(favoriteTeam.icon)) {
            MajorTeamGsonModel team = ConnectionUtils.getMajorTeam(AppCore.getApplication());
            if (team != null && team.getTeam_id() != 0) {
                String color = mFavColorHlt;
                if (!TextUtils.isEmpty(team.color)) {
                    color = team.color;
                }
                // Uses the team avatar for both image URLs, and slot index 2.
                HomeTabIconModel.IconModel iconModel = new HomeTabIconModel.IconModel(2, team.avatar, team.avatar, "", "");
                tabItems[2] = new CenterTabItemView(host, tabViews[2], iconModel, mFavColorNor, color);
            } else {
                if (!ConnectionUtils.isCenterTabNotSet(AppCore.getApplication())) {
                    tabItems[2] = new CenterTabItemView(host, tabViews[2], centerIcon(model, 4), mFavColorNor, mFavColorHlt);
                } else {
                    tabItems[2] = new CenterTabItemView(host, tabViews[2], centerIcon(model, 5), mFavColorNor, mFavColorHlt);
                }
            }
        } else {
            HomeTabIconModel.IconModel iconModel = new HomeTabIconModel.IconModel(2, favoriteTeam.icon, favoriteTeam.icon, "", "");
            if (!TextUtils.isEmpty(favoriteTeam.color)) {
                tabItems[2] = new CenterTabItemView(host, tabViews[2], iconModel, mFavColorNor, favoriteTeam.color);
            } else {
                tabItems[2] = new CenterTabItemView(host, tabViews[2], iconModel, mFavColorNor, "#ffc61a");
            }
        }
        // The new item has replaced the old one, so the slot's previous selection must be
        // reapplied to it.
        setTabSelected(2, selected, false);
    }

    /**
     * Takes the icon from the given model when it has one at index. A shorter cached model, say
     * five entries asked for index 5, falls back to the default icon with the model's text colors
     * copied in, as loadModel does for listed icons; index must be below six, the default list's
     * size.
     */
    private static HomeTabIconModel.IconModel centerIcon(HomeTabIconModel model, int index) {
        if (model.icon_list.size() > index) {
            return model.icon_list.get(index);
        }
        HomeTabIconModel.IconModel icon = createDefaultModel().icon_list.get(index);
        icon.text_color_hlt = model.text_color_hlt;
        icon.text_color_nor = model.text_color_nor;
        return icon;
    }

    /**
     * A true flag also moves selectedIndex; showFavorite is always passed as false here.
     */
    private void setTabSelected(int index, boolean selected, boolean animation) {
        if (selected) {
            selectedIndex = index;
        }
        if (tabViews[index] != null) {
            tabViews[index].setSelected(selected);
        }
        if (tabItems[index] != null) {
            tabItems[index].onSelectChanged(index, selected, animation, false);
        }
    }

    /**
     * Clears all five slots, then selects one without animation; the index must be 0 to 4, the
     * arrays' range.
     */
    private void selectTab(int index) {
        selectedIndex = index;
        setTabSelected(0, false, false);
        setTabSelected(1, false, false);
        setTabSelected(2, false, false);
        setTabSelected(3, false, false);
        setTabSelected(4, false, false);
        setTabSelected(index, true, false);
    }

    /**
     * Reapplies the selection with the animation flag only when the event targets the current
     * slot; with selectedIndex 2, an event for index 0 does nothing.
     */
    private void refreshTab(int index, boolean animation) {
        if (selectedIndex == index) {
            setTabSelected(selectedIndex, true, animation);
        }
    }

    /**
     * At or below 0.01 the bar is also set GONE, so 0.005 hides it while 0.5 shows it half
     * transparent.
     */
    private void applyAlpha(float alpha) {
        Logger2.log("HomeTabIconManager", ">>>alpha1 " + alpha);
        if (container != null) {
            container.setAlpha(alpha);
            if (alpha <= 0.01) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the tapped slot index, 0 to 4.
     */
    public interface OnTabClickCallback {
        void onTabClick(int index);
    }
}
