package com.ralvador.news.model;


/** A region (province and city) stored for the address picker. */
public class RegionDbModel {

    private String region;
    private String city;
    private int position;
    private int type;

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

    /** Index of the province group the city came in. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
