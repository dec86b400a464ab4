/*
 * Holds a list of rounds together with an activeRound int, with plain accessors.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class RoundEntity implements Serializable {
    private List<RoundListEntity> roundList;
    private int activeRound;

    public List<RoundListEntity> getRoundList() {
        return roundList;
    }

    public void setRoundList(List<RoundListEntity> roundList) {
        this.roundList = roundList;
    }

    /**
     * Reads 0 until it is set; nothing here checks that it matches an entry or index in roundList.
     */
    public int getActiveRound() {
        return activeRound;
    }

    public void setActiveRound(int activeRound) {
        this.activeRound = activeRound;
    }
}
