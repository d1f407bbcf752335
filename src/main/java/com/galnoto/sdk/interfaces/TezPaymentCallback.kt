package com.galnoto.sdk.interfaces

/** Receives the one outcome of a payment started with [com.galnoto.sdk.GalnoTo.startPayment]. */
interface TezPaymentCallback {
    fun onPaymentSuccess(orderId: String, utr: String)
    fun onPaymentFailed(orderId: String, reason: String)
    fun onPaymentPending(orderId: String)
}

/** SUCCESS and PENDING go to their own methods; any other status is the failure reason. */
internal fun TezPaymentCallback.report(orderId: String, status: String, utr: String) = when (status) {
    "SUCCESS" -> onPaymentSuccess(orderId, utr)
    "PENDING" -> onPaymentPending(orderId)
    else -> onPaymentFailed(orderId, status)
}
