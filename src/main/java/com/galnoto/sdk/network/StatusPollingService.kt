package com.galnoto.sdk.network

import java.io.IOException

import com.galnoto.sdk.interfaces.TezPaymentCallback
import com.galnoto.sdk.interfaces.report

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Asks the gateway for an order's status and reports it to [callback]. */
class StatusPollingService(
    private val baseUrl: String,
    private val userToken: String,
    private val orderId: String,
    private val callback: TezPaymentCallback,
) {
    data class OneShotResult(val status: String, val utr: String)

    private var pollJob: Job? = null

    /** One request, on the IO dispatcher; a network error counts as PENDING. */
    suspend fun checkOnce(): OneShotResult {
        val result = withContext(Dispatchers.IO) {
            try {
                val answer = SettingsClient.request(baseUrl, userToken, "orders/$orderId/status", null)
                OneShotResult(answer.optString("status", "PENDING"), answer.optString("utr"))
            } catch (e: IOException) {
                OneShotResult("PENDING", "")
            }
        }
        callback.report(orderId, result.status, result.utr)
        return result
    }

    /** Checks every few seconds in [scope] until the status is no longer PENDING. */
    fun start(scope: CoroutineScope) {
        stop()
        pollJob = scope.launch {
            while (checkOnce().status == "PENDING") delay(POLL_INTERVAL_MS)
        }
    }

    fun stop() {
        pollJob?.cancel()
        pollJob = null
    }

    private companion object {
        const val POLL_INTERVAL_MS = 3_000L
    }
}
