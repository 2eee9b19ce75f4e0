/*
 * Holds typed references to the views of the sign-up information layout, so callers can use them
 * without looking each one up. A caller either inflates the layout through one of the two inflate
 * overloads or passes an already inflated root to bind. Both routes end in bind, which looks up
 * the required children by ID and hands them all to the private constructor in one call. The root
 * must be a ScrollView, and it is kept twice: as rootView, which getRoot returns, and as the
 * public scrollView field. If any looked-up child is absent, binding stops with a
 * NullPointerException that names the missing resource ID, so the layout XML and this class have
 * to change together.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.DropdownInputView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

public final class FragSignUpInfoBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object as the public scrollView
   * field, because bind passes the cast root for both.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under R.id.btn_proceed; field names are camel-cased from the layout IDs, so renaming an
   * ID in the XML also renames the field here.
   */
  @NonNull
  public final PrimaryButtonNew btnProceed;

  /**
   * Both check boxes are AppCompatCheckBox, so bind's lookup result must be that class or a
   * subclass.
   */
  @NonNull
  public final AppCompatCheckBox ckbNewsLetter;

  @NonNull
  public final AppCompatCheckBox ckbTermsAndConditions;

  /**
   * countryPicker, languagePicker and nationalPicker are all DropdownInputView, the same custom
   * view class bound under three different IDs.
   */
  @NonNull
  public final DropdownInputView countryPicker;

  @NonNull
  public final RelativeLayout coverNRICLayout;

  @NonNull
  public final RelativeLayout dobLayout;

  @NonNull
  public final RelativeLayout dobwholeLayout;

  /**
   * The spelling follows the layout ID edt_comfirmed_password as it stands; correcting it here
   * alone would leave the field out of step with the XML.
   */
  @NonNull
  public final CustomEditView edtComfirmedPassword;

  @NonNull
  public final CustomEditView edtEmail;

  @NonNull
  public final CustomEditView edtFullName;

  @NonNull
  public final CustomEditView edtNric;

  @NonNull
  public final CustomEditView edtPassword;

  @NonNull
  public final CustomEditView edtPhone;

  /**
   * Declared as plain ImageView, unlike the two AppCompatImageView eye icons below, so each field
   * keeps the type bind casts its lookup to.
   */
  @NonNull
  public final ImageView imgDOB;

  @NonNull
  public final AppCompatImageView imvEyeConfirmPass;

  @NonNull
  public final AppCompatImageView imvEyePass;

  @NonNull
  public final ImageView imvGetMyinfo;

  @NonNull
  public final ImageView ivNationalityArrow;

  @NonNull
  public final DropdownInputView languagePicker;

  /**
   * PrimaryText is a custom text view class; lbGenderRequired, tvGenderFemale and tvGenderMale are
   * the only fields that use it.
   */
  @NonNull
  public final PrimaryText lbGenderRequired;

  @NonNull
  public final TextView lblTextDOB;

  @NonNull
  public final TextView lblTextEmail;

  @NonNull
  public final TextView lblTextFirstName;

  @NonNull
  public final TextView lblTextNRIC;

  @NonNull
  public final TextView lblTextNewPassword;

  @NonNull
  public final TextView lblTextPassword;

  @NonNull
  public final TextView lblTextPhoneNo;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout lnBottomSignup;

  @NonNull
  public final LinearLayout lnGroupPassword;

  @NonNull
  public final DropdownInputView nationalPicker;

  @NonNull
  public final ConstraintLayout nationalityLayout;

  @NonNull
  public final RelativeLayout newPasswordLayout;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout retypePasswordLayout;

  @NonNull
  public final RelativeLayout rlPhoneLayout;

  @NonNull
  public final RelativeLayout rlPhoneNumber;

  /**
   * Not looked up by ID like the others: bind fills it by casting the root itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvDob;

  @NonNull
  public final TextView tvDobRequired;

  @NonNull
  public final TextView tvEmailRequired;

  @NonNull
  public final PrimaryText tvGenderFemale;

  @NonNull
  public final PrimaryText tvGenderMale;

  @NonNull
  public final TextView tvNameRequired;

  @NonNull
  public final TextView tvNationalityName;

  @NonNull
  public final TextView tvNationalityNameError;

  @NonNull
  public final TextView tvNricRequired;

  @NonNull
  public final TextView tvPasswordRequired;

  @NonNull
  public final TextView tvPhoneRequired;

  /**
   * This and the other view-prefixed fields are typed as plain View, so any view class placed at
   * those IDs in the layout binds without a cast failure.
   */
  @NonNull
  public final View viewConfirmedPassword;

  @NonNull
  public final View viewDob;

  @NonNull
  public final View viewEmail;

  @NonNull
  public final View viewMobile;

  @NonNull
  public final View viewName;

  @NonNull
  public final View viewNric;

  @NonNull
  public final View viewPassword;

  /**
   * Takes the root first and then the children in the same order as the field declarations. bind
   * has already null-checked every looked-up argument, so nothing is validated here.
   */
  private FragSignUpInfoBinding(@NonNull ScrollView rootView, @NonNull PrimaryButtonNew btnProceed,
      @NonNull AppCompatCheckBox ckbNewsLetter, @NonNull AppCompatCheckBox ckbTermsAndConditions,
      @NonNull DropdownInputView countryPicker, @NonNull RelativeLayout coverNRICLayout,
      @NonNull RelativeLayout dobLayout, @NonNull RelativeLayout dobwholeLayout,
      @NonNull CustomEditView edtComfirmedPassword, @NonNull CustomEditView edtEmail,
      @NonNull CustomEditView edtFullName, @NonNull CustomEditView edtNric,
      @NonNull CustomEditView edtPassword, @NonNull CustomEditView edtPhone, @NonNull ImageView imgDOB,
      @NonNull AppCompatImageView imvEyeConfirmPass, @NonNull AppCompatImageView imvEyePass,
      @NonNull ImageView imvGetMyinfo, @NonNull ImageView ivNationalityArrow,
      @NonNull DropdownInputView languagePicker, @NonNull PrimaryText lbGenderRequired,
      @NonNull TextView lblTextDOB, @NonNull TextView lblTextEmail,
      @NonNull TextView lblTextFirstName, @NonNull TextView lblTextNRIC,
      @NonNull TextView lblTextNewPassword, @NonNull TextView lblTextPassword,
      @NonNull TextView lblTextPhoneNo, @NonNull LinearLayout llName,
      @NonNull LinearLayout lnBottomSignup, @NonNull LinearLayout lnGroupPassword,
      @NonNull DropdownInputView nationalPicker, @NonNull ConstraintLayout nationalityLayout,
      @NonNull RelativeLayout newPasswordLayout, @NonNull LinearLayout phoneContainer,
      @NonNull LinearLayout phoneLayout, @NonNull LinearLayout retypePasswordLayout,
      @NonNull RelativeLayout rlPhoneLayout, @NonNull RelativeLayout rlPhoneNumber,
      @NonNull ScrollView scrollView, @NonNull TextView tvCountryCode, @NonNull TextView tvDob,
      @NonNull TextView tvDobRequired, @NonNull TextView tvEmailRequired,
      @NonNull PrimaryText tvGenderFemale, @NonNull PrimaryText tvGenderMale,
      @NonNull TextView tvNameRequired, @NonNull TextView tvNationalityName,
      @NonNull TextView tvNationalityNameError, @NonNull TextView tvNricRequired,
      @NonNull TextView tvPasswordRequired, @NonNull TextView tvPhoneRequired,
      @NonNull View viewConfirmedPassword, @NonNull View viewDob, @NonNull View viewEmail,
      @NonNull View viewMobile, @NonNull View viewName, @NonNull View viewNric,
      @NonNull View viewPassword) {
    // Plain field stores with no copying or wrapping; the binding holds the same view objects that
    // live in the inflated hierarchy.
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.ckbNewsLetter = ckbNewsLetter;
    this.ckbTermsAndConditions = ckbTermsAndConditions;
    this.countryPicker = countryPicker;
    this.coverNRICLayout = coverNRICLayout;
    this.dobLayout = dobLayout;
    this.dobwholeLayout = dobwholeLayout;
    this.edtComfirmedPassword = edtComfirmedPassword;
    this.edtEmail = edtEmail;
    this.edtFullName = edtFullName;
    this.edtNric = edtNric;
    this.edtPassword = edtPassword;
    this.edtPhone = edtPhone;
    this.imgDOB = imgDOB;
    this.imvEyeConfirmPass = imvEyeConfirmPass;
    this.imvEyePass = imvEyePass;
    this.imvGetMyinfo = imvGetMyinfo;
    this.ivNationalityArrow = ivNationalityArrow;
    this.languagePicker = languagePicker;
    this.lbGenderRequired = lbGenderRequired;
    this.lblTextDOB = lblTextDOB;
    this.lblTextEmail = lblTextEmail;
    this.lblTextFirstName = lblTextFirstName;
    this.lblTextNRIC = lblTextNRIC;
    this.lblTextNewPassword = lblTextNewPassword;
    this.lblTextPassword = lblTextPassword;
    this.lblTextPhoneNo = lblTextPhoneNo;
    this.llName = llName;
    this.lnBottomSignup = lnBottomSignup;
    this.lnGroupPassword = lnGroupPassword;
    this.nationalPicker = nationalPicker;
    this.nationalityLayout = nationalityLayout;
    this.newPasswordLayout = newPasswordLayout;
    this.phoneContainer = phoneContainer;
    this.phoneLayout = phoneLayout;
    this.retypePasswordLayout = retypePasswordLayout;
    this.rlPhoneLayout = rlPhoneLayout;
    this.rlPhoneNumber = rlPhoneNumber;
    this.scrollView = scrollView;
    this.tvCountryCode = tvCountryCode;
    this.tvDob = tvDob;
    this.tvDobRequired = tvDobRequired;
    this.tvEmailRequired = tvEmailRequired;
    this.tvGenderFemale = tvGenderFemale;
    this.tvGenderMale = tvGenderMale;
    this.tvNameRequired = tvNameRequired;
    this.tvNationalityName = tvNationalityName;
    this.tvNationalityNameError = tvNationalityNameError;
    this.tvNricRequired = tvNricRequired;
    this.tvPasswordRequired = tvPasswordRequired;
    this.tvPhoneRequired = tvPhoneRequired;
    this.viewConfirmedPassword = viewConfirmedPassword;
    this.viewDob = viewDob;
    this.viewEmail = viewEmail;
    this.viewMobile = viewMobile;
    this.viewName = viewName;
    this.viewNric = viewNric;
    this.viewPassword = viewPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root. This is the view a fragment or activity hands to the framework
    // as its content.
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root belongs to no parent. Without a parent,
   * LayoutInflater has nothing to build the root's layout params from, so the caller must attach
   * the view itself.
   */
  @NonNull
  public static FragSignUpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it directly.
   * With false, parent is only used during inflation.
   */
  @NonNull
  public static FragSignUpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, because LayoutInflater
    // returns the parent rather than the new root when it attaches. Attaching by hand afterwards
    // keeps root pointing at the layout's own ScrollView, which bind needs.
    View root = inflater.inflate(R.layout.frag_sign_up_info, parent, false);
    if (attachToParent) {
      // Adds the root after inflation. Because parent was passed to inflate, the root already
      // carries layout params that suit this parent.
      parent.addView(root);
    }
    // Both inflate overloads end here, so the checks and exceptions in bind apply to freshly
    // inflated layouts too.
    return bind(root);
  }

  @NonNull
  public static FragSignUpInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the ID of the failed lookup after a
    // break, for the error message at the end.
    int id;
    // A break from this labeled block skips the remaining lookups and the return, and lands on the
    // error path. Example: if tv_dob is absent, id equals R.id.tv_dob at the break, and the
    // exception names that resource.
    missingId: {
      id = R.id.btn_proceed;
      // findChildViewById returns null when no view under rootView has the ID. The target type is
      // inferred from the variable, so a view of an unrelated class at that ID fails with a
      // ClassCastException here rather than through the missing-ID path.
      PrimaryButtonNew btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.ckbNewsLetter;
      AppCompatCheckBox ckbNewsLetter = ViewBindings.findChildViewById(rootView, id);
      if (ckbNewsLetter == null) {
        break missingId;
      }

      id = R.id.ckbTermsAndConditions;
      AppCompatCheckBox ckbTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (ckbTermsAndConditions == null) {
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

      // The ID keeps the spelling comfirmed as it stands in the layout. Any other spelling
      // resolves to a different R.id constant, or does not compile.
      id = R.id.edt_comfirmed_password;
      CustomEditView edtComfirmedPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtComfirmedPassword == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      CustomEditView edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_full_name;
      CustomEditView edtFullName = ViewBindings.findChildViewById(rootView, id);
      if (edtFullName == null) {
        break missingId;
      }

      id = R.id.edt_nric;
      CustomEditView edtNric = ViewBindings.findChildViewById(rootView, id);
      if (edtNric == null) {
        break missingId;
      }

      id = R.id.edt_password;
      CustomEditView edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      CustomEditView edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.imgDOB;
      ImageView imgDOB = ViewBindings.findChildViewById(rootView, id);
      if (imgDOB == null) {
        break missingId;
      }

      id = R.id.imv_eye_confirm_pass;
      AppCompatImageView imvEyeConfirmPass = ViewBindings.findChildViewById(rootView, id);
      if (imvEyeConfirmPass == null) {
        break missingId;
      }

      id = R.id.imv_eye_pass;
      AppCompatImageView imvEyePass = ViewBindings.findChildViewById(rootView, id);
      if (imvEyePass == null) {
        break missingId;
      }

      id = R.id.imv_get_myinfo;
      ImageView imvGetMyinfo = ViewBindings.findChildViewById(rootView, id);
      if (imvGetMyinfo == null) {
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

      // The lookup result is cast to the custom PrimaryText class, so the layout must place a
      // PrimaryText, or a subclass of it, at this ID.
      id = R.id.lb_gender_required;
      PrimaryText lbGenderRequired = ViewBindings.findChildViewById(rootView, id);
      if (lbGenderRequired == null) {
        break missingId;
      }

      id = R.id.lblTextDOB;
      TextView lblTextDOB = ViewBindings.findChildViewById(rootView, id);
      if (lblTextDOB == null) {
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

      id = R.id.lblTextNewPassword;
      TextView lblTextNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (lblTextNewPassword == null) {
        break missingId;
      }

      id = R.id.lblTextPassword;
      TextView lblTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (lblTextPassword == null) {
        break missingId;
      }

      id = R.id.lblTextPhoneNo;
      TextView lblTextPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (lblTextPhoneNo == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ln_bottom_signup;
      LinearLayout lnBottomSignup = ViewBindings.findChildViewById(rootView, id);
      if (lnBottomSignup == null) {
        break missingId;
      }

      id = R.id.ln_group_password;
      LinearLayout lnGroupPassword = ViewBindings.findChildViewById(rootView, id);
      if (lnGroupPassword == null) {
        break missingId;
      }

      // nationalPicker and nationalityLayout are separate lookups under separate IDs. Both must be
      // present even though they sit next to each other in the order.
      id = R.id.national_picker;
      DropdownInputView nationalPicker = ViewBindings.findChildViewById(rootView, id);
      if (nationalPicker == null) {
        break missingId;
      }

      id = R.id.nationalityLayout;
      ConstraintLayout nationalityLayout = ViewBindings.findChildViewById(rootView, id);
      if (nationalityLayout == null) {
        break missingId;
      }

      id = R.id.newPasswordLayout;
      RelativeLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      id = R.id.phone_container;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.retypePasswordLayout;
      LinearLayout retypePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (retypePasswordLayout == null) {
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

      // A cast, not a lookup: the root itself is the ScrollView. If the layout's root were another
      // class, this would throw a ClassCastException, which never reaches the missing-ID message.
      // Since it comes after the rl_phone_number lookup, a missing earlier child is reported
      // first.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_dob;
      TextView tvDob = ViewBindings.findChildViewById(rootView, id);
      if (tvDob == null) {
        break missingId;
      }

      id = R.id.tv_dob_required;
      TextView tvDobRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvDobRequired == null) {
        break missingId;
      }

      id = R.id.tv_email_required;
      TextView tvEmailRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailRequired == null) {
        break missingId;
      }

      // tvGenderFemale and tvGenderMale are looked up under their own IDs. A layout missing either
      // one fails the whole bind.
      id = R.id.tv_gender_female;
      PrimaryText tvGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderFemale == null) {
        break missingId;
      }

      id = R.id.tv_gender_male;
      PrimaryText tvGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderMale == null) {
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

      id = R.id.tv_password_required;
      TextView tvPasswordRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordRequired == null) {
        break missingId;
      }

      id = R.id.tv_phone_required;
      TextView tvPhoneRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneRequired == null) {
        break missingId;
      }

      // The capital letter in view_ConfirmedPassword is part of the ID as it stands. The
      // camel-cased field is still viewConfirmedPassword.
      id = R.id.view_ConfirmedPassword;
      View viewConfirmedPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewConfirmedPassword == null) {
        break missingId;
      }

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

      id = R.id.view_nric;
      View viewNric = ViewBindings.findChildViewById(rootView, id);
      if (viewNric == null) {
        break missingId;
      }

      // Last lookup in the chain. Once it passes, every required child is non-null and
      // construction cannot fail on a missing view.
      id = R.id.view_Password;
      View viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      // Casts rootView again for the root parameter and passes scrollView separately, so getRoot
      // and the scrollView field refer to the same object.
      return new FragSignUpInfoBinding((ScrollView) rootView, btnProceed, ckbNewsLetter,
          ckbTermsAndConditions, countryPicker, coverNRICLayout, dobLayout, dobwholeLayout,
          edtComfirmedPassword, edtEmail, edtFullName, edtNric, edtPassword, edtPhone, imgDOB,
          imvEyeConfirmPass, imvEyePass, imvGetMyinfo, ivNationalityArrow, languagePicker,
          lbGenderRequired, lblTextDOB, lblTextEmail, lblTextFirstName, lblTextNRIC,
          lblTextNewPassword, lblTextPassword, lblTextPhoneNo, llName, lnBottomSignup,
          lnGroupPassword, nationalPicker, nationalityLayout, newPasswordLayout, phoneContainer,
          phoneLayout, retypePasswordLayout, rlPhoneLayout, rlPhoneNumber, scrollView, tvCountryCode,
          tvDob, tvDobRequired, tvEmailRequired, tvGenderFemale, tvGenderMale, tvNameRequired,
          tvNationalityName, tvNationalityNameError, tvNricRequired, tvPasswordRequired,
          tvPhoneRequired, viewConfirmedPassword, viewDob, viewEmail, viewMobile, viewName, viewNric,
          viewPassword);
    }
    // Reached only through a break. getResourceName turns the numeric ID into the
    // package:type/entry resource name, and it throws Resources.NotFoundException if the ID is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view with NullPointerException and the resource name appended to the fixed
    // prefix. No binding object exists when it is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
