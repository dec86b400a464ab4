/*
 * Holds one round's id, two names and two int counts with plain accessors, and moves between
 * components through Java serialization rather than a Parcel.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/** A round of a league season. */
public class RoundListEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it, and instances serialized before the change then fail to
     * deserialize.
     */
    private int round_id;
    private String round_name;
    private String name;
    private int activeNums;
    private int gameweekTotalsNum;

    public RoundListEntity() {
    }

    public int getRound_id() {
        return round_id;
    }

    public void setRound_id(int round_id) {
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

    public int getActiveNums() {
        return activeNums;
    }

    public void setActiveNums(int activeNums) {
        this.activeNums = activeNums;
    }

    public int getGameweekTotalsNum() {
        return gameweekTotalsNum;
    }

    public void setGameweekTotalsNum(int gameweekTotalsNum) {
        this.gameweekTotalsNum = gameweekTotalsNum;
    }
}
