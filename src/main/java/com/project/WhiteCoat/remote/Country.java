/*
 * Country entry read from JSON: ISO codes, dial prefix, currency and two flags, where unannotated
 * fields use their own names as keys.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

public class Country {
    public int id;
    public String name;
    public String iso;
    public String iso3;
    public String dial;
    @SerializedName("is_enable_captcha")
    public boolean isEnableCaptcha;
    @SerializedName("is_suggested")
    public boolean isSuggested;
    @SerializedName("currency_name")
    public String currencyName;
    @SerializedName("currency_code")
    public String currencyCode;

}
