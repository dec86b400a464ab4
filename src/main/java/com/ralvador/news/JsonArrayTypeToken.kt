/*
 * Gson type token that captures JsonArray as the target type for deserialization.
 */
package com.ralvador.news

import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken

class JsonArrayTypeToken : TypeToken<JsonArray>()
