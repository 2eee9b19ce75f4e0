/*
 * Builds a price summary inside a fragment dialog. newInstance packs the doctor, coverage profile,
 * promo code and benefit flag into the arguments and keeps the listener in a plain field.
 * onViewCreated reads them back, works out the title and each line, hides lines with nothing to
 * show, and wires the single action button by benefit flag and sign-in state. onStart makes the
 * window full width. Only the arguments survive recreation, so the listener is null afterwards and
 * the action button then just closes the dialog.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

/**
 * What the consultation costs: the doctor's retail fee, or the chosen coverage (name, consult fee,
 * co-payment) and any promo code. For a benefit, a signed-out user is offered to log in
 * (onLoginBenefit) and a signed-in one to change the coverage (onChangeBenefit); either button
 * closes the dialog first. The listener lives only as long as this instance.
 */
public class DialogRetailPriceDetail extends DialogFragment {

    public interface DialogRetailPriceDetailListener {
        void onLoginBenefit();

        void onChangeBenefit();
    }

    private static final String ARG_CONSULT_TYPE = "consult_type";
    private static final String ARG_DOCTOR = "doctor";
    private static final String ARG_CONSULT_PROFILE = "consult_profile";
    private static final String ARG_PROMO_CODE = "promo_code";
    private static final String ARG_IS_BENEFIT = "is_benefit";

    private DialogRetailPriceDetailListener listener;

    /**
     * Shorter form for the retail case, with the coverage profile and promo code both passed as
     * null.
     */
    public static DialogRetailPriceDetail newInstance(int consultType, DoctorInfo doctorInfo, boolean isBenefit,
                                                      DialogRetailPriceDetailListener listener) {
        return newInstance(consultType, doctorInfo, null, null, isBenefit, listener);
    }

    public static DialogRetailPriceDetail newInstance(int consultType, DoctorInfo doctorInfo, ConsultProfile consultProfile,
                                                      PromoCode promoCode, boolean isBenefit,
                                                      DialogRetailPriceDetailListener listener) {
        DialogRetailPriceDetail dialog = new DialogRetailPriceDetail();
        Bundle args = new Bundle();
        args.putInt(ARG_CONSULT_TYPE, consultType);
        // putSerializable needs these model types to be Serializable. Null values are stored and
        // read back as null, which each branch below checks for.
        args.putSerializable(ARG_DOCTOR, doctorInfo);
        args.putSerializable(ARG_CONSULT_PROFILE, consultProfile);
        args.putSerializable(ARG_PROMO_CODE, promoCode);
        args.putBoolean(ARG_IS_BENEFIT, isBenefit);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_retail_price_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        DoctorInfo doctorInfo = (DoctorInfo) args.getSerializable(ARG_DOCTOR);
        ConsultProfile consultProfile = (ConsultProfile) args.getSerializable(ARG_CONSULT_PROFILE);
        PromoCode promoCode = (PromoCode) args.getSerializable(ARG_PROMO_CODE);
        boolean isBenefit = args.getBoolean(ARG_IS_BENEFIT);

        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvConsultFee = view.findViewById(R.id.tv_consult_fee);
        TextView tvCoPayment = view.findViewById(R.id.tv_co_payment);
        TextView tvPromoCode = view.findViewById(R.id.tv_promo_code);
        TextView btnAction = view.findViewById(R.id.btn_positive);
        ImageView btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> dismiss());

        // Title precedence: the profile's displayName if it is non-empty, otherwise the benefit or
        // retail default chosen by isBenefit.
        String title = getString(isBenefit ? R.string.benefit_price_detail : R.string.retail_price_detail);
        String consultFee = null;
        String coPayment = null;
        if (consultProfile != null) {
            if (!TextUtils.isEmpty(consultProfile.displayName)) title = consultProfile.displayName;
            // Fee precedence is the benefit consult fee, then the profile's consultation fee, then
            // the doctor's starting fee. For example, an empty benefit fee and a consultation fee
            // of "$30" give "$30"; with both empty, the doctor's value is used.
            consultFee = !TextUtils.isEmpty(consultProfile.benefitConsultFee)
                    ? consultProfile.benefitConsultFee : consultProfile.consultationFee;
            coPayment = consultProfile.coPaymentAmountLabel;
        }
        if (TextUtils.isEmpty(consultFee) && doctorInfo != null) {
            consultFee = doctorInfo.getConsult_fee_from();
        }
        tvTitle.setText(title);
        // Each value is placed into a format string resource, and an empty value hides its line
        // instead.
        setLine(tvConsultFee, TextUtils.isEmpty(consultFee) ? null : getString(R.string.consultation_fee_value, consultFee));
        setLine(tvCoPayment, TextUtils.isEmpty(coPayment) ? null : getString(R.string.co_payment_value, coPayment));
        String promo = null;
        if (promoCode != null) {
            // The promo line is the title, or the name when the title is empty, followed by a
            // space and the value when there is one. For example, title "WELCOME" and value "$5"
            // give "WELCOME $5".
            String promoName = !TextUtils.isEmpty(promoCode.title) ? promoCode.title : promoCode.name;
            promo = TextUtils.isEmpty(promoCode.value) ? promoName : promoName + " " + promoCode.value;
        }
        setLine(tvPromoCode, TextUtils.isEmpty(promo) ? null : promo);

        // Retail pricing has no action button. For a benefit, the button depends on the sign-in
        // state read from the shared master data at the moment the view is built.
        if (!isBenefit) {
            btnAction.setVisibility(View.GONE);
        } else if (MasterDataUtils.getInstance().isNotLoggedIn()) {
            btnAction.setText(R.string.login_to_use_benefit);
            btnAction.setOnClickListener(v -> {
                // The dialog closes whether or not a listener is set, so with a null listener, as
                // after recreation, the tap only closes it.
                dismiss();
                if (listener != null) listener.onLoginBenefit();
            });
        } else {
            btnAction.setText(R.string.change_benefit);
            btnAction.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onChangeBenefit();
            });
        }
    }

    /**
     * Hides null or empty text and otherwise sets it and shows it, so each line's visibility is
     * decided here rather than by the layout.
     */
    private static void setLine(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window changes wait for onStart, when the dialog is showing. Width fills the screen and
        // height wraps the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
