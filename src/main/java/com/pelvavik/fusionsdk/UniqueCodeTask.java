/*
 * Stores a unique code on the core when run; a null code replaces any earlier value.
 */
package com.pelvavik.fusionsdk;

class UniqueCodeTask implements Runnable {
    private final FusionCore core;
    private final String uniqueCode;

    UniqueCodeTask(FusionCore core, String uniqueCode) {
        this.core = core;
        this.uniqueCode = uniqueCode;
    }

    @Override
    public void run() {
        core.uniqueCode = uniqueCode;
    }
}
