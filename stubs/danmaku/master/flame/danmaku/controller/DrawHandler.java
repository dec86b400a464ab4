// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the drawing controller's callbacks.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public interface DrawHandler {

    /** What a danmaku view tells its owner: prepared, the timer moved, an item shown, a frame drawn. */
    interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
