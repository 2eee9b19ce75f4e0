/*
 * Connects DiagnosisFragment's view fields to views in the inflated layout and later releases
 * them. The constructor looks up each id under source and assigns it to the matching field. It
 * fails with the given field description if a view is missing or has another type. unbind nulls
 * every field, and it may succeed only once per instance.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DiagnosisFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs. Its null value marks the bindings as cleared.
     */
    private DiagnosisFragment target;

    /**
     * Lookups run in field-declaration order. If an id is missing, the constructor stops at that
     * point, leaving earlier fields assigned and later ones unset.
     */
    public DiagnosisFragment_ViewBinding(DiagnosisFragment target, View source) {
        this.target = target;

        target.urDiagnosisLayout = Utils.findRequiredViewAsType(source, R.id.urDiagnosisLayout, "field 'urDiagnosisLayout'", LinearLayout.class);
        target.youShouldDoLayout = Utils.findRequiredViewAsType(source, R.id.youShouldDoLayout, "field 'youShouldDoLayout'", LinearLayout.class);
        target.lnRecommendedReading = Utils.findRequiredViewAsType(source, R.id.ln_recommended_reading, "field 'lnRecommendedReading'", LinearLayout.class);
        target.rcvRecommended = Utils.findRequiredViewAsType(source, R.id.rcv_recommended, "field 'rcvRecommended'", RecyclerView.class);
        target.layoutAttachedFiles = Utils.findRequiredViewAsType(source, R.id.layout_attached_files, "field 'layoutAttachedFiles'", LinearLayout.class);
        target.rcAttachedFiles = Utils.findRequiredViewAsType(source, R.id.rcv_attached_file, "field 'rcAttachedFiles'", RecyclerView.class);
        target.lblDiagnosis = Utils.findRequiredViewAsType(source, R.id.lblDiagnosis, "field 'lblDiagnosis'", TextView.class);
        target.lblWhatShouldDo = Utils.findRequiredViewAsType(source, R.id.lblWhatShouldDo, "field 'lblWhatShouldDo'", TextView.class);
        target.tvPharmacyAddress = Utils.findRequiredViewAsType(source, R.id.tv_pharmacy_address, "field 'tvPharmacyAddress'", TextView.class);
        target.tvClinicInfo = Utils.findRequiredViewAsType(source, R.id.tv_clinic_info, "field 'tvClinicInfo'", TextView.class);
        target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address, "field 'tvClinicAddress'", TextView.class);
        // The field named title is bound to tv_diagnosis, the header view whose text fillData
        // changes for text-based consults.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis, "field 'title'", TextView.class);
        target.tbtcConsultDetails = Utils.findRequiredViewAsType(source, R.id.tbtc_consult_details, "field 'tbtcConsultDetails'", LinearLayout.class);
        target.followupLayout = Utils.findRequiredViewAsType(source, R.id.followup_container, "field 'followupLayout'", LinearLayout.class);
        target.consultLength = Utils.findRequiredViewAsType(source, R.id.consult_length, "field 'consultLength'", TextView.class);
        target.followupAction = Utils.findRequiredViewAsType(source, R.id.followup_action_btn, "field 'followupAction'", TextView.class);
        target.followUpActionText = Utils.findRequiredViewAsType(source, R.id.followup_action_text, "field 'followUpActionText'", TextView.class);
        target.layoutHealthPlan = Utils.findRequiredViewAsType(source, R.id.layout_health_plan, "field 'layoutHealthPlan'", LinearLayout.class);
        target.lblSeeHealthPlan = Utils.findRequiredViewAsType(source, R.id.lbl_see_health_plan, "field 'lblSeeHealthPlan'", TextView.class);
        target.recommendedContent = Utils.findRequiredViewAsType(source, R.id.recommended_content, "field 'recommendedContent'", LinearLayout.class);
        target.layoutRecommendedItem = Utils.findRequiredViewAsType(source, R.id.layout_recommended_item, "field 'layoutRecommendedItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DiagnosisFragment target = this.target;
        // Makes unbind single-use: target is cleared before the fields, so a second call sees null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases every view reference from the fragment. Any bound field read after this point
        // is null.
        target.urDiagnosisLayout = null;
        target.youShouldDoLayout = null;
        target.lnRecommendedReading = null;
        target.rcvRecommended = null;
        target.layoutAttachedFiles = null;
        target.rcAttachedFiles = null;
        target.lblDiagnosis = null;
        target.lblWhatShouldDo = null;
        target.tvPharmacyAddress = null;
        target.tvClinicInfo = null;
        target.tvClinicAddress = null;
        target.title = null;
        target.tbtcConsultDetails = null;
        target.followupLayout = null;
        target.consultLength = null;
        target.followupAction = null;
        target.followUpActionText = null;
        target.layoutHealthPlan = null;
        target.lblSeeHealthPlan = null;
        target.recommendedContent = null;
        target.layoutRecommendedItem = null;
    }
}
