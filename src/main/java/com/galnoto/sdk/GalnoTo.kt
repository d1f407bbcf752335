package com.galnoto.sdk

import android.content.pm.PackageManager

import androidx.fragment.app.FragmentActivity

import com.galnoto.sdk.interfaces.TezPaymentCallback
import com.galnoto.sdk.models.PaymentData
import com.galnoto.sdk.ui.TezCheckoutBottomSheet

object GalnoTo {
    /** The configured key; the gateway takes it as the bearer token. */
    internal var userToken = ""

    @JvmStatic
    fun configure(configKey: String) {
        userToken = configKey
    }

    /** Shows the checkout sheet over [activity]; the outcome reaches [callback] once. */
    @JvmStatic
    fun startPayment(
        activity: FragmentActivity,
        merchantId: String,
        orderId: String,
        paymentData: PaymentData,
        callback: TezPaymentCallback,
    ) {
        val sheet = TezCheckoutBottomSheet()
        sheet.callback = callback
        sheet.orderId = orderId
        sheet.paymentData = paymentData
        sheet.userToken = userToken
        // The gateway's address is the app manifest's meta-data.
        sheet.baseUrl = activity.packageManager
            .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("com.galnoto.sdk.BASE_URL").orEmpty()
        sheet.show(activity.supportFragmentManager, "TezCheckoutBottomSheet")
    }
}
