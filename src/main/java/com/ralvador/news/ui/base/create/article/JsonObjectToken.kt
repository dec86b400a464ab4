/*
 * Gson type token for parsing data into a raw JsonObject.
 */
package com.ralvador.news.ui.base.create.article

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectToken : TypeToken<JsonObject>()
