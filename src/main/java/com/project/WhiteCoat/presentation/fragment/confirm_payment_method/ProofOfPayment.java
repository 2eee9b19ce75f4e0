/*
 * Shows a payment method's instructions and the booking's amount, and uploads a receipt image for
 * that booking. onCreate restores the booking from JSON and the method from a Serializable, and
 * onViewCreated flattens the method's instructions into plain text lines. The upload button asks
 * the host activity to open its gallery with this fragment as the PopupCallback. The picked Uri
 * comes back through callBackPopup, which starts uploadReceipt. Only a reply with error code 0
 * moves on, by pushing PaymentDetailsVN for the same booking.
 */
package com.project.WhiteCoat.presentation.fragment.confirm_payment_method;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.UploadProofOfPaymentResponse;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstruction;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstructionDetail;
import com.project.WhiteCoat.utils.Utility;

/**
 * Bank-transfer step: shows the chosen method's instructions and the amount to transfer, and
 * sends the photo of the transfer receipt the user picks. Once the server has the receipt, the
 * payment details screen follows; the payment itself is confirmed by the clinic, not here.
 */
public class ProofOfPayment extends BaseFragmentNew implements PopupCallback {

    protected static final String ARG_BOOKING_INFO = "ARG_BOOKING_INFO";
    protected static final String ARG_PAYMENT_METHOD = "ARG_PAYMENT_METHOD";
    protected static final String ARG_NO_MED = "ARG_NO_MED";

    private BookingInfo bookingInfo;
    private PaymentMethodInstruction paymentMethodInstruction;
    private boolean noPrescribedMedsOrPackages;

    public static ProofOfPayment newInstance(BookingInfo bookingInfo, PaymentMethodInstruction paymentMethodInstruction,
                                             boolean noPrescribedMedsOrPackages) {
        ProofOfPayment fragment = new ProofOfPayment();
        Bundle args = new Bundle();
        args.putString(ARG_BOOKING_INFO, WCApp.GSON.toJson(bookingInfo));
        // The booking travels as Gson JSON but the method travels through putSerializable, so
        // PaymentMethodInstruction has to be Serializable for this bundle entry.
        args.putSerializable(ARG_PAYMENT_METHOD, paymentMethodInstruction);
        args.putBoolean(ARG_NO_MED, noPrescribedMedsOrPackages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_proof_of_payment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingInfo = WCApp.GSON.fromJson(getArguments().getString(ARG_BOOKING_INFO), BookingInfo.class);
            paymentMethodInstruction = (PaymentMethodInstruction) getArguments().getSerializable(ARG_PAYMENT_METHOD);
            noPrescribedMedsOrPackages = getArguments().getBoolean(ARG_NO_MED);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHideIntroText();
        setTabVisibility(false);
        TextView tvMethodName = view.findViewById(R.id.tvProofMethodName);
        TextView tvAmount = view.findViewById(R.id.tvProofAmount);
        LinearLayout layoutInstructions = view.findViewById(R.id.layoutProofInstructions);

        // Each instruction adds its title and description, then each sub-instruction's subtitle
        // and description, all as separate lines in that order; without a method, the name and the
        // instruction list stay empty.
        if (paymentMethodInstruction != null) {
            tvMethodName.setText(paymentMethodInstruction.getName());
            if (Utility.isNotEmpty(paymentMethodInstruction.getInstructions())) {
                for (PaymentMethodInstructionDetail detail : paymentMethodInstruction.getInstructions()) {
                    addInstructionLine(layoutInstructions, detail.getTitle());
                    addInstructionLine(layoutInstructions, detail.getDescription());
                    if (Utility.isNotEmpty(detail.getSubInstructions())) {
                        for (PaymentMethodInstructionDetail.SubPaymentMethodInstruction sub : detail.getSubInstructions()) {
                            addInstructionLine(layoutInstructions, sub.getSubtitle());
                            addInstructionLine(layoutInstructions, sub.getDescription());
                        }
                    }
                }
            }
        }
        // Without a booking, the amount keeps whatever text the layout gives it.
        if (bookingInfo != null) {
            tvAmount.setText(Utility.getMoneyFormatted(bookingInfo.getGrandTotalWithTax(),
                    bookingInfo.getPatientCountryOfResident()));
        }
        view.findViewById(R.id.btnUploadProof).setOnClickListener(v -> onPickReceipt());
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.payment_instruction), 0);
        setMenuBarBackground(true);
    }

    private void addInstructionLine(LinearLayout parent, String text) {
        // Null or empty texts add no line, so a missing title or description leaves no blank row.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(requireContext());
        textView.setText(text);
        parent.addView(textView);
    }

    private void onPickReceipt() {
        // MainActivity and BaseActivityNew open the gallery through different signatures; in any
        // other host the button does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openGallery(this, 0, false);
        } else if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).openGallery(this, 0);
        }
    }

    @Override
    public void callBackPopup(Object data, int popupID, int resultCode, Object extra) {
        // Only the photo popup id with a Uri result counts. The booking check matters because
        // uploadReceipt reads the booking's id.
        if (popupID == APIConstants.POPUP_SET_PHOTO1 && data instanceof Uri && bookingInfo != null) {
            uploadReceipt((Uri) data);
        }
    }

    private void uploadReceipt(Uri uri) {
        // The method id is sent with the photo as the bank id; it is null when no method was
        // passed.
        String bankId = paymentMethodInstruction != null ? paymentMethodInstruction.getId() : null;
        subscription.add(NetworkService.uploadPaymentPhoto(bookingInfo.getBookingId(), uri, bankId)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<UploadProofOfPaymentResponse>>() {
                    @Override
                    public void onNext(NetworkResponse<UploadProofOfPaymentResponse> response) {
                        // A null reply is ignored and the screen stays, so the upload button can
                        // be used again.
                        if (response == null) {
                            return;
                        }
                        // Any nonzero error code shows the server's message in a dialog and keeps
                        // the user on this screen.
                        if (response.errorCode != 0) {
                            DialogOK2.showError(requireContext(), response.message);
                            return;
                        }
                        // This passes the booking from this screen's arguments, not the upload
                        // reply. PaymentDetailsVN reads it again from the server when it resumes.
                        PaymentDetailsVN fragment = PaymentDetailsVN.newInstance(bookingInfo);
                        pushFragment(ProofOfPayment.class.getName(), fragment,
                                PaymentDetailsVN.class.getName() + " Payment Details VN", 0, true, false);
                    }
                }));
    }
}
