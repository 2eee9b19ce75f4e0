/*
 * Binds the chat fragment's widgets from an inflated layout and releases them again. The
 * constructor looks up each view by resource id and stores it in the matching field of the target
 * fragment. unbind reverses this by nulling the same fields. unbind must be called at most once
 * per binding.
 */
package com.project.WhiteCoat.presentation.fragment.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.chatRecycler = Utils.findRequiredViewAsType(source, R.id.chat_recycler, "field 'chatRecycler'", RecyclerView.class);
    target.chatInput = Utils.findRequiredViewAsType(source, R.id.chat_input, "field 'chatInput'", EditText.class);
    target.llChatInput = Utils.findRequiredViewAsType(source, R.id.ll_chat_input, "field 'llChatInput'", LinearLayoutCompat.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'btnSend'", ImageButton.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    target.txtChatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'txtChatTime'", TextView.class);
    target.txtChatWith = Utils.findRequiredViewAsType(source, R.id.txt_chat_with, "field 'txtChatWith'", TextView.class);
    target.doctorImage = Utils.findRequiredViewAsType(source, R.id.doctor_image, "field 'doctorImage'", CircleImageView.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.upload_btn, "field 'btnUpload'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The frameLayout2 id is bound to titleBar, so renaming that layout id means changing this
    // line too.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.frameLayout2, "field 'titleBar'", FrameLayout.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.chat_info_container, "field 'llChat'", LinearLayout.class);
    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", LinearLayoutCompat.class);
    // The reply-preview widgets from layoutReply to ivImage are bound the same way as the rest and
    // are cleared in unbind in the same order.
    target.layoutReply = Utils.findRequiredViewAsType(source, R.id.layoutReply, "field 'layoutReply'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.btnReplyClose = Utils.findRequiredViewAsType(source, R.id.btnReplyClose, "field 'btnReplyClose'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy the target to a local before clearing it, so a second unbind throws instead of nulling
    // fields on a fragment that is no longer bound.
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the fragment keeps no references
    // to its old view tree; a field added to the constructor needs a matching line here.
    target.chatRecycler = null;
    target.chatInput = null;
    target.llChatInput = null;
    target.btnSend = null;
    target.btnClose = null;
    target.txtChatTime = null;
    target.txtChatWith = null;
    target.doctorImage = null;
    target.btnUpload = null;
    target.title = null;
    target.titleBar = null;
    target.llChat = null;
    target.inputContainer = null;
    target.layoutReply = null;
    target.tvName = null;
    target.tvContent = null;
    target.btnReplyClose = null;
    target.ivImage = null;
  }
}
