/*
 * Keeps an adapter's row templates in order and maps an item to a view type, the index of the
 * first template that takes it. That index picks the template that builds the row and the one that
 * binds it.
 */
package com.alvoro.kit.adapter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The templates of an adapter in the order added; an item's view type is its first matching template. */
public class TemplateRegistry<T> {

    private final List<AdapterTemplate<T>> templates = new ArrayList<>();

    public void add(AdapterTemplate<T> template) {
        templates.add(template);
    }

    public int getViewType(T item, int position) {
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Reached only when no template takes the item; both adapters add a catch-all last.
        throw new IllegalStateException("no template for the item at " + position);
    }

    public AyoViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AyoViewHolder(templates.get(viewType).createView(parent));
    }

    public void bind(T item, int position, AyoViewHolder holder) {
        templates.get(getViewType(item, position)).onBind(item, position, holder);
    }
}
