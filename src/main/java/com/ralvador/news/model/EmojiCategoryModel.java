package com.ralvador.news.model;

import java.util.List;

/** A tab of the emoji panel: one downloaded package (or the built-in set, pkgId -1000) with its emoji. */
public class EmojiCategoryModel {

    public int pkgId;
    public int scenario;
    public int type;
    public String name;
    public String icon;
    public List<EmojiModel> data;

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }

    public void setScenario(int scenario) {
        this.scenario = scenario;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setData(List<EmojiModel> data) {
        this.data = data;
    }
}
