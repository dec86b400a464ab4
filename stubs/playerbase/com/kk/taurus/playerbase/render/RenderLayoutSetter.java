// Stand-in for PlayerBase (com.kk.taurus.playerbase) render layout setter: sizes the render view to its layout option.
package com.kk.taurus.playerbase.render;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Gives the render view the option's maximum size (or the parent's when there is none), centred. */
public class RenderLayoutSetter implements IRenderLayoutSetter {
    private RenderLayoutOption option;

    @Override
    public void setRenderLayoutOption(RenderLayoutOption option) {
        this.option = option;
    }

    @Override
    public void setRenderLayoutParams(View parent, View view) {
        if (view != null) {
            view.setLayoutParams(genRenderLayoutParams(parent, view));
        }
    }

    @Override
    public ViewGroup.LayoutParams genRenderLayoutParams(View parent, View view) {
        int width = option != null && option.getMaxWidth() > 0 ? option.getMaxWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = option != null && option.getMaxHeight() > 0 ? option.getMaxHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }
}
