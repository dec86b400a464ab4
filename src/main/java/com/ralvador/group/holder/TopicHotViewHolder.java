package com.ralvador.group.holder;

import android.content.Context;
import android.view.View;

import com.ralvador.group.adapter.GroupAdapter;
import com.ralvador.news.entity.ThreadEntity;

/**
 * A hot thread among the circles' recommendations: the thread row of a circle's list (author,
 * title, pictures, reply count). Its rows stand one below another, so each keeps its divider.
 */
public class TopicHotViewHolder extends CoterieViewHolder {

    public TopicHotViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds the thread at the adapter's position; a tap on the avatar goes to headClickListener,
     * which reads the position from the avatar's tag; a tap on the row is the adapter's own.
     */
    public void setupView(Context context, ThreadEntity data, int position, View.OnClickListener headClickListener,
                          GroupAdapter.OnGroupItemListener listener) {
        // Rows of the recommendation list are followed by other rows: never the last one.
        setupCoterieData(context, data, position, position + 2, headClickListener);
    }
}
