/*
 * Pages through a fixed list of prebuilt views. views[position] is attached on instantiate and
 * removed on destroy, and the page view itself is the key object.
 */
package com.ralvador.news.view.expression

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ExpressionPagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        // Identity works because instantiateItem returns the page view as its key.
        return arg0 === arg1
    }

    override fun destroyItem(arg0: View, arg1: Int, arg2: Any) {
        // Positions past the list end are ignored.
        if (arg1 < views.size) {
            (arg0 as ViewPager).removeView(views[arg1])
        }
    }

    override fun instantiateItem(arg0: View, arg1: Int): Any {

        // The parent's children are cleared first so addView does not get a view that already has
        // a parent.
        if (views[arg1].parent != null) {
            (views[arg1].parent as ViewGroup).removeAllViews()
        }
        (arg0 as ViewPager).addView(views[arg1])
        return views[arg1]
    }
}
