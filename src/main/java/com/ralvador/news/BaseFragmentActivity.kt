/*
 * Fragment-activity type built directly on BaseActivity, adding no members.
 */
package com.ralvador.news

open class BaseFragmentActivity : BaseActivity()
