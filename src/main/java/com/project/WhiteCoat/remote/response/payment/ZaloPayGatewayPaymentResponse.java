/*
 * Gson-parsed reply holding a single payment URL read from the key payment_url; it is null when
 * the key is absent.
 */
package com.project.WhiteCoat.remote.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZaloPayGatewayPaymentResponse {
    @Expose
    @SerializedName("payment_url")
    private String paymentUrl;

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
