/*
 * Applies the server's answer to a manual UTR submission: success resumes status checking, and
 * failure re-enables the form and shows an error.
 */
package com.galnoto.sdk.ui

internal fun applyUtrSubmission(sheet: TezCheckoutBottomSheet, success: Boolean, message: String) {
    if (!sheet.isAdded) return
    if (success) {
        // Accepted: resume polling with a 100-second check budget.
        sheet.currentCheckBudgetSeconds = 100
        sheet.showCheckingState()
        sheet.startPolling()
    } else {
        sheet.manualUtrInput.isEnabled = true
        sheet.btnManualUtrSubmit.isEnabled = true
        sheet.btnManualUtrSubmit.text = "Submit"
        // A blank server message is replaced by a default retry prompt.
        sheet.showUtrMessage(
            message.ifBlank { "Failed to submit UTR. Please try again." },
            true
        )
    }
}
