package com.galnoto.sdk.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.galnoto.sdk.R
import com.galnoto.sdk.interfaces.TezPaymentCallback
import com.galnoto.sdk.interfaces.report
import com.galnoto.sdk.models.PaymentData
import com.galnoto.sdk.network.SettingsClient
import com.galnoto.sdk.network.StatusPollingService
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checkout sheet at the bottom of the screen: pay with a UPI app or the QR code, then wait while
 * the gateway is polled until the order resolves or the check budget runs out.
 */
class TezCheckoutBottomSheet : DialogFragment() {
    /**
     * GalnoTo.startPayment sets these before show; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: TezPaymentCallback
    lateinit var orderId: String
    lateinit var baseUrl: String
    lateinit var userToken: String
    lateinit var paymentData: PaymentData

    /**
     * These are public so the tests can reach them, and onCreateView binds them.
     */
    lateinit var btnCancel: Button
    lateinit var manualUtrInput: EditText
    lateinit var btnManualUtrSubmit: Button
    lateinit var manualUtrSection: View
    private lateinit var paymentSection: View
    private lateinit var qrSection: View
    private lateinit var checkingSection: View
    private lateinit var statusTimer: TextView
    private lateinit var manualUtrMessage: TextView

    /** Seconds the next [startPolling] waits before the final status check. */
    var currentCheckBudgetSeconds = 300
    /**
     * handleResolvedStatus sets this, then ignores every later call.
     */
    var resultDelivered = false

    /**
     * The poll, the countdown, the reveal timer and the background calls all run here; onDestroy
     * cancels them together.
     */
    private val scope = MainScope()
    /**
     * The poll of the current checking round; startPolling replaces it.
     */
    private var poller: StatusPollingService? = null
    private var countdown: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = false // only Close ends the sheet without a result: it cancels the order first
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bottomsheet_tez_checkout, container, false)
        paymentSection = root.findViewById(R.id.tez_payment_section)
        qrSection = root.findViewById(R.id.tez_qr_section)
        checkingSection = root.findViewById(R.id.tez_checking_section)
        statusTimer = root.findViewById(R.id.tez_status_timer)
        manualUtrSection = root.findViewById(R.id.tez_manual_utr_section)
        manualUtrInput = root.findViewById(R.id.tez_manual_utr_input)
        btnManualUtrSubmit = root.findViewById(R.id.btn_manual_utr_submit)
        manualUtrMessage = root.findViewById(R.id.tez_manual_utr_msg)
        btnCancel = root.findViewById(R.id.btn_cancel)

        // The trim drops the space when the currency is blank: " 100.00" becomes "100.00".
        root.findViewById<TextView>(R.id.tez_amount_label).text =
            "${paymentData.currency} ${paymentData.amount}".trim()
        // Each button and the QR code get the same link, so both ways pay the same fields.
        val link = upiLink()
        for ((id, appPackage) in UPI_APPS) {
            root.findViewById<View>(id).setOnClickListener { openUpiApp(link, appPackage) }
        }
        // The QR code encodes the link's full string, query included.
        root.findViewById<ImageView>(R.id.tez_qr_image).setImageBitmap(qrBitmap(link.toString()))
        root.findViewById<View>(R.id.btn_qr_paid).setOnClickListener { beginChecking() }
        btnCancel.setOnClickListener { cancelOrder() }
        btnManualUtrSubmit.setOnClickListener { submitManualUtr() }
        return root
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, once the dialog has a window; bottom gravity and full width make
        // it sit as a sheet.
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** upi://pay with the non-blank fields; tr falls back to the order id. */
    private fun upiLink(): Uri {
        val data = paymentData
        val builder = Uri.Builder().scheme("upi").authority("pay")
        listOf(
            "pa" to data.payeeVpa, "pn" to data.payeeName, "am" to data.amount, "cu" to data.currency,
            "tn" to data.note, "mc" to data.merchantCode, "tid" to data.transactionId, "url" to data.url,
            "tr" to data.transactionRef.ifBlank { orderId },
        ).filter { it.second.isNotBlank() }.forEach { builder.appendQueryParameter(it.first, it.second) }
        return builder.build()
    }

    private fun qrBitmap(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val pixels = IntArray(QR_SIZE * QR_SIZE) {
            // The pixels are row-major: index i is column i % 400 and row i / 400, so 401 is (1,
            // 1).
            if (matrix[it % QR_SIZE, it / QR_SIZE]) Color.BLACK else Color.WHITE
        }
        // RGB_565 has no alpha channel, which black and white do not need.
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565)
    }

    private fun openUpiApp(link: Uri, appPackage: String) {
        try {
            // setPackage aims the link at that one app, so an app that is not installed throws
            // here instead of a chooser opening.
            startActivity(Intent(Intent.ACTION_VIEW, link).setPackage(appPackage))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "This UPI app is not installed", Toast.LENGTH_SHORT).show()
            // The sheet stays on the payment view; checking begins only once an app has opened.
            return
        }
        beginChecking()
    }

    private fun beginChecking() {
        showCheckingState()
        startPolling()
    }

    fun showCheckingState() {
        paymentSection.visibility = View.GONE
        qrSection.visibility = View.GONE
        checkingSection.visibility = View.VISIBLE
        // Every call launches its own reveal timer on the sheet's scope.
        scope.launch { revealManualUtrAfter(this@TezCheckoutBottomSheet, MANUAL_UTR_AFTER_SECONDS) }
    }

    /** (Re)starts the poll and the countdown; at zero the poll stops and one final check decides. */
    fun startPolling() {
        // Stopping first makes a repeated call replace the running poll and countdown instead of
        // adding a second set.
        stopPolling()
        // The poller's report is turned back into a status. A failure's reason is passed on as the
        // status, and report's else branch turns it into that same reason again for the host.
        poller = StatusPollingService(baseUrl, userToken, orderId, object : TezPaymentCallback {
            override fun onPaymentSuccess(orderId: String, utr: String) = handleResolvedStatus("SUCCESS", utr)
            override fun onPaymentFailed(orderId: String, reason: String) = handleResolvedStatus(reason, "")
            // Pending only keeps the poll going; it reaches the host from the final check alone.
            override fun onPaymentPending(orderId: String) = Unit
        }).also { it.start(scope) }
        countdown = scope.launch {
            // A budget of 300 shows 5:00, 4:59 and so on down to 0:01, one step per second; a
            // budget of 100 starts at 1:40.
            for (left in currentCheckBudgetSeconds downTo 1) {
                statusTimer.text = "%d:%02d".format(left / 60, left % 60)
                delay(1_000)
            }
            statusTimer.text = "0:00"
            poller?.stop()
            // After the poll stops, a fresh service with its own callback makes one last check
            // through performFinalStatusCheck, off the main thread.
            val finalCheck = StatusPollingService(baseUrl, userToken, orderId, PaymentPollerCallback())
            scope.launch(Dispatchers.IO) { performFinalStatusCheck(finalCheck, this@TezCheckoutBottomSheet) }
        }
    }

    private fun stopPolling() {
        poller?.stop()
        countdown?.cancel()
    }

    /** Delivers the first resolved status only, then closes the sheet. */
    fun handleResolvedStatus(status: String, utr: String) {
        if (resultDelivered) return
        resultDelivered = true
        // Stopping the poll and the countdown keeps further checks from running once the result is
        // out.
        stopPolling()
        callback.report(orderId, status, utr)
        // This allows state loss because the result can arrive after the host activity has saved
        // its state.
        dismissAllowingStateLoss()
    }

    private fun cancelOrder() {
        // The button is disabled and relabelled while the cancel request runs.
        btnCancel.isEnabled = false
        btnCancel.text = "Cancelling…"
        // The poll and the countdown stop before the cancel request goes out; what follows is left
        // to cancelOrderInBackground.
        stopPolling()
        scope.launch(Dispatchers.IO) { cancelOrderInBackground(this@TezCheckoutBottomSheet) }
    }

    private fun submitManualUtr() {
        // The input is trimmed, so spaces alone count as empty and nothing is sent.
        val utr = manualUtrInput.text.toString().trim()
        if (utr.isEmpty()) {
            showUtrMessage("Please enter the UTR of your payment.", true)
            return
        }
        // The input and the button stay disabled until the answer comes back; submitUtr turns a
        // network error into (false, "").
        manualUtrInput.isEnabled = false
        btnManualUtrSubmit.isEnabled = false
        btnManualUtrSubmit.text = "Submitting…"
        scope.launch {
            val (success, message) = withContext(Dispatchers.IO) {
                SettingsClient.submitUtr(baseUrl, userToken, orderId, utr)
            }
            // This line runs on the main thread again, because withContext returns to MainScope's
            // dispatcher.
            applyUtrSubmission(this@TezCheckoutBottomSheet, success, message)
        }
    }

    fun showUtrMessage(message: String, isError: Boolean) {
        manualUtrMessage.text = message
        manualUtrMessage.setTextColor(if (isError) Color.rgb(198, 40, 40) else Color.rgb(46, 125, 50))
    }

    private companion object {
        /**
         * The QR image is 400 by 400 pixels; the same value sizes the pixel array.
         */
        const val QR_SIZE = 400
        const val MANUAL_UTR_AFTER_SECONDS = 30
        /**
         * Maps each button's id to the package that the link is sent to.
         */
        val UPI_APPS = mapOf(
            R.id.btn_phonepe to "com.phonepe.app",
            R.id.btn_gpay to "com.google.android.apps.nbu.paisa.user",
            R.id.btn_paytm to "net.one97.paytm",
            R.id.btn_bhim to "in.org.npci.upiapp",
            R.id.btn_amazonpay to "in.amazon.mShop.android.shopping",
            R.id.btn_cred to "com.dreamplug.androidapp",
        )
    }
}
