/*
 * Gson-parsed reply carrying a payment method nonce and a payment amount. Both stay strings
 * exactly as the server sends them, and nothing here turns the amount into a number.
 */
package com.project.WhiteCoat.remote.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentNonceResponse {
    @Expose
    @SerializedName("payment_amount")
    private String paymentAmount;
    @Expose
    @SerializedName("payment_method_nonce")
    private String paymentMethodNonce;

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentMethodNonce() {
        return paymentMethodNonce;
    }
}
