/*
 * Holds one flag telling whether a payment is pending; a reply without the key reads as false,
 * meaning no pending payment.
 */
package com.project.WhiteCoat.remote.response.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPendingPaymentResponse {
    @Expose
    @SerializedName("is_pending_payment")
    private boolean isPendingPayment;

    public boolean isPendingPayment() {
        return isPendingPayment;
    }
}
