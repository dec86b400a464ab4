package com.ralvador.news.listener;

/** Click on a search keyword tag. */
public interface TagClickListener {
    void onClick(String keyword);
}
