package com.ralvador.news.fragment;

import android.os.Bundle;

import com.ralvador.news.model.db.TabsDbModel;

/**
 * The article list of one news tab (the tab's own api), the same list the news home shows for a
 * tab; a channel screen opens it on its own.
 */
public class CommonNewsFragment extends NewsLatest2Fragment {

    public static CommonNewsFragment newInstance(TabsDbModel model, int position) {
        CommonNewsFragment f = new CommonNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }
}
