package com.ralvador.mall.openim;

import com.ralvador.news.model.CSMessageModel;

/**
 * The mall's customer-service conversation: the last message it holds (null until one arrives).
 */
public class CSMessageManager {
    private static final CSMessageManager INSTANCE = new CSMessageManager();

    private volatile CSMessageModel mLastMessage;

    public static CSMessageManager getInstance() {
        return INSTANCE;
    }

    public CSMessageModel getLastMessage() {
        return mLastMessage;
    }
}
