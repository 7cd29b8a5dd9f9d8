package com.fennetor.app

import com.fennetor.stub.StubServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A job test's user on the stand-in, in a session of its own: sets up what a job starts from (what other jobs do
 * on their screens) and reads back what the server holds. Logs in by SMS as [mobile], or uses [token] as given.
 */
class ServerAccount(private val server: StubServer, mobile: String? = null, private var token: String? = null) {
    init {
        if (mobile != null) {
            call("POST", "member/auth/send-sms-code", """{"mobile":"$mobile","scene":1}""")
            token = call("POST", "member/auth/sms-login", """{"mobile":"$mobile","code":"${server.smsCodes.getValue(mobile)}"}""")
                .jsonObject["accessToken"]!!.jsonPrimitive.content
        }
    }

    /** The stand-in's whole answer, `{code, msg, data}`. */
    fun answer(method: String, path: String, body: String? = null): JsonObject {
        val c = URL(server.mallBaseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("tenant-id", "1")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return Json.parseToJsonElement(c.inputStream.use { it.readBytes().decodeToString() }).jsonObject
    }

    /** The answer's `data`; fails unless its code is 0. */
    fun call(method: String, path: String, body: String? = null): JsonElement =
        answer(method, path, body).also { check(it["code"]!!.jsonPrimitive.int == 0) { "$method $path: $it" } }["data"]!!
}
