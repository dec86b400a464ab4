/*
 * Collects the parameters of an HTTP request in two insertion-ordered maps: plain text values in
 * stringParams and file uploads, each wrapped as a FileWrapper, in fileParams. Typed put methods
 * turn their value into text, and the file methods all end in putFileEntry. Putting an existing
 * key again replaces its value in that map. Other instances can be merged in, keys removed, and
 * the whole set printed as key=value pairs.
 */
package com.ralvador.library.perseus.model

import com.ralvador.library.perseus.MediaTypeUtils
import java.io.File
import java.io.Serializable
import okhttp3.MediaType

/**
 * ================================================
 *
 * 用于在Http请求中添加请求参数
 *
 */
class HttpParams : Serializable {

  /**
   * Shared media types for JSON, plain-text and binary bodies, each parsed once through
   * MediaTypeUtils and typed as nullable.
   */
  companion object Companion {

    /*** 上传Json的MediaType  */
    val jsonMediaType: MediaType? = MediaTypeUtils.parseMediaType("application/json;charset=utf-8")
    val isEnabled: Boolean = true
    /*** 上传字符串的MediaType  */
    val textMediaType: MediaType? = MediaTypeUtils.parseMediaType("text/plain;charset=utf-8")
    /*** 上传文件的MediaType  */
    val octetStreamMediaType: MediaType? = MediaTypeUtils.parseMediaType("application/octet-stream")
  }


  /**
   * 上传文件参数
   */
  var fileParams: LinkedHashMap<String, FileWrapper> = LinkedHashMap()
  /*** 初始化 多种类型请求参数  */
  var stringParams: LinkedHashMap<String, String> = LinkedHashMap()

  /**
   * A null argument is ignored; on a key clash the merged-in value wins, since putAll overwrites.
   */
  fun addAll(params: HttpParams?) {
    params?.let {
      if (!it.stringParams.isEmpty()) {
        stringParams.putAll(it.stringParams)
      }
      if (!it.fileParams.isEmpty()) {
        fileParams.putAll(it.fileParams)
      }
    }

  }

  /**
   * Each typed put stores the value's toString form, so putDouble(k, 1.0) stores "1.0" and
   * putBoolean(k, true) stores "true".
   */
  fun putChar(key: String, value: Char) {
    stringParams[key] = value.toString()
  }

  fun putDouble(key: String, value: Double) {
    stringParams[key] = value.toString()
  }

  fun putFloat(key: String, value: Float) {
    stringParams[key] = value.toString()
  }

  fun putInt(key: String, value: Int) {
    stringParams[key] = value.toString()
  }

  fun putLong(key: String, value: Long) {
    stringParams[key] = value.toString()
  }

  /**
   * A null key or wrapper is silently skipped; otherwise the wrapper's fields are copied into a
   * new entry.
   */
  fun putFileWrapper(key: String?, fileWrapper: FileWrapper?) {
    if (key == null || fileWrapper == null) {
      return
    }
    putFileEntry(key, fileWrapper.file, fileWrapper.fileName, fileWrapper.contentType)
  }

  @JvmOverloads
  fun addFileWithName(key: String, file: File, fileName: String = file.name) {
    putFileEntry(key, file, fileName, MediaTypeUtils.guessMediaType(fileName))
  }

  fun putFileEntry(
    key: String,
    file: File,
    fileName: String,
    contentType: MediaType?
  ) {
    fileParams[key] = FileWrapper(file, fileName, contentType)
  }

  fun putString(key: String, value: String) {
    stringParams[key] = value
  }

  fun putBoolean(key: String, value: Boolean) {
    stringParams[key] = value.toString()
  }

  fun replaceParams(params: Map<String, String>?) {
    putParams(params, true)
  }

  /**
   * A null or empty map changes nothing, so replaceParams with an empty map leaves the existing
   * text parameters in place.
   */
  fun putParams(params: Map<String, String>?, isReplace: Boolean) {
    if (params != null && !params.isEmpty()) {
      if (isReplace) {
        stringParams.clear()
      }
      stringParams.putAll(params)
    }
  }

  /**
   * String pairs come first, then file pairs, joined by "&" with values appended as they are;
   * {a=1, b=x} gives "a=1&b=x".
   */
  override fun toString(): String {
    val result = StringBuilder()
    for ((key, value) in stringParams) {
      if (result.isNotEmpty()) result.append("&")
      result.append(key)
      result.append("=")
      result.append(value)
    }
    for ((key, value) in fileParams) {
      if (result.isNotEmpty()) result.append("&")
      result.append(key)
      result.append("=")
      result.append(value)
    }
    return result.toString()
  }

  fun clear() {
    stringParams.clear()
    fileParams.clear()
  }

  /**
   * The same key may exist in both maps, so both are cleared of it.
   */
  fun removeKey(key: String) {
    removeStringParam(key)
    removeFileParam(key)
  }

  fun removeStringParam(key: String) {
    stringParams.remove(key)
  }

  fun removeFileParam(key: String) {
    fileParams.remove(key)
  }

  fun addFiles(key: String?, files: List<File>?) {
    if (key == null || files == null || files.isEmpty()) {
      return
    }
    for (file in files) {
      addFileWithName(key, file)
    }
  }

  fun addFileWrappers(key: String?, fileWrappers: List<FileWrapper>?) {
    if (key == null || fileWrappers == null || fileWrappers.isEmpty()) {
      return
    }
    for (fileWrapper in fileWrappers) {
      putFileWrapper(key, fileWrapper)
    }
  }


}
