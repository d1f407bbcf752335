package com.galnoto.sdk.models

/** The fields of a UPI payment link (tid, pa, pn, am, cu, mc, tr, tn, url); blank ones are left out of it. */
data class PaymentData(
    val transactionId: String,
    val payeeVpa: String,
    val payeeName: String,
    val amount: String,
    val currency: String,
    val merchantCode: String,
    val transactionRef: String,
    val note: String,
    val url: String,
)
