package com.ralvador.news.entity;

import java.io.Serializable;

/** A round of a league season. */
public class RoundListEntity implements Serializable {

    private String round_id;
    private String round_name;
    private String name;
    private String activeNums;
    private String gameweekTotalsNum;

    public RoundListEntity() {
    }

    public String getRound_id() {
        return round_id;
    }

    public void setRound_id(String round_id) {
        this.round_id = round_id;
    }

    public String getRound_name() {
        return round_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActiveNums() {
        return activeNums;
    }

    public void setActiveNums(String activeNums) {
        this.activeNums = activeNums;
    }

    public String getGameweekTotalsNum() {
        return gameweekTotalsNum;
    }

    public void setGameweekTotalsNum(String gameweekTotalsNum) {
        this.gameweekTotalsNum = gameweekTotalsNum;
    }
}
