/*
 * Gson type token for NewsGsonModel; its internal constructor limits creation to this module.
 */
package com.ralvador.news.fragment

import com.ralvador.news.model.gson.NewsGsonModel
import com.google.gson.reflect.TypeToken

class ParseNewsModularModelToken internal constructor() : TypeToken<NewsGsonModel>()
