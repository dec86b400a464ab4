/*
 * Builds and drives a five-slot bottom tab bar from a fixed built-in icon model that is never read
 * from cache. bind() looks up the five tab views in the container and wraps them in tab items. It
 * wires click listeners that only report the tapped slot to the caller. Selection, refresh, fade
 * and badge changes arrive as LiveData from BiLiBottomTabVM and feed selectTab, refreshTab,
 * applyAlpha and a badge on the last slot. selectedIndex is the one piece of state that every
 * selection call reads and writes, and slot 2, the center tab, is built separately by
 * bindCenterTab.
 */
package com.ralvador.news.ui.hometab;

import android.app.Activity;
import androidx.lifecycle.Observer;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.AppCore;
import com.ralvador.news.model.HomeTabIconModel;
import com.ralvador.news.viewmodel.BiLiBottomTabVM;
import com.ralvador.news.viewmodel.SwipeBackUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.renvato.core.R;

import java.util.ArrayList;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 底部tab管理类
 */

public class HomeTabIcon2Manager {

    private BiLiBottomTabVM   viewModel;
    /**
     * Tab containers by slot, as looked up by view id in bind: 0 news, 1 game, 2 center, 3 thread,
     * 4 data.
     */
    private ViewGroup[]       tabViews   = new ViewGroup[5];
    /**
     * Per-slot item views; slot and icon index differ, since slots 3 and 4 take model icons 2 and
     * 3 and slot 2 takes icon 4.
     */
    private IHomeTabItem[]    tabItems   = new IHomeTabItem[5];
    /**
     * Bar root view; applyAlpha fades it and hides it.
     */
    private View              container;
    /**
     * Slot currently marked selected; it starts at 0, and setTabSelected reads it to decide
     * showFavorite.
     */
    private int               selectedIndex = 0;


    /**
     * Returns a fresh model with hard-coded colors, font size 13, zero start and end time, and the
     * five built-in icons.
     */
    private static HomeTabIconModel createDefaultModel() {
        HomeTabIconModel model = new HomeTabIconModel();
        model.background_color = "#F7F7F7";
        model.start_time = 0;
        model.end_time = 0;
        model.text_color_nor = "#555555";
        model.text_color_hlt = "#16B13A";
        model.text_color_al = "#99FFFFFF";
        model.text_font = "13";
        model.favourite_color_hlt = "#16B13A";
        model.favourite_color_nor = "#00000000";
        model.icon_list = new ArrayList<>();
        addDefaultIcons(model);
        return model;
    }

    private static void addDefaultIcons(HomeTabIconModel model) {
        model.icon_list.add(new HomeTabIconModel.IconModel(0, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab1_dz_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab1_dz_selected,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab1_dz_alpha, "", "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(1, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab2_video_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab2_video_selected,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab2_video_selected, "", "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(2, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab4_circle_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab4_circle_selected,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab4_circle_alpha, "", "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(3, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab3_world_normal,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab3_world_selected,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_tab3_world_alpha, "", "", ""));
        model.icon_list.add(new HomeTabIconModel.IconModel(4, "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_center_bili,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_center_bili,
                "res://" + AppCore.getApplication().getPackageName() + "/" + R.drawable.lib_icon_center_bili, "", "", ""));
    }

    /**
     * Always starts from the defaults and copies the model-wide text colors into every icon; only
     * icon 1 differs, with its highlighted color forced to white, so icon 0 gets #16B13A while
     * icon 1 gets #ffffff.
     */
    public static HomeTabIconModel loadModel() {
        HomeTabIconModel model = createDefaultModel();
        for (int i = 0; i < model.icon_list.size(); i++) {
            model.icon_list.get(i).text_color_hlt = i == 1 ? "#ffffff":model.text_color_hlt;
            model.icon_list.get(i).text_color_nor = model.text_color_nor;
            model.icon_list.get(i).text_color_al = model.text_color_al;
        }
        return model;
    }

    /**
     * Must be called once the container is inflated with the five tab ids below; all observers use
     * host as lifecycle owner, so they stop receiving updates once it is destroyed.
     */
    public void bind(FragmentActivity host, View container, final OnTabClickCallback callback, BiLiBottomTabVM viewModel) {
        this.viewModel = viewModel;
        this.container = container;
        final HomeTabIconModel model = loadModel();
        container.setBackgroundColor(Lang.parseColor(model.background_color));
        tabViews[0] = (ViewGroup) container.findViewById(R.id.news);
        tabViews[1] = (ViewGroup) container.findViewById(R.id.game);
        tabViews[2] = (ViewGroup) container.findViewById(R.id.fl_center_tab);
        tabViews[3] = (ViewGroup) container.findViewById(R.id.thread);
        tabViews[4] = (ViewGroup) container.findViewById(R.id.data);
        // The badge hangs off the data tab (slot 4), and only the badge-state observer below
        // changes it.
        final Badge badge = new QBadgeView(AppCore.getApplication()).bindTarget(tabViews[4]);
        badge.setBadgeTextSize(1, true);
        badge.setGravityOffset(20, 5, true);
        badge.setShowShadow(false);
        badge.setBadgePadding(3, true);
        tabItems[0] = new TabItemView(tabViews[0], model.icon_list.get(0), 1);
        tabItems[1] = new TabItemView(tabViews[1], model.icon_list.get(1), 1);
        // Slot 2 is skipped here because bindCenterTab fills it, which is why slot 3 takes icon 2
        // and slot 4 takes icon 3.
        tabItems[3] = new TabItemView(tabViews[3], model.icon_list.get(2), 1);
        tabItems[4] = new TabItemView(tabViews[4], model.icon_list.get(3), 1);
        bindCenterTab(host);
        // A click only reports the slot index to the callback; the highlight moves only when the
        // view model later posts to getSelectTab or getSwitchTab.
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
        // Each observer below drops null values before calling into the manager.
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

        // getSelectTab and getSwitchTab both lead to the same selectTab call.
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

        this.viewModel.getSwitchTab().observe(host, new Observer<Integer>() {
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

        // Badge state 1 sets empty badge text on the data tab; any other non-null value hides the
        // badge.
        this.viewModel.getBadgeState().observe(host, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                this.handleBadge(integer);
            }


            public void handleBadge(@Nullable Integer integer) {
                if (integer != null) {
                    if (integer == 1) {
                        badge.setBadgeText("");
                    } else {
                        badge.hide(false);
                    }
                }
            }
        });

    }

    /**
     * Rebuilds slot 2 from the default model's icon 4 and its favourite colors, then reapplies its
     * selection; selected is true only when slot 2 was already the selected slot, so a rebuild
     * keeps its highlight.
     */
    private void bindCenterTab(Activity host) {
        HomeTabIconModel model = loadModel();
        String mFavColorHlt = model.favourite_color_hlt;
        String mFavColorNor = model.favourite_color_nor;
        boolean selected = selectedIndex == 2;
        tabItems[2] = new CenterTabItemView(host, tabViews[2], model.icon_list.get(4), mFavColorNor, mFavColorHlt, false);
        setTabSelected(2, selected, false);
    }



    /**
     * A true flag also moves selectedIndex, while a false flag leaves it alone. showFavorite is
     * read after that update, so while slot 1 is selected every call passes true, including
     * deselects.
     */
    private void setTabSelected(int index, boolean selected, boolean animation) {
        if (selected) {
            selectedIndex = index;
        }
        boolean showFavorite = selectedIndex == 1;
        if (tabViews[index] != null) {
            tabViews[index].setSelected(selected);
        }
        if (tabItems[index] != null) {
            tabItems[index].onSelectChanged(index, selected, animation, showFavorite);
        }
    }

    /**
     * selectedIndex is set before the deselect pass, so with index 1 all five deselect calls
     * already pass showFavorite true; the index must be 0 to 4, the arrays' range.
     */
    private void selectTab(int index) {
        selectedIndex = index;
        deselectAllTabs();
        if (index == 0) {
            setTabSelected(index, true, false);
        } else {
            setTabSelected(index, true, false);
        }
    }

    /**
     * Clears all five slots without animation and leaves selectedIndex unchanged.
     */
    private void deselectAllTabs() {
        setTabSelected(0, false, false);
        setTabSelected(1, false, false);
        setTabSelected(2, false, false);
        setTabSelected(3, false, false);
        setTabSelected(4, false, false);
    }

    /**
     * Reapplies the selection with the given animation flag only when the event targets the
     * current slot; with selectedIndex 3, an event for index 1 does nothing.
     */
    private void refreshTab(int index, boolean animation) {
        if (selectedIndex == index) {
            setTabSelected(selectedIndex, true, animation);
        }
    }

    /**
     * At or below 0.01 the bar is also set GONE, so it takes no space or touches; 0.005 hides it,
     * and 0.2 shows it at 20% opacity.
     */
    private void applyAlpha(float alpha) {
        Logger2.log("HomeTabIconManager", ">>>alpha2 " + alpha);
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
