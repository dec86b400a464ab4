/*
 * Gson type token capturing List<AttachmentEntity> so the element type survives erasure.
 */
package com.ralvador.news.ui.base.create.article

import com.ralvador.news.model.AttachmentEntity
import com.google.gson.reflect.TypeToken

class AttachmentEntityListToken : TypeToken<List<AttachmentEntity>>()
