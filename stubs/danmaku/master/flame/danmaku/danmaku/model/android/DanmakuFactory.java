// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): makes danmaku items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** A new item of the type (1 scrolls from right to left). */
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
