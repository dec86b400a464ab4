package com.ralvador.news.model;

import java.util.List;

/** A hot search word; the mall search's hot-word answer carries its words in keywords. */
public class HotWordModel {

    private String word;
    private List<String> keywords;
    private String color;

    public HotWordModel() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
