/*
 * Binds the dialog_vertical_button layout to typed fields for a title, content text, top, middle
 * and bottom TextViews, and two inner LinearLayouts. inflate produces the root and passes it to
 * bind. bind looks up the views one by one in a fixed order and builds the binding only when every
 * lookup succeeds. Otherwise it throws with the resource name of the first view it failed to find.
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

public final class DialogVerticalButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout layoutMiddle;

  @NonNull
  public final TextView middleBtn;

  /**
   * A descendant of the root, not the root itself, because bind finds it through
   * findChildViewById, which searches only the root's children and their subtrees.
   */
  @NonNull
  public final LinearLayout rlDialog;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView topBtn;

  private DialogVerticalButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomBtn,
      @NonNull TextView content, @NonNull LinearLayout layoutMiddle, @NonNull TextView middleBtn,
      @NonNull LinearLayout rlDialog, @NonNull TextView title, @NonNull TextView topBtn) {
    this.rootView = rootView;
    this.bottomBtn = bottomBtn;
    this.content = content;
    this.layoutMiddle = layoutMiddle;
    this.middleBtn = middleBtn;
    this.rlDialog = rlDialog;
    this.title = title;
    this.topBtn = topBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerticalButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerticalButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned root is the layout's own
    // LinearLayout and not the parent. Attaching happens afterwards through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_vertical_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerticalButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order shown, and the first null breaks out before the rest are tried.
    // With content and title both absent, only content is reported, because it is checked earlier.
    missingId: {
      id = R.id.bottom_btn;
      TextView bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.layoutMiddle;
      LinearLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.middle_btn;
      TextView middleBtn = ViewBindings.findChildViewById(rootView, id);
      if (middleBtn == null) {
        break missingId;
      }

      id = R.id.rl_dialog;
      LinearLayout rlDialog = ViewBindings.findChildViewById(rootView, id);
      if (rlDialog == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_btn;
      TextView topBtn = ViewBindings.findChildViewById(rootView, id);
      if (topBtn == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a layout whose root is another ViewGroup fails
      // with ClassCastException even after every child was found.
      return new DialogVerticalButtonBinding((LinearLayout) rootView, bottomBtn, content,
          layoutMiddle, middleBtn, rlDialog, title, topBtn);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable. It throws its own exception if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
