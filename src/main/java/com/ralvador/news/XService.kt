/*
 * A service subclass of JCommonService that adds no members of its own.
 */
package com.ralvador.news

import cn.jpush.android.service.JCommonService

class XService : JCommonService()
