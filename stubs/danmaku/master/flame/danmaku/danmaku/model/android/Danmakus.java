// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a list of danmaku items (Danmakus).
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Keeps items in insertion order, ignoring sortType and duplicate merging.
 */
public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus(int sortType, boolean duplicateMergingEnabled) {
    }

    @Override
    public void addItem(BaseDanmaku item) {
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }
}
