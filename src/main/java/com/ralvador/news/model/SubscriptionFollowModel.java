package com.ralvador.news.model;

/** The answer to following or unfollowing a subscription account: data.ret tells whether it took. */
public class SubscriptionFollowModel {

    public Data data;

    public static class Data {
        public boolean ret;
    }
}
