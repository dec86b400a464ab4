/*
 * Feeds a ListView from a list of items, each row drawn by one of the given templates or by a
 * catch-all empty template added last. For a new row getView builds the view of the first template
 * that takes the item and keeps the holder on the row's tag. Every row, new or reused, is then
 * bound through that same lookup. notifyDataSetChanged(List) swaps the list that the counts and
 * items come from.
 */
package com.alvoro.kit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The ListView form of {@link AyoSoloAdapter}: each item is shown by the first of its templates
 * that takes it (or an empty row), a row's views kept in an {@link AyoViewHolder} on its tag.
 */
public class AyoSoloAdapter2<T extends AdapterItem> extends BaseAdapter {

    private final TemplateRegistry<T> templateRegistry = new TemplateRegistry<>();
    private final int templateCount;
    private List<T> mList;

    public AyoSoloAdapter2(Activity activity, List<AdapterTemplate<T>> templates) {
        int count = 0;
        if (templates != null) {
            for (AdapterTemplate<T> template : templates) {
                template.setActivity(activity);
                templateRegistry.add(template);
                count++;
            }
        }
        templateRegistry.add(new DefaultTemplate<T>(activity, null));
        // The catch-all goes last so that any item no given template takes still has a type. It
        // also makes the view type count one more than the templates passed: two templates give
        // three types.
        templateCount = count + 1;
    }

    public void notifyDataSetChanged(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any list is set the adapter reports no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return templateCount;
    }

    @Override
    public int getItemViewType(int position) {
        return templateRegistry.getViewType(getItem(position), position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AyoViewHolder holder;
        // A reused row keeps the holder made when its view was built, so a template's onBind works
        // on views from its own layout.
        if (convertView == null) {
            holder = templateRegistry.createViewHolder(parent, getItemViewType(position));
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (AyoViewHolder) convertView.getTag();
        }
        templateRegistry.bind(getItem(position), position, holder);
        return convertView;
    }
}
