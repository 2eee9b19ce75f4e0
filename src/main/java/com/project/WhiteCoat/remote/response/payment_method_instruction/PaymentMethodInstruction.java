package com.project.WhiteCoat.remote.response.payment_method_instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A payment method offered for a booking, with the instructions shown under it. A type the app
 * does not know parses as null.
 */
public class PaymentMethodInstruction implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private PaymentMethodInstructionType type;
    @Expose
    @SerializedName("instructions")
    private List<PaymentMethodInstructionDetail> instructions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PaymentMethodInstructionType getType() {
        return type;
    }

    public List<PaymentMethodInstructionDetail> getInstructions() {
        return instructions;
    }

    public enum PaymentMethodInstructionType {
        CASH,
        TRANSFER,
        ZALOPAYAPP,
        ZALOPAYCC
    }
}
