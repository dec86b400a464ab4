/*
 * Holds a years score entry and a rule-scheme string.
 */
package com.ralvador.news.model;

public class EuroScoreMetaModel {
    public EuroScoreModel years;
    public String         ruleScheme;;
}
