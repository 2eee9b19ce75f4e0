/*
 * Wraps an inflated attached-files layout, a LinearLayout root holding one RecyclerView, so
 * callers reach the list through a field. Both inflate overloads end in bind, which looks the
 * RecyclerView up once and throws at once if the layout lacks it.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

/**
 * Binding for layout_attached_files: the list of attached files.
 */
public final class LayoutAttachedFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvAttachedFile;

  private LayoutAttachedFilesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcvAttachedFile) {
    this.rootView = rootView;
    this.rcvAttachedFile = rcvAttachedFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachedFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachedFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while the inflater still
    // returns the layout's own root. Attaching is done by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_attached_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachedFilesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Set before the lookup so that, after a break, id still names the view that was not found.
      id = R.id.rcv_attached_file;
      RecyclerView rcvAttachedFile = ViewBindings.findChildViewById(rootView, id);
      if (rcvAttachedFile == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new LayoutAttachedFilesBinding((LinearLayout) rootView, rcvAttachedFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
