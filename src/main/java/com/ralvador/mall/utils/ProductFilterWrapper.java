/*
 * Builds the sort bar in code as a horizontal row of equal-width labels, one per sort key. mOrder
 * and mSort hold the chosen key and direction. A tap goes through choose, which works out the
 * direction, stores both, redraws the selection and then tells the listener.
 */
package com.ralvador.mall.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;

/**
 * The sort bar above a product list: recommended, sales, newest and price. Tapping the chosen
 * price entry again flips the direction; the other orders sort descending. The listener hears
 * each new order and direction.
 */
public class ProductFilterWrapper {

    public interface FilterChangeListener {
        void onFilterChanged(String order, String sort);
    }

    /**
     * ORDERS and LABELS pair up by index; the ORDERS strings are what the listener receives.
     */
    private static final String[] ORDERS = {"recommend", "sales", "sale_time", "price"};
    private static final int[] LABELS = {R.string.product_filter_recommend, R.string.product_filter_sales,
            R.string.product_filter_new, R.string.product_filter_price};

    private final LinearLayout mView;
    private final TextView[] mItems = new TextView[ORDERS.length];
    private final FilterChangeListener mListener;
    private String mOrder;
    private String mSort;

    private ProductFilterWrapper(Context context, String order, String sort, FilterChangeListener listener) {
        mListener = listener;
        // An empty order falls back to "recommend" and an empty sort to "desc". An order missing
        // from ORDERS leaves no label selected.
        mOrder = TextUtils.isEmpty(order) ? ORDERS[0] : order;
        mSort = TextUtils.isEmpty(sort) ? "desc" : sort;
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < ORDERS.length; i++) {
            final String itemOrder = ORDERS[i];
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setText(LABELS[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(itemOrder);
                }
            });
            // Zero width with weight 1 splits the bar evenly between the four labels.
            mView.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mItems[i] = item;
        }
        // Draws the starting selection without calling the listener, so the initial order is not
        // reported.
        refresh();
    }

    public static ProductFilterWrapper bind(Context context, String order, String sort, FilterChangeListener listener) {
        return new ProductFilterWrapper(context, order, sort, listener);
    }

    public View getView() {
        return mView;
    }

    void choose(String order) {
        // Price desc, tap price, gives asc; tap again, gives desc. From sales, the first tap on
        // price gives asc.
        if ("price".equals(order) && "price".equals(mOrder)) {
            mSort = "desc".equals(mSort) ? "asc" : "desc";
        } else if ("price".equals(order)) {
            mSort = "asc";
        } else {
            // Tapping the chosen non-price order again still notifies, with desc.
            mSort = "desc";
        }
        mOrder = order;
        refresh();
        if (mListener != null) {
            mListener.onFilterChanged(mOrder, mSort);
        }
    }

    private void refresh() {
        for (int i = 0; i < ORDERS.length; i++) {
            // Only the label whose key equals mOrder is marked selected.
            mItems[i].setSelected(ORDERS[i].equals(mOrder));
        }
    }
}
