package com.ralvador.news.chat.im;

/** The answer to an {@link IMClient}'s history query of its room. */
public interface QueryPollingCallback extends QueryCallback {
}
