/*
 * Asks the server to cancel the sheet's order and applies the answer on the main thread.
 */
package com.galnoto.sdk.ui

import com.galnoto.sdk.network.SettingsClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cancelOrderInBackground(sheet: TezCheckoutBottomSheet) {
    val cancelled = SettingsClient.cancelOrder(
        sheet.baseUrl, sheet.userToken, sheet.orderId
    )
    // View updates need the main thread.
    withContext(Dispatchers.Main) {
        deliverCancelOrderResult(sheet, cancelled)
    }
}
