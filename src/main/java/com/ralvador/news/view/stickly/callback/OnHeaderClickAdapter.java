package com.ralvador.news.view.stickly.callback;

import android.view.View;

/** An {@link OnHeaderClickListener} that ignores every tap; override what you need. */
public abstract class OnHeaderClickAdapter implements OnHeaderClickListener {

    @Override
    public void onHeaderClick(View view, int id, int position) {
    }

    @Override
    public void onHeaderLongClick(View view, int id, int position) {
    }
}
