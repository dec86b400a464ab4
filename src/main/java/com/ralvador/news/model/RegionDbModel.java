package com.ralvador.news.model;


/** A region (province and city) stored for the address picker. */
public class RegionDbModel {

    private String region;
    private String city;
    private int position;

    public RegionDbModel() {
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
