package com.galnoto.sdk.ui

import com.galnoto.sdk.interfaces.TezPaymentCallback

/**
 * A no-op [TezPaymentCallback] handed to the
 * [com.galnoto.sdk.network.StatusPollingService] used for the final status
 * check. The check's result is applied by the caller, not through this callback.
 */
class PaymentPollerCallback : TezPaymentCallback {
    /**
     * Every method does nothing, so results the poller reports here never reach the host app.
     */
    override fun onPaymentSuccess(orderId: String, utr: String) = Unit
    override fun onPaymentFailed(orderId: String, reason: String) = Unit
    override fun onPaymentPending(orderId: String) = Unit
}
