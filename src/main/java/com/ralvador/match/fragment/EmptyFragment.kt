/*
 * Declares a fragment that adds nothing to BaseFragment's behaviour.
 */
package com.ralvador.match.fragment

import com.ralvador.news.fragment.BaseFragment

class EmptyFragment : BaseFragment() {

}
