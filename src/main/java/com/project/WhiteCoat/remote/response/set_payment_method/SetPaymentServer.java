/*
 * Serializable, Gson-parsed reply carrying one invoice number string under invoice_no; it is null
 * when the key is absent.
 */
package com.project.WhiteCoat.remote.response.set_payment_method;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetPaymentServer implements Serializable {
    @Expose
    @SerializedName("invoice_no")
    private String invoiceNo;

    public String getInvoiceNo() {
        return invoiceNo;
    }
}
