package com.ralvador.news

import com.ralvador.core.social.callback.BaseWbShareResponseActivity

/**
 * 微博
 */
class WbShareResponseActivity : BaseWbShareResponseActivity()
