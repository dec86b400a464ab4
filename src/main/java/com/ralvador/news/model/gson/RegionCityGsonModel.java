package com.ralvador.news.model.gson;


/** A city of a province. */
public class RegionCityGsonModel {

    public String id;
    public String city;

    public RegionCityGsonModel() {
    }
}
