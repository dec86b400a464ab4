// Stand-in for PlayerBase (com.kk.taurus.playerbase) BundlePool: hands out the Bundles events and requests carry.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public final class BundlePool {
    private BundlePool() {
    }

    /** An empty Bundle for one event or request. */
    public static Bundle obtain() {
        return new Bundle();
    }
}
