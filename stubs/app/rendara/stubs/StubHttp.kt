// Stand-in for the app's REST API server, for tests and the start command; not part of the app.
// Request, reply and JSON helpers shared by the stand-in server.
@file:Suppress("UNCHECKED_CAST")

package app.rendara.stubs

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import java.io.EOFException
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit

/** Plain JSON over Map/List/String/Double/Boolean; nulls are written, so every DTO key is present. */
internal object StubJson {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)

    fun parse(text: String): Any? = adapter.fromJson(text)

    fun write(value: Any?): String = adapter.serializeNulls().toJson(value)
}

/** An error reply: the status code plus a small `{"error": {...}}` body. */
internal class ApiError(val status: Int, val code: String, message: String) : Exception(message)

/** A reply; a null body is sent as 204 No Content. */
internal class Reply(val status: Int, val body: Any?)

internal fun ok(data: Any?, status: Int = 200) = Reply(status, mapOf("data" to data))

internal fun badInput(message: String): Nothing = throw ApiError(422, "invalid_input", message)

internal fun notFound(message: String): Nothing = throw ApiError(404, "not_found", message)

internal fun conflict(code: String, message: String): Nothing = throw ApiError(409, code, message)

internal fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

internal fun Map<String, Any?>.str(key: String): String? = this[key] as? String

internal fun Map<String, Any?>.strings(key: String): List<String> = (this[key] as? List<Any?>).orEmpty().filterIsInstance<String>()

internal fun Map<String, Any?>.obj(key: String): Map<String, Any?> = this[key] as Map<String, Any?>

internal fun Map<String, Any?>.objects(key: String): List<Map<String, Any?>> = this[key] as List<Map<String, Any?>>

/** One request: method, path segments below `/api/v1/`, query, bearer token and a lazily parsed JSON body. */
internal class Call(private val exchange: HttpExchange, val path: List<String>) {
    val method: String = exchange.requestMethod

    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (key, value) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
    }

    val bearer: String? = exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()

    /** The JSON object body: malformed JSON is a 400, anything but an object a 422. */
    val body: Map<String, Any?> by lazy {
        val parsed = try {
            StubJson.parse(exchange.requestBody.readBytes().decodeToString())
        } catch (error: Exception) {
            if (error is JsonEncodingException || error is JsonDataException || error is EOFException) {
                throw ApiError(400, "malformed_json", "The request body is not valid JSON")
            }
            throw error
        }
        parsed as? Map<String, Any?> ?: badInput("The request body must be a JSON object")
    }

    /** True when the method matches and each pattern segment equals the path segment or is `*`. */
    fun matches(method: String, pattern: String): Boolean {
        val parts = pattern.split('/')
        return this.method == method && parts.size == path.size && parts.indices.all { parts[it] == "*" || parts[it] == path[it] }
    }

    fun limit(default: Int): Int {
        val raw = query["limit"] ?: return default
        return raw.toIntOrNull()?.takeIf { it in 1..100 } ?: badInput("limit must be a number from 1 to 100")
    }
}
