/*
 * Pairs one meta object with a list of score entries.
 */
package com.ralvador.news.model;

import java.util.List;

public class EuroScoreListModel {
    public EuroScoreMetaModel       meta;
    public List<EuroScoreModel> data;
}
