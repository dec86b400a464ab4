/*
 * Shows each string of the list as a plain padded text row and reuses a recycled row when it is a
 * TextView.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lines of the network diagnostics screen (carrier, connection, ping output, request results),
 * one text row each.
 */
public class NetWorkAdapter extends BaseAdapter {
    private final Context context;
    private List<String> list;

    public NetWorkAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference, not its contents, and redraws at once; a null list shows no
     * rows.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10dp of padding converted to pixels; for example, at density 2.5 this is 25px on every
        // side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(getItem(position));
        return view;
    }
}
