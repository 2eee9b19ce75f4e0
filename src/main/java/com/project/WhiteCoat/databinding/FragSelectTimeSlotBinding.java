/*
 * Wraps the frag_select_time_slot layout in typed references to its child views, so a screen
 * reaches the date picker, time-slot list, consult-type radio buttons, clinic details and confirm
 * button without its own id lookups. Both inflate overloads build the view tree and pass it to
 * bind, which looks up every required child, stops at the first id it cannot find, and otherwise
 * hands all references to the private constructor. Each field is final and set once, so a binding
 * always reflects the single view tree it was built from.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.HorizontalDatePickerView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

public final class FragSelectTimeSlotBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as rootlayout, since bind casts the root view
   * into both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButtonNew btnConfirm;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final HorizontalDatePickerView datePickerView;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout layoutClinicAddress;

  @NonNull
  public final LinearLayout lnConsult;

  @NonNull
  public final LinearLayout lnTimeSlotContainer;

  @NonNull
  public final RadioGroup radioGroupButton;

  @NonNull
  public final RecyclerView rcvTimeslot;

  @NonNull
  public final RadioButton rdOnline;

  @NonNull
  public final RadioButton rdWalkIn;

  @NonNull
  public final RelativeLayout rlInvitationLayout;

  /**
   * Not found by id: bind fills it by casting the root view itself, so it never refers to a nested
   * layout.
   */
  @NonNull
  public final ConstraintLayout rootlayout;

  @NonNull
  public final PrimaryText tvBookingNote;

  @NonNull
  public final TextView tvClinicAddress;

  @NonNull
  public final TextView tvClinicName;

  @NonNull
  public final PrimaryText tvHintWalkIn;

  @NonNull
  public final TextView tvSlotLeft;

  @NonNull
  public final PrimaryText tvUnavailableTimeSlots;

  /**
   * Only bind calls this, after every lookup has returned non-null, so the constructor stores the
   * references without checking them again.
   */
  private FragSelectTimeSlotBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButtonNew btnConfirm, @NonNull RelativeLayout content,
      @NonNull HorizontalDatePickerView datePickerView, @NonNull RelativeLayout footerLayout,
      @NonNull ImageView ivIcon, @NonNull RelativeLayout layoutClinicAddress,
      @NonNull LinearLayout lnConsult, @NonNull LinearLayout lnTimeSlotContainer,
      @NonNull RadioGroup radioGroupButton, @NonNull RecyclerView rcvTimeslot,
      @NonNull RadioButton rdOnline, @NonNull RadioButton rdWalkIn,
      @NonNull RelativeLayout rlInvitationLayout, @NonNull ConstraintLayout rootlayout,
      @NonNull PrimaryText tvBookingNote, @NonNull TextView tvClinicAddress,
      @NonNull TextView tvClinicName, @NonNull PrimaryText tvHintWalkIn, @NonNull TextView tvSlotLeft,
      @NonNull PrimaryText tvUnavailableTimeSlots) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.content = content;
    this.datePickerView = datePickerView;
    this.footerLayout = footerLayout;
    this.ivIcon = ivIcon;
    this.layoutClinicAddress = layoutClinicAddress;
    this.lnConsult = lnConsult;
    this.lnTimeSlotContainer = lnTimeSlotContainer;
    this.radioGroupButton = radioGroupButton;
    this.rcvTimeslot = rcvTimeslot;
    this.rdOnline = rdOnline;
    this.rdWalkIn = rdWalkIn;
    this.rlInvitationLayout = rlInvitationLayout;
    this.rootlayout = rootlayout;
    this.tvBookingNote = tvBookingNote;
    this.tvClinicAddress = tvClinicAddress;
    this.tvClinicName = tvClinicName;
    this.tvHintWalkIn = tvHintWalkIn;
    this.tvSlotLeft = tvSlotLeft;
    this.tvUnavailableTimeSlots = tvUnavailableTimeSlots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSelectTimeSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSelectTimeSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is asked for: the parent still
    // supplies LayoutParams, but the view is added explicitly below, so the result is always the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.frag_select_time_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSelectTimeSlotBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error message.
    int id;
    // Label for the block that the break statements leave; falling out of it leads only to the
    // error path at the end.
    missingId: {
      id = R.id.btn_confirm;
      // findChildViewById searches rootView's descendants and returns null when no view with that
      // id exists.
      PrimaryButtonNew btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date_picker_view;
      HorizontalDatePickerView datePickerView = ViewBindings.findChildViewById(rootView, id);
      if (datePickerView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layoutClinicAddress;
      RelativeLayout layoutClinicAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutClinicAddress == null) {
        break missingId;
      }

      id = R.id.ln_consult;
      LinearLayout lnConsult = ViewBindings.findChildViewById(rootView, id);
      if (lnConsult == null) {
        break missingId;
      }

      id = R.id.ln_time_slot_container;
      LinearLayout lnTimeSlotContainer = ViewBindings.findChildViewById(rootView, id);
      if (lnTimeSlotContainer == null) {
        break missingId;
      }

      id = R.id.radio_group_button;
      RadioGroup radioGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupButton == null) {
        break missingId;
      }

      id = R.id.rcv_timeslot;
      RecyclerView rcvTimeslot = ViewBindings.findChildViewById(rootView, id);
      if (rcvTimeslot == null) {
        break missingId;
      }

      id = R.id.rd_online;
      RadioButton rdOnline = ViewBindings.findChildViewById(rootView, id);
      if (rdOnline == null) {
        break missingId;
      }

      id = R.id.rd_walk_in;
      RadioButton rdWalkIn = ViewBindings.findChildViewById(rootView, id);
      if (rdWalkIn == null) {
        break missingId;
      }

      id = R.id.rl_invitationLayout;
      RelativeLayout rlInvitationLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlInvitationLayout == null) {
        break missingId;
      }

      // No lookup here; the cast happens after the rl_invitationLayout check, so a wrong root type
      // fails only once the earlier ids have been found.
      ConstraintLayout rootlayout = (ConstraintLayout) rootView;

      id = R.id.tv_booking_note;
      PrimaryText tvBookingNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBookingNote == null) {
        break missingId;
      }

      id = R.id.tvClinicAddress;
      TextView tvClinicAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvClinicAddress == null) {
        break missingId;
      }

      id = R.id.tvClinicName;
      TextView tvClinicName = ViewBindings.findChildViewById(rootView, id);
      if (tvClinicName == null) {
        break missingId;
      }

      id = R.id.tv_hint_walk_in;
      PrimaryText tvHintWalkIn = ViewBindings.findChildViewById(rootView, id);
      if (tvHintWalkIn == null) {
        break missingId;
      }

      id = R.id.tv_slot_left;
      TextView tvSlotLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotLeft == null) {
        break missingId;
      }

      id = R.id.tv_unavailable_time_slots;
      PrimaryText tvUnavailableTimeSlots = ViewBindings.findChildViewById(rootView, id);
      if (tvUnavailableTimeSlots == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView field; it and rootlayout end up referring
      // to the same view.
      return new FragSelectTimeSlotBinding((ConstraintLayout) rootView, btnConfirm, content,
          datePickerView, footerLayout, ivIcon, layoutClinicAddress, lnConsult, lnTimeSlotContainer,
          radioGroupButton, rcvTimeslot, rdOnline, rdWalkIn, rlInvitationLayout, rootlayout,
          tvBookingNote, tvClinicAddress, tvClinicName, tvHintWalkIn, tvSlotLeft,
          tvUnavailableTimeSlots);
    }
    // Reached only through a break, so id holds the first missing one. For example, if every view
    // through tv_hint_walk_in is found but tv_slot_left is not, the message ends in
    // id/tv_slot_left and tv_unavailable_time_slots is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception, never a null binding or a binding that is only partly filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
