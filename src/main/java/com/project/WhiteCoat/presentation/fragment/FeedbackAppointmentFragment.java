/*
 * Shows a feedback form for a finished consultation and sends the typed text to the feedback API.
 * The booking comes from the arguments and supplies the doctor's name, photo, consult date and
 * duration. Submitting posts a runnable on a handler, which builds a JSON body and creates a
 * ConnectionAsyncTask with this fragment as callback. The reply returns through callbackJson under
 * ID_FEEDBACK. On success, a thank-you dialog opens, and its dismissal arrives in callBackPopup,
 * which pops this fragment and then all fragments.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.connection.JsonCallback;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.presentation.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.utils.GoogleAnalytic;
import com.project.WhiteCoat.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAppointmentFragment extends BaseFragmentNew implements JsonCallback, PopupCallback,
        View.OnClickListener {
    @BindView(R.id.txtFeedback)
    protected CustomEditView txtFeedback;

    @BindView(R.id.lblWords)
    protected TextView lblWords;

    @BindView(R.id.lblSubmitFeeback)
    protected TextView lblSubmitFeeback;

    @BindView(R.id.lblSkip)
    protected TextView lblSkip;

    @BindView(R.id.lblDateTime)
    protected TextView lblDateTime;

    @BindView(R.id.lblDoctorName)
    protected TextView lblDoctorName;

    @BindView(R.id.imgDoctor)
    protected ImageView imgDoctor;

    private Handler handler;

    private JsonCallback jsonCallback;

    private PopupCallback popupCallback;

    private BookingInfo bookingInfo;

    OnDeliveryPayment3rdContact activityInterface;

    private ConnectionAsyncTask feedbackAsyncTask;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.feedback_appointment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Handler built with no looper uses the calling thread's looper. onViewCreated runs on
        // the main thread, so the feedback runnable also runs there.
        this.handler = new Handler();
        // Both fields hold this fragment, so the anonymous runnable and the success dialog can
        // hand it on as their callback.
        this.jsonCallback = this;
        this.popupCallback = this;

        // Must run before initUI, because initUI reads the booking's begin and end dates straight
        // away.
        DataFromPreviousPage();
        initUI();
        GoogleAnalytic.getIntance().callingGoogleAnalytic("Feedback");
    }

    /**
     * With no arguments, bookingInfo stays null, and the header null checks in initUI then leave
     * the doctor fields unset.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            this.bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
        }
    }

    /**
     * Caches the host on the first call, but only when it is a DeliveryPayment3rdActivity.
     * Otherwise it returns null, and onResume skips the toolbar title and back button.
     */
    private OnDeliveryPayment3rdContact getActivityContact() {
        if (activityInterface == null) {
            if (getActivity() instanceof DeliveryPayment3rdActivity)
                activityInterface = (OnDeliveryPayment3rdContact) getActivity();
        }
        return activityInterface;
    }

    public void initUI() {
        txtFeedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters of the whole text on every edit, so typing "Great" shows
                // "5/160 Characters".
                lblWords.setText(txtFeedback.getText().toString().length() + "/160 Characters");
            }
        });

        // Converts the start time from the server pattern to day, short month, two-digit year and
        // 12-hour time. The duration text from Utility is then joined on with no separator.
        String bookingDate = Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", "d MMM yy, h:mm aa", bookingInfo.getConsultBeginDate());
        String duration = Utility.getDurationTime(getContext(), "yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultBeginDate(), bookingInfo.getConsultEndDate());
        String dateTime = bookingDate + duration;
        // replaceAll acts on the whole joined string, so every "AM" or "PM" is lower-cased,
        // including any in the duration part.
        dateTime = dateTime.replaceAll("AM", "am");
        dateTime = dateTime.replaceAll("PM", "pm");
        lblDateTime.setText(dateTime);

        lblSubmitFeeback.setOnClickListener(this);
        lblSkip.setOnClickListener(this);
        showKeyboard(txtFeedback);
        lblSubmitFeeback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lblWords.setText(txtFeedback.getText().toString().length() + "/160 Words");
            }
        });

        // Each level is null-checked, so a missing doctor leaves the header empty. The photo is
        // loaded only for a non-null, non-empty path; otherwise the layout's image stays.
        if (bookingInfo != null) {
            DoctorInfo doctorInfo = bookingInfo.getDoctorInfo();
            if (doctorInfo != null) {
                lblDoctorName.setText(doctorInfo.getFullName());
                if (doctorInfo.getProfilePhoto() != null && !doctorInfo.getProfilePhoto().equals("")) {
                    Utility.loadImage(getContext(), doctorInfo.getProfilePhoto(), imgDoctor);
                }
            }
        }
    }

    /**
     * Only POPUP_SEND_TO_HELP_DESK, the id given to the thank-you dialog, closes this screen and
     * the fragment stack. Every other popup id goes to the base class.
     */
    @Override
    public void callBackPopup(Object object, int popupId, int page, Object item) {
        if (popupId == APIConstants.POPUP_SEND_TO_HELP_DESK) {
            popupFragment();
            popupAllFragments();
        } else {
            super.callBackPopup(object, popupId, page, item);
        }
    }


    /**
     * Cancels any earlier feedback task and drops a queued runnable before posting. Two quick taps
     * therefore leave only one runnable in the queue.
     */
    public void processFeedback() {
        if (feedbackAsyncTask != null)
            feedbackAsyncTask.cancel(true);

        handler.removeCallbacks(runnableSupportProblem);
        handler.post(runnableSupportProblem);
    }

    /**
     * The body is built when the runnable runs, so it holds the text as it is at that moment:
     * {"content": text, "booking_id": id}. The ID_FEEDBACK passed here is the id that callbackJson
     * matches. If a put throws, the empty catch keeps whatever fields were already added.
     */
    Runnable runnableSupportProblem = new Runnable() {
        public void run() {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("content", txtFeedback.getText().toString());
                json.put("booking_id", bookingInfo.getBookingId());
            } catch (JSONException e) {
            }
            feedbackAsyncTask = new ConnectionAsyncTask(getContext(), 1, APIConstants.API_FEEDBACK, json, jsonCallback, APIConstants.ID_FEEDBACK, true, 2);
        }
    };

    @Override
    public void jsonError(String json_error, int id) {
        super.jsonError(json_error, id);
    }

    @Override
    public void onClick(View v) {
        // Empty text shows a prompt, and a missing connection shows a network dialog. Only
        // non-empty text with a connection reaches processFeedback. Text made only of spaces is
        // not equal to "" and is sent.
        if (lblSubmitFeeback.getId() == v.getId()) {
            if (txtFeedback.getText().toString().equals("")) {
                DialogOK2.DialogBuilder ok = new DialogOK2.DialogBuilder(getContext());
                ok.setTitle(getString(R.string.how_was_your_experience));
                ok.setContent(getString(R.string.msg_error_enter_contact_feedback));
                ok.show();
            } else if (Utility.isConnectionAvailable(getContext())) {
                processFeedback();
            } else {
                DialogOK2.DialogBuilder ok = new DialogOK2.DialogBuilder(getContext());
                ok.setTitle(getString(R.string.internet_connection));
                ok.setContent(getString(R.string.no_internet_connection));
                ok.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        this.hideKeyboard(txtFeedback);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the app bar every time the screen comes back: white background, feedback
        // title, no tabs and a grey left button. The toolbar title and back button are set only
        // when the host activity supplies the contact interface.
        onShowAppbarAndChangeBgColorWhite();
        setMenuVisibility(true, 5, getString(R.string.feedback), 0);
        setTabVisibility(false);
        setButtonLeftColor(R.color.grey4_color);
        if (getActivityContact() != null) {
            setToolbarTitle(getString(R.string.feedback));
            getActivityContact().onShowBack(true);
        }
    }

    @Override
    public void callbackJson(Object caller, int id, int page, View view) {
        // Handles only ID_FEEDBACK replies. A StatusInfo with error code 0 opens the thank-you
        // dialog tagged POPUP_SEND_TO_HELP_DESK, and any other code shows the server's message. A
        // null reply shows the parsing error, and a non-null reply of another type is ignored.
        if (id == APIConstants.ID_FEEDBACK) {
            if (caller != null) {
                if (caller instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) caller;
                    if (statusInfo.getErrorCode() == 0) {
                        new DialogOK(getContext(), getString(R.string.text_thank_you), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_SEND_TO_HELP_DESK).show();
                    } else {
                        showMessage(getString(R.string.how_was_your_experience), statusInfo.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        }
    }
}
