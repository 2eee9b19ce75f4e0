/*
 * Collects one email address and asks the server to email a booking document to it, then reports
 * the result in a follow-up dialog. Construction inflates the layout and wires the views through
 * setupUI. A tap on send validates the trimmed address; lab results then go through a dedicated
 * share call, while every other document type is built into a SendDocumentRequest by
 * processSendDocument. Both requests post LoadingEvent on the EventBus around the call and are
 * held in one CompositeSubscription, which onStop unsubscribes so a request still running when the
 * dialog stops is dropped and its loading indicator is cleared.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.DocumentType;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.SendDocumentRequest;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class DialogSendEmail extends WCDialog implements View.OnClickListener {
    /**
     * Holds the in-flight request subscriptions; once it is unsubscribed in onStop, RxJava
     * unsubscribes any subscription added to it afterwards straight away.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    private CustomEditView txtEmail;
    private TextView tvSend;
    private ImageView btnClose;
    private RelativeLayout layoutSendEmail;
    private RelativeLayout rl_sendEmail;
    /**
     * Only the six-argument constructor sets this. The value "mhs_report" swaps the title and
     * description texts, and the value is also sent as the "Account Type" analytics property.
     */
    private String type;
    private TextView tv_Email_required;
    private View tvEmailView;

    private final String bookingId;
    private final String bookingCode;
    private final String medicalLetterCode;
    private final DocumentType documentType;

    /**
     * This form leaves type null, so setupUI keeps the layout's default title and description.
     */
    public DialogSendEmail(Context context, String bookingId, String bookingCode, String medicalLetterCode, DocumentType documentType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_send_email);
        this.setCancelable(true);

        // A transparent, full-screen window leaves all visible framing to the layout; ADJUST_PAN
        // pans the window rather than resizing it when the keyboard opens.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        setupUI();
        this.bookingId = bookingId;
        this.bookingCode = bookingCode;
        this.documentType = documentType;
        this.medicalLetterCode = medicalLetterCode;
    }

    /**
     * type is assigned before setupUI here, because setupUI reads it to choose the texts.
     */
    public DialogSendEmail(Context context, String bookingId, String bookingCode, String medicalLetterCode, DocumentType documentType, String type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_send_email);
        this.setCancelable(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        this.bookingId = bookingId;
        this.bookingCode = bookingCode;
        this.documentType = documentType;
        this.medicalLetterCode = medicalLetterCode;
        this.type = type;
        setupUI();
    }

    @Override
    protected void onStop() {
        // Unsubscribing cancels any pending send, and that request's doOnUnsubscribe hook then
        // posts LoadingEvent(false) so the loading indicator does not stay up.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        super.onStop();
    }

    private void setupUI() {
        txtEmail = findViewById(R.id.txtEmail);
        btnClose = findViewById(R.id.btnClose);
        tvSend = findViewById(R.id.tvSend);
        layoutSendEmail = findViewById(R.id.rl_sendEmail);
        tv_Email_required = findViewById(R.id.tv_Email_required);
        tvEmailView = findViewById(R.id.view_email);
        rl_sendEmail = findViewById(R.id.rl_sendEmail);

        // The send row and its label both route to onClick, which handles the two ids the same
        // way.
        btnClose.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        layoutSendEmail.setOnClickListener(this);
        TextView lblTitle = findViewById(R.id.lblTitle);
        TextView lblDescription = findViewById(R.id.lblDescription);
        // The constant comes first so a null type compares false instead of throwing.
        if ("mhs_report".equals(this.type)) {
            lblTitle.setText(getContext().getString(R.string.send_download_title));
            lblDescription.setText(getContext().getString(R.string.send_download_description));
        }
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label switches to the primary colour once the field holds any text.
                if (txtEmail.getText().toString().length() > 0)
                    tvSend.setTextColor(getContext().getResources().getColor(R.color.primary_color));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sendEmail:
            case R.id.tvSend:
                // Trimmed so surrounding spaces neither fail validation nor reach the server;
                // processSendDocument reads and trims the field again on its own.
                String email = txtEmail.getText().toString().trim();
                if (validateInput(email)) {
                    // Lab results use a dedicated endpoint that takes only the booking id and
                    // address and answers with a Boolean instead of a NetworkResponse.
                    if (documentType == DocumentType.LAB_RESULT) {
                        // The loading indicator is shown on subscribe and hidden on terminate or
                        // unsubscribe, so it is cleared whether the call completes, fails, or is
                        // cancelled by onStop.
                        subscription.add(NetworkService.shareLabResultViaEmail(bookingId, email)
                                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                .subscribe(new SubscriberImpl<Boolean>() {
                                    @Override
                                    public void onNext(Boolean response) {
                                        // The input dialog closes before any result dialog opens;
                                        // a false or null response closes it without showing
                                        // anything else.
                                        dismiss();
                                        if (Boolean.TRUE.equals(response)) {
                                            new DialogOK(getContext(), 0, getContext().getString(R.string.send_document_title), getContext().getString(R.string.email_sent_success), getContext().getString(R.string.ok)).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The parent's error handling runs first, then the dialog
                                        // closes and the error's localized message is shown in an
                                        // alert.
                                        super.onError(e);
                                        dismiss();
                                        new DialogOK(getContext(), getContext().getString(R.string.alert), e.getLocalizedMessage()).show();
                                    }
                                }));
                    } else {
                        processSendDocument();
                    }
                }
                break;
            case R.id.btnClose:
                dismiss();
                break;
        }

    }

    private void processSendDocument() {
        // Builds the request with a one-element address list taken from the field.
        SendDocumentRequest param = new SendDocumentRequest();
        param.setBookingId(bookingId);
        List<String> emails = new ArrayList<>();
        emails.add(txtEmail.getText().toString().trim());
        param.setEmails(emails);
        // The server code is the enum position plus one, so the constant at ordinal 0 is sent as 1
        // and the one at ordinal 2 as 3.
        param.setDocumentType(documentType.ordinal() + 1);
        // Only RL documents carry the medical letter code; other types leave it unset.
        if (documentType == DocumentType.RL) {
            param.setMedicalLetterCode(medicalLetterCode);
        }
        // The export is logged before the request is sent, so a failed send is still recorded;
        // "Detail Name" is resolved from the same ordinal without the plus one.
        TrackingService.logAnalyticsToMixpanel("Exported Document", new EventProperty().put("Account Type", type)
                .put("Consult Number", bookingCode).put("Detail Name", DocumentType.getDocumentType(documentType.ordinal()))
                .put("Destination", "Email"));
        Observable<NetworkResponse> networkResponseObservable = NetworkService.sendDocumentRequest(param);
        // RECEIPT_PRO swaps in the OTC endpoint with the same parameters; in that case the default
        // observable built above is never subscribed.
        if (documentType == DocumentType.RECEIPT_PRO) {
            networkResponseObservable =
                    NetworkService.sendDocumentOtcRequest(param);
        }

        subscription.add(networkResponseObservable.
                doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // errorCode 0 counts as success and any other code shows the server's
                        // message in an alert; onError is not overridden here, so failures are
                        // left to SubscriberImpl's own handling.
                        dismiss();
                        if (response.errorCode == 0) {
                            new DialogOK(getContext(), 0, getContext().getString(R.string.send_document_title), getContext().getString(R.string.email_sent_success), getContext().getString(R.string.ok)).show();
                        } else {
                            new DialogOK(getContext(), getContext().getString(R.string.alert), response.message).show();
                        }
                    }
                }));
    }

    /**
     * Checks run in order. An empty string shows the email_address text as the prompt, and a
     * non-empty string rejected by Utility.isValidEmail shows invalid_email. Either case returns
     * false, so no request is made.
     */
    private boolean validateInput(String email) {
        if (email.equals("")) {
            showInputError(txtEmail, R.string.email_address);
            return false;
        } else if (!Utility.isValidEmail(email)) {
            showInputError(txtEmail, R.string.invalid_email);
            return false;
        }
        return true;
    }

    /**
     * Marks the field as invalid: writes the given string resource in red into the label under the
     * field, colours the underline view red and calls setIconLeft(true) on the passed field. The
     * parameter shadows the field of the same name, and the only caller passes that field.
     */
    private void showInputError(CustomEditView txtEmail, int strTeleId) {
        tv_Email_required.setText(getContext().getResources().getString(strTeleId));
        tv_Email_required.setTextColor(getContext().getResources().getColor(R.color.red_color));
        tvEmailView.setBackground(InstrumentInjector.Resources_getDrawable(getContext().getResources(), R.color.red_color));
        txtEmail.setIconLeft(true);
    }
}
