// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): one danmaku item (BaseDanmaku).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** The text. */
    public CharSequence text;
    /** The text colour. */
    public int textColor;
    /** The shadow colour. */
    public int textShadowColor;
    /** The text size in px. */
    public float textSize = 25f;
    /** The padding in px. */
    public int padding;
    /** The priority (0 may be dropped when the screen is full). */
    public int priority;
    /** The measured width and height in px. */
    public float paintWidth, paintHeight;
    /** Whether it is a live item. */
    public boolean isLive;

    /** The type: 1 scrolls from right to left. */
    public final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** Sets the time (ms of the view's timer) at which the item enters the screen. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
