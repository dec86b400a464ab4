/*
 * When the player reports ready, passes the stored thumb model and position to the fragment's
 * dealPlayState.
 */
package com.ralvador.news.fragment

import com.ralvador.news.model.Thumb2Model
import com.ralvador.news.view.VideoPlayerView

class SubCommentPlayResultListener(private val fragment: SubCommentFragment, private val model: Thumb2Model, private val position: Int) : VideoPlayerView.OnPlayReadyListener {
    override fun onPlayReady() {
        fragment.dealPlayState(model, position)
    }

}
