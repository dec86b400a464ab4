// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a danmaku view's settings.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** Makes the items. */
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public Map<Integer, Boolean> maximumLines = new HashMap<>();
    public int maximumVisibleSize = -1;
    public SimpleTextCacheStuffer cacheStuffer = new SimpleTextCacheStuffer();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** The item style (2 is a stroke) and its values. */
    public DanmakuContext setDanmakuStyle(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean duplicateMerging) {
        this.duplicateMerging = duplicateMerging;
        return this;
    }

    /** Scroll speed factor: 1 lets an item cross the view in the default duration, more is slower. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        this.scaleTextSize = scale;
        return this;
    }

    /** The item types kept from overlapping; the stand-in lays items out in as many lines as the largest key. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> lines) {
        this.maximumLines = lines;
        return this;
    }

    /** The most items on screen at once (-1: no limit). */
    public DanmakuContext setMaximumVisibleSizeInScreen(int maximum) {
        this.maximumVisibleSize = maximum;
        return this;
    }

    public DanmakuContext setCacheStuffer(SimpleTextCacheStuffer stuffer, Object proxy) {
        this.cacheStuffer = stuffer == null ? new SimpleTextCacheStuffer() : stuffer;
        return this;
    }
}
