/*
 * Gson type token capturing HotCircleModel so parsing keeps its type.
 */
package com.ralvador.news.fragment

import com.ralvador.news.model.gson.HotCircleModel
import com.google.gson.reflect.TypeToken

class ParseNewsModularHotCircleToken5 : TypeToken<HotCircleModel>()
