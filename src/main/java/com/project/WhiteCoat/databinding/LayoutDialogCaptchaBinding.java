/*
 * Binds the captcha dialog layout: a LinearLayout root with a close ImageView, a PrimaryButtonNew
 * submit button, a RecyclerView and four TextViews. inflate always routes through bind, which
 * looks up the seven children in a fixed order and throws as soon as one is missing. As a result,
 * a returned binding has every field set. The root is held privately and reached only through
 * getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public final class LayoutDialogCaptchaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final PrimaryButtonNew btnSubmit;

  @NonNull
  public final RecyclerView rcOptionList;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvQuest;

  @NonNull
  public final TextView tvSecurityValidationTips;

  private LayoutDialogCaptchaBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull PrimaryButtonNew btnSubmit, @NonNull RecyclerView rcOptionList,
      @NonNull TextView tvCountdown, @NonNull TextView tvEmail, @NonNull TextView tvQuest,
      @NonNull TextView tvSecurityValidationTips) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.rcOptionList = rcOptionList;
    this.tvCountdown = tvCountdown;
    this.tvEmail = tvEmail;
    this.tvQuest = tvQuest;
    this.tvSecurityValidationTips = tvSecurityValidationTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_captcha, parent, false);
    // The view is attached before bind runs, so if a required child is missing the root is already
    // in parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCaptchaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order; if both btnClose and tvEmail were missing, the exception would
      // name btnClose because the first failure breaks out.
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      // The generic findChildViewById takes its type from this assignment, so a view with this id
      // but of another type fails here with ClassCastException rather than with the missing-view
      // message.
      PrimaryButtonNew btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.rcOptionList;
      RecyclerView rcOptionList = ViewBindings.findChildViewById(rootView, id);
      if (rcOptionList == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvQuest;
      TextView tvQuest = ViewBindings.findChildViewById(rootView, id);
      if (tvQuest == null) {
        break missingId;
      }

      id = R.id.tvSecurityValidationTips;
      TextView tvSecurityValidationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityValidationTips == null) {
        break missingId;
      }

      return new LayoutDialogCaptchaBinding((LinearLayout) rootView, btnClose, btnSubmit,
          rcOptionList, tvCountdown, tvEmail, tvQuest, tvSecurityValidationTips);
    }
    // getResourceName turns the stored id into its package:type/entry name, e.g.
    // "<package>:id/tvQuest" when tvQuest was the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
