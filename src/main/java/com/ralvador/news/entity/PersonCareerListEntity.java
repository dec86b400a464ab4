/*
 * Holds one season row of a player's record: the season, competition and team names, plus
 * appearance, line-up, goal, assist and card counts, each with a getter and setter. It does not
 * implement Serializable, so it cannot be handed over whole as a Serializable extra.
 */
package com.ralvador.news.entity;


/** A season of a player's career. */
public class PersonCareerListEntity {

    private String season_name;
    private String competition_name;
    private String team_name;
    /**
     * Counts are strings, not ints, so a missing one stays null rather than 0, and callers must
     * parse them before doing any arithmetic. For example, joining goals "3" and "2" as strings
     * gives "32", not 5.
     */
    private String appearances;
    private String lineups;
    private String goals;
    private String assists;
    private String yellow_cards;
    private String red_cards;

    public PersonCareerListEntity() {
    }

    public String getSeason_name() {
        return season_name;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getAppearances() {
        return appearances;
    }

    public void setAppearances(String appearances) {
        this.appearances = appearances;
    }

    public String getLineups() {
        return lineups;
    }

    public void setLineups(String lineups) {
        this.lineups = lineups;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getAssists() {
        return assists;
    }

    public void setAssists(String assists) {
        this.assists = assists;
    }

    public String getYellow_cards() {
        return yellow_cards;
    }

    public void setYellow_cards(String yellow_cards) {
        this.yellow_cards = yellow_cards;
    }

    public String getRed_cards() {
        return red_cards;
    }

    public void setRed_cards(String red_cards) {
        this.red_cards = red_cards;
    }
}
