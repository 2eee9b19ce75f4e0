/*
 * Gives typed, non-null references to the views of the personal_info_new_layout resource, whose
 * root must be a RelativeLayout. Callers either build the tree through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up each child view by resource id in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. Only when all lookups succeed does it call the private
 * constructor, which stores each view in a public final field. The binding keeps no state beyond
 * those view references, so it is valid only for the view tree it was built from.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.DropdownInputView;
import com.project.WhiteCoat.presentation.custom_view.IdentificationView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

/**
 * Instances come only from bind through the private constructor, so callers never see a partly
 * filled binding. Every newly inflated tree needs its own binding, because the fields point at one
 * specific set of view objects.
 */
public final class PersonalInfoNewLayoutBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same object that was passed to
   * bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is final and set once by the constructor to a view that
   * bind has already found, so reading it never yields null while the binding exists.
   */
  @NonNull
  public final PrimaryButtonNew btnUpdate;

  @NonNull
  public final DropdownInputView countryPicker;

  @NonNull
  public final RelativeLayout coverNRICLayout;

  @NonNull
  public final DropdownInputView dependantRelationshipView;

  @NonNull
  public final RelativeLayout dobLayout;

  @NonNull
  public final RelativeLayout dobwholeLayout;

  @NonNull
  public final RelativeLayout emergencyContactRelationshipLayout;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final RelativeLayout homeAddressLayout;

  @NonNull
  public final IdentificationView identificationView;

  @NonNull
  public final ImageView imgCountryFlag;

  @NonNull
  public final ImageView imgDOB;

  @NonNull
  public final ImageView imgECountryFlag;

  @NonNull
  public final ImageView ivNationalityArrow;

  @NonNull
  public final DropdownInputView languagePicker;

  @NonNull
  public final TextView lblChooseFemale;

  @NonNull
  public final TextView lblChooseMale;

  @NonNull
  public final TextView lblCountryCode;

  @NonNull
  public final TextView lblDOB;

  @NonNull
  public final TextView lblECountryCode;

  @NonNull
  public final TextView lblHomeAddress;

  @NonNull
  public final TextView lblOfficeAddress;

  @NonNull
  public final TextView lblTextAddress;

  @NonNull
  public final TextView lblTextDOB;

  @NonNull
  public final TextView lblTextEFirstName;

  @NonNull
  public final TextView lblTextEPhoneNo;

  @NonNull
  public final TextView lblTextEmail;

  @NonNull
  public final TextView lblTextFirstName;

  @NonNull
  public final TextView lblTextNRIC;

  @NonNull
  public final TextView lblTextOfficeAddress;

  @NonNull
  public final TextView lblTextPhoneNo;

  @NonNull
  public final TextView lblTextRelationship;

  @NonNull
  public final TextView lblVerifyNRIC;

  /**
   * The only ConstraintLayout reference here, so the layout must declare this id on a
   * ConstraintLayout or a subclass of it, or bind fails with a cast error.
   */
  @NonNull
  public final ConstraintLayout nationalityLayout;

  @NonNull
  public final RelativeLayout officeAddressLayout;

  /**
   * phoneELayout and phoneLayout are the only LinearLayout references. Each points at the
   * container itself; its children are reached through their own fields, not through this one.
   */
  @NonNull
  public final LinearLayout phoneELayout;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final RelativeLayout rlPhoneLayout;

  @NonNull
  public final RelativeLayout rlPhoneNumber;

  /**
   * The root is cast to RelativeLayout, and lookups search below it, so this ScrollView is a
   * descendant of the root, never the root itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvDobRequired;

  @NonNull
  public final TextView tvEmergencyFirstNameRequired;

  @NonNull
  public final TextView tvEmergencyPhRequired;

  @NonNull
  public final TextView tvNameRequired;

  @NonNull
  public final TextView tvNationalityName;

  @NonNull
  public final TextView tvNationalityNameError;

  @NonNull
  public final TextView tvNricRequired;

  @NonNull
  public final TextView tvPatientEmailRequired;

  @NonNull
  public final TextView tvPhoneRequired;

  /**
   * The six CustomEditView fields, from txtEmergencyFirstName to txtPhone, each need that exact
   * class or a subclass at their id in the layout.
   */
  @NonNull
  public final CustomEditView txtEmergencyFirstName;

  @NonNull
  public final CustomEditView txtEmergencyPhone;

  @NonNull
  public final CustomEditView txtFirstName;

  @NonNull
  public final CustomEditView txtNRIC;

  @NonNull
  public final CustomEditView txtPatientEmail;

  @NonNull
  public final CustomEditView txtPhone;

  /**
   * viewDob through viewNric are held as plain View, so the binding puts no limit on their class.
   * Callers get only View methods unless they add a cast of their own.
   */
  @NonNull
  public final View viewDob;

  @NonNull
  public final View viewEmail;

  @NonNull
  public final View viewEmergencyName;

  @NonNull
  public final View viewEmergencyPhone;

  @NonNull
  public final View viewMobile;

  @NonNull
  public final View viewName;

  @NonNull
  public final View viewNric;

  private PersonalInfoNewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull PrimaryButtonNew btnUpdate, @NonNull DropdownInputView countryPicker,
      @NonNull RelativeLayout coverNRICLayout, @NonNull DropdownInputView dependantRelationshipView,
      @NonNull RelativeLayout dobLayout, @NonNull RelativeLayout dobwholeLayout,
      @NonNull RelativeLayout emergencyContactRelationshipLayout,
      @NonNull RelativeLayout footerLayout, @NonNull RelativeLayout homeAddressLayout,
      @NonNull IdentificationView identificationView, @NonNull ImageView imgCountryFlag,
      @NonNull ImageView imgDOB, @NonNull ImageView imgECountryFlag,
      @NonNull ImageView ivNationalityArrow, @NonNull DropdownInputView languagePicker,
      @NonNull TextView lblChooseFemale, @NonNull TextView lblChooseMale,
      @NonNull TextView lblCountryCode, @NonNull TextView lblDOB,
      @NonNull TextView lblECountryCode, @NonNull TextView lblHomeAddress,
      @NonNull TextView lblOfficeAddress, @NonNull TextView lblTextAddress,
      @NonNull TextView lblTextDOB, @NonNull TextView lblTextEFirstName,
      @NonNull TextView lblTextEPhoneNo, @NonNull TextView lblTextEmail,
      @NonNull TextView lblTextFirstName, @NonNull TextView lblTextNRIC,
      @NonNull TextView lblTextOfficeAddress, @NonNull TextView lblTextPhoneNo,
      @NonNull TextView lblTextRelationship, @NonNull TextView lblVerifyNRIC,
      @NonNull ConstraintLayout nationalityLayout, @NonNull RelativeLayout officeAddressLayout,
      @NonNull LinearLayout phoneELayout, @NonNull LinearLayout phoneLayout,
      @NonNull RelativeLayout rlPhoneLayout, @NonNull RelativeLayout rlPhoneNumber,
      @NonNull ScrollView scrollView, @NonNull TextView tvDobRequired,
      @NonNull TextView tvEmergencyFirstNameRequired, @NonNull TextView tvEmergencyPhRequired,
      @NonNull TextView tvNameRequired, @NonNull TextView tvNationalityName,
      @NonNull TextView tvNationalityNameError, @NonNull TextView tvNricRequired,
      @NonNull TextView tvPatientEmailRequired, @NonNull TextView tvPhoneRequired,
      @NonNull CustomEditView txtEmergencyFirstName, @NonNull CustomEditView txtEmergencyPhone,
      @NonNull CustomEditView txtFirstName, @NonNull CustomEditView txtNRIC,
      @NonNull CustomEditView txtPatientEmail, @NonNull CustomEditView txtPhone,
      @NonNull View viewDob, @NonNull View viewEmail, @NonNull View viewEmergencyName,
      @NonNull View viewEmergencyPhone, @NonNull View viewMobile, @NonNull View viewName,
      @NonNull View viewNric) {
    // Each assignment stores the exact view object found in the tree, with no copying or checking,
    // so changes made through a field show directly on screen.
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.countryPicker = countryPicker;
    this.coverNRICLayout = coverNRICLayout;
    this.dependantRelationshipView = dependantRelationshipView;
    this.dobLayout = dobLayout;
    this.dobwholeLayout = dobwholeLayout;
    this.emergencyContactRelationshipLayout = emergencyContactRelationshipLayout;
    this.footerLayout = footerLayout;
    this.homeAddressLayout = homeAddressLayout;
    this.identificationView = identificationView;
    this.imgCountryFlag = imgCountryFlag;
    this.imgDOB = imgDOB;
    this.imgECountryFlag = imgECountryFlag;
    this.ivNationalityArrow = ivNationalityArrow;
    this.languagePicker = languagePicker;
    this.lblChooseFemale = lblChooseFemale;
    this.lblChooseMale = lblChooseMale;
    this.lblCountryCode = lblCountryCode;
    this.lblDOB = lblDOB;
    this.lblECountryCode = lblECountryCode;
    this.lblHomeAddress = lblHomeAddress;
    this.lblOfficeAddress = lblOfficeAddress;
    this.lblTextAddress = lblTextAddress;
    this.lblTextDOB = lblTextDOB;
    this.lblTextEFirstName = lblTextEFirstName;
    this.lblTextEPhoneNo = lblTextEPhoneNo;
    this.lblTextEmail = lblTextEmail;
    this.lblTextFirstName = lblTextFirstName;
    this.lblTextNRIC = lblTextNRIC;
    this.lblTextOfficeAddress = lblTextOfficeAddress;
    this.lblTextPhoneNo = lblTextPhoneNo;
    this.lblTextRelationship = lblTextRelationship;
    this.lblVerifyNRIC = lblVerifyNRIC;
    this.nationalityLayout = nationalityLayout;
    this.officeAddressLayout = officeAddressLayout;
    this.phoneELayout = phoneELayout;
    this.phoneLayout = phoneLayout;
    this.rlPhoneLayout = rlPhoneLayout;
    this.rlPhoneNumber = rlPhoneNumber;
    this.scrollView = scrollView;
    this.tvDobRequired = tvDobRequired;
    this.tvEmergencyFirstNameRequired = tvEmergencyFirstNameRequired;
    this.tvEmergencyPhRequired = tvEmergencyPhRequired;
    this.tvNameRequired = tvNameRequired;
    this.tvNationalityName = tvNationalityName;
    this.tvNationalityNameError = tvNationalityNameError;
    this.tvNricRequired = tvNricRequired;
    this.tvPatientEmailRequired = tvPatientEmailRequired;
    this.tvPhoneRequired = tvPhoneRequired;
    this.txtEmergencyFirstName = txtEmergencyFirstName;
    this.txtEmergencyPhone = txtEmergencyPhone;
    this.txtFirstName = txtFirstName;
    this.txtNRIC = txtNRIC;
    this.txtPatientEmail = txtPatientEmail;
    this.txtPhone = txtPhone;
    this.viewDob = viewDob;
    this.viewEmail = viewEmail;
    this.viewEmergencyName = viewEmergencyName;
    this.viewEmergencyPhone = viewEmergencyPhone;
    this.viewMobile = viewMobile;
    this.viewName = viewName;
    this.viewNric = viewNric;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers can use
   * RelativeLayout methods without a cast. This is the view to place on screen, for example as an
   * activity's content view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, LayoutInflater cannot build
   * layout params for the root, so the root's layout_* attributes from the XML are dropped until
   * the view is added to a container that supplies its own.
   */
  @NonNull
  public static PersonalInfoNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. parent may be null only while attachToParent is false,
   * because a true flag leads straight to parent.addView.
   */
  @NonNull
  public static PersonalInfoNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and bind
    // needs that root. parent is still passed so the root gets layout params generated by that
    // parent.
    View root = inflater.inflate(R.layout.personal_info_new_layout, parent, false);
    // Attaching by hand after inflation gives the same tree as attachToRoot true while keeping
    // root in hand. addView reuses the layout params set during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree whose XML lacks one of the ids still fails inside bind, so both
    // inflate methods can throw the same NullPointerException as bind.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, not only on ones made by the inflate methods here,
   * as long as rootView is a RelativeLayout whose descendants carry all 62 ids with matching view
   * classes.
   */
  @NonNull
  public static PersonalInfoNewLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view still in "id".
    int id;
    // The labeled block lets each failed check skip past the return and reach the shared error
    // path below with one break, instead of repeating the throw after every lookup. Leaving the
    // block without returning is possible only through a break.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so the error names only the
      // earliest absent id. For example, if both btn_update and view_nric are missing, the message
      // reports btn_update.
      id = R.id.btn_update;
      // findChildViewById is generic over its result type, so the value is cast to
      // PrimaryButtonNew on assignment. A view with this id but another class throws
      // ClassCastException here, before the null check; a null result passes the cast and is
      // caught by the check.
      PrimaryButtonNew btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.country_picker;
      DropdownInputView countryPicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPicker == null) {
        break missingId;
      }

      id = R.id.coverNRICLayout;
      RelativeLayout coverNRICLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverNRICLayout == null) {
        break missingId;
      }

      id = R.id.dependant_relationshipView;
      DropdownInputView dependantRelationshipView = ViewBindings.findChildViewById(rootView, id);
      if (dependantRelationshipView == null) {
        break missingId;
      }

      id = R.id.dobLayout;
      RelativeLayout dobLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobLayout == null) {
        break missingId;
      }

      id = R.id.dobwholeLayout;
      RelativeLayout dobwholeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobwholeLayout == null) {
        break missingId;
      }

      id = R.id.emergencyContactRelationshipLayout;
      RelativeLayout emergencyContactRelationshipLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactRelationshipLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.homeAddressLayout;
      RelativeLayout homeAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeAddressLayout == null) {
        break missingId;
      }

      // The same typed lookup applies to this custom view class: the layout must use
      // IdentificationView or a subclass at this id.
      id = R.id.identificationView;
      IdentificationView identificationView = ViewBindings.findChildViewById(rootView, id);
      if (identificationView == null) {
        break missingId;
      }

      id = R.id.imgCountryFlag;
      ImageView imgCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgCountryFlag == null) {
        break missingId;
      }

      id = R.id.imgDOB;
      ImageView imgDOB = ViewBindings.findChildViewById(rootView, id);
      if (imgDOB == null) {
        break missingId;
      }

      id = R.id.imgECountryFlag;
      ImageView imgECountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgECountryFlag == null) {
        break missingId;
      }

      id = R.id.ivNationalityArrow;
      ImageView ivNationalityArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNationalityArrow == null) {
        break missingId;
      }

      id = R.id.language_picker;
      DropdownInputView languagePicker = ViewBindings.findChildViewById(rootView, id);
      if (languagePicker == null) {
        break missingId;
      }

      id = R.id.lblChooseFemale;
      TextView lblChooseFemale = ViewBindings.findChildViewById(rootView, id);
      if (lblChooseFemale == null) {
        break missingId;
      }

      id = R.id.lblChooseMale;
      TextView lblChooseMale = ViewBindings.findChildViewById(rootView, id);
      if (lblChooseMale == null) {
        break missingId;
      }

      id = R.id.lblCountryCode;
      TextView lblCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (lblCountryCode == null) {
        break missingId;
      }

      id = R.id.lblDOB;
      TextView lblDOB = ViewBindings.findChildViewById(rootView, id);
      if (lblDOB == null) {
        break missingId;
      }

      id = R.id.lblECountryCode;
      TextView lblECountryCode = ViewBindings.findChildViewById(rootView, id);
      if (lblECountryCode == null) {
        break missingId;
      }

      id = R.id.lblHomeAddress;
      TextView lblHomeAddress = ViewBindings.findChildViewById(rootView, id);
      if (lblHomeAddress == null) {
        break missingId;
      }

      id = R.id.lblOfficeAddress;
      TextView lblOfficeAddress = ViewBindings.findChildViewById(rootView, id);
      if (lblOfficeAddress == null) {
        break missingId;
      }

      id = R.id.lblTextAddress;
      TextView lblTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (lblTextAddress == null) {
        break missingId;
      }

      id = R.id.lblTextDOB;
      TextView lblTextDOB = ViewBindings.findChildViewById(rootView, id);
      if (lblTextDOB == null) {
        break missingId;
      }

      id = R.id.lblTextEFirstName;
      TextView lblTextEFirstName = ViewBindings.findChildViewById(rootView, id);
      if (lblTextEFirstName == null) {
        break missingId;
      }

      id = R.id.lblTextEPhoneNo;
      TextView lblTextEPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (lblTextEPhoneNo == null) {
        break missingId;
      }

      id = R.id.lblTextEmail;
      TextView lblTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblTextEmail == null) {
        break missingId;
      }

      id = R.id.lblTextFirstName;
      TextView lblTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (lblTextFirstName == null) {
        break missingId;
      }

      id = R.id.lblTextNRIC;
      TextView lblTextNRIC = ViewBindings.findChildViewById(rootView, id);
      if (lblTextNRIC == null) {
        break missingId;
      }

      id = R.id.lblTextOfficeAddress;
      TextView lblTextOfficeAddress = ViewBindings.findChildViewById(rootView, id);
      if (lblTextOfficeAddress == null) {
        break missingId;
      }

      id = R.id.lblTextPhoneNo;
      TextView lblTextPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (lblTextPhoneNo == null) {
        break missingId;
      }

      id = R.id.lblTextRelationship;
      TextView lblTextRelationship = ViewBindings.findChildViewById(rootView, id);
      if (lblTextRelationship == null) {
        break missingId;
      }

      id = R.id.lblVerifyNRIC;
      TextView lblVerifyNRIC = ViewBindings.findChildViewById(rootView, id);
      if (lblVerifyNRIC == null) {
        break missingId;
      }

      id = R.id.nationalityLayout;
      ConstraintLayout nationalityLayout = ViewBindings.findChildViewById(rootView, id);
      if (nationalityLayout == null) {
        break missingId;
      }

      id = R.id.officeAddressLayout;
      RelativeLayout officeAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (officeAddressLayout == null) {
        break missingId;
      }

      id = R.id.phoneELayout;
      LinearLayout phoneELayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneELayout == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.rl_phoneLayout;
      RelativeLayout rlPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneLayout == null) {
        break missingId;
      }

      id = R.id.rl_phone_number;
      RelativeLayout rlPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneNumber == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_dob_required;
      TextView tvDobRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvDobRequired == null) {
        break missingId;
      }

      id = R.id.tv_emergency_firstName_required;
      TextView tvEmergencyFirstNameRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyFirstNameRequired == null) {
        break missingId;
      }

      id = R.id.tv_emergency_ph_required;
      TextView tvEmergencyPhRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyPhRequired == null) {
        break missingId;
      }

      id = R.id.tv_name_required;
      TextView tvNameRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvNameRequired == null) {
        break missingId;
      }

      id = R.id.tvNationalityName;
      TextView tvNationalityName = ViewBindings.findChildViewById(rootView, id);
      if (tvNationalityName == null) {
        break missingId;
      }

      id = R.id.tvNationalityNameError;
      TextView tvNationalityNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvNationalityNameError == null) {
        break missingId;
      }

      id = R.id.tv_nric_required;
      TextView tvNricRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvNricRequired == null) {
        break missingId;
      }

      id = R.id.tv_patientEmail_required;
      TextView tvPatientEmailRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientEmailRequired == null) {
        break missingId;
      }

      id = R.id.tv_phone_required;
      TextView tvPhoneRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneRequired == null) {
        break missingId;
      }

      id = R.id.txtEmergencyFirstName;
      CustomEditView txtEmergencyFirstName = ViewBindings.findChildViewById(rootView, id);
      if (txtEmergencyFirstName == null) {
        break missingId;
      }

      id = R.id.txtEmergencyPhone;
      CustomEditView txtEmergencyPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtEmergencyPhone == null) {
        break missingId;
      }

      id = R.id.txtFirstName;
      CustomEditView txtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstName == null) {
        break missingId;
      }

      id = R.id.txtNRIC;
      CustomEditView txtNRIC = ViewBindings.findChildViewById(rootView, id);
      if (txtNRIC == null) {
        break missingId;
      }

      id = R.id.txtPatientEmail;
      CustomEditView txtPatientEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientEmail == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      CustomEditView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      // From here on the declared type is View, so the assignment cast always succeeds; these
      // seven lookups can fail only because the id is absent.
      id = R.id.view_dob;
      View viewDob = ViewBindings.findChildViewById(rootView, id);
      if (viewDob == null) {
        break missingId;
      }

      id = R.id.view_email;
      View viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_emergency_name;
      View viewEmergencyName = ViewBindings.findChildViewById(rootView, id);
      if (viewEmergencyName == null) {
        break missingId;
      }

      id = R.id.view_emergency_phone;
      View viewEmergencyPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewEmergencyPhone == null) {
        break missingId;
      }

      id = R.id.view_mobile;
      View viewMobile = ViewBindings.findChildViewById(rootView, id);
      if (viewMobile == null) {
        break missingId;
      }

      id = R.id.view_name;
      View viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 62 lookups found a view of the expected
      // type.
      id = R.id.view_nric;
      View viewNric = ViewBindings.findChildViewById(rootView, id);
      if (viewNric == null) {
        break missingId;
      }

      // The root cast happens only after every child lookup. A tree that has all the ids but a
      // root of another type therefore throws ClassCastException here, not the missing-view
      // exception. The argument order must match the constructor's parameter order exactly.
      return new PersonalInfoNewLayoutBinding((RelativeLayout) rootView, btnUpdate, countryPicker,
          coverNRICLayout, dependantRelationshipView, dobLayout, dobwholeLayout,
          emergencyContactRelationshipLayout, footerLayout, homeAddressLayout, identificationView,
          imgCountryFlag, imgDOB, imgECountryFlag, ivNationalityArrow, languagePicker,
          lblChooseFemale, lblChooseMale, lblCountryCode, lblDOB, lblECountryCode, lblHomeAddress,
          lblOfficeAddress, lblTextAddress, lblTextDOB, lblTextEFirstName, lblTextEPhoneNo,
          lblTextEmail, lblTextFirstName, lblTextNRIC, lblTextOfficeAddress, lblTextPhoneNo,
          lblTextRelationship, lblVerifyNRIC, nationalityLayout, officeAddressLayout, phoneELayout,
          phoneLayout, rlPhoneLayout, rlPhoneNumber, scrollView, tvDobRequired,
          tvEmergencyFirstNameRequired, tvEmergencyPhRequired, tvNameRequired, tvNationalityName,
          tvNationalityNameError, tvNricRequired, tvPatientEmailRequired, tvPhoneRequired,
          txtEmergencyFirstName, txtEmergencyPhone, txtFirstName, txtNRIC, txtPatientEmail,
          txtPhone, viewDob, viewEmail, viewEmergencyName, viewEmergencyPhone, viewMobile, viewName,
          viewNric);
    }
    // Reached only through a break, with id still holding the resource id of the failed lookup.
    // getResourceName turns it into the package:type/entry form, for example
    // <package>:id/view_nric, which is easier to trace to the XML than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an unchecked NullPointerException, so nothing forces them to handle it. It means
    // the given tree lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
