package com.ralvador.core.service;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers of AppService actions: an action that has a handler here is run by it instead of
 * the service's own branches.
 */
public final class ActionRegistry {

    /** Runs one action of the service. */
    public interface ActionHandler {
        void run(Context context, String action, Intent intent);
    }

    private static final ActionRegistry INSTANCE = new ActionRegistry();

    private final ConcurrentHashMap<String, ActionHandler> mHandlers = new ConcurrentHashMap<>();

    private ActionRegistry() {
    }

    public static ActionRegistry getInstance() {
        return INSTANCE;
    }

    public boolean contains(String action) {
        return action != null && mHandlers.containsKey(action);
    }

    public ActionHandler get(String action) {
        return action == null ? null : mHandlers.get(action);
    }
}
