// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a list of danmaku items (Danmakus).
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.l;

public class e implements l {

    private final List<d> items = new ArrayList<>();

    public e(int sortType, boolean duplicateMergingEnabled) {
    }

    @Override
    public void addItem(d item) {
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }
}
