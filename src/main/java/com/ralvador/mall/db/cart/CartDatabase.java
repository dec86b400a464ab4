/*
 * Keeps the cart lines in the shopping_car table through the app's content provider. save replaces
 * lines by item code: it deletes them first, then bulk-inserts the new lines and records each
 * one's list index as position. load reads every row back field by field through the string and
 * integer helpers, which turn a missing column or a NULL into null or 0. getTotalCount adds up the
 * item counts of the lines that load returns.
 */
package com.ralvador.mall.db.cart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.news.db.AppContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The local shopping cart: the cart lines in the app's shopping_car table. It holds the cart of
 * a visitor who is not logged in, and a copy of the server's cart otherwise.
 */
public class CartDatabase {

    /**
     * Writes the lines; a line is stored under its item_code, replacing the line stored before.
     */
    public static void save(Context context, List<ShoppingCarModel> items) {
        // An empty or null list neither deletes nor writes anything.
        if (items == null || items.isEmpty()) {
            return;
        }
        List<String> codes = new ArrayList<>();
        for (ShoppingCarModel item : items) {
            codes.add(item.item_code);
        }
        // Deleting first keeps a single line per item code. For example, with A (count 2) stored,
        // saving [A (count 5), B] leaves A with count 5 and B.
        delete(context, codes);
        ContentValues[] rows = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ShoppingCarModel item = items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", item.id);
            values.put("item_code", item.item_code);
            values.put("item_count", item.item_count);
            values.put("source_item_count", item.source_item_count);
            values.put("product_code", item.product_code);
            values.put("title", item.title);
            values.put("img_url", item.img_url);
            values.put("sale_price", item.sale_price);
            values.put("list_price", item.list_price);
            values.put("stock", item.stock);
            // Stored as the text "true" or "false" and read back with parseBoolean.
            values.put("isSelect", String.valueOf(item.isSelect));
            values.put("view_type", item.viewType);
            values.put("warehouse", item.warehouse);
            values.put("warehouse_id", item.warehouse_id);
            // Position is the index in the saved list; load does not read it back.
            values.put("position", i);
            rows[i] = values;
        }
        context.getContentResolver().bulkInsert(AppContentProvider.ShoppingCar.CONTENT_URI, rows);
    }

    public static List<ShoppingCarModel> load(Context context) {
        List<ShoppingCarModel> list = new ArrayList<>();
        // No projection, selection or sort order is given, so every row and every column is read.
        Cursor cursor = context.getContentResolver().query(AppContentProvider.ShoppingCar.CONTENT_URI, null, null, null, null);
        // A null cursor gives an empty cart instead of an error.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                ShoppingCarModel item = new ShoppingCarModel();
                item.id = string(cursor, "id");
                item.item_code = string(cursor, "item_code");
                item.item_count = integer(cursor, "item_count");
                item.source_item_count = integer(cursor, "source_item_count");
                item.product_code = string(cursor, "product_code");
                item.title = string(cursor, "title");
                item.img_url = string(cursor, "img_url");
                item.sale_price = string(cursor, "sale_price");
                item.list_price = string(cursor, "list_price");
                item.stock = integer(cursor, "stock");
                // A missing or NULL value parses as false.
                item.isSelect = Boolean.parseBoolean(string(cursor, "isSelect"));
                item.viewType = integer(cursor, "view_type");
                item.warehouse = string(cursor, "warehouse");
                item.warehouse_id = string(cursor, "warehouse_id");
                list.add(item);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Removes the lines with these item codes.
     */
    public static void delete(Context context, List<String> itemCodes) {
        if (itemCodes == null || itemCodes.isEmpty()) {
            return;
        }
        // One placeholder for each code; three codes give "item_code in (?,?,?)", bound to the
        // codes in order.
        StringBuilder where = new StringBuilder("item_code in (");
        for (int i = 0; i < itemCodes.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(')');
        context.getContentResolver().delete(AppContentProvider.ShoppingCar.CONTENT_URI, where.toString(),
                itemCodes.toArray(new String[0]));
    }

    public static void clear(Context context) {
        // The "1=1" selection matches every row.
        context.getContentResolver().delete(AppContentProvider.ShoppingCar.CONTENT_URI, "1=1", null);
    }

    /**
     * The number of goods in the cart (the sum of the line counts).
     */
    public static int getTotalCount(Context context) {
        // For example, lines with counts 2 and 3 give 5, and an empty cart gives 0.
        int total = 0;
        for (ShoppingCarModel item : load(context)) {
            total += item.item_count;
        }
        return total;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column (index -1) or a NULL value reads as null.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column or a NULL value reads as 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
