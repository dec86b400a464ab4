/*
 * Builds text item views for a wheel. getItem makes or reuses an item view, finds the TextView for
 * the text inside it and fills it with getItemText for that index. The item and empty-item
 * resource ids choose how a view is made: TEXT_VIEW_ITEM_RESOURCE makes a TextView in code and
 * styles it with this adapter's colour and size, NO_RESOURCE makes nothing, and any other id is
 * inflated as a layout. The text resource id picks the TextView inside an inflated layout;
 * NO_RESOURCE means the item view itself.
 */
package com.ralvador.news.view.wheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are text: each item view is inflated from the item resource (or is a
 * plain TextView) and its text comes from {@link #getItemText(int)}.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /** Item resource meaning "a TextView made in code". */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * As an item id it makes no view. As a text id it means the item view is itself the TextView.
     */
    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * No constructor sets this, so it stays NO_RESOURCE and getEmptyItem makes no new view until
     * setEmptyItemResource is called.
     */
    protected int emptyItemResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    /** The text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0 to count-1 give null. WheelView then falls back to an empty item for
        // that row.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            // When no TextView is found for the text id, the view is returned without text.
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                textView.setText(text == null ? "" : text);
                // Only views made in code get this adapter's colour, size and bold sans-serif
                // style. Inflated layouts keep their own styling.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        // The instanceof check covers a passed-in view that is not a TextView.
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    private TextView getTextView(View view, int textResource) {
        // With no text id the item view itself must be a TextView. Otherwise null is returned and
        // getItem leaves the text unset.
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            // findViewById gives null when the layout has no view with that id.
            return view.findViewById(textResource);
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                // With attachToRoot false the parent only supplies layout params; the caller adds
                // the view itself, as WheelView does with its item layout.
                return inflater.inflate(resource, parent, false);
        }
    }
}
