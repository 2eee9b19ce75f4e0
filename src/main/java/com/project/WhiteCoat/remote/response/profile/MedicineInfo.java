/*
 * Gson-parsed medicine record whose fields are all optional. Each constructor builds it in code
 * for a different use and leaves every other field at its Java default (null, 0 or 0.0). Only id,
 * name and countryId can be read back, and name is the only field that can be changed later.
 */
package com.project.WhiteCoat.remote.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A medicine: an entry of the master data (listed once per country; reactions carry country id
 * -1), one of a profile's allergies, a medication the member takes, or a prescribed medicine with
 * its price and refills. Each constructor fills only the fields of its use.
 */
public class MedicineInfo implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("index")
    private int index;
    @Expose
    @SerializedName("country_id")
    private int countryId;
    @Expose
    @SerializedName("usage_period")
    private String usagePeriod;
    @Expose
    @SerializedName("quantity")
    private int quantity;
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("booking_id")
    private String bookingId;
    @Expose
    @SerializedName("prescription_id")
    private String prescriptionId;
    @Expose
    @SerializedName("refill")
    private int refill;
    @Expose
    @SerializedName("refill_left")
    private int refillLeft;
    @Expose
    @SerializedName("refill_expiry_date")
    private String refillExpiryDate;

    /**
     * Master-data form: id, name, list position and country. getCountryId later returns that
     * country value.
     */
    public MedicineInfo(String id, String name, int index, int countryId) {
        this.id = id;
        this.name = name;
        this.index = index;
        this.countryId = countryId;
    }

    /**
     * Name plus a free-text usage period. The id stays null and countryId stays 0.
     */
    public MedicineInfo(String name, String usagePeriod) {
        this.name = name;
        this.usagePeriod = usagePeriod;
    }

    /**
     * The leading int is the quantity, unlike the master-data form, whose ints are the index and
     * the country; countryId stays 0 here.
     */
    public MedicineInfo(int quantity, String id, String name, int index) {
        this.quantity = quantity;
        this.id = id;
        this.name = name;
        this.index = index;
    }

    /**
     * Priced form. Unit price and amount are separate doubles stored as given, with no check that
     * the amount equals price times quantity.
     */
    public MedicineInfo(String id, String name, int quantity, double price, double amount, String bookingId) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.amount = amount;
        this.bookingId = bookingId;
    }

    /**
     * Calls the priced constructor first, then adds the prescription id and refill data. bookingId
     * is the last parameter here but the sixth in the delegate.
     */
    public MedicineInfo(String id, String name, int quantity, double price, double amount, String prescriptionId,
                        int refill, int refillLeft, String refillExpiryDate, String bookingId) {
        this(id, name, quantity, price, amount, bookingId);
        this.prescriptionId = prescriptionId;
        this.refill = refill;
        this.refillLeft = refillLeft;
        this.refillExpiryDate = refillExpiryDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The only setter of the class. Every other field keeps what the constructor or the parser put
     * there.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getCountryId() {
        return countryId;
    }
}
