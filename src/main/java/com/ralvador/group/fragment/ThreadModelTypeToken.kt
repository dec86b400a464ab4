/*
 * Captures the ThreadModel type for Gson through a TypeToken subclass.
 */
package com.ralvador.group.fragment

import com.ralvador.news.entity.ThreadModel
import com.google.gson.reflect.TypeToken

class ThreadModelTypeToken : TypeToken<ThreadModel>()
