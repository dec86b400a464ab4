// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a danmaku view's settings.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** Makes the items. */
    public final DanmakuFactory v = new DanmakuFactory();

    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public Map<Integer, Boolean> maximumLines = new HashMap<>();
    public int maximumVisibleSize = -1;
    public SimpleTextCacheStuffer cacheStuffer = new SimpleTextCacheStuffer();

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** The item style (2 is a stroke) and its values. */
    public DanmakuContext a(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public DanmakuContext a(boolean duplicateMerging) {
        this.duplicateMerging = duplicateMerging;
        return this;
    }

    /** Scroll speed factor: 1 lets an item cross the view in the default duration, more is slower. */
    public DanmakuContext b(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext a(float scale) {
        this.scaleTextSize = scale;
        return this;
    }

    /** The largest line count per item type. */
    public DanmakuContext a(Map<Integer, Boolean> lines) {
        this.maximumLines = lines;
        return this;
    }

    /** The most items on screen at once (-1: no limit). */
    public DanmakuContext a(int maximum) {
        this.maximumVisibleSize = maximum;
        return this;
    }

    public DanmakuContext a(SimpleTextCacheStuffer stuffer, Object proxy) {
        this.cacheStuffer = stuffer == null ? new SimpleTextCacheStuffer() : stuffer;
        return this;
    }
}
