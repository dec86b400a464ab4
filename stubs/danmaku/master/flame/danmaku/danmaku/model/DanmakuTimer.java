// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the view's timer (DanmakuTimer).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    /** The current time in ms. */
    public long currMillisecond;

    public DanmakuTimer(long time) {
        currMillisecond = time;
    }
}
