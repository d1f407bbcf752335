package com.galnoto.sdk.network

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/** The gateway's order calls. A failed request counts as refused. */
object SettingsClient {

    fun cancelOrder(baseUrl: String, userToken: String, orderId: String): Boolean = try {
        request(baseUrl, userToken, "orders/$orderId/cancel", JSONObject()).optBoolean("cancelled")
    } catch (e: IOException) {
        false
    }

    /** Sends a UTR the user typed; returns whether the gateway accepted it, and its message. */
    fun submitUtr(baseUrl: String, userToken: String, orderId: String, utr: String): Pair<Boolean, String> = try {
        val answer = request(baseUrl, userToken, "orders/$orderId/utr", JSONObject().put("utr", utr))
        answer.optBoolean("success") to answer.optString("message")
    } catch (e: IOException) {
        false to ""
    }

    /** GET when [body] is null, else POST of [body]; returns the JSON answer. */
    internal fun request(baseUrl: String, userToken: String, path: String, body: JSONObject?): JSONObject {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("Authorization", "Bearer $userToken")
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
