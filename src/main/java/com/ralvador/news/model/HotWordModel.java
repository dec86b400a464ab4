package com.ralvador.news.model;


/** A hot search word. */
public class HotWordModel {

    private String word;
    private String keywords;

    public HotWordModel() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
