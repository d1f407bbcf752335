/*
 * Connects two JavaScript actions to the SDK. "configure" applies a config key. "startPayment"
 * reads eight positional string arguments, builds a PaymentData and starts the payment on the UI
 * thread. It applies its own config key again first, so a separate configure call is not needed
 * beforehand. Results go back through the caller's CallbackContext: success and pending resolve
 * with a JSON object, failure rejects with a JSON string, and JSON errors fall back to
 * colon-joined text.
 */
package com.velnevo.galnoto;

import androidx.fragment.app.FragmentActivity;

import com.galnoto.sdk.GalnoTo;
import com.galnoto.sdk.interfaces.TezPaymentCallback;
import com.galnoto.sdk.models.PaymentData;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnoToPlugin extends CordovaPlugin {

    /**
     * Returns false for any other action name, which Cordova reports to JavaScript as an invalid
     * action.
     */
    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        if ("configure".equals(action)) {
            String configKey = args.getString(0);
            configureSDK(configKey, callbackContext);
            return true;
        }
        if ("startPayment".equals(action)) {
            // Arguments are read by position, from index 0 (merchant id) to index 7 (config key);
            // a missing index makes getString throw JSONException out of execute before anything
            // launches.
            String merchantId = args.getString(0);
            String orderId    = args.getString(1);
            String payeeVpa   = args.getString(2);
            String payeeName  = args.getString(3);
            String amount     = args.getString(4);
            String currency   = args.getString(5);
            String txnNote    = args.getString(6);
            String configKey  = args.getString(7);
            launchPayment(merchantId, orderId, payeeVpa, payeeName,
                          amount, currency, txnNote, configKey, callbackContext);
            return true;
        }
        return false;
    }

    private void configureSDK(String configKey, CallbackContext callbackContext) {
        try {
            // An empty key skips configuration but still reports success, echoing the key in the
            // message.
            if (configKey != null && !configKey.isEmpty()) {
                GalnoTo.configure(configKey);
            }
            callbackContext.success("GalnoTo configured: " + configKey);
        } catch (Exception e) {
            callbackContext.error("configure failed: " + e.getMessage());
        }
    }

    private void launchPayment(final String merchantId,
                               final String orderId,
                               final String payeeVpa,
                               final String payeeName,
                               final String amount,
                               final String currency,
                               final String txnNote,
                               final String configKey,
                               final CallbackContext callbackContext) {
        FragmentActivity activity = cordova.getActivity();
        // The launch is posted to the main thread and execute returns true at once, so the outcome
        // reaches JavaScript later through one of the callbacks below.
        activity.runOnUiThread(() -> {
            try {
                if (configKey != null && !configKey.isEmpty()) {
                    GalnoTo.configure(configKey);
                }

                // Only the payee VPA, payee name, amount, currency and note come from JavaScript;
                // the other four positions are passed as empty strings.
                PaymentData paymentData = new PaymentData(
                    "",
                    payeeVpa,
                    payeeName,
                    amount,
                    currency,
                    "",
                    "",
                    txnNote,
                    ""
                );

                GalnoTo.startPayment(activity, merchantId, orderId, paymentData,
                        new TezPaymentCallback() {
                    @Override
                    public void onPaymentSuccess(String id, String utr) {
                        try {
                            JSONObject res = new JSONObject();
                            res.put("status", "SUCCESS");
                            res.put("orderId", id);
                            res.put("utr", utr);
                            callbackContext.success(res);
                        } catch (JSONException e) {
                            // For example, id "A1" and utr "U9" produce the text "SUCCESS:A1:U9".
                            callbackContext.success("SUCCESS:" + id + ":" + utr);
                        }
                    }

                    @Override
                    public void onPaymentFailed(String id, String reason) {
                        try {
                            JSONObject res = new JSONObject();
                            res.put("status", "FAILED");
                            res.put("orderId", id);
                            res.put("reason", reason);
                            // The failure result is sent as JSON text rather than an object, so
                            // JavaScript must parse it, unlike the success and pending results.
                            callbackContext.error(res.toString());
                        } catch (JSONException e) {
                            callbackContext.error("FAILED:" + id + ":" + reason);
                        }
                    }

                    @Override
                    public void onPaymentPending(String id) {
                        try {
                            JSONObject res = new JSONObject();
                            res.put("status", "PENDING");
                            res.put("orderId", id);
                            // Pending goes through the success callback, so JavaScript must read
                            // the status field to tell it apart from a completed payment.
                            callbackContext.success(res);
                        } catch (JSONException e) {
                            callbackContext.success("PENDING:" + id);
                        }
                    }
                });

            } catch (Exception e) {
                // Catches exceptions thrown while configuring, building the payment data or
                // starting the payment, and reports them as one error string.
                callbackContext.error("GalnoTo startPayment error: " + e.getMessage());
            }
        });
    }
}
