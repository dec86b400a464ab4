/*
 * Serializable holder for an upload file, its name, content type and size. The content type is
 * transient. It is written as its string form after the default fields and parsed back on read, so
 * both hooks must keep that order.
 */
package com.ralvador.library.perseus.model

import com.ralvador.library.perseus.MediaTypeUtils

import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

import okhttp3.MediaType

/**
 * ================================================
 * 持有需要上传的文件类型数据
 */
class FileWrapper(var file: File,
                  var fileName: String,
                  @Transient var contentType: MediaType?)
    : Serializable {
    var fileSize: Long

    init {
        // The size is read once at construction. Later changes to the file, or to the file
        // property, don't update it, and a missing file gives 0.
        fileSize = file.length()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readContentType(`in`: ObjectInputStream) {
        `in`.defaultReadObject()
        // A null written for a missing type reads back as a null contentType.
        contentType = (`in`.readObject() as String?)?.let { MediaTypeUtils.parse(it) }
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(`in`: ObjectInputStream) = readContentType(`in`)

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) = writeContentType(out)

    @Throws(IOException::class)
    private fun writeContentType(out: ObjectOutputStream) {
        out.defaultWriteObject()
        out.writeObject(contentType?.toString())
    }

    override fun toString(): String {
        return "FileWrapper{" +
                "file=" + file +
                ", fileName=" + fileName +
                ", contentType=" + contentType +
                ", fileSize=" + fileSize +
                '}'
    }
}
