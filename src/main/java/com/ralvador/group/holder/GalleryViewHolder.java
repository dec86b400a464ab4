/*
 * Sizes a gallery item view to a fixed banner ratio and passes looping on or off to it.
 */
package com.ralvador.group.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.view.GroupGalleryView;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    public GroupGalleryView mGroupGalleryView;

    /**
     * The item view itself is the gallery. Its height is 28% of the given width, truncated, so a
     * width of 1080 gives a height of 302 (302.4 cut down).
     */
    public GalleryViewHolder(View itemView, int width) {
        super(itemView);
        mGroupGalleryView = (GroupGalleryView) itemView;
        ViewGroup.LayoutParams params = mGroupGalleryView.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.28);
        mGroupGalleryView.setLayoutParams(params);
    }

    /**
     * Forwards the flag to GroupGalleryView.loop. The null check guards the field even though the
     * constructor always assigns it.
     */
    public void load(boolean loop) {
        if (mGroupGalleryView != null) {
            mGroupGalleryView.loop(loop);
        }
    }
}
