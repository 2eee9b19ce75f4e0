/*
 * Binds the chat layout, rooted at a LinearLayout, to typed references for its eighteen named
 * child views. inflate builds R.layout.fragment_chat and passes the root to bind; bind can also be
 * called on a view already inflated from that layout. bind finds every child by ID in a fixed
 * order and constructs the binding only if none is missing, so each public field is non-null once
 * an instance exists. A missing view ends the lookup and produces a NullPointerException that
 * names its resource.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentChatBinding implements ViewBinding {
    /**
     * Private root, typed LinearLayout to match the cast done in bind, and returned unchanged by
     * getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public view fields are final and assigned only in the constructor; CircleImageView comes
     * from the de.hdodenhof circleimageview library, while the others are platform, AppCompat or
     * RecyclerView widgets.
     */
    @NonNull
    public final AppCompatImageButton btnClose;

    @NonNull
    public final ImageView btnReplyClose;

    @NonNull
    public final LinearLayout chatInfoContainer;

    @NonNull
    public final AppCompatEditText chatInput;

    @NonNull
    public final RecyclerView chatRecycler;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final CircleImageView doctorImage;

    @NonNull
    public final FrameLayout frameLayout2;

    @NonNull
    public final LinearLayoutCompat inputContainer;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final LinearLayout layoutReply;

    @NonNull
    public final LinearLayoutCompat llChatInput;

    @NonNull
    public final AppCompatImageButton sendBtn;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final AppCompatTextView txtChatWith;

    @NonNull
    public final AppCompatImageButton uploadBtn;

    /**
     * Takes the root and all eighteen child views in the same order bind finds them; it only
     * stores them and does no checking of its own, relying on bind to pass non-null views.
     */
    private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton btnClose,
            @NonNull ImageView btnReplyClose, @NonNull LinearLayout chatInfoContainer,
            @NonNull AppCompatEditText chatInput, @NonNull RecyclerView chatRecycler, @NonNull TextView chatTime,
            @NonNull CircleImageView doctorImage, @NonNull FrameLayout frameLayout2,
            @NonNull LinearLayoutCompat inputContainer, @NonNull ImageView ivImage, @NonNull LinearLayout layoutReply,
            @NonNull LinearLayoutCompat llChatInput, @NonNull AppCompatImageButton sendBtn, @NonNull TextView title,
            @NonNull TextView tvContent, @NonNull TextView tvName, @NonNull AppCompatTextView txtChatWith,
            @NonNull AppCompatImageButton uploadBtn) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnReplyClose = btnReplyClose;
        this.chatInfoContainer = chatInfoContainer;
        this.chatInput = chatInput;
        this.chatRecycler = chatRecycler;
        this.chatTime = chatTime;
        this.doctorImage = doctorImage;
        this.frameLayout2 = frameLayout2;
        this.inputContainer = inputContainer;
        this.ivImage = ivImage;
        this.layoutReply = layoutReply;
        this.llChatInput = llChatInput;
        this.sendBtn = sendBtn;
        this.title = title;
        this.tvContent = tvContent;
        this.tvName = tvName;
        this.txtChatWith = txtChatWith;
        this.uploadBtn = uploadBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent and no attaching, so the root is created without
     * container layout params.
     */
    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater derive layout params for the root, while false makes
        // inflate return that root instead of the parent. Attaching is left to the step below, so
        // bind always receives the chat layout's root.
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        // Requires a non-null parent when attachToParent is true; a null parent here throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view inflated from R.layout.fragment_chat, whether it came from inflate or from
     * elsewhere, and returns a new binding object on every call.
     */
    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one ends the block and is reported by ID.
        int id;
        // Because id is declared before the labelled block, its value survives a break and
        // identifies the failing lookup. Example: if btn_close, btnReplyClose, chat_info_container
        // and chat_input are found but chat_recycler is not, id ends as R.id.chat_recycler and the
        // message names it. chat_time and the later IDs are never checked, even if they are also
        // absent.
        missingId: {
            id = R.id.btn_close;
            // findChildViewById is generic, so the assignment casts the found view to the local's
            // type; a view with this ID but of another class throws ClassCastException here rather
            // than yielding null.
            AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnReplyClose;
            ImageView btnReplyClose = ViewBindings.findChildViewById(rootView, id);
            if (btnReplyClose == null) {
                break missingId;
            }

            id = R.id.chat_info_container;
            LinearLayout chatInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (chatInfoContainer == null) {
                break missingId;
            }

            id = R.id.chat_input;
            AppCompatEditText chatInput = ViewBindings.findChildViewById(rootView, id);
            if (chatInput == null) {
                break missingId;
            }

            id = R.id.chat_recycler;
            RecyclerView chatRecycler = ViewBindings.findChildViewById(rootView, id);
            if (chatRecycler == null) {
                break missingId;
            }

            id = R.id.chat_time;
            TextView chatTime = ViewBindings.findChildViewById(rootView, id);
            if (chatTime == null) {
                break missingId;
            }

            id = R.id.doctor_image;
            CircleImageView doctorImage = ViewBindings.findChildViewById(rootView, id);
            if (doctorImage == null) {
                break missingId;
            }

            id = R.id.frameLayout2;
            FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout2 == null) {
                break missingId;
            }

            id = R.id.input_container;
            LinearLayoutCompat inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.layoutReply;
            LinearLayout layoutReply = ViewBindings.findChildViewById(rootView, id);
            if (layoutReply == null) {
                break missingId;
            }

            id = R.id.ll_chat_input;
            LinearLayoutCompat llChatInput = ViewBindings.findChildViewById(rootView, id);
            if (llChatInput == null) {
                break missingId;
            }

            id = R.id.send_btn;
            AppCompatImageButton sendBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.txt_chat_with;
            AppCompatTextView txtChatWith = ViewBindings.findChildViewById(rootView, id);
            if (txtChatWith == null) {
                break missingId;
            }

            id = R.id.upload_btn;
            AppCompatImageButton uploadBtn = ViewBindings.findChildViewById(rootView, id);
            if (uploadBtn == null) {
                break missingId;
            }

            // Only reached after all eighteen lookups returned non-null; the cast of rootView to
            // LinearLayout throws ClassCastException for a root of any other type.
            return new FragmentChatBinding((LinearLayout) rootView, btnClose, btnReplyClose, chatInfoContainer,
                    chatInput, chatRecycler, chatTime, doctorImage, frameLayout2, inputContainer, ivImage, layoutReply,
                    llChatInput, sendBtn, title, tvContent, tvName, txtChatWith, uploadBtn);
        }
        // Resolves the numeric ID to its package:type/entry name so the exception message is
        // readable; an ID these resources do not know makes getResourceName throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
