/*
 * Gson type token that lets an IllegalContentModel be deserialized by type.
 */
package com.ralvador.news.ui.base.create.article

import com.ralvador.news.model.IllegalContentModel
import com.google.gson.reflect.TypeToken

class IllegalContentTypeToken : TypeToken<IllegalContentModel>()
