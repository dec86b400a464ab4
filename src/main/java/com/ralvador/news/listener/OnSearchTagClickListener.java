package com.ralvador.news.listener;

/** Click on a hot search word. */
public interface OnSearchTagClickListener {
    void onTagClick(String keyword);
}
