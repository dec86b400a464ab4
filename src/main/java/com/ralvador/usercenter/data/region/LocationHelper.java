package com.ralvador.usercenter.data.region;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvador.news.db.AppContentProvider;
import com.ralvador.usercenter.model.RegionCityGsonModel;
import com.ralvador.usercenter.model.RegionGsonModel;
import com.ralvador.usercenter.model.RegionsListModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The regions (provinces with their cities) the location picker offers, kept in the app's region
 * table: one row per city, type is the province's index and _id the city id.
 */
public class LocationHelper {

    private LocationHelper() {
    }

    /** The stored provinces in their order, each with its cities; empty when none is stored. */
    public static List<RegionGsonModel> getRegionList(Context context) {
        Map<Integer, RegionGsonModel> provinces = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(AppContentProvider.Region.CONTENT_URI, null, null, null, "type ASC, _id ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    RegionGsonModel province = provinces.get(type);
                    if (province == null) {
                        province = new RegionGsonModel();
                        province.province = cursor.getString(cursor.getColumnIndexOrThrow("region"));
                        provinces.put(type, province);
                    }
                    province.addData(new RegionCityGsonModel(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("city"))));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(provinces.values());
    }

    /** Replaces the stored regions with the ones the server sent; an empty answer keeps them. */
    public static int saveRegions(Context context, RegionsListModel model) {
        if (model == null || model.regions == null) {
            return 0;
        }
        List<ContentValues> rows = new ArrayList<>();
        List<RegionGsonModel> regions = model.regions;
        for (int i = 0; i < regions.size(); i++) {
            RegionGsonModel province = regions.get(i);
            if (province == null || province.list == null) {
                continue;
            }
            for (RegionCityGsonModel city : province.list) {
                ContentValues cv = new ContentValues();
                cv.put("_id", city.id);
                cv.put("type", i);
                cv.put("region", province.province);
                cv.put("city", city.city);
                rows.add(cv);
            }
        }
        if (rows.isEmpty()) {
            return 0;
        }
        ContentResolver cr = context.getContentResolver();
        return cr.bulkInsert(AppContentProvider.Region.CONTENT_URI, rows.toArray(new ContentValues[0]));
    }
}
