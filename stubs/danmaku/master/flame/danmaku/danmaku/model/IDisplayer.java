// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the parser's display metrics.
package master.flame.danmaku.danmaku.model;

public class IDisplayer {

    private final float density;

    public IDisplayer(float density) {
        this.density = density;
    }

    /** The display density. */
    public float getDensity() {
        return density;
    }
}
