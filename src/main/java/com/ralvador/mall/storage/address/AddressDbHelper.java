/*
 * Turns delivery address models into content-provider rows and back. save flattens each model,
 * with its nested area's province, city and district, into one ContentValues per address, and
 * writes them all through the app content provider's mall address URI. fromCursor walks a cursor
 * of that table and rebuilds the models, including a nested area for each row. Both methods use
 * the same column names, so a column renamed in one must be renamed in the other.
 */
package com.ralvador.mall.storage.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvador.mall.model.AddressAreaModel;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.db.AppContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the user's delivery addresses in the app's mall_address table.
 */
public class AddressDbHelper {

    /**
     * Writes the addresses; a row with the same id is replaced.
     */
    public static void save(Context context, List<AddressModel> addresses) {
        // A null or empty list returns before the content resolver is touched, so no zero-row bulk
        // insert is sent.
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        ContentValues[] rows = new ContentValues[addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            AddressModel model = addresses.get(i);
            ContentValues values = new ContentValues();
            values.put("id", model.getId());
            values.put("user_id", model.getUser_id());
            values.put("recipient_name", model.getRecipient_name());
            values.put("recipient_phone", model.getRecipient_phone());
            values.put("recipient_id_no", model.getRecipient_id_no());
            values.put("area_id", model.getArea_id());
            values.put("address", model.getAddress());
            AddressAreaModel area = model.getArea();
            // A model without an area leaves the province, city and district keys out of its row
            // rather than putting nulls in them.
            if (area != null) {
                values.put("province", area.getProvince());
                values.put("city", area.getCity());
                values.put("district", area.getDistrict());
            }
            rows[i] = values;
        }
        // One bulkInsert call carries all rows, in the list's order.
        context.getContentResolver().bulkInsert(AppContentProvider.MallAddressContract.mallAddressUri, rows);
    }

    /**
     * The addresses of a mall_address cursor; an empty list for a null cursor. The cursor is
     * closed.
     */
    public static List<AddressModel> fromCursor(Cursor cursor) {
        List<AddressModel> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        // The finally block closes the cursor even when a read or a setter throws partway through.
        try {
            while (cursor.moveToNext()) {
                AddressModel model = new AddressModel();
                model.setId(string(cursor, "id"));
                model.setUser_id(string(cursor, "user_id"));
                model.setRecipient_name(string(cursor, "recipient_name"));
                model.setRecipient_phone(string(cursor, "recipient_phone"));
                model.setRecipient_id_no(string(cursor, "recipient_id_no"));
                model.setArea_id(string(cursor, "area_id"));
                model.setAddress(string(cursor, "address"));
                // An area is built for every row, even when its province, city and district
                // columns are all null, so getArea() on a model read here is never null.
                AddressAreaModel area = new AddressAreaModel();
                // The area's id is copied from the row's area_id; no separate column holds it.
                area.id = model.getArea_id();
                area.setProvince(string(cursor, "province"));
                area.setCity(string(cursor, "city"));
                area.setDistrict(string(cursor, "district"));
                model.setArea(area);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns null both when the column is absent from the cursor (getColumnIndex gives -1) and
     * when its value is SQL NULL. For example, a cursor projected without "district" yields a null
     * district instead of throwing.
     */
    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
