// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the source of a view's first items (BaseDanmakuParser).
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    private final IDisplayer displayer = new IDisplayer(Resources.getSystem().getDisplayMetrics().density);

    protected abstract IDanmakus parse();

    public IDisplayer getDisplayer() {
        return displayer;
    }
}
