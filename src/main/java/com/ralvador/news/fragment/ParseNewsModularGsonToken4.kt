/*
 * Gson type token that keeps NewsGsonModel's type for JSON parsing.
 */
package com.ralvador.news.fragment

import com.ralvador.news.model.gson.NewsGsonModel
import com.google.gson.reflect.TypeToken

class ParseNewsModularGsonToken4 : TypeToken<NewsGsonModel>()
