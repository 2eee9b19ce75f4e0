/*
 * Wraps an inflated R.layout.frag_diagnosis tree, whose root is a LinearLayout, and exposes its
 * views as typed, non-null public fields. Either inflate overload builds the tree and passes it to
 * bind. bind looks up each required id beneath the root, wraps two included sub-layouts in their
 * own binding objects, and only then calls the private constructor. If a required view is absent,
 * bind throws before any instance exists, so every field of a returned object is set. The root
 * itself is cast rather than looked up, and it is exposed twice: through getRoot and through
 * diagnosisLayout.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

public final class FragDiagnosisBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts it to LinearLayout, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView consultLength;

  /**
   * Not found by id: bind assigns the root view here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout diagnosisLayout;

  @NonNull
  public final TextView followupActionBtn;

  @NonNull
  public final TextView followupActionText;

  @NonNull
  public final LinearLayout followupContainer;

  /**
   * Holds the nested binding that LayoutAttachedFilesBinding.bind returns for the view found under
   * R.id.layout_attached_files, not that view itself.
   */
  @NonNull
  public final LayoutAttachedFilesBinding layoutAttachedFiles;

  @NonNull
  public final LinearLayout layoutHealthPlan;

  @NonNull
  public final LinearLayout layoutRecommendedItem;

  @NonNull
  public final TextView lblDiagnosis;

  @NonNull
  public final TextView lblSeeHealthPlan;

  @NonNull
  public final TextView lblWhatShouldDo;

  /**
   * Same pattern as layoutAttachedFiles: the RecommendedReadingBinding built from the view with id
   * R.id.ln_recommended_reading.
   */
  @NonNull
  public final RecommendedReadingBinding lnRecommendedReading;

  @NonNull
  public final LinearLayout recommendedContent;

  @NonNull
  public final LinearLayout tbtcConsultDetails;

  @NonNull
  public final TextView tvClinicAddress;

  @NonNull
  public final TextView tvClinicInfo;

  @NonNull
  public final TextView tvDiagnosis;

  @NonNull
  public final TextView tvPharmacyAddress;

  @NonNull
  public final LinearLayout urDiagnosisLayout;

  @NonNull
  public final View viewDeliLine;

  @NonNull
  public final LinearLayout youShouldDoLayout;

  /**
   * Private, so bind is the only way to get an instance, and every argument is a view that was
   * actually found.
   */
  private FragDiagnosisBinding(@NonNull LinearLayout rootView, @NonNull TextView consultLength,
      @NonNull LinearLayout diagnosisLayout, @NonNull TextView followupActionBtn,
      @NonNull TextView followupActionText, @NonNull LinearLayout followupContainer,
      @NonNull LayoutAttachedFilesBinding layoutAttachedFiles,
      @NonNull LinearLayout layoutHealthPlan, @NonNull LinearLayout layoutRecommendedItem,
      @NonNull TextView lblDiagnosis, @NonNull TextView lblSeeHealthPlan,
      @NonNull TextView lblWhatShouldDo, @NonNull RecommendedReadingBinding lnRecommendedReading,
      @NonNull LinearLayout recommendedContent, @NonNull LinearLayout tbtcConsultDetails,
      @NonNull TextView tvClinicAddress, @NonNull TextView tvClinicInfo,
      @NonNull TextView tvDiagnosis, @NonNull TextView tvPharmacyAddress,
      @NonNull LinearLayout urDiagnosisLayout, @NonNull View viewDeliLine,
      @NonNull LinearLayout youShouldDoLayout) {
    this.rootView = rootView;
    this.consultLength = consultLength;
    this.diagnosisLayout = diagnosisLayout;
    this.followupActionBtn = followupActionBtn;
    this.followupActionText = followupActionText;
    this.followupContainer = followupContainer;
    this.layoutAttachedFiles = layoutAttachedFiles;
    this.layoutHealthPlan = layoutHealthPlan;
    this.layoutRecommendedItem = layoutRecommendedItem;
    this.lblDiagnosis = lblDiagnosis;
    this.lblSeeHealthPlan = lblSeeHealthPlan;
    this.lblWhatShouldDo = lblWhatShouldDo;
    this.lnRecommendedReading = lnRecommendedReading;
    this.recommendedContent = recommendedContent;
    this.tbtcConsultDetails = tbtcConsultDetails;
    this.tvClinicAddress = tvClinicAddress;
    this.tvClinicInfo = tvClinicInfo;
    this.tvDiagnosis = tvDiagnosis;
    this.tvPharmacyAddress = tvPharmacyAddress;
    this.urDiagnosisLayout = urDiagnosisLayout;
    this.viewDeliLine = viewDeliLine;
    this.youShouldDoLayout = youShouldDoLayout;
  }

  /**
   * Returns the LinearLayout that bind received and cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container;
   * the caller adds getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, while a non-null parent still
    // supplies its layout params; attaching is then done by hand below. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.frag_diagnosis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws even though the root is already attached
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragDiagnosisBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the id to id before searching, so a break out of this labeled block leaves
    // id naming the first view not found. Lookups run in source order and stop at the first miss.
    missingId: {
      id = R.id.consult_length;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id, or when the root is not a ViewGroup. The generic result is cast at this assignment, so
      // a view of another class fails with ClassCastException rather than returning null.
      TextView consultLength = ViewBindings.findChildViewById(rootView, id);
      if (consultLength == null) {
        break missingId;
      }

      // The root serves as diagnosisLayout without a lookup, so no missing-id check applies to it;
      // this cast runs only after consult_length was found.
      LinearLayout diagnosisLayout = (LinearLayout) rootView;

      id = R.id.followup_action_btn;
      TextView followupActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (followupActionBtn == null) {
        break missingId;
      }

      id = R.id.followup_action_text;
      TextView followupActionText = ViewBindings.findChildViewById(rootView, id);
      if (followupActionText == null) {
        break missingId;
      }

      id = R.id.followup_container;
      LinearLayout followupContainer = ViewBindings.findChildViewById(rootView, id);
      if (followupContainer == null) {
        break missingId;
      }

      id = R.id.layout_attached_files;
      View layoutAttachedFiles = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttachedFiles == null) {
        break missingId;
      }
      // The nested binding is built only once its container view was found; the container view is
      // not stored separately.
      LayoutAttachedFilesBinding binding_layoutAttachedFiles = LayoutAttachedFilesBinding.bind(layoutAttachedFiles);

      id = R.id.layout_health_plan;
      LinearLayout layoutHealthPlan = ViewBindings.findChildViewById(rootView, id);
      if (layoutHealthPlan == null) {
        break missingId;
      }

      id = R.id.layout_recommended_item;
      LinearLayout layoutRecommendedItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendedItem == null) {
        break missingId;
      }

      id = R.id.lblDiagnosis;
      TextView lblDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (lblDiagnosis == null) {
        break missingId;
      }

      id = R.id.lbl_see_health_plan;
      TextView lblSeeHealthPlan = ViewBindings.findChildViewById(rootView, id);
      if (lblSeeHealthPlan == null) {
        break missingId;
      }

      id = R.id.lblWhatShouldDo;
      TextView lblWhatShouldDo = ViewBindings.findChildViewById(rootView, id);
      if (lblWhatShouldDo == null) {
        break missingId;
      }

      id = R.id.ln_recommended_reading;
      View lnRecommendedReading = ViewBindings.findChildViewById(rootView, id);
      if (lnRecommendedReading == null) {
        break missingId;
      }
      RecommendedReadingBinding binding_lnRecommendedReading = RecommendedReadingBinding.bind(lnRecommendedReading);

      id = R.id.recommended_content;
      LinearLayout recommendedContent = ViewBindings.findChildViewById(rootView, id);
      if (recommendedContent == null) {
        break missingId;
      }

      id = R.id.tbtc_consult_details;
      LinearLayout tbtcConsultDetails = ViewBindings.findChildViewById(rootView, id);
      if (tbtcConsultDetails == null) {
        break missingId;
      }

      id = R.id.tv_clinic_address;
      TextView tvClinicAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvClinicAddress == null) {
        break missingId;
      }

      id = R.id.tv_clinic_info;
      TextView tvClinicInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvClinicInfo == null) {
        break missingId;
      }

      id = R.id.tv_diagnosis;
      TextView tvDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnosis == null) {
        break missingId;
      }

      id = R.id.tv_pharmacy_address;
      TextView tvPharmacyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPharmacyAddress == null) {
        break missingId;
      }

      id = R.id.urDiagnosisLayout;
      LinearLayout urDiagnosisLayout = ViewBindings.findChildViewById(rootView, id);
      if (urDiagnosisLayout == null) {
        break missingId;
      }

      id = R.id.viewDeliLine;
      View viewDeliLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDeliLine == null) {
        break missingId;
      }

      id = R.id.youShouldDoLayout;
      LinearLayout youShouldDoLayout = ViewBindings.findChildViewById(rootView, id);
      if (youShouldDoLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root cast here repeats the one done for
      // diagnosisLayout.
      return new FragDiagnosisBinding((LinearLayout) rootView, consultLength, diagnosisLayout,
          followupActionBtn, followupActionText, followupContainer, binding_layoutAttachedFiles,
          layoutHealthPlan, layoutRecommendedItem, lblDiagnosis, lblSeeHealthPlan, lblWhatShouldDo,
          binding_lnRecommendedReading, recommendedContent, tbtcConsultDetails, tvClinicAddress,
          tvClinicInfo, tvDiagnosis, tvPharmacyAddress, urDiagnosisLayout, viewDeliLine,
          youShouldDoLayout);
    }
    // Reached only by a break, where id still holds the missing view's id; getResourceName turns
    // it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
