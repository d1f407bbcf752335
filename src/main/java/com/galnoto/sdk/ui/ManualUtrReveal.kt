package com.galnoto.sdk.ui

import android.view.View

import kotlinx.coroutines.delay

/**
 * After [afterSeconds] (clamped at zero), shows the manual UTR section if the
 * sheet is still attached and no result was delivered yet.
 */
internal suspend fun revealManualUtrAfter(sheet: TezCheckoutBottomSheet, afterSeconds: Int) {
    delay(afterSeconds.coerceAtLeast(0).toLong() * 1000L)
    if (sheet.isAdded && !sheet.resultDelivered) {
        sheet.manualUtrSection.visibility = View.VISIBLE
    }
}
