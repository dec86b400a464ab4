package com.ralvador.news.adapter;

public interface IconPagerAdapter {

    public int getCount();

    /**
     * Get icon representing the page at <code>index</code> in the adapter.
     */
    public int getIconResId(int index);

    /**
     * Image URL for the page at index, alongside getIconResId.
     */
    public String getIconImageUrls(int index);
}
