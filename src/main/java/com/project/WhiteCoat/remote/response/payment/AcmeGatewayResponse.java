/*
 * Holds the payment gateway URL string read by Gson from the reply; it stays null when the key is
 * missing.
 */
package com.project.WhiteCoat.remote.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcmeGatewayResponse {
    @Expose
    @SerializedName("acme_payment_gateway_url")
    private String acmePaymentGatewayUrl;

    public String getAcmePaymentGatewayUrl() {
        return acmePaymentGatewayUrl;
    }
}
