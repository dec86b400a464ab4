package com.ralvador.core.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of a horizontal list of topic categories: each item but the first is set off from the one
 * before it by the given number of pixels.
 */
public class TopicCategoryItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public TopicCategoryItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) > 0 ? space : 0;
    }
}
