/*
 * Declares a fragment that adds no members to BaseFragment.
 */
package com.ralvador.lottery.fragment

import com.ralvador.news.fragment.BaseFragment

class LotteryNewsFragment: BaseFragment() {
}
