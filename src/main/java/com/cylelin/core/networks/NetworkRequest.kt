/*
 * Sends one blocking HTTP request through HttpURLConnection and reads the reply body as text. The
 * caller's headers are set after Content-Type, so a Content-Type entry in headers replaces the one
 * chosen by contentType. Each call opens its own connection and disconnects it at the end.
 */
package com.cylelin.core.networks

import java.net.HttpURLConnection
import java.net.URL

/**
 * One HTTP exchange of the SDK (config fetch, event and crash reports).
 */
object NetworkRequest {
    enum class RequestType(val method: String) { GET("GET"), POST("POST") }

    enum class ContentType(val value: String) { APPLICATION_JSON("application/json"), FORM("application/x-www-form-urlencoded") }

    class Response(val code: Int, val body: String?) {
        /**
         * Only 2xx counts as success. The -1 of a failed exchange does not, and neither do 3xx,
         * 4xx or 5xx codes.
         */
        val isSuccessful: Boolean get() = code in 200..299
    }

    /** Sends the request and returns the answer; a network failure gives code -1. */
    fun execute(url: String, type: RequestType, contentType: ContentType, headers: Map<String, String>, body: String?): Response {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = type.method
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.setRequestProperty("Content-Type", contentType.value)
            headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            // A GET never writes a body, and a POST with a null body writes none either.
            if (type == RequestType.POST && body != null) {
                conn.doOutput = true
                conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val code = conn.responseCode
            // A non-2xx reply is read from the error stream. That stream can be null, which gives
            // a null body alongside the real status code.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            Response(code, stream?.bufferedReader()?.use { it.readText() })
        } catch (e: Exception) {
            Response(-1, null)
        } finally {
            conn?.disconnect()
        }
    }
}
