/*
 * Shows the booking's CDMP package, and on Next runs three steps through CdmpPackagePresenter: it
 * finds a pharmacy, calculates the cost, then pushes ConfirmOrderFragment with the updated
 * booking. The package object inside bookingInfo carries the state between steps: Next writes the
 * checkbox into its selected flag before pricing, and the pricing request and the payment
 * arguments read it back. The programme description and terms arrive separately from
 * onGetCdmpDetail, and each hides its view when empty. Without a package, Next is disabled and
 * does nothing.
 */
package com.project.WhiteCoat.presentation.fragment.cdmp_package;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.booking_info.CdmpPackage;
import com.project.WhiteCoat.remote.response.booking_info.CdmpTermCondition;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers the CDMP (chronic disease management programme) package the doctor attached to a
 * booking: its name, conditions, price, and the programme description and terms fetched for the
 * booking. The member ticks whether to take the package; Next prices the booking with that choice
 * at the first pharmacy and opens the payment screen. A rebuy booking (isResetMedication) only
 * reactivates the package, so its payment screen runs without the consult countdown.
 */
public class CdmpPackageFragment extends BaseFragment implements CdmpPackageContact.View {

    /**
     * Argument key for the booking passed to newInstance.
     */
    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";

    private TextView tvPackageName;
    private TextView tvPackageCondition;
    private TextView tvPackagePrice;
    private TextView tvPlanEndDate;
    private TextView tvProgrammeDescription;
    private TextView tvTermsConditions;
    private CheckBox cbSelectPackage;
    private PrimaryButtonNew btnNext;

    private CdmpPackagePresenter mPresenter;
    /**
     * Read from the arguments in onCreate. The cost result is merged into this same object, which
     * is then handed to the payment screen.
     */
    private BookingInfo bookingInfo;

    public static CdmpPackageFragment newInstance(BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        CdmpPackageFragment fragment = new CdmpPackageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
        }
        // Made in onCreate, so the presenter lives as long as the fragment rather than the view.
        mPresenter = new CdmpPackagePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_cdmp_package, container, false);
        tvPackageName = view.findViewById(R.id.tv_cdmp_package_name);
        tvPackageCondition = view.findViewById(R.id.tv_cdmp_condition);
        tvPackagePrice = view.findViewById(R.id.tv_cdmp_price);
        tvPlanEndDate = view.findViewById(R.id.tv_cdmp_plan_end_date);
        tvProgrammeDescription = view.findViewById(R.id.tv_cdmp_programme_description);
        tvTermsConditions = view.findViewById(R.id.tv_cdmp_terms_conditions);
        cbSelectPackage = view.findViewById(R.id.cb_cdmp_select);
        btnNext = view.findViewById(R.id.btn_cdmp_next);
        callingGoogleAnalytic("CDMP Package");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onUISetup();
        btnNext.setOnClickListener(v -> {
            CdmpPackage cdmpPackage = bookingInfo != null ? bookingInfo.getCdmpPackage() : null;
            if (cdmpPackage == null) {
                return;
            }
            // The choice is stored on the booking's package before pricing, so the request built
            // in onGetPharmacySuccess includes it.
            cdmpPackage.setSelected(cbSelectPackage.isChecked());
            mPresenter.onGetPharmacy();
        });
        if (bookingInfo != null) {
            // The description and terms are fetched again every time the view is created.
            mPresenter.onGetCdmpDetail(bookingInfo.getBookingId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.cdmp_package), 0);
        setMenuBarBackground(true);
        setTabVisibility(false);
    }

    private void onUISetup() {
        CdmpPackage cdmpPackage = bookingInfo != null ? bookingInfo.getCdmpPackage() : null;
        if (cdmpPackage == null) {
            // With no package there is nothing to show, and Next stays disabled.
            btnNext.setEnable(false);
            return;
        }
        tvPackageName.setText(cdmpPackage.getCdmpProgramBenefitName());
        if (cdmpPackage.getCdmpPackageConditions() != null) {
            // The condition text is set only when the conditions list exists; otherwise the
            // layout's default text stays.
            tvPackageCondition.setText(cdmpPackage.getConditionWithDot(""));
        }
        tvPackagePrice.setText(Utility.getMoneyFormatted(cdmpPackage.getTotalAmount()));
        // An empty end date hides the row instead of showing the formatted text with a blank date.
        if (TextUtils.isEmpty(cdmpPackage.getPlanEndDate())) {
            tvPlanEndDate.setVisibility(View.GONE);
        } else {
            tvPlanEndDate.setVisibility(View.VISIBLE);
            tvPlanEndDate.setText(getString(R.string.cdmp_plan_end_date, cdmpPackage.getPlanEndDate()));
        }
        // A rebuy booking always starts with the box ticked, whatever the package's own flag says.
        cbSelectPackage.setChecked(cdmpPackage.isSelected() || bookingInfo.isResetMedication);
        btnNext.setEnable(true);
        btnNext.setPositiveTheme(true);
    }

    @Override
    public void onToggleLoading(boolean isLoading) {
        EventBus.getDefault().post(new LoadingEvent(isLoading));
    }

    @Override
    public void onGetCdmpDetailSuccess(CdmpTermCondition cdmpTermCondition) {
        // The detail can arrive after the fragment is detached, and in that case it is dropped.
        if (!isAdded()) {
            return;
        }
        setHtml(tvProgrammeDescription, cdmpTermCondition.getProgrammeDescription());
        setHtml(tvTermsConditions, cdmpTermCondition.getTermsConditions());
    }

    private void setHtml(TextView textView, String html) {
        if (TextUtils.isEmpty(html)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Prices the booking's selectable items, the package with the member's choice, at the first
     * pharmacy: self collect, no card and an empty marketplace cart.
     */
    @Override
    public void onGetPharmacySuccess(AddressInfo info) {
        // Combines the booking id, the booking's selected meds and packages, and the pharmacy
        // address id.
        CalculationCostRequest request = new CalculationCostRequest(bookingInfo.getBookingId(),
                bookingInfo.getSelectedMedsAndPackages2(), info.getAddressID());
        request.setCardId("");
        request.setPaymentMethod(null);
        BookingInfo.MarketplaceFee marketplaceFee = new BookingInfo.MarketplaceFee();
        marketplaceFee.setBookingId(bookingInfo.getBookingId());
        marketplaceFee.setCartList(new ArrayList<>());
        request.setMarketplaceFee(marketplaceFee);
        mPresenter.onCalculateCost(request);
    }

    /**
     * A StatusInfo is the server's refusal and is only shown; a BookingInfo is the priced booking,
     * merged into this one before the payment screen opens.
     */
    @Override
    public void onCalculateCostSuccess(Object o) {
        if (o instanceof StatusInfo) {
            showMessage(getString(R.string.alert), ((StatusInfo) o).getMessage());
        } else if (o instanceof BookingInfo) {
            bookingInfo.updateBookingInfo((BookingInfo) o);
            CdmpPackage cdmpPackage = bookingInfo.getCdmpPackage();
            // At most one selectable item after the merge means the package is the only prescribed
            // item. Example: a count of 1 with the box unticked sets the flag below to true, while
            // a count of 2 leaves it false whatever the package choice.
            boolean isPackageOnly = bookingInfo.getNumberOfMedsAndPackages() <= 1;

            ConfirmOrderFragment fragment = new ConfirmOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("COLLECT_TYPE", 0);
            bundle.putSerializable("ALLOW_GO_BACK", true);
            bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
            bundle.putString("TYPE_BOOKING", "Myself".equals(bookingInfo.getType()) ? "my_self" : "a_child");
            bundle.putSerializable("BOOKING_INFO", bookingInfo);
            // No delivery address is passed for this self-collect order.
            bundle.putSerializable("ADDRESS", null);
            // Nothing is prescribed besides the package, and the package was turned down.
            bundle.putBoolean(ConfirmOrderFragment.EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES,
                    isPackageOnly && (cdmpPackage == null || !cdmpPackage.isSelected()));
            bundle.putBoolean(ConfirmOrderFragment.KEY_IS_CDMP_REACTIVATE, bookingInfo.isResetMedication);
            fragment.setArguments(bundle);
            pushFragment(fragment, "Payment Details", 0, true, false);
        }
    }
}
