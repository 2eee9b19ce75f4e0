/*
 * Gson-parsed wrapper around the list of PaymentMethodInstruction entries. The getter returns the
 * parsed list itself, which is null when the reply has no payment_method_instructions key.
 */
package com.project.WhiteCoat.remote.response.payment_method_instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentMethodInstructionResponse {
    @Expose
    @SerializedName("payment_method_instructions")
    private List<PaymentMethodInstruction> paymentMethodInstructions;

    public List<PaymentMethodInstruction> getPaymentMethodInstructions() {
        return paymentMethodInstructions;
    }
}
