/*
 * Gson type token capturing CommentEntity so parsing keeps its type.
 */
package com.ralvador.news.fragment

import com.ralvador.news.entity.CommentEntity
import com.google.gson.reflect.TypeToken

class SubCommentActivityResultToken : TypeToken<CommentEntity>()
