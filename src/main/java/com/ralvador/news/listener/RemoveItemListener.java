package com.ralvador.news.listener;

/** Removes the list item at a position (e.g. after "not interested" feedback). */
public interface RemoveItemListener {
    void remove(int position);
}
