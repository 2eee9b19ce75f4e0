/*
 * Binds a ConstraintLayout-rooted layout to the project's NestedRecyclerView and PrimaryText views
 * inside it. The root is also stored as cnsAttachedFile, so getRoot and that field return the same
 * object. inflate creates the view and optionally attaches it, then bind looks up the two children
 * by id. The binding is built only when both children are found.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.NestedRecyclerView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

public final class MemoAttachedFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cnsAttachedFile;

  @NonNull
  public final NestedRecyclerView rcvAttachedFile;

  @NonNull
  public final PrimaryText tvAttachedFileTitle;

  private MemoAttachedFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cnsAttachedFile, @NonNull NestedRecyclerView rcvAttachedFile,
      @NonNull PrimaryText tvAttachedFileTitle) {
    this.rootView = rootView;
    this.cnsAttachedFile = cnsAttachedFile;
    this.rcvAttachedFile = rcvAttachedFile;
    this.tvAttachedFileTitle = tvAttachedFileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoAttachedFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoAttachedFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters while the layout's own root is returned. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.memo_attached_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoAttachedFilesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // cnsAttachedFile is the root itself, cast before any lookup. It cannot trigger the
      // missing-id path, but a root of another type throws ClassCastException here.
      ConstraintLayout cnsAttachedFile = (ConstraintLayout) rootView;
      // The recycler view is checked first. If both children are absent, only rcv_attached_file is
      // named in the error.
      id = R.id.rcv_attached_file;
      NestedRecyclerView rcvAttachedFile = ViewBindings.findChildViewById(rootView, id);
      if (rcvAttachedFile == null) {
        break missingId;
      }

      // id is overwritten only after the recycler view is found, so a break here reports
      // tv_attached_file_title.
      id = R.id.tv_attached_file_title;
      PrimaryText tvAttachedFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachedFileTitle == null) {
        break missingId;
      }

      return new MemoAttachedFilesBinding((ConstraintLayout) rootView, cnsAttachedFile,
          rcvAttachedFile, tvAttachedFileTitle);
    }
    // The resource name has the form package:type/name, for example ending in
    // id/rcv_attached_file, and is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
