/*
 * Holds typed references to the views of the item_message layout, a LinearLayout root with a
 * SwipeLayout and the message and reply views inside it. The inflate overloads create the layout
 * and call bind. bind looks up all eight children by ID, including the SwipeLayout, and builds the
 * holder only when every one is found; otherwise it throws with the missing view's resource name.
 * Here swipeLayout is a descendant of the root, not the root itself.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.zerobranch.layout.SwipeLayout;

public final class ItemMessageBinding implements ViewBinding {
    /**
     * Root LinearLayout returned by getRoot; bind casts the given view to this type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView content;

    @NonNull
    public final AppCompatImageView ivReplyImage;

    @NonNull
    public final FrameLayout layoutContent;

    @NonNull
    public final LinearLayout layoutReplyItem;

    @NonNull
    public final ImageView leftView;

    /**
     * Looked up by ID inside the root, so the layout must contain a view with this ID, and that
     * view must be a SwipeLayout.
     */
    @NonNull
    public final SwipeLayout swipeLayout;

    @NonNull
    public final AppCompatTextView tvReplycontent;

    @NonNull
    public final AppCompatTextView tvReplymsg;

    private ItemMessageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView content,
            @NonNull AppCompatImageView ivReplyImage, @NonNull FrameLayout layoutContent,
            @NonNull LinearLayout layoutReplyItem, @NonNull ImageView leftView,
            @NonNull SwipeLayout swipeLayout, @NonNull AppCompatTextView tvReplycontent,
            @NonNull AppCompatTextView tvReplymsg) {
        this.rootView = rootView;
        this.content = content;
        this.ivReplyImage = ivReplyImage;
        this.layoutContent = layoutContent;
        this.layoutReplyItem = layoutReplyItem;
        this.leftView = leftView;
        this.swipeLayout = swipeLayout;
        this.tvReplycontent = tvReplycontent;
        this.tvReplymsg = tvReplymsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only shapes layout params. If attachToParent is true and parent is null,
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID for the error message.
        int id;
        // The label lets each failed lookup jump past the constructor to the throw, with id
        // already set to the view that was not found. If several are missing, the first in this
        // order is reported, with content checked first and tvReplymsg last.
        missingId: {
            id = R.id.content;
            AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.ivReplyImage;
            AppCompatImageView ivReplyImage = ViewBindings.findChildViewById(rootView, id);
            if (ivReplyImage == null) {
                break missingId;
            }

            id = R.id.layoutContent;
            FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layoutReplyItem;
            LinearLayout layoutReplyItem = ViewBindings.findChildViewById(rootView, id);
            if (layoutReplyItem == null) {
                break missingId;
            }

            // The resource ID is spelled left_view while the field is leftView, so a search for
            // one name will not find the other.
            id = R.id.left_view;
            ImageView leftView = ViewBindings.findChildViewById(rootView, id);
            if (leftView == null) {
                break missingId;
            }

            id = R.id.swipeLayout;
            SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.tvReplycontent;
            AppCompatTextView tvReplycontent = ViewBindings.findChildViewById(rootView, id);
            if (tvReplycontent == null) {
                break missingId;
            }

            id = R.id.tvReplymsg;
            AppCompatTextView tvReplymsg = ViewBindings.findChildViewById(rootView, id);
            if (tvReplymsg == null) {
                break missingId;
            }

            // All eight lookups succeeded here, so every view passed to the constructor is
            // non-null.
            return new ItemMessageBinding((LinearLayout) rootView, content, ivReplyImage, layoutContent,
                    layoutReplyItem, leftView, swipeLayout, tvReplycontent, tvReplymsg);
        }
        // Resource name for the ID left in id, so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
