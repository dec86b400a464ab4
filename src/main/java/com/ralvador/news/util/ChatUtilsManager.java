package com.ralvador.news.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the chat room helpers that screens have open, without holding them alive.
 */
public class ChatUtilsManager {

    private static final ChatUtilsManager INSTANCE = new ChatUtilsManager();

    private final Set<ChatUtils> chats = Collections.newSetFromMap(new WeakHashMap<ChatUtils, Boolean>());

    public static ChatUtilsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ChatUtils chatUtils) {
        chats.add(chatUtils);
    }
}
