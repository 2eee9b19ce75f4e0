/*
 * Shows a full-screen, bottom-aligned dialog that previews one chat message above a reply button.
 * The constructor builds the view, styles it for the current user's message or another sender's,
 * fills it with text, an image or a file name, and shows the dialog at once. A tap on the content
 * closes the dialog, and the reply button closes it and then calls the listener set through
 * setOnReplyClickListener. showDialog and dismiss act on that same dialog afterwards.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.chat.list.BaseMessageItem;
import com.project.WhiteCoat.utils.Utility;

public class ReplyPopup {
    private Context context;
    private BaseMessageItem item;
    private Dialog alertDialog;
    private OnReplyClickListener listener = null;

    public ReplyPopup(Context context, BaseMessageItem item) {
        this.context = context;
        this.item = item;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's own layout params are ignored and the window
        // attributes set below decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_reply, null);
        TextView btnReply = view.findViewById(R.id.btnReply);
        TextView tvContent = view.findViewById(R.id.tvContent);
        ImageView ivImage = view.findViewById(R.id.ivImage);
        FrameLayout frameLayout = view.findViewById(R.id.layoutContent);
        // The current user's messages get a right-aligned button, a purple bubble and white text,
        // while other messages get a left-aligned button, a white bubble and black text.
        if (item.isMe()) {
            ((LinearLayout.LayoutParams) btnReply.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
            frameLayout.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.purple_9f)));
            tvContent.setTextColor(Color.WHITE);
        } else {
            ((LinearLayout.LayoutParams) btnReply.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
            frameLayout.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            tvContent.setTextColor(Color.BLACK);
        }

        // Message types other than text and file keep the content and visibility from the inflated
        // layout.
        if (item instanceof BaseMessageItem.TextMessageItem) {
            tvContent.setText(((BaseMessageItem.TextMessageItem) item).getMessage());
            tvContent.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            // Clears any start icon, so a text message shows no file icon.
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else if (item instanceof BaseMessageItem.FileMessageItem) {
            tvContent.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            BaseMessageItem.FileMessageItem fItem = (BaseMessageItem.FileMessageItem) item;
            Utility.loadImage(context, fItem.getUrl(), ivImage);
            if (((BaseMessageItem.FileMessageItem) item).isImage()) {
                tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                tvContent.setText(fItem.getFileName());
                tvContent.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
                tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_note), null, null, null);
                // Compound drawable tinting needs API 23, so on older devices the icon keeps its
                // own colors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvContent.setCompoundDrawableTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.black)));
                }
            }

        }

        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on reply does nothing and does not close the dialog.
                if (listener != null) {
                    dismiss();
                    listener.onReplyClick();
                }
            }
        });
        // Taps on the root or its non-clickable children close the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.BaseDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown inside the constructor, so creating a ReplyPopup displays it at
        // once.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        // A transparent window at match-parent size covers the screen, so the inflated layout
        // draws all the visible content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        // Dismissing first means a call made while the dialog is showing shows it again instead of
        // doing nothing.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.show();
    }

    public void dismiss() {
        // Returns without action if the dialog was never created.
        if (alertDialog == null) {
            return;
        }
        alertDialog.dismiss();
    }

    public interface OnReplyClickListener {
        void onReplyClick();
    }
}
