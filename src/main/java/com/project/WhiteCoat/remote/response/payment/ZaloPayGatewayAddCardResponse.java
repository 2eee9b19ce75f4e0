/*
 * Gson-parsed reply holding one gateway URL under the key zalo_payment_gateway_url; it stays null
 * when the reply lacks that key.
 */
package com.project.WhiteCoat.remote.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZaloPayGatewayAddCardResponse {
    @Expose
    @SerializedName("zalo_payment_gateway_url")
    private String zaloPaymentGatewayUrl;

    public String getZaloPaymentGatewayUrl() {
        return zaloPaymentGatewayUrl;
    }
}
