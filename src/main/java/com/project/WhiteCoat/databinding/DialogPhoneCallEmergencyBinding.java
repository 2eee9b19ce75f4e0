/*
 * View binding for dialog_phone_call_emergency, whose root is a LinearLayout with three required
 * children: a phone number RecyclerView, a cancel text and a header text. Both inflate variants
 * create the layout and pass its root to bind. bind looks up each child by id and returns a
 * binding only when all of them are found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

/**
 * Binding for dialog_phone_call_emergency: a title, the list of numbers and a cancel button.
 */
public final class DialogPhoneCallEmergencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPhoneNumberList;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPhoneNumber;

  private DialogPhoneCallEmergencyBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPhoneNumberList, @NonNull TextView tvCancel, @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.rvPhoneNumberList = rvPhoneNumberList;
    this.tvCancel = tvCancel;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneCallEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout has no parent, so layout attributes on its root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneCallEmergencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout's own root and not parent. It
    // is added to parent by hand below.
    View root = inflater.inflate(R.layout.dialog_phone_call_emergency, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneCallEmergencyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // A failed lookup leaves id holding that view's id, which the code after the block reports.
    // Lookups run in field order.
    missingId: {
      id = R.id.rv_phone_number_list;
      RecyclerView rvPhoneNumberList = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoneNumberList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new DialogPhoneCallEmergencyBinding((LinearLayout) rootView, rvPhoneNumberList, tvCancel, tvPhoneNumber);
    }
    // getResourceName gives package:type/entry. For example, a missing cancel view is reported as
    // com.project.WhiteCoat:id/tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
