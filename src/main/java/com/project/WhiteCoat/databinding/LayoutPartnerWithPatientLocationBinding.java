/*
 * Wraps an inflated partner layout that shows two logos, the patient's clinic name and location,
 * and two LinearLayout containers. bind resolves all six children once, in field order, and the
 * binding is built only when every one is found. The inflate overloads only create the root and
 * hand it to bind, so a binding made either way has the same checked fields.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

/**
 * Binding for layout_partner_with_patient_location: the clinic and partner logos with the patient location.
 */
public final class LayoutPartnerWithPatientLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCompanyLogo;

  @NonNull
  public final ImageView ivWhiteCoatLogo;

  @NonNull
  public final TextView lblPatientClinicName;

  @NonNull
  public final TextView lblPatientLocation;

  @NonNull
  public final LinearLayout patientLocationLayout;

  @NonNull
  public final LinearLayout patientLocationLogoLayout;

  private LayoutPartnerWithPatientLocationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCompanyLogo, @NonNull ImageView ivWhiteCoatLogo, @NonNull TextView lblPatientClinicName, @NonNull TextView lblPatientLocation, @NonNull LinearLayout patientLocationLayout, @NonNull LinearLayout patientLocationLogoLayout) {
    this.rootView = rootView;
    this.ivCompanyLogo = ivCompanyLogo;
    this.ivWhiteCoatLogo = ivWhiteCoatLogo;
    this.lblPatientClinicName = lblPatientClinicName;
    this.lblPatientLocation = lblPatientLocation;
    this.patientLocationLayout = patientLocationLayout;
    this.patientLocationLogoLayout = patientLocationLogoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartnerWithPatientLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartnerWithPatientLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params. The view is added by hand afterwards, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_partner_with_patient_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartnerWithPatientLocationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups stop at the first miss, and id is reassigned before each one. For example, if
      // ivCompanyLogo is found but ivWhiteCoatLogo is not, the block breaks with id set to
      // R.id.ivWhiteCoatLogo, and the four later views are never searched.
      id = R.id.ivCompanyLogo;
      ImageView ivCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCompanyLogo == null) {
        break missingId;
      }

      id = R.id.ivWhiteCoatLogo;
      ImageView ivWhiteCoatLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteCoatLogo == null) {
        break missingId;
      }

      id = R.id.lblPatientClinicName;
      TextView lblPatientClinicName = ViewBindings.findChildViewById(rootView, id);
      if (lblPatientClinicName == null) {
        break missingId;
      }

      id = R.id.lblPatientLocation;
      TextView lblPatientLocation = ViewBindings.findChildViewById(rootView, id);
      if (lblPatientLocation == null) {
        break missingId;
      }

      id = R.id.patientLocationLayout;
      LinearLayout patientLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (patientLocationLayout == null) {
        break missingId;
      }

      id = R.id.patientLocationLogoLayout;
      LinearLayout patientLocationLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (patientLocationLogoLayout == null) {
        break missingId;
      }

      // Reached only when all six children were found; the cast also requires the layout root to
      // be a LinearLayout.
      return new LayoutPartnerWithPatientLocationBinding((LinearLayout) rootView, ivCompanyLogo, ivWhiteCoatLogo, lblPatientClinicName, lblPatientLocation, patientLocationLayout, patientLocationLogoLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing child. The failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
