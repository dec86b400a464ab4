package com.ralvador.news.model.gson;

import java.util.List;

/** A province with its cities. */
public class RegionGsonModel {

    public String province;
    public List<RegionCityGsonModel> list;

    public RegionGsonModel() {
    }
}
