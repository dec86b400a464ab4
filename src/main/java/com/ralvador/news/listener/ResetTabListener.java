package com.ralvador.news.listener;

import com.ralvador.news.model.db.TabsDbModel;

import java.util.List;

/** Second-level tab menu: close it at a position, or apply a new tab list and select a page. */
public interface ResetTabListener {
    void closeMenus(int position);

    void resetTabAndSelectId(List<TabsDbModel> tabs, String selectPageId);
}
