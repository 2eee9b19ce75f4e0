/*
 * Wraps the country_dropdown_layout tree so callers get its close button and list as typed fields.
 * inflate builds the tree and hands it to bind, which requires both children and fails with a
 * NullPointerException naming the first one not found.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

public final class CountryDropdownLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ListView listView;

  /**
   * Private. bind is the only caller and passes views it has already checked for null.
   */
  private CountryDropdownLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. attachToRoot is false, so the returned view
    // is the layout's root. A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.country_dropdown_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryDropdownLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, break out with its id.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the root is another
      // ViewGroup that held both children.
      return new CountryDropdownLayoutBinding((LinearLayout) rootView, btnClose, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
