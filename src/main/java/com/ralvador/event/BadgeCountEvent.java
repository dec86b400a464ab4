package com.ralvador.event;

import com.ralvador.news.entity.NotifyEntity;

/** Posted after the notify counts were saved. */
public class BadgeCountEvent {

    public NotifyEntity notifyEntity;
}
