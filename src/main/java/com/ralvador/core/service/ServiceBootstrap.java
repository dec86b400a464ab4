package com.ralvador.core.service;

/**
 * Called once at start-up (AppCore.init): sets up the service layer, that is the registry of
 * the AppService action handlers.
 */
public final class ServiceBootstrap {

    private ServiceBootstrap() {
    }

    public static void start() {
        ActionRegistry.getInstance();
    }
}
