/*
 * Runs one status check through the poller, then delivers its result on the main thread.
 */
package com.galnoto.sdk.ui

import com.galnoto.sdk.network.StatusPollingService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun performFinalStatusCheck(
    poller: StatusPollingService,
    sheet: TezCheckoutBottomSheet,
) {
    val result = poller.checkOnce()
    // Delivery updates sheet views.
    withContext(Dispatchers.Main) {
        deliverFinalStatus(sheet, result)
    }
}
