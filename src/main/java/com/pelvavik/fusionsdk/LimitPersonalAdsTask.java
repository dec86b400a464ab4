/*
 * Stores the limit-personal-ads flag on the core when run; the field is volatile, so other threads
 * see the new value.
 */
package com.pelvavik.fusionsdk;

class LimitPersonalAdsTask implements Runnable {
    private final FusionCore core;
    private final boolean limit;

    LimitPersonalAdsTask(FusionCore core, boolean limit) {
        this.core = core;
        this.limit = limit;
    }

    @Override
    public void run() {
        core.limitPersonalAds = limit;
    }
}
