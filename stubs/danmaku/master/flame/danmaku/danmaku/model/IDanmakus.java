// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a set of danmaku items (IDanmakus).
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    int size();
}
