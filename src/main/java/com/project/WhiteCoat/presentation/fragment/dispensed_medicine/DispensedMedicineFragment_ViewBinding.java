/*
 * Connects the fields of a DispensedMedicineFragment to the views of its layout and later releases
 * them. The constructor looks up each view in source by resource id and assigns it to the matching
 * fragment field; a missing id or a view of the wrong type makes the lookup throw, so the layout
 * must contain all these ids. unbind clears the same fields and can run only once per binding.
 */
package com.project.WhiteCoat.presentation.fragment.dispensed_medicine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.MyRecyclerView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

public class DispensedMedicineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private DispensedMedicineFragment target;

  public DispensedMedicineFragment_ViewBinding(DispensedMedicineFragment target, View source) {
    this.target = target;

    // The field name and the resource id differ here (lblNext and btn_next); the quoted text names
    // the field only for the error message.
    target.lblNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'lblNext'", PrimaryButtonNew.class);
    target.medicineViewLayout = Utils.findRequiredViewAsType(source, R.id.medicineViewLayout, "field 'medicineViewLayout'", LinearLayout.class);
    target.packagePrescriptionsLayout = Utils.findRequiredViewAsType(source, R.id.packagePrescriptionsLayout, "field 'packagePrescriptionsLayout'", ViewGroup.class);
    target.medicalServicesLayout = Utils.findRequiredViewAsType(source, R.id.medicalServicesLayout, "field 'medicalServicesLayout'", ViewGroup.class);
    target.packageMedicalServicesLayout = Utils.findRequiredViewAsType(source, R.id.packageMedicalServicesLayout, "field 'packageMedicalServicesLayout'", ViewGroup.class);
    target.borderLayout = Utils.findRequiredViewAsType(source, R.id.borderLayout, "field 'borderLayout'", LinearLayout.class);
    target.lblDispensedTitle = Utils.findRequiredViewAsType(source, R.id.lblDispensedTitle, "field 'lblDispensedTitle'", TextView.class);
    target.lblNoMedicine = Utils.findRequiredViewAsType(source, R.id.lblNoMedicine, "field 'lblNoMedicine'", TextView.class);
    target.lblTextToSelect = Utils.findRequiredViewAsType(source, R.id.lblTextToSelect, "field 'lblTextToSelect'", TextView.class);
    // Looked up without a type, so this field holds a plain View; only this lookup in the
    // constructor skips the type cast.
    target.groupPrescriptionTotalPrice = Utils.findRequiredView(source, R.id.groupPrescriptionTotalPrice, "field 'groupPrescriptionTotalPrice'");
    target.lblTotalPrice = Utils.findRequiredViewAsType(source, R.id.lblTotalPrice, "field 'lblTotalPrice'", TextView.class);
    target.lblCountDownTime = Utils.findRequiredViewAsType(source, R.id.lblCountDownTime, "field 'lblCountDownTime'", TextView.class);
    target.countDownlayout = Utils.findRequiredViewAsType(source, R.id.countDownlayout, "field 'countDownlayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.tvGrandTotalTitle = Utils.findRequiredViewAsType(source, R.id.tv_grand_total_title, "field 'tvGrandTotalTitle'", TextView.class);
    target.tvBphPharmacyNote = Utils.findRequiredViewAsType(source, R.id.tvBphPharmacyNote, "field 'tvBphPharmacyNote'", PrimaryText.class);
    target.layoutBphPharmacyNote = Utils.findRequiredViewAsType(source, R.id.layoutBphPharmacyNote, "field 'layoutBphPharmacyNote'", RelativeLayout.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layoutGoods, "field 'layoutGoods'", LinearLayout.class);
    // Bound to the custom MyRecyclerView type, so the layout must declare that class for this id,
    // not a plain RecyclerView.
    target.rcList = Utils.findRequiredViewAsType(source, R.id.rcList, "field 'rcList'", MyRecyclerView.class);
    target.tvDeliveryTitle = Utils.findRequiredViewAsType(source, R.id.tvDeliveryTitle, "field 'tvDeliveryTitle'", TextView.class);
    target.layoutDelivery = Utils.findRequiredViewAsType(source, R.id.layoutDelivery, "field 'layoutDelivery'", LinearLayout.class);
    target.mDeliverSeekBarStatus = Utils.findRequiredViewAsType(source, R.id.mDeliverSeekBarStatus, "field 'mDeliverSeekBarStatus'", SeekBar.class);
    target.tvIncludeMeds = Utils.findRequiredViewAsType(source, R.id.tvIncludeMeds, "field 'tvIncludeMeds'", TextView.class);
    target.tvAiaTips = Utils.findRequiredViewAsType(source, R.id.tvAiaTips, "field 'tvAiaTips'", TextView.class);
    target.lblTextNoPrescription = Utils.findRequiredViewAsType(source, R.id.lblTextNoPrescription, "field 'lblTextNoPrescription'", TextView.class);
    target.layoutTips = Utils.findRequiredViewAsType(source, R.id.layoutTips, "field 'layoutTips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing it, so the fields can still be nulled after
    // the binding drops its own reference.
    DispensedMedicineFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is set back to null here, so the fragment no longer
    // holds references to the views of its old layout.
    target.lblNext = null;
    target.medicineViewLayout = null;
    target.packagePrescriptionsLayout = null;
    target.medicalServicesLayout = null;
    target.packageMedicalServicesLayout = null;
    target.borderLayout = null;
    target.lblDispensedTitle = null;
    target.lblNoMedicine = null;
    target.lblTextToSelect = null;
    target.groupPrescriptionTotalPrice = null;
    target.lblTotalPrice = null;
    target.lblCountDownTime = null;
    target.countDownlayout = null;
    target.mainLayout = null;
    target.tvGrandTotalTitle = null;
    target.tvBphPharmacyNote = null;
    target.layoutBphPharmacyNote = null;
    target.ivInfo = null;
    target.layoutGoods = null;
    target.rcList = null;
    target.tvDeliveryTitle = null;
    target.layoutDelivery = null;
    target.mDeliverSeekBarStatus = null;
    target.tvIncludeMeds = null;
    target.tvAiaTips = null;
    target.lblTextNoPrescription = null;
    target.layoutTips = null;
  }
}
