/*
 * Serializable wrapper around one list of MatchVideo, exposed through getMatchVedio and
 * setMatchVedio.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class MatchVideoListEntity implements Serializable  {
    private List<MatchVideo> matchVedio;

    public List<MatchVideo> getMatchVedio() {
        return matchVedio;
    }

    public void setMatchVedio(List<MatchVideo> matchVedio) {
        this.matchVedio = matchVedio;
    }
}
