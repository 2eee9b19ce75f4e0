/*
 * Gson-parsed wrapper for a list of PromoCode entries under list_upfront_promo_code. The field and
 * its getter keep the JSON key's snake_case name unchanged.
 */
package com.project.WhiteCoat.remote.response.upfront_promcode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.PromoCode;

import java.util.List;

public class PromoCodeResponse {
    @Expose
    @SerializedName("list_upfront_promo_code")
    private List<PromoCode> list_upfront_promo_code;

    public List<PromoCode> getList_upfront_promo_code() {
        return list_upfront_promo_code;
    }
}
