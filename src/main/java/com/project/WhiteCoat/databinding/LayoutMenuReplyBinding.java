/*
 * Binds a LinearLayout-rooted layout to typed references for its reply text, image, content frame
 * and content text. Both inflate overloads create the view tree and pass its root to bind, which
 * can also be called directly on a view that is already inflated. bind finds each child by id and
 * builds the instance through the private constructor. All fields are final, so one binding object
 * keeps pointing at the same views for its whole life.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

public final class LayoutMenuReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnReply;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final TextView tvContent;

  private LayoutMenuReplyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReply,
      @NonNull ImageView ivImage, @NonNull FrameLayout layoutContent,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnReply = btnReply;
    this.ivImage = ivImage;
    this.layoutContent = layoutContent;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout parameters while
    // still returning the layout's own root, which bind needs. The view is then added by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_menu_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuReplyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is set before each lookup, so after a break it names the view that failed. If ivImage is
    // absent, id still holds R.id.ivImage, and layoutContent and tvContent are never searched.
    missingId: {
      id = R.id.btnReply;
      TextView btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new LayoutMenuReplyBinding((LinearLayout) rootView, btnReply, ivImage, layoutContent,
          tvContent);
    }
    // getResourceName returns the full package:type/name form, so the message ends in something
    // like id/ivImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
