/*
 * Holds one stored payment method read from JSON by Gson, with keys mapped to fields through
 * SerializedName, plus a local selection flag. The four constructors each fill a different subset
 * of fields and leave the rest null or false. getPaymentMethodType folds the free-form type text
 * into one of three labels. getEmail decrypts the stored email each time it is read.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.utils.AesEncrypt;

import java.io.Serializable;

public class CardInfo implements Serializable {
    @SerializedName("id")
    private String id;
    /**
     * Filled from the "masked_card" key, so it holds whatever text the server sends under that
     * key.
     */
    @SerializedName("masked_card")
    private String last4Digit;
    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("type")
    private String type;
    @SerializedName("created_on")
    private String createdOn;
    @SerializedName("is_from_paypal")
    private boolean isFromPaypal;
    @SerializedName("is_from_zalopay")
    private boolean isFromZalopay;
    @SerializedName("email")
    private String email;
    @SerializedName("expiry_date")
    private String expireDate;
    /**
     * Has no SerializedName, so Gson uses the field name as its key; it starts false and code
     * changes it only through setSelected.
     */
    private boolean isSelected = false;

    public CardInfo(String id){
        this.id=id;
    }
    public CardInfo(String id, String last4Digit, String type){
        this.id=id;
        this.last4Digit=last4Digit;
        this.type = type;
    }
    public CardInfo(String id, String last4Digit, String createdOn, boolean isDefault, String type, String expireDate) {
        this.id=id;
        this.type=type;
        this.expireDate=expireDate;
        this.last4Digit = last4Digit;
        this.createdOn = createdOn;
        this.isDefault = isDefault;
    }

    /**
     * Sets the two source flags and the email, but leaves expireDate, createdOn and isDefault at
     * null or false.
     */
    public CardInfo(String id, String last4Digit, String type, boolean isFromPaypal, boolean isFromZalopay, String email)
    {
        this.id=id;
        this.last4Digit=last4Digit;
        this.type = type;
        this.isFromPaypal = isFromPaypal;
        this.isFromZalopay = isFromZalopay;
        this.email = email;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Matching ignores case and runs in order: PAYNOW and its alias give the same label, the three
     * card brands and any unknown text give "Card", and "paypal" gives "Paypal". type must be
     * non-null, since equalsIgnoreCase is called on it.
     */
    public String getPaymentMethodType()
    {

        if (type.equalsIgnoreCase("PAYNOW") || type.equalsIgnoreCase("Acme"))
            return "Acme";
        else if (type.equalsIgnoreCase("Master") || type.equalsIgnoreCase("MasterCard") || type.equalsIgnoreCase("Visa"))
            return "Card";
        else if (type.equalsIgnoreCase("PayPal"))
            return "Paypal";
        else
            return "Card";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast4Digit() {
        return last4Digit;
    }

    public void setLast4Digit(String last4Digit) {
        this.last4Digit = last4Digit;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getEmail()
    {
        // Decrypts on every call and keeps no plaintext copy, so email must hold text that
        // AesEncrypt.decrypt accepts; the constructor stores its argument unchanged.
        return AesEncrypt.decrypt(email);
    }

    public boolean isFromPaypal()
    {
        return isFromPaypal;
    }

    public boolean isFromZalopay() {
        return isFromZalopay;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected()
    {
        return isSelected;
    }
}
