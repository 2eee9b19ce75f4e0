/*
 * Wraps an inflated partner layout without a patient location: a LinearLayout root with two logos
 * and a partnership row. bind resolves the three children in order and builds the binding only if
 * all are present. Both inflate overloads pass the new root to bind, so the same checks apply to
 * every path.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

/**
 * Binding for layout_partner_without_patient_location: the partner logo and the partnership row.
 */
public final class LayoutPartnerWithoutPatientLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCompanyLogo;

  @NonNull
  public final ImageView partnershipIvWhiteCoatLogo;

  @NonNull
  public final LinearLayout partnershipLayout;

  private LayoutPartnerWithoutPatientLocationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCompanyLogo, @NonNull ImageView partnershipIvWhiteCoatLogo, @NonNull LinearLayout partnershipLayout) {
    this.rootView = rootView;
    this.ivCompanyLogo = ivCompanyLogo;
    this.partnershipIvWhiteCoatLogo = partnershipIvWhiteCoatLogo;
    this.partnershipLayout = partnershipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartnerWithoutPatientLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartnerWithoutPatientLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params without being attached by the inflater. addView is called
    // on it when attachToParent is true, so it must then be non-null.
    View root = inflater.inflate(R.layout.layout_partner_without_patient_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartnerWithoutPatientLocationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // id is updated before each lookup. If partnership_ivWhiteCoatLogo is missing, the break
      // leaves id at that view, and partnershipLayout is never searched.
      id = R.id.ivCompanyLogo;
      ImageView ivCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCompanyLogo == null) {
        break missingId;
      }

      id = R.id.partnership_ivWhiteCoatLogo;
      ImageView partnershipIvWhiteCoatLogo = ViewBindings.findChildViewById(rootView, id);
      if (partnershipIvWhiteCoatLogo == null) {
        break missingId;
      }

      id = R.id.partnershipLayout;
      LinearLayout partnershipLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnershipLayout == null) {
        break missingId;
      }

      return new LayoutPartnerWithoutPatientLocationBinding((LinearLayout) rootView, ivCompanyLogo, partnershipIvWhiteCoatLogo, partnershipLayout);
    }
    // Converts the id of the first missing child into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
