/*
 * Keeps one shared table of named counts and pushes them to registered listeners. Callers
 * subscribe with one or more keys, and setCount stores a value and then calls back every
 * subscription whose key list contains that key. Each callback gets the counts for all of that
 * subscription's keys plus their total. Subscribing also triggers an immediate callback for the
 * first key, so a listener starts with current values. fetchNotifyCounts fills three of the keys
 * from a server response.
 */
package com.ralvador.core;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.util.ApiConfig;
import com.alvoro.core.CoreUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */

public class NotifyCenter {

    /**
     * Has no members and is dropped at compile time, so it only marks key parameters and checks
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotifyType {}

    public interface Callback {
        void onCountsChanged(Map<String, Integer> counts, int sum);
    }

    /**
     * The single instance is built once, when getInstance first loads this holder class.
     */
    private static final class SingletonHolder {
        private static final NotifyCenter INSTANCE = new NotifyCenter();
    }

    public static NotifyCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class Subscription {
        public List<String> keys;
        public Callback callback;
        public Object subscriber;
        public Subscription(Object subscriber, List<String> keys, Callback callback) {
            this.keys = keys;
            this.callback = callback;
            this.subscriber = subscriber;
        }
    }

    private NotifyCenter() {}

    private List<Subscription> subscriptions = new ArrayList<>();

    public void subscribe(Object subscriber, List<String> keys, Callback callback) {
        subscriptions.add(new Subscription(subscriber, keys, callback));
        // Notifies by the first key only, which also calls back any existing subscription sharing
        // that key; keys.get(0) needs a non-empty list.
        notifySubscribers(keys.get(0));
    }

    public void subscribe(Object subscriber, @NotifyType String key, Callback callback) {
        subscriptions.add(new Subscription(subscriber, CoreUtils.toList(new String[]{key}), callback));
        notifySubscribers(key);
    }

    public void unsubscribe(Object subscriber) {
        for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext();) {
            Subscription subscription = iterator.next();
            // Matches by reference, not equals, and removes every subscription registered by that
            // subscriber.
            if (subscription.subscriber == subscriber) {
                iterator.remove();
            }
        }
    }

    private Map<String, Integer> counts = new HashMap<>();

    public void setCount(@NotifyType String key, int count) {
        counts.put(key, count);
        notifySubscribers(key);
    }

    private void notifySubscribers(@NotifyType String key) {
        if (subscriptions != null) {
            for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext();) {
                Subscription subscription = iterator.next();
                // Keys with no stored count report 0. Example: counts {"8":3,"9":2}, keys
                // ["8","9"] and setCount("8",3) give the map {8=3, 9=2} and sum 5.
                if (subscription.keys != null && subscription.keys.contains(key)) {
                    Map<String, Integer> temp = new HashMap<>();
                    int sum = 0;
                    // The loop below overwrites this entry, since keys contains key. A key listed
                    // twice appears once in the map but is added to sum twice.
                    temp.put(key, 0);
                    for (String item : subscription.keys) {
                        int sub = 0;
                        if (counts.containsKey(item)) {
                            sub = counts.get(item);
                        }
                        temp.put(item, sub);
                        sum += sub;
                    }
                    subscription.callback.onCountsChanged(temp, sum);
                }
            }
        }
    }

    public static void fetchNotifyCounts(String url, Map<String, String> headers) {
        HttpClient2.HttpRequestBuilder requestBuilder = HttpClient2.HttpRequestBuilder.create(url);
        requestBuilder.setHeaders(headers);
        // Only a successful result updates counts, and each setCount fires its own round of
        // callbacks; a failure leaves the old counts in place.
        HttpClient2.request(ApiConfig.Urls.API_HOST + "/users/notify", 0, requestBuilder, NotifyEntity.class, new HttpClient2.HttpCallback<NotifyEntity>() {
            @Override
            public void onResult(boolean isOk, NotifyEntity notifyEntity, ErrorEntity errorEntity) {
                if (isOk) {
                    NotifyCenter.getInstance().setCount("7", notifyEntity.getCoupon());
                    NotifyCenter.getInstance().setCount("8", notifyEntity.getMessage());
                    NotifyCenter.getInstance().setCount("9", notifyEntity.getMall_message());
                }
            }
        });
    }
}
