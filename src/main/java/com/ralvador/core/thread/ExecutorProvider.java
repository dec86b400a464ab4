package com.ralvador.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared pool that image and other background results are handled on. */
public final class ExecutorProvider {

    private static final ExecutorProvider INSTANCE = new ExecutorProvider();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private ExecutorProvider() {
    }

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
