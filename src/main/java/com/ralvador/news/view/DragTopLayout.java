package com.ralvador.news.view;

/**
 * The drag-to-collapse header layout of the data pages. Its callers only implement its callback,
 * which tells it whether a touch outside the header belongs to the list below.
 */
public class DragTopLayout {

    /** Whether the layout takes a touch outside its header (true while the list is not at its top). */
    public interface OutsideInterceptTouchCallback {
        boolean isInterceptTouch();
    }
}
