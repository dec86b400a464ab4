package com.ralvador.news.view

import androidx.viewpager.widget.ViewPager

/**
 * Page indicator that follows a ViewPager by listening to its page changes. Calling setCurrentItem
 * moves both the pager and the indicator.
 */
interface PageIndicator : ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view ViewPager控件
     */
    fun setViewPager(view: ViewPager?)

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param initialPosition 设置当前的页码，从0开始
     */
    fun setViewPager(view: ViewPager?, initialPosition: Int)

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * @param item 需要设置的页码
     */
    fun setCurrentItem(item: Int)

    /**
     * Set a page change listener.
     *
     * @param listener 设置监听器
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?)

    /**
     * <p>Notify the indicator that the data set has changed.</p>
     */
    fun notifyDataSetChanged()
}
