package com.ralvador.news.view.stickly.callback;

import android.view.View;

/** Taps on a pinned header. */
public interface OnHeaderClickListener {
    /**
     * @param view the header, or its child whose id was registered with setClickIds
     * @param id the id of the child tapped, or -1 for the header itself
     * @param position the adapter position of the header item
     */
    void onHeaderClick(View view, int id, int position);

    void onHeaderLongClick(View view, int id, int position);
}
