package com.project.WhiteCoat.remote.response.payment_method_instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One block of a payment method's instructions: free text, bank details made of labelled rows, or
 * an image such as a QR code.
 */
public class PaymentMethodInstructionDetail implements Serializable {
    @Expose
    @SerializedName("type")
    private InstructionType type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("sub_instructions")
    private List<SubPaymentMethodInstruction> subInstructions;

    /**
     * Never null: a type the app does not know, which Gson parses as null, reads as UNKNOWN and
     * gets no view.
     */
    public InstructionType getType() {
        return type == null ? InstructionType.UNKNOWN : type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<SubPaymentMethodInstruction> getSubInstructions() {
        return subInstructions;
    }

    public enum InstructionType {
        FREE_TEXT,
        BANK_DETAIL,
        IMAGE,
        UNKNOWN
    }

    /**
     * One labelled row of bank details, such as an account number the member may copy.
     */
    public static class SubPaymentMethodInstruction implements Serializable {
        @Expose
        @SerializedName("subtitle")
        private String subtitle;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("allow_copy_button")
        private boolean allowCopyButton;

        public String getSubtitle() {
            return subtitle;
        }

        public String getDescription() {
            return description;
        }

        public boolean isAllowCopyButton() {
            return allowCopyButton;
        }
    }
}
