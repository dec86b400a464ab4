// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): one danmaku item (BaseDanmaku).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** The text. */
    public CharSequence b;
    /** The text colour. */
    public int f;
    /** The shadow colour. */
    public int i;
    /** The text size in px. */
    public float k = 25f;
    /** The padding in px. */
    public int m;
    /** The priority (0 may be dropped when the screen is full). */
    public int n;
    /** The measured width and height in px. */
    public float o, p;
    /** Whether it is a live item. */
    public boolean x;

    /** The type: 1 scrolls from right to left. */
    public final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** Sets the time (ms of the view's timer) at which the item enters the screen. */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
