package com.ralvador.news.listener;

/** Click on "clear search history". */
public interface ClearSearchClickListener {
    void onClick();
}
