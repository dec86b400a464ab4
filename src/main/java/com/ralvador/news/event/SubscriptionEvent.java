package com.ralvador.news.event;

import com.ralvador.news.model.NewsSubscriptionListModel;

/**
 * A subscription account's follow state changed (type 1 followed, 2 unfollowed, 3 header refresh,
 * 0 first load). Screens read the account and the type under several names: account, user, model
 * and subscription are the same account; action and status are the type; flag is success.
 */
public class SubscriptionEvent {
    public final NewsSubscriptionListModel account;
    public final NewsSubscriptionListModel user;
    public final NewsSubscriptionListModel model;
    public final NewsSubscriptionListModel subscription;
    public final String id;
    public final int type;
    public final int action;
    public final int status;
    public final boolean success;
    public final boolean flag;

    public SubscriptionEvent(NewsSubscriptionListModel account, String id, int type, boolean success) {
        this.account = account;
        this.user = account;
        this.model = account;
        this.subscription = account;
        this.id = id;
        this.type = type;
        this.action = type;
        this.status = type;
        this.success = success;
        this.flag = success;
    }
}
