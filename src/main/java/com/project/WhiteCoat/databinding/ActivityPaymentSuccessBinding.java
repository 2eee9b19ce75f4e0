/*
 * Holds typed references to the views of the payment success layout: a done button, a divider view
 * and eight text views for labels and payment details. Both inflate methods inflate the layout and
 * then call bind, which is also the entry point for an already inflated root. bind resolves each
 * child by id in declaration order and throws on the first missing one, so an instance is only
 * ever built with every view present.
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
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public final class ActivityPaymentSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButtonNew btnDone;

  /**
   * Declared as a plain View, so whatever widget the layout uses under this id is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvAmount;

  /**
   * The four label views are looked up and stored like the others; none is optional.
   */
  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel3;

  @NonNull
  public final TextView tvLabel4;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvPaymentTime;

  private ActivityPaymentSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButtonNew btnDone, @NonNull View line, @NonNull TextView tvAmount,
      @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvLabel3,
      @NonNull TextView tvLabel4, @NonNull TextView tvPaymentMethod,
      @NonNull TextView tvPaymentStatus, @NonNull TextView tvPaymentTime) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.line = line;
    this.tvAmount = tvAmount;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvLabel4 = tvLabel4;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvPaymentTime = tvPaymentTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; passing false here and calling addView below keeps
    // attachment under the caller's control.
    View root = inflater.inflate(R.layout.activity_payment_success, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first failure: if tvLabel2 and tvPaymentTime
    // are both missing, only tvLabel2 is reported, because the break leaves id set to
    // R.id.tvLabel2.
    missingId: {
      id = R.id.btnDone;
      PrimaryButtonNew btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.line;
      // No null check on the found view's type is made beyond the generic lookup; any view with
      // this id passes.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvLabel1;
      TextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tvLabel2;
      TextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tvLabel3;
      TextView tvLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel3 == null) {
        break missingId;
      }

      id = R.id.tvLabel4;
      TextView tvLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel4 == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatus;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvPaymentTime;
      TextView tvPaymentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the layout's
      // top-level view is a different type.
      return new ActivityPaymentSuccessBinding((LinearLayout) rootView, btnDone, line, tvAmount,
          tvLabel1, tvLabel2, tvLabel3, tvLabel4, tvPaymentMethod, tvPaymentStatus, tvPaymentTime);
    }
    // Reached only through a break; the resource name turns the numeric id into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
