package com.ralvador.news.model;

/**
 * A team's sample page (/data/v1/sample/team/{id}): its tabs; as a row of the team's info grid, a
 * fact (key: value) that may link to a page (scheme).
 */
public class TeamBaseInfoModel {
    public String key;
    public String value;
    public String scheme;
    public DataTabsInfoModel tabs;
}
