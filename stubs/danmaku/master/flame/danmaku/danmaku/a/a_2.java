// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the source of a view's first items (BaseDanmakuParser).
package master.flame.danmaku.danmaku.a;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.l;

public abstract class a_2 {

    private final IDisplayer displayer = new IDisplayer(Resources.getSystem().getDisplayMetrics().density);

    protected abstract l parse();

    public IDisplayer getDisplayer() {
        return displayer;
    }
}
