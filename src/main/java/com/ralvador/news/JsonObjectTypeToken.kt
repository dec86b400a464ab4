/*
 * Declares a Gson type token whose type lets the topic page parse the routed URL's JSON parameter
 * into a JsonObject.
 */
package com.ralvador.news

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectTypeToken: TypeToken<JsonObject>() {
}
