package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One payment of a booking: the card it was made with, its amount, reference number and the
 * links to pay or pay again.
 */
public class PaymentInfo implements Serializable {
    @SerializedName("pay_url")
    private String payUrl;
    @SerializedName("repay_url")
    private String repayUrl;
    @SerializedName("ref_no")
    private String refNo;
    @SerializedName("amount")
    private double amount;
    @SerializedName("card")
    private CardInfo cardInfo;

    public PaymentInfo(String payUrl, String repayUrl, String refNo, double amount, CardInfo cardInfo) {
        this.payUrl = payUrl;
        this.repayUrl = repayUrl;
        this.refNo = refNo;
        this.amount = amount;
        this.cardInfo = cardInfo;
    }

    public String getPayUrl() {
        return payUrl == null ? "" : payUrl;
    }

    public String getRepayUrl() {
        return repayUrl == null ? "" : repayUrl;
    }

    public String getRefNo() {
        return refNo == null ? "" : refNo;
    }

    public double getAmount() {
        return amount;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }
}
