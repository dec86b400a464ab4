package com.ralvador.mall.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * The limited-time sales of the cart's products: each tracked product counts its seconds down
 * and a LimitSaleUpdate is posted on the default EventBus every second. The list rows showing a
 * product register their view tags here, so the update can find them. Tags carry the cache's
 * generation (getTag), which changes each time the tracked products are replaced.
 */
public class LimitSaleCache {

    /**
     * One second of a product's sale countdown; active is true while the sale runs (false before
     * it starts).
     */
    public static class LimitSaleUpdate {
        public final String productCode;
        public final boolean active;
        public final int relativeTime;

        public LimitSaleUpdate(String productCode, boolean active, int relativeTime) {
            this.productCode = productCode;
            this.active = active;
            this.relativeTime = relativeTime;
        }
    }

    private static final LimitSaleCache sInstance = new LimitSaleCache();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> mRemain = new LinkedHashMap<>();
    private final Map<String, Boolean> mActive = new HashMap<>();
    private final Map<String, Set<String>> mViewTags = new HashMap<>();
    private int mGeneration;
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public static LimitSaleCache getInstance() {
        return sInstance;
    }

    public String getTag() {
        return String.valueOf(mGeneration);
    }

    /**
     * Forgets every tracked product and view tag; tags handed out before no longer match.
     */
    public void clear() {
        mRemain.clear();
        mActive.clear();
        mViewTags.clear();
        mGeneration++;
    }

    /**
     * Tracks a product's sale countdown from the given seconds.
     */
    public void track(String productCode, int seconds, boolean active) {
        if (productCode == null) {
            return;
        }
        mRemain.put(productCode, seconds);
        mActive.put(productCode, active);
        if (!mTicking) {
            mTicking = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public boolean contains(String productCode) {
        return mRemain.containsKey(productCode);
    }

    public void put(String productCode, String viewTag) {
        Set<String> tags = mViewTags.get(productCode);
        if (tags == null) {
            tags = new HashSet<>();
            mViewTags.put(productCode, tags);
        }
        tags.add(viewTag);
    }

    public Set<String> getViewTags(String productCode) {
        return mViewTags.get(productCode);
    }

    void tick() {
        for (Map.Entry<String, Integer> entry : new HashMap<>(mRemain).entrySet()) {
            int left = Math.max(0, entry.getValue() - 1);
            String code = entry.getKey();
            if (left == 0) {
                mRemain.remove(code);
            } else {
                mRemain.put(code, left);
            }
            Boolean active = mActive.get(code);
            EventBus.getDefault().post(new LimitSaleUpdate(code, active != null && active, left));
        }
        if (mRemain.isEmpty()) {
            mTicking = false;
        } else {
            mHandler.postDelayed(mTick, 1000);
        }
    }
}
