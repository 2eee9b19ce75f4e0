/*
 * Binds the dispense_medication layout, whose root is a RelativeLayout, to typed fields for every
 * view the screen needs. These include labels, a seek bar, a list, a next button and nested
 * containers. inflate creates the root and hands it to bind, which finds each child by id in a
 * fixed order. bind constructs the binding only after all of them are present, so callers can use
 * every field without null checks. The root is stored twice: as rootView for getRoot and as the
 * public mainLayout field.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.MyRecyclerView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

public final class DispenseMedicationBinding implements ViewBinding {
  /**
   * Holds the same object as mainLayout, because bind passes rootView for both constructor
   * arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout borderLayout;

  @NonNull
  public final PrimaryButtonNew btnNext;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout countDownlayout;

  @NonNull
  public final RelativeLayout groupPrescriptionTotalPrice;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final RelativeLayout layoutBphPharmacyNote;

  @NonNull
  public final LinearLayout layoutDelivery;

  @NonNull
  public final LinearLayout layoutGoods;

  @NonNull
  public final LinearLayout layoutTips;

  @NonNull
  public final PrimaryText lblCountDownTime;

  @NonNull
  public final PrimaryText lblDispensedTitle;

  @NonNull
  public final PrimaryText lblNoMedicine;

  @NonNull
  public final TextView lblTextNoPrescription;

  @NonNull
  public final PrimaryText lblTextToSelect;

  @NonNull
  public final PrimaryText lblTotalPrice;

  @NonNull
  public final SeekBar mDeliverSeekBarStatus;

  /**
   * Not found by id. bind assigns the root itself, since findChildViewById searches only
   * descendants and would never return the root.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout medicalServicesLayout;

  @NonNull
  public final LinearLayout medicineViewLayout;

  @NonNull
  public final LinearLayout packageMedicalServicesLayout;

  @NonNull
  public final LinearLayout packagePrescriptionsLayout;

  /**
   * Declared with the project's MyRecyclerView class, so bind requires the view with id rcList to
   * be exactly that class or a subclass of it.
   */
  @NonNull
  public final MyRecyclerView rcList;

  @NonNull
  public final TextView tvAiaTips;

  @NonNull
  public final PrimaryText tvBphPharmacyNote;

  @NonNull
  public final TextView tvDeliveryTitle;

  @NonNull
  public final PrimaryText tvGrandTotalTitle;

  @NonNull
  public final TextView tvIncludeMeds;

  @NonNull
  public final RelativeLayout wholePaymentLayout;

  /**
   * Private, so bind is the only way to build an instance, and every field arrives already checked
   * as non-null.
   */
  private DispenseMedicationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout borderLayout, @NonNull PrimaryButtonNew btnNext,
      @NonNull LinearLayout buttonLayout, @NonNull RelativeLayout countDownlayout,
      @NonNull RelativeLayout groupPrescriptionTotalPrice, @NonNull AppCompatImageView ivInfo,
      @NonNull RelativeLayout layoutBphPharmacyNote, @NonNull LinearLayout layoutDelivery,
      @NonNull LinearLayout layoutGoods, @NonNull LinearLayout layoutTips,
      @NonNull PrimaryText lblCountDownTime, @NonNull PrimaryText lblDispensedTitle,
      @NonNull PrimaryText lblNoMedicine, @NonNull TextView lblTextNoPrescription,
      @NonNull PrimaryText lblTextToSelect, @NonNull PrimaryText lblTotalPrice,
      @NonNull SeekBar mDeliverSeekBarStatus, @NonNull RelativeLayout mainLayout,
      @NonNull LinearLayout medicalServicesLayout, @NonNull LinearLayout medicineViewLayout,
      @NonNull LinearLayout packageMedicalServicesLayout,
      @NonNull LinearLayout packagePrescriptionsLayout, @NonNull MyRecyclerView rcList,
      @NonNull TextView tvAiaTips, @NonNull PrimaryText tvBphPharmacyNote,
      @NonNull TextView tvDeliveryTitle, @NonNull PrimaryText tvGrandTotalTitle,
      @NonNull TextView tvIncludeMeds, @NonNull RelativeLayout wholePaymentLayout) {
    this.rootView = rootView;
    this.borderLayout = borderLayout;
    this.btnNext = btnNext;
    this.buttonLayout = buttonLayout;
    this.countDownlayout = countDownlayout;
    this.groupPrescriptionTotalPrice = groupPrescriptionTotalPrice;
    this.ivInfo = ivInfo;
    this.layoutBphPharmacyNote = layoutBphPharmacyNote;
    this.layoutDelivery = layoutDelivery;
    this.layoutGoods = layoutGoods;
    this.layoutTips = layoutTips;
    this.lblCountDownTime = lblCountDownTime;
    this.lblDispensedTitle = lblDispensedTitle;
    this.lblNoMedicine = lblNoMedicine;
    this.lblTextNoPrescription = lblTextNoPrescription;
    this.lblTextToSelect = lblTextToSelect;
    this.lblTotalPrice = lblTotalPrice;
    this.mDeliverSeekBarStatus = mDeliverSeekBarStatus;
    this.mainLayout = mainLayout;
    this.medicalServicesLayout = medicalServicesLayout;
    this.medicineViewLayout = medicineViewLayout;
    this.packageMedicalServicesLayout = packageMedicalServicesLayout;
    this.packagePrescriptionsLayout = packagePrescriptionsLayout;
    this.rcList = rcList;
    this.tvAiaTips = tvAiaTips;
    this.tvBphPharmacyNote = tvBphPharmacyNote;
    this.tvDeliveryTitle = tvDeliveryTitle;
    this.tvGrandTotalTitle = tvGrandTotalTitle;
    this.tvIncludeMeds = tvIncludeMeds;
    this.wholePaymentLayout = wholePaymentLayout;
  }

  /**
   * The RelativeLayout return type narrows the View declared by ViewBinding, so callers get the
   * concrete root class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DispenseMedicationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DispenseMedicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the value returned here is always the layout's
    // root and can be cast to RelativeLayout in bind. Attaching instead goes through addView,
    // which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.dispense_medication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DispenseMedicationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that the code after the labeled block can report
    // which view was missing.
    int id;
    // Each null result breaks out immediately and skips the remaining lookups. The only normal
    // exit is the return at the end of the block, so the code that follows runs only on failure.
    missingId: {
      id = R.id.borderLayout;
      LinearLayout borderLayout = ViewBindings.findChildViewById(rootView, id);
      if (borderLayout == null) {
        break missingId;
      }

      id = R.id.btn_next;
      // findChildViewById casts to whatever type the local variable declares. If the view at
      // btn_next is not a PrimaryButtonNew, a ClassCastException is thrown here rather than the
      // missing-view error.
      PrimaryButtonNew btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.countDownlayout;
      RelativeLayout countDownlayout = ViewBindings.findChildViewById(rootView, id);
      if (countDownlayout == null) {
        break missingId;
      }

      id = R.id.groupPrescriptionTotalPrice;
      RelativeLayout groupPrescriptionTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (groupPrescriptionTotalPrice == null) {
        break missingId;
      }

      id = R.id.iv_info;
      // Typed as AppCompatImageView, so the view with id iv_info must be that class or a subclass
      // of it.
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.layoutBphPharmacyNote;
      RelativeLayout layoutBphPharmacyNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutBphPharmacyNote == null) {
        break missingId;
      }

      id = R.id.layoutDelivery;
      LinearLayout layoutDelivery = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelivery == null) {
        break missingId;
      }

      id = R.id.layoutGoods;
      LinearLayout layoutGoods = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoods == null) {
        break missingId;
      }

      id = R.id.layoutTips;
      LinearLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.lblCountDownTime;
      // PrimaryText is a project view class. This and the other PrimaryText lookups require the
      // layout to use that class at these ids, while lblTextNoPrescription and the tv fields typed
      // as TextView accept any TextView.
      PrimaryText lblCountDownTime = ViewBindings.findChildViewById(rootView, id);
      if (lblCountDownTime == null) {
        break missingId;
      }

      id = R.id.lblDispensedTitle;
      PrimaryText lblDispensedTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblDispensedTitle == null) {
        break missingId;
      }

      id = R.id.lblNoMedicine;
      PrimaryText lblNoMedicine = ViewBindings.findChildViewById(rootView, id);
      if (lblNoMedicine == null) {
        break missingId;
      }

      id = R.id.lblTextNoPrescription;
      TextView lblTextNoPrescription = ViewBindings.findChildViewById(rootView, id);
      if (lblTextNoPrescription == null) {
        break missingId;
      }

      id = R.id.lblTextToSelect;
      PrimaryText lblTextToSelect = ViewBindings.findChildViewById(rootView, id);
      if (lblTextToSelect == null) {
        break missingId;
      }

      id = R.id.lblTotalPrice;
      PrimaryText lblTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalPrice == null) {
        break missingId;
      }

      id = R.id.mDeliverSeekBarStatus;
      // A plain SeekBar, so any SeekBar subclass placed at this id is accepted.
      SeekBar mDeliverSeekBarStatus = ViewBindings.findChildViewById(rootView, id);
      if (mDeliverSeekBarStatus == null) {
        break missingId;
      }

      // No lookup and no update of id here, so the root can never cause the missing-view branch.
      // If medicalServicesLayout is absent next, the message names medicalServicesLayout.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.medicalServicesLayout;
      LinearLayout medicalServicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (medicalServicesLayout == null) {
        break missingId;
      }

      id = R.id.medicineViewLayout;
      LinearLayout medicineViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (medicineViewLayout == null) {
        break missingId;
      }

      id = R.id.packageMedicalServicesLayout;
      LinearLayout packageMedicalServicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageMedicalServicesLayout == null) {
        break missingId;
      }

      id = R.id.packagePrescriptionsLayout;
      LinearLayout packagePrescriptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (packagePrescriptionsLayout == null) {
        break missingId;
      }

      id = R.id.rcList;
      // rcList is checked before the tv fields, so a layout missing both rcList and tvAiaTips
      // reports only rcList.
      MyRecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.tvAiaTips;
      TextView tvAiaTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAiaTips == null) {
        break missingId;
      }

      id = R.id.tvBphPharmacyNote;
      PrimaryText tvBphPharmacyNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBphPharmacyNote == null) {
        break missingId;
      }

      id = R.id.tvDeliveryTitle;
      TextView tvDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTitle == null) {
        break missingId;
      }

      id = R.id.tv_grand_total_title;
      PrimaryText tvGrandTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGrandTotalTitle == null) {
        break missingId;
      }

      id = R.id.tvIncludeMeds;
      TextView tvIncludeMeds = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeMeds == null) {
        break missingId;
      }

      id = R.id.wholePaymentLayout;
      RelativeLayout wholePaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (wholePaymentLayout == null) {
        break missingId;
      }

      // The second cast of rootView yields the same object already held in mainLayout. Both casts
      // require a RelativeLayout root, and a different root class throws ClassCastException at the
      // first cast.
      return new DispenseMedicationBinding((RelativeLayout) rootView, borderLayout, btnNext,
          buttonLayout, countDownlayout, groupPrescriptionTotalPrice, ivInfo,
          layoutBphPharmacyNote, layoutDelivery, layoutGoods, layoutTips, lblCountDownTime,
          lblDispensedTitle, lblNoMedicine, lblTextNoPrescription, lblTextToSelect, lblTotalPrice,
          mDeliverSeekBarStatus, mainLayout, medicalServicesLayout, medicineViewLayout,
          packageMedicalServicesLayout, packagePrescriptionsLayout, rcList, tvAiaTips,
          tvBphPharmacyNote, tvDeliveryTitle, tvGrandTotalTitle, tvIncludeMeds,
          wholePaymentLayout);
    }
    // Converts the numeric id left by the failed lookup into its package:type/name form. For
    // example, a missing tvIncludeMeds produces a message ending in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
