/*
 * Gson type token capturing NewsModularModel.HotTalkModel for typed JSON parsing.
 */
package com.ralvador.news.fragment

import com.ralvador.news.model.gson.NewsModularModel
import com.google.gson.reflect.TypeToken

class ParseNewsModularHotTalkToken3 : TypeToken<NewsModularModel.HotTalkModel>()
