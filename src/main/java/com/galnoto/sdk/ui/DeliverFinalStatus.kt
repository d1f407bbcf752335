package com.galnoto.sdk.ui

import com.galnoto.sdk.network.StatusPollingService

/** Hands the one-shot check's result to the sheet if it is still attached and no result was delivered yet. */
internal fun deliverFinalStatus(
    sheet: TezCheckoutBottomSheet,
    result: StatusPollingService.OneShotResult,
) {
    // A detached sheet has no views to update, and a delivered result is never replaced.
    if (!sheet.isAdded || sheet.resultDelivered) return
    sheet.handleResolvedStatus(result.status, result.utr)
}
