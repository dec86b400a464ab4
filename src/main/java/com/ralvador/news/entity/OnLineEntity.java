/*
 * Wraps one list of OnLineListEntity; the field is public and also has accessors, so both routes
 * read and write the same reference.
 */
package com.ralvador.news.entity;

import java.util.List;

public class OnLineEntity {
    public List<OnLineListEntity> matchVideoLivingList;

    public List<OnLineListEntity> getMatchVideoLivingList() {
        return matchVideoLivingList;
    }

    public void setMatchVideoLivingList(List<OnLineListEntity> matchVideoLivingList) {
        this.matchVideoLivingList = matchVideoLivingList;
    }
}
