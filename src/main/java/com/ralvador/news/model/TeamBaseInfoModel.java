package com.ralvador.news.model;

import java.util.List;

/**
 * A team's sample page (/data/v1/sample/team/{id}): its tabs, its head (base_info) and the facts
 * of its info grid (list); as a row of that grid, a fact (key: value) that may link to a page
 * (scheme).
 */
public class TeamBaseInfoModel {
    public String key;
    public String value;
    public String scheme;
    public DataTabsInfoModel tabs;
    public TeamInfoModel base_info;
    public List<TeamBaseInfoModel> list;
}
