// Stand-in for PlayerBase (com.kk.taurus.playerbase) GroupValue: values shared by the receivers of one group.
package com.kk.taurus.playerbase.receiver;

import java.util.HashMap;
import java.util.Map;

/** Key/value store: put with c(key, value), read with get(key). */
public class GroupValue {
    private final Map<String, Object> values = new HashMap<>();

    public void c(String key, Object value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }
}
