package com.ralvador.mall.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.model.AudienceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The audiences (ticket holders) last chosen for a ticket order, kept locally so the next order
 * offers them again. Audiences are matched by id.
 */
public class AudienceStore {

    private static final String PREFS = "mall_store";
    private static final String KEY = "audiences";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored audiences; an empty list when none were saved.
     */
    public static List<AudienceModel> loadAudiences() {
        String json = prefs().getString(KEY, null);
        List<AudienceModel> list = null;
        if (json != null) {
            try {
                list = GSON.fromJson(json, new TypeToken<List<AudienceModel>>() {
                }.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        return list != null ? list : new ArrayList<AudienceModel>();
    }

    public static List<AudienceModel> getAll() {
        return loadAudiences();
    }

    public static void saveAudiences(List<AudienceModel> audiences) {
        prefs().edit().putString(KEY, GSON.toJson(audiences == null ? new ArrayList<AudienceModel>() : audiences)).apply();
    }

    /**
     * Replaces the stored audience with the same id; an audience not stored is not added.
     */
    public static void update(AudienceModel audience) {
        List<AudienceModel> list = loadAudiences();
        int index = list.indexOf(audience);
        if (index >= 0) {
            list.set(index, audience);
            saveAudiences(list);
        }
    }

    public static void remove(AudienceModel audience) {
        List<AudienceModel> list = loadAudiences();
        if (list.remove(audience)) {
            saveAudiences(list);
        }
    }
}
