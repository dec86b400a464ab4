// Stand-in for PlayerBase (com.kk.taurus.playerbase) render layout option as the feed builds it.
package com.kk.taurus.playerbase.render;

/** A render layout option (maximum width setMaxWidth(), height setMaxHeight()). */
public class FeedRenderLayoutOption extends RenderLayoutOption {
}
