/*
 * Looks up the nineteen child views of the pickup_group_detail_layout resource and holds them in
 * final fields for direct access. inflate adds the layout's views straight into a required parent
 * and then binds that parent, so getRoot returns the caller's parent rather than a newly created
 * view. bind searches for each child by ID in a fixed order, stops at the first one not found, and
 * throws a NullPointerException that names its resource. The constructor is private and is reached
 * only after every lookup succeeds, so each public field of a returned binding is non-null.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

/**
 * {@link ViewBinding} implementation that binds the layout for
 * <strong>R.layout.pickup_group_detail_layout</strong> to a {@link View}.
 */
public final class PickupGroupDetailLayoutBinding implements ViewBinding {
    /**
     * The view the children were searched under; after inflate this is the parent that was passed
     * in, not a view from the layout file.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout dayGroup;

    @NonNull
    public final AppCompatTextView deadlineTitle;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final AppCompatImageView icDeliDeadline;

    @NonNull
    public final AppCompatImageView icImportance;

    @NonNull
    public final ConstraintLayout importanceGroup;

    @NonNull
    public final AppCompatTextView importanceTitle;

    @NonNull
    public final AppCompatTextView operatingHour;

    @NonNull
    public final ConstraintLayout operatingHourGroup;

    @NonNull
    public final AppCompatImageView operatingHourIc;

    @NonNull
    public final AppCompatTextView pickupAddress;

    @NonNull
    public final ConstraintLayout pickupAddressGroup;

    @NonNull
    public final ConstraintLayout pickupDeadlineGroup;

    @NonNull
    public final AppCompatTextView pickupDeadlineTime;

    @NonNull
    public final AppCompatTextView pickupImportantNote;

    @NonNull
    public final AppCompatTextView pickupRemind;

    @NonNull
    public final AppCompatTextView pickupTitle;

    @NonNull
    public final AppCompatImageView pin;

    @NonNull
    public final LinearLayout timeGroup;

    /**
     * Private so that instances come only from bind, which calls it only once all nineteen lookups
     * have returned non-null views.
     */
    private PickupGroupDetailLayoutBinding(@NonNull View rootView, @NonNull LinearLayout dayGroup,
            @NonNull AppCompatTextView deadlineTitle, @NonNull Guideline guideline2,
            @NonNull AppCompatImageView icDeliDeadline, @NonNull AppCompatImageView icImportance,
            @NonNull ConstraintLayout importanceGroup, @NonNull AppCompatTextView importanceTitle,
            @NonNull AppCompatTextView operatingHour, @NonNull ConstraintLayout operatingHourGroup,
            @NonNull AppCompatImageView operatingHourIc, @NonNull AppCompatTextView pickupAddress,
            @NonNull ConstraintLayout pickupAddressGroup, @NonNull ConstraintLayout pickupDeadlineGroup,
            @NonNull AppCompatTextView pickupDeadlineTime, @NonNull AppCompatTextView pickupImportantNote,
            @NonNull AppCompatTextView pickupRemind, @NonNull AppCompatTextView pickupTitle,
            @NonNull AppCompatImageView pin, @NonNull LinearLayout timeGroup) {
        this.rootView = rootView;
        this.dayGroup = dayGroup;
        this.deadlineTitle = deadlineTitle;
        this.guideline2 = guideline2;
        this.icDeliDeadline = icDeliDeadline;
        this.icImportance = icImportance;
        this.importanceGroup = importanceGroup;
        this.importanceTitle = importanceTitle;
        this.operatingHour = operatingHour;
        this.operatingHourGroup = operatingHourGroup;
        this.operatingHourIc = operatingHourIc;
        this.pickupAddress = pickupAddress;
        this.pickupAddressGroup = pickupAddressGroup;
        this.pickupDeadlineGroup = pickupDeadlineGroup;
        this.pickupDeadlineTime = pickupDeadlineTime;
        this.pickupImportantNote = pickupImportantNote;
        this.pickupRemind = pickupRemind;
        this.pickupTitle = pickupTitle;
        this.pin = pin;
        this.timeGroup = timeGroup;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Unlike the other bindings here, this takes no attachToParent flag: the layout's views always
     * end up inside parent, which is therefore required.
     */
    @NonNull
    public static PickupGroupDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
        // parent before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, this two-argument inflate attaches the inflated views to parent.
        // Its return value is ignored and parent itself is bound, so the lookups run over
        // everything under parent, including any views it held before.
        inflater.inflate(R.layout.pickup_group_detail_layout, parent);
        return bind(parent);
    }

    /**
     * Works for any view whose descendants include all nineteen IDs; the view itself is kept as
     * the root and is not one of the looked-up children.
     */
    @NonNull
    public static PickupGroupDetailLayoutBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup failed, which the error message then reports.
        int id;
        // Each failed lookup breaks out of this block, skipping the constructor call and falling
        // through to the throw below.
        missingId: {
            id = R.id.day_group;
            // findChildViewById returns null when rootView is not a ViewGroup or no child has the
            // ID. The result is cast to the declared type, so a view of another class carrying
            // this ID fails with a ClassCastException instead.
            LinearLayout dayGroup = ViewBindings.findChildViewById(rootView, id);
            if (dayGroup == null) {
                break missingId;
            }

            id = R.id.deadline_title;
            AppCompatTextView deadlineTitle = ViewBindings.findChildViewById(rootView, id);
            if (deadlineTitle == null) {
                break missingId;
            }

            // The guideline has no content of its own but is still required; removing it from the
            // layout makes every bind fail here.
            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.ic_deli_deadline;
            AppCompatImageView icDeliDeadline = ViewBindings.findChildViewById(rootView, id);
            if (icDeliDeadline == null) {
                break missingId;
            }

            id = R.id.ic_importance;
            AppCompatImageView icImportance = ViewBindings.findChildViewById(rootView, id);
            if (icImportance == null) {
                break missingId;
            }

            id = R.id.importance_group;
            ConstraintLayout importanceGroup = ViewBindings.findChildViewById(rootView, id);
            if (importanceGroup == null) {
                break missingId;
            }

            id = R.id.importance_title;
            AppCompatTextView importanceTitle = ViewBindings.findChildViewById(rootView, id);
            if (importanceTitle == null) {
                break missingId;
            }

            id = R.id.operating_hour;
            AppCompatTextView operatingHour = ViewBindings.findChildViewById(rootView, id);
            if (operatingHour == null) {
                break missingId;
            }

            id = R.id.operating_hour_group;
            ConstraintLayout operatingHourGroup = ViewBindings.findChildViewById(rootView, id);
            if (operatingHourGroup == null) {
                break missingId;
            }

            id = R.id.operating_hour_ic;
            AppCompatImageView operatingHourIc = ViewBindings.findChildViewById(rootView, id);
            if (operatingHourIc == null) {
                break missingId;
            }

            id = R.id.pickup_address;
            AppCompatTextView pickupAddress = ViewBindings.findChildViewById(rootView, id);
            if (pickupAddress == null) {
                break missingId;
            }

            id = R.id.pickup_address_group;
            ConstraintLayout pickupAddressGroup = ViewBindings.findChildViewById(rootView, id);
            if (pickupAddressGroup == null) {
                break missingId;
            }

            id = R.id.pickup_deadline_group;
            ConstraintLayout pickupDeadlineGroup = ViewBindings.findChildViewById(rootView, id);
            if (pickupDeadlineGroup == null) {
                break missingId;
            }

            id = R.id.pickup_deadline_time;
            AppCompatTextView pickupDeadlineTime = ViewBindings.findChildViewById(rootView, id);
            if (pickupDeadlineTime == null) {
                break missingId;
            }

            id = R.id.pickup_important_note;
            AppCompatTextView pickupImportantNote = ViewBindings.findChildViewById(rootView, id);
            if (pickupImportantNote == null) {
                break missingId;
            }

            id = R.id.pickup_remind;
            AppCompatTextView pickupRemind = ViewBindings.findChildViewById(rootView, id);
            if (pickupRemind == null) {
                break missingId;
            }

            id = R.id.pickup_title;
            AppCompatTextView pickupTitle = ViewBindings.findChildViewById(rootView, id);
            if (pickupTitle == null) {
                break missingId;
            }

            // Lookup order fixes which ID is reported when several are missing. If both pin and
            // time_group are absent, the message names pin, because the search stops here first.
            id = R.id.pin;
            AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
            if (pin == null) {
                break missingId;
            }

            id = R.id.time_group;
            LinearLayout timeGroup = ViewBindings.findChildViewById(rootView, id);
            if (timeGroup == null) {
                break missingId;
            }

            // Reached only when none of the nineteen lookups broke out, so every argument is
            // non-null.
            return new PickupGroupDetailLayoutBinding(rootView, dayGroup, deadlineTitle, guideline2,
                    icDeliDeadline, icImportance, importanceGroup, importanceTitle, operatingHour,
                    operatingHourGroup, operatingHourIc, pickupAddress, pickupAddressGroup,
                    pickupDeadlineGroup, pickupDeadlineTime, pickupImportantNote, pickupRemind,
                    pickupTitle, pin, timeGroup);
        }
        // getResourceName gives the full package:type/entry name for id; for example, it ends in
        // id/day_group when the first lookup failed. Reusing the name missingId for this local
        // does not clash with the block label, because labels and variables are separate
        // namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException; no partial binding is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
