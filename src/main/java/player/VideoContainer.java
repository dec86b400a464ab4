package player;

import android.view.View;

/**
 * A list item that plays a video in the shared player: the list's auto-play measures its video
 * view and starts it with doPlay.
 */
public interface VideoContainer {
    View getVideoView();

    View getSelfView();

    void doPlay();
}
