// Stand-in for PlayerBase (com.kk.taurus.playerbase) render layout host: lays the render view out by a layout option.
package com.kk.taurus.playerbase.render;

import android.view.View;
import android.view.ViewGroup;

public interface IRenderLayoutSetter {
    void setRenderLayoutOption(RenderLayoutOption option);

    void setRenderLayoutParams(View parent, View view);

    ViewGroup.LayoutParams genRenderLayoutParams(View parent, View view);
}
