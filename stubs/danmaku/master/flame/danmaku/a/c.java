// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the drawing controller's callbacks.
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

public interface c {

    /** What a danmaku view tells its owner: prepared, the timer moved, an item shown, a frame drawn. */
    interface a_2 {
        void prepared();

        void updateTimer(f timer);

        void danmakuShown(d danmaku);

        void drawingFinished();
    }
}
