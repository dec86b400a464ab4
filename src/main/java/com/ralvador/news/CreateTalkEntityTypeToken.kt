/*
 * Declares a Gson type token whose type lets the topic page deserialize a publish response into a
 * CreateTalkEntity.
 */
package com.ralvador.news

import com.ralvador.news.model.gson.talk.CreateTalkEntity
import com.google.gson.reflect.TypeToken

class CreateTalkEntityTypeToken: TypeToken<CreateTalkEntity>() {
}
