package com.ralvador.library.perseus.request

/**
 * A POST request meant to carry files (see addFile).
 */
class UploadRequest(url: String) : RequestBuilder(url, "POST")
