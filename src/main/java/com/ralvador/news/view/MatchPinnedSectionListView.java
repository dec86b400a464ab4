package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pinned-section list of the news and match lists: a {@link PinnedSectionListView} whose adapter
 * says which view types stay pinned through {@link MatchPinnedSectionListAdapter}.
 */
public class MatchPinnedSectionListView extends PinnedSectionListView {

    public interface MatchPinnedSectionListAdapter extends PinnedSectionListAdapter {
    }

    public MatchPinnedSectionListView(Context context) {
        super(context);
    }

    public MatchPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchPinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
