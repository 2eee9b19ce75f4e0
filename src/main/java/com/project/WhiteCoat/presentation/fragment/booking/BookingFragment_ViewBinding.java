/*
 * Binds seven BookingFragment view fields to views looked up by id under the given root, and
 * unbind sets them back to null. findRequiredViewAsType fails with an exception naming the field
 * when an id is missing or has the wrong type, so the fragment's layout must contain all seven.
 * unbind may run only once, since a second call throws.
 */
package com.project.WhiteCoat.presentation.fragment.booking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.AppointmentTab;
import com.project.WhiteCoat.presentation.custom_view.BannerIndicatorView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.youth.banner.Banner;

public class BookingFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks bindings already released.
     */
    private BookingFragment target;

    @UiThread
    public BookingFragment_ViewBinding(BookingFragment target, View source) {
        this.target = target;

        target.appointmentTab = Utils.findRequiredViewAsType(source, R.id.at_appointment, "field 'appointmentTab'", AppointmentTab.class);
        target.imvMarketing = Utils.findRequiredViewAsType(source, R.id.imv_marketing, "field 'imvMarketing'", ImageView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.mTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_New, "field 'mTitleNew'", PrimaryText.class);
        target.ll_marketing = Utils.findRequiredViewAsType(source, R.id.ll_marketing, "field 'll_marketing'", LinearLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", BannerIndicatorView.class);
    }

    @Override
    public void unbind() {
        BookingFragment target = this.target;
        // Guards against a second unbind, which would otherwise null fields on a fragment that may
        // have been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appointmentTab = null;
        target.imvMarketing = null;
        target.cardView = null;
        target.mTitleNew = null;
        target.ll_marketing = null;
        target.banner = null;
        target.circleIndicator = null;
    }
}
