/*
 * Holds typed references to the thirteen child views of the fragment_profile_type_confirm layout,
 * plus its RelativeLayout root. Both inflate overloads inflate that layout and pass the resulting
 * root to bind, which can also be called on a root inflated elsewhere. bind resolves each id in
 * turn and constructs the instance only when every lookup succeeds, so each public field is
 * non-null for the life of the object. If a view is missing, binding ends with a
 * NullPointerException carrying that view's resource name.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public final class FragmentProfileTypeConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind means a root that is not a RelativeLayout throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final CustomEditView inputPolicyNumber;

  @NonNull
  public final TextView insuranceAgreeText;

  @NonNull
  public final LinearLayout layoutPolicyNumber;

  @NonNull
  public final LinearLayout llayout;

  @NonNull
  public final PrimaryButtonNew profileTypeConfirmBtnConfirm;

  @NonNull
  public final CustomEditView profileTypeConfirmEtNRIC;

  @NonNull
  public final TextView profileTypeConfirmTvDesc;

  @NonNull
  public final TextView profileTypeConfirmTvDesc2;

  @NonNull
  public final TextView profileTypeTvIdentifierTitle;

  @NonNull
  public final RadioButton rbInsuranceAgree;

  @NonNull
  public final TextView txtPolicyNumber;

  @NonNull
  public final TextView txtPolicyNumberTips;

  /**
   * Argument order must match the call at the end of bind. Several parameters share a type (three
   * LinearLayouts, two CustomEditViews, six TextViews), so swapping two of the same type would
   * still compile but would bind views to the wrong fields.
   */
  private FragmentProfileTypeConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout footerLayout, @NonNull CustomEditView inputPolicyNumber,
      @NonNull TextView insuranceAgreeText, @NonNull LinearLayout layoutPolicyNumber,
      @NonNull LinearLayout llayout, @NonNull PrimaryButtonNew profileTypeConfirmBtnConfirm,
      @NonNull CustomEditView profileTypeConfirmEtNRIC, @NonNull TextView profileTypeConfirmTvDesc,
      @NonNull TextView profileTypeConfirmTvDesc2,
      @NonNull TextView profileTypeTvIdentifierTitle, @NonNull RadioButton rbInsuranceAgree,
      @NonNull TextView txtPolicyNumber, @NonNull TextView txtPolicyNumberTips) {
    this.rootView = rootView;
    this.footerLayout = footerLayout;
    this.inputPolicyNumber = inputPolicyNumber;
    this.insuranceAgreeText = insuranceAgreeText;
    this.layoutPolicyNumber = layoutPolicyNumber;
    this.llayout = llayout;
    this.profileTypeConfirmBtnConfirm = profileTypeConfirmBtnConfirm;
    this.profileTypeConfirmEtNRIC = profileTypeConfirmEtNRIC;
    this.profileTypeConfirmTvDesc = profileTypeConfirmTvDesc;
    this.profileTypeConfirmTvDesc2 = profileTypeConfirmTvDesc2;
    this.profileTypeTvIdentifierTitle = profileTypeTvIdentifierTitle;
    this.rbInsuranceAgree = rbInsuranceAgree;
    this.txtPolicyNumber = txtPolicyNumber;
    this.txtPolicyNumberTips = txtPolicyNumberTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileTypeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout_ attributes are not converted into layout
    // params, and the returned view is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileTypeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it is used only to generate layout params from the root's XML
    // attributes. Attaching is done by hand below, so the inflater returns the layout root itself.
    // That root is what bind must receive. Passing attachToParent as true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.fragment_profile_type_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileTypeConfirmBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the view it was looking
    // for, skipping the constructor call. For example, if footer_layout through llayout are found
    // but profile_type_confirm_btnConfirm is not, id equals R.id.profile_type_confirm_btnConfirm
    // at the break. Lookups after it are never tried.
    missingId: {
      id = R.id.footer_layout;
      // Lookups search all descendants of rootView, not just its direct children, so nesting a
      // view deeper in the layout does not break binding.
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.input_policy_number;
      CustomEditView inputPolicyNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputPolicyNumber == null) {
        break missingId;
      }

      id = R.id.insurance_agree_text;
      TextView insuranceAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceAgreeText == null) {
        break missingId;
      }

      id = R.id.layout_policy_number;
      LinearLayout layoutPolicyNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicyNumber == null) {
        break missingId;
      }

      id = R.id.llayout;
      LinearLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.profile_type_confirm_btnConfirm;
      PrimaryButtonNew profileTypeConfirmBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (profileTypeConfirmBtnConfirm == null) {
        break missingId;
      }

      id = R.id.profile_type_confirm_etNRIC;
      CustomEditView profileTypeConfirmEtNRIC = ViewBindings.findChildViewById(rootView, id);
      if (profileTypeConfirmEtNRIC == null) {
        break missingId;
      }

      id = R.id.profile_type_confirm_tvDesc;
      TextView profileTypeConfirmTvDesc = ViewBindings.findChildViewById(rootView, id);
      if (profileTypeConfirmTvDesc == null) {
        break missingId;
      }

      id = R.id.profile_type_confirm_tvDesc2;
      TextView profileTypeConfirmTvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (profileTypeConfirmTvDesc2 == null) {
        break missingId;
      }

      id = R.id.profile_type_tvIdentifierTitle;
      TextView profileTypeTvIdentifierTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTypeTvIdentifierTitle == null) {
        break missingId;
      }

      id = R.id.rb_insurance_agree;
      RadioButton rbInsuranceAgree = ViewBindings.findChildViewById(rootView, id);
      if (rbInsuranceAgree == null) {
        break missingId;
      }

      id = R.id.txt_policy_number;
      TextView txtPolicyNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPolicyNumber == null) {
        break missingId;
      }

      id = R.id.txt_policy_number_tips;
      TextView txtPolicyNumberTips = ViewBindings.findChildViewById(rootView, id);
      if (txtPolicyNumberTips == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentProfileTypeConfirmBinding((RelativeLayout) rootView, footerLayout,
          inputPolicyNumber, insuranceAgreeText, layoutPolicyNumber, llayout,
          profileTypeConfirmBtnConfirm, profileTypeConfirmEtNRIC, profileTypeConfirmTvDesc,
          profileTypeConfirmTvDesc2, profileTypeTvIdentifierTitle, rbInsuranceAgree, txtPolicyNumber,
          txtPolicyNumberTips);
    }
    // Resolves the failing id to its qualified package:id/entry name. The NullPointerException
    // then reports which view the layout lacks, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
