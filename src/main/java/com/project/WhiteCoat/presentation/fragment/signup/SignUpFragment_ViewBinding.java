/*
 * Connects the sign-up fragment's fields to the views in its inflated layout with ButterKnife, and
 * clears them again later. The constructor looks up each view by resource id under the given root
 * and writes it straight into the fragment's fields, so those fields must be visible to this
 * package. unbind nulls the same fields and drops the fragment reference. The binding must be
 * built before the fragment touches any bound field. unbind may run only once per binding, and
 * after it every bound field is null.
 */
package com.project.WhiteCoat.presentation.fragment.signup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.DropdownInputView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

/**
 * Implements Unbinder, so whoever holds this object can release all of the fragment's view
 * references with a single unbind call.
 */
public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind, which uses the null to detect a second call.
   */
  private SignUpFragment target;

  /**
   * Each lookup searches the view tree under source for the id and throws IllegalStateException if
   * the view is missing, using the quoted text to name the field. Precondition: source is the
   * inflated sign-up layout, so a layout missing any of these ids fails here, not later with a
   * null field.
   */
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;

    // The typed lookups also check the view's class and fail if it does not match. For example,
    // edtEmail must be a CustomEditView in the layout, so a plain EditText under R.id.edtEmail
    // would fail at this point.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", CustomEditView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", CustomEditView.class);
    target.edtConfirmedPassword = Utils.findRequiredViewAsType(source, R.id.edt_comfirmed_password, "field 'edtConfirmedPassword'", CustomEditView.class);
    target.edtFullName = Utils.findRequiredViewAsType(source, R.id.edt_full_name, "field 'edtFullName'", CustomEditView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", CustomEditView.class);
    target.tvDOB = Utils.findRequiredViewAsType(source, R.id.tv_dob, "field 'tvDOB'", TextView.class);
    target.btnProceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btnProceed'", PrimaryButtonNew.class);
    target.imvRetriveMyInfo = Utils.findRequiredViewAsType(source, R.id.imv_get_myinfo, "field 'imvRetriveMyInfo'", ImageView.class);
    target.imvEyePass = Utils.findRequiredViewAsType(source, R.id.imv_eye_pass, "field 'imvEyePass'", AppCompatImageView.class);
    target.imvEyeConfirmPass = Utils.findRequiredViewAsType(source, R.id.imv_eye_confirm_pass, "field 'imvEyeConfirmPass'", AppCompatImageView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.tvGenderMale = Utils.findRequiredViewAsType(source, R.id.tv_gender_male, "field 'tvGenderMale'", TextView.class);
    target.tvGenderFemale = Utils.findRequiredViewAsType(source, R.id.tv_gender_female, "field 'tvGenderFemale'", TextView.class);
    target.tvGenderRequired = Utils.findRequiredViewAsType(source, R.id.lb_gender_required, "field 'tvGenderRequired'", TextView.class);
    // The three pickers share the DropdownInputView type and differ only by id, so swapping an id
    // binds a field to the wrong picker without any error.
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.country_picker, "field 'countryPicker'", DropdownInputView.class);
    target.nationalPicker = Utils.findRequiredViewAsType(source, R.id.national_picker, "field 'nationalPicker'", DropdownInputView.class);
    target.languagePicker = Utils.findRequiredViewAsType(source, R.id.language_picker, "field 'languagePicker'", DropdownInputView.class);
    target.ckbNewsLetter = Utils.findRequiredViewAsType(source, R.id.ckbNewsLetter, "field 'ckbNewsLetter'", CheckBox.class);
    target.ckbTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.ckbTermsAndConditions, "field 'ckbTermsAndConditions'", CheckBox.class);
    target.edtNric = Utils.findRequiredViewAsType(source, R.id.edt_nric, "field 'edtNric'", CustomEditView.class);
    target.lnGroupPassword = Utils.findRequiredViewAsType(source, R.id.ln_group_password, "field 'lnGroupPassword'", LinearLayout.class);
    target.lnBottomSignup = Utils.findRequiredViewAsType(source, R.id.ln_bottom_signup, "field 'lnBottomSignup'", LinearLayout.class);
    target.mTextNewPWRequired = Utils.findRequiredViewAsType(source, R.id.tv_password_required, "field 'mTextNewPWRequired'", TextView.class);
    // These line views use the untyped lookup, so any View subclass under the id is accepted; only
    // its presence is checked.
    target.mViewPasswordLine = Utils.findRequiredView(source, R.id.view_Password, "field 'mViewPasswordLine'");
    target.mViewConfrimedPasswordLine = Utils.findRequiredView(source, R.id.view_ConfirmedPassword, "field 'mViewConfrimedPasswordLine'");
    target.dobLayout = Utils.findRequiredViewAsType(source, R.id.dobLayout, "field 'dobLayout'", RelativeLayout.class);
    target.mNricRequiredText = Utils.findRequiredViewAsType(source, R.id.tv_nric_required, "field 'mNricRequiredText'", TextView.class);
    target.mViewNric = Utils.findRequiredView(source, R.id.view_nric, "field 'mViewNric'");
    target.mEmailRequiredText = Utils.findRequiredViewAsType(source, R.id.tv_email_required, "field 'mEmailRequiredText'", TextView.class);
    target.mViewEmail = Utils.findRequiredView(source, R.id.view_email, "field 'mViewEmail'");
    target.mNameRequiredText = Utils.findRequiredViewAsType(source, R.id.tv_name_required, "field 'mNameRequiredText'", TextView.class);
    target.mViewName = Utils.findRequiredView(source, R.id.view_name, "field 'mViewName'");
    target.mPhoneRequiredText = Utils.findRequiredViewAsType(source, R.id.tv_phone_required, "field 'mPhoneRequiredText'", TextView.class);
    target.mViewMobile = Utils.findRequiredView(source, R.id.view_mobile, "field 'mViewMobile'");
    target.mDobRequiredText = Utils.findRequiredViewAsType(source, R.id.tv_dob_required, "field 'mDobRequiredText'", TextView.class);
    target.mViewDob = Utils.findRequiredView(source, R.id.view_dob, "field 'mViewDob'");
    target.tvNationalityName = Utils.findRequiredViewAsType(source, R.id.tvNationalityName, "field 'tvNationalityName'", TextView.class);
    target.tvNationalityNameError = Utils.findRequiredViewAsType(source, R.id.tvNationalityNameError, "field 'tvNationalityNameError'", TextView.class);
    target.ivNationalityArrow = Utils.findRequiredViewAsType(source, R.id.ivNationalityArrow, "field 'ivNationalityArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before the field is cleared, so the nulling below still has the
    // fragment to work on.
    SignUpFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the fragment stops holding the
    // old view hierarchy, and code that reads these fields after unbind sees null. A view added to
    // the constructor needs a matching line in this list.
    target.scrollView = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtConfirmedPassword = null;
    target.edtFullName = null;
    target.edtPhone = null;
    target.tvDOB = null;
    target.btnProceed = null;
    target.imvRetriveMyInfo = null;
    target.imvEyePass = null;
    target.imvEyeConfirmPass = null;
    target.tvCountryCode = null;
    target.tvGenderMale = null;
    target.tvGenderFemale = null;
    target.tvGenderRequired = null;
    target.countryPicker = null;
    target.nationalPicker = null;
    target.languagePicker = null;
    target.ckbNewsLetter = null;
    target.ckbTermsAndConditions = null;
    target.edtNric = null;
    target.lnGroupPassword = null;
    target.lnBottomSignup = null;
    target.mTextNewPWRequired = null;
    target.mViewPasswordLine = null;
    target.mViewConfrimedPasswordLine = null;
    target.dobLayout = null;
    target.mNricRequiredText = null;
    target.mViewNric = null;
    target.mEmailRequiredText = null;
    target.mViewEmail = null;
    target.mNameRequiredText = null;
    target.mViewName = null;
    target.mPhoneRequiredText = null;
    target.mViewMobile = null;
    target.mDobRequiredText = null;
    target.mViewDob = null;
    target.tvNationalityName = null;
    target.tvNationalityNameError = null;
    target.ivNationalityArrow = null;
  }
}
