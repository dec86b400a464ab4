// Stand-in for PlayerBase (com.kk.taurus.playerbase) render choice: draw the video on a TextureView.
package com.kk.taurus.playerbase.render;

/** Asks the player to draw on a TextureView; as a layout option it also carries the largest box (setMaxWidth, setMaxHeight). */
public class TextureRenderLayoutOption extends RenderLayoutOption {
}
