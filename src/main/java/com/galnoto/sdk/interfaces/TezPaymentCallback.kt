package com.galnoto.sdk.interfaces

/** Receives the one outcome of a payment started with [com.galnoto.sdk.GalnoTo.startPayment]. */
interface TezPaymentCallback {
    fun onPaymentSuccess(orderId: String, utr: String)
    fun onPaymentFailed(orderId: String, reason: String)
    fun onPaymentPending(orderId: String)
}
