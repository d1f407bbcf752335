/*
 * Drives the GalnoTo plugin through the Page bridge while a gateway process runs for the whole
 * class. Each test has a fresh activity and an order id made from System.nanoTime, so orders kept
 * by the gateway from earlier tests do not collide. Tests open the checkout sheet, settle the
 * order at the gateway with settle, move the main looper's clock with advance, and then read the
 * result the page receives.
 */
package com.velnevo.galnoto

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration

import com.galnoto.sdk.GalnoTo
import com.galnoto.sdk.R
import com.galnoto.sdk.interfaces.TezPaymentCallback
import com.galnoto.sdk.network.SettingsClient
import com.galnoto.sdk.ui.TezCheckoutBottomSheet
import com.milerix.app1.GATEWAY
import com.milerix.app1.MainActivity
import com.milerix.app1.Page
import com.milerix.app1.startGateway
import com.milerix.app1.waitUntil

import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalnoToPluginTest {
    companion object {
        private lateinit var gateway: Process

        @BeforeClass @JvmStatic
        fun startTheGateway() { gateway = startGateway() }

        @AfterClass @JvmStatic
        fun stopTheGateway() { gateway.destroy(); gateway.waitFor() }
    }

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val page = Page(activity)
    private val orderId = "ORD" + System.nanoTime()

    private fun startPayment(): TezCheckoutBottomSheet {
        // The arguments are merchant, order, payee address, payee name, amount, currency, note and
        // key; the seven-argument test shows that all eight are needed.
        val args = listOf("M1", orderId, "shop@upi", "Milerix Shop", "100.00", "INR", "Top up", "key-1")
        page.exec("GalnoTo", "startPayment", JSONArray(args).toString())
        // show() commits its transaction asynchronously, so the looper is idled before the sheet
        // is looked up by the tag GalnoTo.startPayment gives it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("TezCheckoutBottomSheet") as TezCheckoutBottomSheet
    }

    /** The stand-in's own call for tests: the payment settles at the gateway. */
    private fun settle(status: String, utr: String = "") =
        SettingsClient.request(GATEWAY, "test", "orders/$orderId/settle", JSONObject().put("status", status).put("utr", utr))

    private fun TezCheckoutBottomSheet.click(id: Int) = requireView().findViewById<View>(id).performClick()
    private fun TezCheckoutBottomSheet.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun configureKeepsTheKeyAndAnEmptyKeyConfiguresNothing() {
        page.exec("GalnoTo", "configure", "[\"key-9\"]")
        assertEquals("S01 cb1 sGalnoTo configured: key-9", page.result())
        page.exec("GalnoTo", "configure", "[\"\"]")
        // The empty key still gets a success message, but the next line shows the stored key is
        // unchanged.
        assertEquals("S01 cb1 sGalnoTo configured: ", page.result())
        assertEquals("key-9", GalnoTo.userToken)
    }

    @Test
    fun payingWithAnAppOpensItsUpiLinkAndTheSettledSuccessReachesThePage() {
        val sheet = startPayment()
        assertEquals("INR 100.00", sheet.text(R.id.tez_amount_label))
        sheet.click(R.id.btn_gpay)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.google.android.apps.nbu.paisa.user", intent.`package`)
        // Blank fields (mc, tid, url) are left out; tr falls back to the order id.
        assertEquals("upi://pay?pa=shop%40upi&pn=Milerix%20Shop&am=100.00&cu=INR&tn=Top%20up&tr=$orderId", intent.dataString)
        settle("SUCCESS", "401234567890")
        // The success payload has no s marker, so it is a JSON object; the failure payloads below,
        // under F09 (ERROR), are strings holding JSON.
        assertEquals("S01 cb1 {\"status\":\"SUCCESS\",\"orderId\":\"$orderId\",\"utr\":\"401234567890\"}", page.result())
    }

    @Test
    fun aSettledFailureReachesThePageAsTheErrorString() {
        startPayment().click(R.id.btn_qr_paid)
        settle("FAILED")
        // The reason is FAILED because report passes any status other than SUCCESS or PENDING on
        // as the reason.
        assertEquals("F09 cb1 s{\"status\":\"FAILED\",\"orderId\":\"$orderId\",\"reason\":\"FAILED\"}", page.result())
    }

    @Test
    fun theCountdownsEndWithTheOrderStillPendingReachesThePageAsPending() {
        val sheet = startPayment()
        sheet.click(R.id.btn_qr_paid)
        // 301 seconds covers the 300-second budget plus the last tick, so the final check runs.
        advance(301)
        assertEquals("0:00", sheet.text(R.id.tez_status_timer))
        assertEquals("S01 cb1 {\"status\":\"PENDING\",\"orderId\":\"$orderId\"}", page.result())
    }

    @Test
    fun aMissingArgumentIsAnError() {
        page.exec("GalnoTo", "startPayment", "[\"M1\",\"$orderId\",\"shop@upi\",\"Shop\",\"1.00\",\"INR\",\"note\"]")
        assertTrue(page.result().startsWith("F08 cb1")) // JSON_EXCEPTION
    }

    @Test
    fun onlyTheFirstResolvedStatusIsDelivered() {
        val sheet = startPayment()
        val delivered = mutableListOf<String>()
        // The callback is swapped after the sheet is shown, so the page receives nothing and the
        // list records every delivery.
        sheet.callback = object : TezPaymentCallback {
            override fun onPaymentSuccess(orderId: String, utr: String) { delivered += "SUCCESS" }
            override fun onPaymentFailed(orderId: String, reason: String) { delivered += reason }
            override fun onPaymentPending(orderId: String) { delivered += "PENDING" }
        }
        sheet.handleResolvedStatus("SUCCESS", "401234567890")
        // The second call returns at once because resultDelivered is already set.
        sheet.handleResolvedStatus("FAILED", "")
        assertEquals(listOf("SUCCESS"), delivered)
    }

    @Test
    fun closeCancelsThePendingOrderAndTheSheetCloses() {
        val sheet = startPayment()
        sheet.click(R.id.btn_qr_paid)
        // The order is still PENDING here, so the gateway accepts the cancel.
        sheet.click(R.id.btn_cancel)
        assertEquals("F09 cb1 s{\"status\":\"FAILED\",\"orderId\":\"$orderId\",\"reason\":\"User cancelled\"}", page.result())
        waitUntil { !sheet.isAdded }
    }

    @Test
    fun aRefusedCancelResumesCheckingSoTheSettledSuccessStillArrives() {
        val sheet = startPayment()
        // The order is settled before Close is pressed, so the gateway refuses the cancel, yet the
        // success still reaches the page and the button is enabled again.
        settle("SUCCESS", "401234567890")
        sheet.click(R.id.btn_cancel)
        assertEquals("S01 cb1 {\"status\":\"SUCCESS\",\"orderId\":\"$orderId\",\"utr\":\"401234567890\"}", page.result())
        assertTrue(sheet.btnCancel.isEnabled)
    }

    @Test
    fun anAcceptedUtrResumesCheckingWithA100SecondBudget() {
        val sheet = startPayment()
        sheet.click(R.id.btn_qr_paid)
        // 30 seconds matches the sheet's MANUAL_UTR_AFTER_SECONDS.
        advance(30)
        assertEquals(View.VISIBLE, sheet.manualUtrSection.visibility)
        sheet.manualUtrInput.setText("401234567890")
        sheet.click(R.id.btn_manual_utr_submit)
        // 1:40 is a budget of 100 seconds: 100 / 60 = 1 and 100 % 60 = 40.
        waitUntil { sheet.text(R.id.tez_status_timer) == "1:40" }
        assertEquals(100, sheet.currentCheckBudgetSeconds)
    }

    @Test
    fun anEmptyUtrSendsNothingAndARejectedOneCanBeRetried() {
        val sheet = startPayment()
        sheet.click(R.id.btn_qr_paid)
        advance(30)
        // The input is empty, so no request is made and the button stays enabled.
        sheet.click(R.id.btn_manual_utr_submit)
        assertEquals("Please enter the UTR of your payment.", sheet.text(R.id.tez_manual_utr_msg))
        assertTrue(sheet.btnManualUtrSubmit.isEnabled)
        sheet.manualUtrInput.setText("12345")
        sheet.click(R.id.btn_manual_utr_submit)
        assertFalse(sheet.manualUtrInput.isEnabled)
        // The input is enabled again once the gateway's rejection comes back, so another UTR can
        // be tried.
        waitUntil { sheet.manualUtrInput.isEnabled }
        assertEquals("Invalid UTR: 12 digits expected", sheet.text(R.id.tez_manual_utr_msg))
    }
}
