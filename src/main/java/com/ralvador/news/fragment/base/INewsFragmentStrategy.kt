/*
 * Lets the context build a tab's fragment without knowing its concrete class; implementations may
 * return null.
 */
package com.ralvador.news.fragment.base

import androidx.fragment.app.Fragment

// 策略接口（抽象的策略类）
interface INewsFragmentStrategy {

    fun createFragment(tabId: String?): Fragment?

}
