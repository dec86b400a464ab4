/*
 * A plain bean for one ranking row, with a getter and setter for each private field. It is not
 * Parcelable and holds every value as a string.
 */
package com.ralvador.news.model;


/** A row of the FIFA world ranking. */
public class FifaRankingModel {

    private String id;
    private String name;
    /**
     * teamId and teamName are separate fields from id and name, and each pair is set on its own.
     */
    private String teamId;
    private String teamName;
    /**
     * rank, price and the three point totals are strings, so sorting or arithmetic on them needs a
     * parse first. For example, "9" sorts after "10" when compared as text.
     */
    private String rank;
    private String price;
    private String current_points;
    private String last_month_points;
    private String last_year_pionts;

    public FifaRankingModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrent_points() {
        return current_points;
    }

    public void setCurrent_points(String current_points) {
        this.current_points = current_points;
    }

    public String getLast_month_points() {
        return last_month_points;
    }

    public void setLast_month_points(String last_month_points) {
        this.last_month_points = last_month_points;
    }

    public String getLast_year_pionts() {
        return last_year_pionts;
    }

    public void setLast_year_pionts(String last_year_pionts) {
        this.last_year_pionts = last_year_pionts;
    }
}
