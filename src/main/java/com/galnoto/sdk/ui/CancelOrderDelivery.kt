package com.galnoto.sdk.ui

/**
 * Apply the server's cancel decision to the UI. Cancelled → reported as failed
 * and the sheet closes. Not cancelled → the Close button is re-enabled and
 * status checking resumes.
 */
internal fun deliverCancelOrderResult(sheet: TezCheckoutBottomSheet, cancelled: Boolean) {
    // A detached sheet gets neither a callback nor a UI change.
    if (!sheet.isAdded) return
    if (cancelled) {
        sheet.callback.onPaymentFailed(sheet.orderId, "User cancelled")
        sheet.dismiss()
    } else {
        // The order stays open after a refused cancellation, so status checking restarts.
        sheet.btnCancel.isEnabled = true
        sheet.btnCancel.text = "Close"
        sheet.showCheckingState()
        sheet.startPolling()
    }
}
