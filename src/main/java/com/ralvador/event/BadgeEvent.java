package com.ralvador.event;

import com.ralvador.news.entity.NotifyEntity;

/** Posted when the message badges should be shown again; notifyEntity holds the counts. */
public class BadgeEvent {
    public NotifyEntity notifyEntity;
}
