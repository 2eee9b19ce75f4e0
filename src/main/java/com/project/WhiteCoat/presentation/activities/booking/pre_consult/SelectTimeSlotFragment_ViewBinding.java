/*
 * Wires SelectTimeSlotFragment to its inflated layout by looking up sixteen views by resource id
 * and storing each one in a field of the fragment, then clears them all again in unbind. The
 * constructor has to run on the fragment's root view before the fragment touches any of these
 * fields. unbind must be called at most once per binding, once the view is no longer needed.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.HorizontalDatePickerView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

public class SelectTimeSlotFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while it is bound. It is set to null in unbind, which is how a second
   * unbind call is detected.
   */
  private SelectTimeSlotFragment target;

  /**
   * source is the view the ids are searched under, normally the fragment's root view. If any id is
   * not found, or is found with a different type, the Butter Knife lookup throws. The quoted field
   * name is used in that exception's message.
   */
  public SelectTimeSlotFragment_ViewBinding(SelectTimeSlotFragment target, View source) {
    this.target = target;

    // Each lookup casts to the declared class, so a layout change to another view type fails here
    // rather than when the field is first used.
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'datePicker'", HorizontalDatePickerView.class);
    target.rcvTimeSlot = Utils.findRequiredViewAsType(source, R.id.rcv_timeslot, "field 'rcvTimeSlot'", RecyclerView.class);
    target.tvHintWalkIn = Utils.findRequiredViewAsType(source, R.id.tv_hint_walk_in, "field 'tvHintWalkIn'", PrimaryText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", PrimaryButtonNew.class);
    target.radioConsultType = Utils.findRequiredViewAsType(source, R.id.radio_group_button, "field 'radioConsultType'", RadioGroup.class);
    target.rdOnline = Utils.findRequiredViewAsType(source, R.id.rd_online, "field 'rdOnline'", RadioButton.class);
    target.rdWalkin = Utils.findRequiredViewAsType(source, R.id.rd_walk_in, "field 'rdWalkin'", RadioButton.class);
    target.tvUnavailableTimeSlots = Utils.findRequiredViewAsType(source, R.id.tv_unavailable_time_slots, "field 'tvUnavailableTimeSlots'", PrimaryText.class);
    target.lnTimeSlotContainer = Utils.findRequiredViewAsType(source, R.id.ln_time_slot_container, "field 'lnTimeSlotContainer'", LinearLayout.class);
    target.consult_place_layout = Utils.findRequiredViewAsType(source, R.id.ln_consult, "field 'consult_place_layout'", LinearLayout.class);
    target.tvBookingNote = Utils.findRequiredViewAsType(source, R.id.tv_booking_note, "field 'tvBookingNote'", PrimaryText.class);
    target.tvSlotLeft = Utils.findRequiredViewAsType(source, R.id.tv_slot_left, "field 'tvSlotLeft'", TextView.class);
    target.rootlayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootlayout'", ConstraintLayout.class);
    target.layoutClinicAddress = Utils.findRequiredViewAsType(source, R.id.layoutClinicAddress, "field 'layoutClinicAddress'", RelativeLayout.class);
    target.tvClinicName = Utils.findRequiredViewAsType(source, R.id.tvClinicName, "field 'tvClinicName'", TextView.class);
    target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tvClinicAddress, "field 'tvClinicAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectTimeSlotFragment target = this.target;
    // A second call throws instead of silently doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the guard above also trips if unbind is
    // re-entered partway through.
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree. Any later use of
    // these fields fails with a NullPointerException until the fragment is bound again.
    target.datePicker = null;
    target.rcvTimeSlot = null;
    target.tvHintWalkIn = null;
    target.btnConfirm = null;
    target.radioConsultType = null;
    target.rdOnline = null;
    target.rdWalkin = null;
    target.tvUnavailableTimeSlots = null;
    target.lnTimeSlotContainer = null;
    target.consult_place_layout = null;
    target.tvBookingNote = null;
    target.tvSlotLeft = null;
    target.rootlayout = null;
    target.layoutClinicAddress = null;
    target.tvClinicName = null;
    target.tvClinicAddress = null;
  }
}
