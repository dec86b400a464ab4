/*
 * Plain holder for a keyword, keyword lists and a list of HotWordModel entries.
 */
package com.ralvador.news.model;

import java.util.List;

public class HotWordsWrapperModel {

    public String keyword;
    public List<String> keywords;
    public List<HotWordModel> hots;
    public List<String> keywords_size;

}
