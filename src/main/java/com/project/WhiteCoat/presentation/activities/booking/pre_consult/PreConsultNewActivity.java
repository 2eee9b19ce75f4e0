/*
 * Runs a multi-step pre-consultation booking wizard. onCreate builds every step fragment up front,
 * picks a root step from the intent extras and the flow string, and then moves a numeric page code
 * held in a PageItemNew forward or back, pushing the fragment mapped to each code. Step fragments
 * read and write the booking draft through this activity, which passes almost all of that data to
 * a PreConsultNewPresenter and reacts to its results: booking created, reschedule done, or errors
 * arriving over the event bus. Next to the wizard runs a session guard. An idle timer and checks
 * in onResume ask again for a PIN code, biometrics or an OpenID login, and they coordinate through
 * flags kept in SharedManager.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.eventbus.Authenticate2FAEvent;
import com.project.WhiteCoat.eventbus.event.AIAInMaintainceEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.OnServiceListPageEvent;
import com.project.WhiteCoat.eventbus.event.ProfileValidate;
import com.project.WhiteCoat.eventbus.event.PsyOutOfWork;
import com.project.WhiteCoat.eventbus.event.ReloadProfileEvent;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.eventbus.event.TriggerBiometricEvent;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.booking.get_started.BookingFormContact;
import com.project.WhiteCoat.presentation.activities.booking.get_started.BookingFormFragment;
import com.project.WhiteCoat.presentation.activities.pre_consult.ConsultUtilis;
import com.project.WhiteCoat.presentation.dialog.AppDialog;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogVertical2Button2;
import com.project.WhiteCoat.presentation.dialog.ThinkWellAlertDialog;
import com.project.WhiteCoat.presentation.fragment.doctorlisting.ServiceListFragment;
import com.project.WhiteCoat.presentation.fragment.login_singpass.LoginSingPassFragment;
import com.project.WhiteCoat.presentation.fragment.mental_health_services.MentalHealthPhqfFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.EnableTouchIDFullDialog;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.presentation.fragment.preTextBased.ConcernFragment;
import com.project.WhiteCoat.presentation.fragment.preTextBased.PreTextBasedFlow;
import com.project.WhiteCoat.presentation.fragment.preTextBased.PreTextBasedFragment;
import com.project.WhiteCoat.presentation.fragment.preTextBased.PreTextBasedGuestFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.ErrorInfoDetail;
import com.project.WhiteCoat.remote.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.update_booking.AppointmentRequest;
import com.project.WhiteCoat.remote.request.update_booking.EmergencyContact;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.phq.SubmitPHQResponse;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.EncUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.browser.BrowserDenyList;
import net.openid.appauth.browser.Browsers;
import net.openid.appauth.browser.VersionRange;
import net.openid.appauth.browser.VersionedBrowserMatcher;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.HttpException;

/**
 * The class acts as the listener for the symptom, booking-form and pre-text-based fragments and
 * also as the presenter's view. One object therefore owns both the page navigation and the draft
 * state that all steps share.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PreConsultNewActivity extends
        BaseContainerActivity implements PreConsultNewContact.SymptomListener, BookingFormContact.BookingFormListener, PreConsultNewContact.View, PreTextBasedFragment.Callback {

    // Each step fragment is created once in onInitData and reused, so returning to a step shows
    // the same instance. The exception is bookingFormFragment, which clearBookingFormData replaces
    // with a fresh one.
    SelectServicesFragment selectServiceFrag;
    SelectSymptomsFragment selectSymptoms;
    SelectMedicationFragment selectMedication;
    SelectDrugAllergiesFragment selectDrugAllergies;
    SelectReferralLetterFragment uploadSpecialistPhoto;
    SelectTimeSlotFragment selectTimeSlot;
    FillEmergencyContactFragment fillEmergencyContact;
    SelectSymptomsPaeFragment selectSymptomsPae;
    SelectSymptomsObgynFragment selectSymptomsObgyn;
    BookingFormFragment bookingFormFragment;
    IndoSPPaymentSummaryFragment indoSPPaymentSummaryFragment;
    ConcernFragment concernFragment;
    ServiceListFragment serviceListFragment;
    MentalHealthPhqfFragment mentalHealthPhqfFragment;
    PreTextBasedFragment preTextBasedFragment;
    // Page cursor for the wizard. Its numeric codes drive nextPageSelect, onBackPressed and the
    // right-button rules. For example, page 84 ends the screen without a confirmation prompt.
    PageItemNew pageItem;
    // Registered in onCreate and launched by onGetData with the browser authorization intent. The
    // callback in onCreate parses its result into a code and a state.
    private ActivityResultLauncher<Intent> consultActivityResultLauncher;
    // Built anew for each authorization in onGetData. Any previous instance is disposed before it
    // is replaced, and the current one is disposed in onDestroy.
    private AuthorizationService authorizationService;

    // Intent extra keys. The static getXIntent factories write them and onCreate reads them back,
    // so each key must mean the same thing on both sides.
    private static String KEY_PROFILE = "profile";
    private static String KEY_CONSULT_TYPE = "consult_type";
    private static String KEY_IS_START_HEALTHING_SCREENING = "start_aia_healthing_screening";
    private static String KEY_IS_FROM_DOC_LISTING = "is_from_doc_listing";
    private static String KEY_IS_WAITING_PAYMENT = "is_waiting_payment";
    private static String KEY_IS_RESCHEDULE_APPOINTMENT = "isRescheduleAppointment";
    private static String KEY_BOOKING_ID = "bookingId";
    private static String KEY_DOCTOR_ID = "doctorId";
    private static String KEY_MW_FLOW = "mw_flow";
    private static String KEY_TEXT_BASED = "is_text_based";
    // Flow names stored under KEY_MW_FLOW. onCreate compares against them to pick the root
    // fragment, and isThinkWell and isEatWell each need one of them together with a matching
    // consult type.
    public static final String FLOW_MW_NORMAL = "mw_normal_flow";
    public static final String FLOW_MW_TEXT_BASED = "mw_text_based_flow";
    public static final String FLOW_SKIP_PRE_TEXT_BASED = "mw_skip_pre_text_based";
    public static final String FLOW_MW_VIDEO_ONLY = "mw_video_only_flow";
    public static final String FLOW_MICRO_SITE = "mw_microsite_flow";
    public static final String FLOW_THINK_WELL_WEB = "flow_think_well_web";
    public static final String FLOW_NUTRITIONIST_WEB = "flow_nutritionist_web";
    // Set in onCreate to true when the web URL extra is missing or empty. Because it is static,
    // every instance shares one value, and the last onCreate to run decides it.
    public static boolean IS_NOWEBURL;

    // When false, the next back press pops a fragment but leaves pageItem unchanged. It is cleared
    // when the time-slot step is pushed outside the numbered sequence, which keeps the page
    // counter matched to the fragment stack.
    private boolean isAllowPageChanged = true;
    // Decides whether dismissing the no-doctors dialog also finishes the activity.
    private boolean finishThen = false;
    // One-shot flag. setConsultProfile raises it, and isForceReloadDoctor reports it once and then
    // lowers it.
    private boolean isForceReloadDoctor = false;
    private boolean isRescheduleAppointment = false;
    // Stays at the normal flow unless the intent carries a KEY_MW_FLOW extra.
    private String mwFlow = FLOW_MW_NORMAL;
    private static String KEY_THINK_WELL_URL = "think_well_url";

    // One-shot flag set by detailsBack. The next back press consumes it and skips one
    // pageItem.prePage.
    private boolean isDetailsBack;

    boolean isFromDocListing = false;
    boolean isWaitingPayment = false;
    // Returned by isTextBased. It also picks the text-based wording in showAppointmentCompleted.
    boolean isTextBasedSelected = false;
    // Set once the nutritionist pre-step has completed. It lets onBackPressed restore consult type
    // 17 when the user returns to page 84.
    boolean isFromNutritionist = false;
    boolean isPimUser = false;
    // True only when the chosen consult profile and its id are both non-null. Together with
    // isPimUser and consultType 3, it picks the request-received dialog and skips the Indonesian
    // payment step.
    boolean selectedProfile = false;

    private PreConsultNewPresenter mPresenter;
    // The consult type from the intent, defaulting to 1. The nutritionist paths can switch it
    // between 1 and 17 later.
    private int consultType;

    // Recorded by startCreateConsult. In onCompleted, a value of 1 goes straight to the main
    // screen; any other value first shows the completion dialog.
    private int consultDirect;
    String bookingId = null;
    String doctorId = null;
    // Status bar colour captured in setupThinkWell before theming. onDestroy puts it back.
    private int originalStatusBarColor = 0;

    // Standard-flow intent that also carries payment state. When isWaitingPayment is true and the
    // user is Indonesian, onCreate opens the payment summary for bookingId as the root instead of
    // the booking form.
    public static Intent getCallingIntent(Context context, int consultType, ProfileInfo profileInfo, ConsultProfile consultProfile, boolean isStartAiaHealthSrceening, boolean isWaitingPayment, String bookingId) {
        Intent intent = new Intent(context, PreConsultNewActivity.class);
        intent.putExtra(KEY_PROFILE, profileInfo.toJson());
        intent.putExtra(KEY_CONSULT_TYPE, consultType);
        intent.putExtra(KEY_IS_START_HEALTHING_SCREENING, isStartAiaHealthSrceening);
        intent.putExtra(KEY_IS_WAITING_PAYMENT, isWaitingPayment);
        intent.putExtra(KEY_BOOKING_ID, bookingId);
        return intent;
    }

    // Same as the overload above but without the payment and booking extras, so onCreate reads
    // isWaitingPayment as false and bookingId as null.
    public static Intent getCallingIntent(Context context, int consultType, ProfileInfo profileInfo, ConsultProfile consultProfile, boolean isStartAiaHealthSrceening) {
        Intent intent = new Intent(context, PreConsultNewActivity.class);
        intent.putExtra(KEY_PROFILE, profileInfo.toJson());
        intent.putExtra(KEY_CONSULT_TYPE, consultType);
        intent.putExtra(KEY_IS_START_HEALTHING_SCREENING, isStartAiaHealthSrceening);
        return intent;
    }

    // Each wrapper fixes one flow name. onCreate maps that name to the matching PreTextBasedFlow
    // root, for example FLOW_MICRO_SITE to MICROSITE.
    public static Intent getMicroSiteIntent(Context context, ProfileInfo profileInfo, int consultType) {
        return getMwFlowIntent(context, profileInfo, consultType, FLOW_MICRO_SITE);
    }

    public static Intent getTextBasedIntent(Context context, ProfileInfo profileInfo, int consultType) {
        return getMwFlowIntent(context, profileInfo, consultType, FLOW_MW_TEXT_BASED);
    }

    public static Intent getSkipPreTextBasedIntent(Context context, ProfileInfo profileInfo, int consultType) {
        return getMwFlowIntent(context, profileInfo, consultType, FLOW_SKIP_PRE_TEXT_BASED);
    }

    public static Intent getMwVideoOnlyIntent(Context context, ProfileInfo profileInfo, int consultType) {
        return getMwFlowIntent(context, profileInfo, consultType, FLOW_MW_VIDEO_ONLY);
    }

    // Shared builder for the flow intents. It writes the profile as JSON, the consult type and the
    // flow name, which onCreate copies into mwFlow.
    private static Intent getMwFlowIntent(Context context, ProfileInfo profileInfo, int consultType, String mwFlow) {
        Intent intent = new Intent(context, PreConsultNewActivity.class);
        intent.putExtra(KEY_PROFILE, profileInfo.toJson());
        intent.putExtra(KEY_CONSULT_TYPE, consultType);
        intent.putExtra(KEY_TEXT_BASED, true);
        intent.putExtra(KEY_MW_FLOW, mwFlow);
        return intent;
    }

    // Reschedule intent. onCreate then opens the time-slot picker as the root, with this doctor id
    // and a draft holding only bookingId. Later, onCreateBooking calls rescheduleBooking instead
    // of creating a new consult.
    public static Intent getRescheduleAppointmentIntent(Context context, ProfileInfo profileInfo, int consultType, String bookingId, String doctorId) {
        Intent intent = new Intent(context, PreConsultNewActivity.class);
        intent.putExtra(KEY_PROFILE, profileInfo.toJson());
        intent.putExtra(KEY_CONSULT_TYPE, consultType);
        intent.putExtra(KEY_BOOKING_ID, bookingId);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_IS_RESCHEDULE_APPOINTMENT, true);
        return intent;
    }

    // The URL goes under KEY_THINK_WELL_URL. If it is the literal "Text_Based", onCreate skips the
    // web step and opens the booking form directly. isThinkWell is true only when the consult type
    // is also 2.
    public static Intent getThinkWellIntent(Context context, ProfileInfo profileInfo, int consultType, String thinkWellUrl) {
        Intent intent = getMwFlowIntent(context, profileInfo, consultType, FLOW_THINK_WELL_WEB);
        intent.putExtra(KEY_THINK_WELL_URL, thinkWellUrl);
        return intent;
    }

    // Reuses KEY_THINK_WELL_URL for the nutritionist page. An empty URL sets IS_NOWEBURL, and
    // onCreate then opens the booking form directly. isEatWell requires consult type 17.
    public static Intent getNutritionistIntent(Context context, ProfileInfo profileInfo, int consultType, String nutritionistUrl) {
        Intent intent = getMwFlowIntent(context, profileInfo, consultType, FLOW_NUTRITIONIST_WEB);
        intent.putExtra(KEY_THINK_WELL_URL, nutritionistUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any step can post or await events. The matching unregister happens in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Stamps login_session with the current time and clears app_background, so the session
        // guard counts from the moment this screen opens.
        resetLastLoginTime();

        // The launcher must be registered during onCreate, because the Activity Result API rejects
        // registration once the activity is started.
        consultActivityResultLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        (ActivityResult result) -> {
                            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                                // There are no request codes
                                String query = result.getData().getData().getEncodedQuery();
                                String[] arr = query.split("&", 2);
                                String code;
                                String state;
                                if (arr.length < 2) {
                                    return;
                                } else {
                                    code = arr[0].replaceFirst("code=", "");
                                    state = arr[1].replaceFirst("state=", "");
                                    // onGetData saved the state it sent under stateSingpass. The
                                    // returned state is URL-decoded and compared with it, and a
                                    // missing stored state or any mismatch drops the result
                                    // without contacting the presenter.
                                    String expectedState = SharedManager.getInstance().getString("stateSingpass");
                                    if (expectedState == null || !expectedState.equals(Uri.decode(state))) {
                                        return;
                                    }
                                    // The presenter receives the state still in its encoded form,
                                    // exactly as it appeared in the query.
                                    mPresenter.onGetSingpassInfo(code, state);
                                }
                            }
                        });
        // With no extra present, the consult type defaults to 1.
        consultType = getIntent().getIntExtra(KEY_CONSULT_TYPE, 1);
        String profileStr = getIntent().getStringExtra(KEY_PROFILE);
        boolean isStartHealthingScreening = getIntent().getBooleanExtra(KEY_IS_START_HEALTHING_SCREENING, false);
        isFromDocListing = getIntent().getBooleanExtra(KEY_IS_FROM_DOC_LISTING, false);
        isWaitingPayment = getIntent().getBooleanExtra(KEY_IS_WAITING_PAYMENT, false);
        isRescheduleAppointment = getIntent().getBooleanExtra(KEY_IS_RESCHEDULE_APPOINTMENT, false);
        bookingId = getIntent().getStringExtra(KEY_BOOKING_ID);
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        mwFlow = getIntent().hasExtra(KEY_MW_FLOW) ? getIntent().getStringExtra(KEY_MW_FLOW) : FLOW_MW_NORMAL;
        // Other screens leave one-shot hand-offs in SharedManager. Each one consumed below is
        // overwritten with an empty string, so it applies to this launch only.
        String bookingReminderId = SharedManager.getInstance().getString("booking_reminder_id");
        String preSelectProfileId = SharedManager.getInstance().getString("pre_select_select_profile_id");
        String preSelectBenefitProfileId = SharedManager.getInstance().getString("pre_select_select_benefit_profile_id");
        Boolean hasPreSelectProfileId = preSelectProfileId != null && !preSelectProfileId.isEmpty();
        Boolean hasPreSelectBenefitProfileId = preSelectBenefitProfileId != null && !preSelectBenefitProfileId.isEmpty();

        // Text-based mode is forced for rescheduling a type-3 consult and for type 20. isTextBased
        // then reports true and the confirmation wording changes.
        if (isRescheduleAppointment && consultType == 3) {
            isTextBasedSelected = true;
        }

        if(consultType == 20) {
            isTextBasedSelected = true;
        }

        ProfileInfo mProfileInfo = ProfileInfo.getInstance(profileStr);

        IS_NOWEBURL = TextUtils.isEmpty(getIntent().getStringExtra(KEY_THINK_WELL_URL));

        // The starting page code depends on all four inputs, so they must be read from the intent
        // before this line.
        pageItem = new PageItemNew(consultType, isWaitingPayment, mwFlow, isRescheduleAppointment);

        showButtonRight(View.GONE);
        setToolbarTitle(getString(R.string.lbl_preConsult));

        // Only prepares the idle handler and runnable. The countdown starts through startHandler
        // on the first user interaction.
        onHandleInactivityApp();

        // Must run before anything below touches the fragment fields: bookingFormFragment right
        // after this, and selectTimeSlot in the reschedule branch.
        onInitData();

        // Depends on consultType and mwFlow having been read already, because the colour choice
        // uses isThinkWell and isEatWell.
        setupThinkWell();

        bookingFormFragment.setSelectAIAHealthScreening(isStartHealthingScreening);
        // Created after the fragments but before the root choice below, whose branches call the
        // presenter (setBookingReminderId, setSubmitPHQResponse, updateDraftBookingInfo).
        mPresenter = new PreConsultNewPresenter(this, mProfileInfo, getSettingInfo(), consultType, isThinkWell(), this);

        // A reminder id left by another screen is used once and then blanked.
        if (bookingReminderId != null && !bookingReminderId.isEmpty()) {
            SharedManager.getInstance().putString("booking_reminder_id", "");
            mPresenter.setBookingReminderId(bookingReminderId);
        }

        // "Self" is passed on as an empty profile id
        if (hasPreSelectProfileId) {
            // Blanked before use so that a later launch does not pre-select the same profile
            // again.
            SharedManager.getInstance().putString("pre_select_select_profile_id", "");
            bookingFormFragment.setPreSelectProfileId(preSelectProfileId.equals("Self") ? "" : preSelectProfileId);
        }

        if(hasPreSelectBenefitProfileId) {
            SharedManager.getInstance().putString("pre_select_select_benefit_profile_id", "");
            bookingFormFragment.setPreSelectBenefitProfileId(preSelectBenefitProfileId);
        }

        // The root is chosen by the first match. All flow names are checked before the reschedule
        // and payment cases, so a flow intent never reaches those branches.
        if (FLOW_MW_VIDEO_ONLY.equals(mwFlow)) {
            preTextBasedFragment = PreTextBasedFragment.newInstance(PreTextBasedFlow.VIDEO_ONLY);
            openAsRoot(preTextBasedFragment);
        } else if (FLOW_MICRO_SITE.equals(mwFlow)) {
            preTextBasedFragment = PreTextBasedFragment.newInstance(PreTextBasedFlow.MICROSITE);
            openAsRoot(preTextBasedFragment);
        } else if (FLOW_MW_TEXT_BASED.equals(mwFlow)) {
            preTextBasedFragment = PreTextBasedFragment.newInstance(PreTextBasedFlow.NORMAL);
            openAsRoot(preTextBasedFragment);
        } else if (FLOW_SKIP_PRE_TEXT_BASED.equals(mwFlow)) {
            isTextBasedSelected = true;
            openAsRoot(bookingFormFragment);
        } else if (FLOW_THINK_WELL_WEB.equals(mwFlow)) {
            String thinkWellUrl = getIntent().getStringExtra(KEY_THINK_WELL_URL);
            // The literal "Text_Based" bypasses the web page. It resets the PHQ response and the
            // booking form, then advances pageItem with nextPage alone, without pushing a
            // fragment, so the counter already points past the pre-step while the booking form
            // becomes the root.
            if ("Text_Based".equals(thinkWellUrl)) {
                mPresenter.setSubmitPHQResponse(null);
                isTextBasedSelected = true;
                pageItem.configureTbMentalWellness(true);
                clearBookingFormData();
                isAllowPageChanged = true;
                pageItem.nextPage();
                openAsRoot(bookingFormFragment);
            } else {
                preTextBasedFragment = PreTextBasedFragment.newInstance(PreTextBasedFlow.THINK_WELL_WEB, thinkWellUrl);
                openAsRoot(preTextBasedFragment);
            }
        } else if (FLOW_NUTRITIONIST_WEB.equals(mwFlow)) {
            String nutritionistUrl = getIntent().getStringExtra(KEY_THINK_WELL_URL);
            // With no nutritionist URL, the web step is skipped and the booking form opens as the
            // root in text-based mode.
            if (IS_NOWEBURL) {
                isTextBasedSelected = true;
                openAsRoot(bookingFormFragment);
            } else {
                preTextBasedFragment = PreTextBasedFragment.newInstance(PreTextBasedFlow.NUTRITIONIST_WEB, nutritionistUrl);
                openAsRoot(preTextBasedFragment);
            }
        } else if (isRescheduleAppointment) {
            // No doctor info is passed as the current date. The draft sent to the presenter holds
            // only the booking id being rescheduled.
            selectTimeSlot.setDoctorId(doctorId);
            selectTimeSlot.setCurrentDate(null);
            DraftBookingInfo draftBookingInfo = new DraftBookingInfo();
            draftBookingInfo.setBookingId(bookingId);
            updateDraftBookingInfo(draftBookingInfo);
            openAsRoot(selectTimeSlot);
        } else if (!isWaitingPayment) {
            openAsRoot(bookingFormFragment);
        } else if (MasterDataUtils.getInstance().isIndonesianUser() && isWaitingPayment) {
            indoSPPaymentSummaryFragment.setBookingInfo(bookingId);
            indoSPPaymentSummaryFragment.setAllowToGoBack(false);
            openAsRoot(indoSPPaymentSummaryFragment);
        }

        // Asynchronous. The presenter receives latitude and longitude only if a non-null place
        // comes back.
        getLocation();
        // Clears the goods_list hand-off so this booking starts with no goods list from an earlier
        // one.
        SharedManager.getInstance().putString("goods_list", "");
    }

    // ThinkWell theming takes precedence over EatWell. Each needs both its consult type and its
    // flow to match, otherwise the primary colour is used. The nutritionist paths call this again
    // after they change consultType.
    private void setupThinkWell() {
        // adjust look & feel to the current flow
        originalStatusBarColor = getWindow().getStatusBarColor();
        if (isThinkWell()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.blue_purple));
            setAppBarColor(R.color.blue_purple);
        } else if (isEatWell()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.eatwell_theme_color));
            setAppBarColor(R.color.eatwell_theme_color);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary_color));
            setAppBarColor(R.color.primary_color);
        }
    }

    @Override
    protected void onDestroy() {
        // The captured status bar colour is put back and the event bus is left before the base
        // class tears down.
        getWindow().setStatusBarColor(originalStatusBarColor);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Cancels the pending idle runnable so no re-authentication prompt fires on a destroyed
        // screen. The authorization service is disposed only if onGetData ever created one.
        stopHandler();
        mPresenter.dispose();
        if (authorizationService != null) {
            authorizationService.dispose();
        }
    }

    /* ====================================== Handle Back, and Confirm Cancel ======================================== */
    @Override
    public void onButtonRightClick(View view) {
        // An installed right-button listener takes over completely, and the cancel prompt below is
        // not shown.
        if (onButtonRightClickListener != null) {
            onButtonRightClickListener.onClick(view);
            return;
        }

        // Pages 25 and 45 ignore the button while paging is allowed.
        if ((pageItem.getPage() == 25 || pageItem.getPage() == 45) && isAllowPageChanged) {
            return;
        }

        // On the guest page 84, the button closes the screen with RESULT_CANCELED and no
        // confirmation.
        if(pageItem.getPage() == 84) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(PreConsultNewActivity.this);
        builder.setTitle(getString(R.string.are_you_sure));

        if (isThinkWell()) {
            builder.setContent(getString(R.string.cancel_thinkwell_appointment_prompt));
        } else {
            builder.setContent(getString(R.string.cancel_consultation_prompt));
        }
        builder.setLeftButton(getString(R.string.cancel));
        builder.setRightButton(getString(R.string.text_proceed));
        builder.setAllCaps(false);
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                // Confirming clears the direct-corporate deep-link keys so a later booking does
                // not reuse them. The from_doc_listing flag then decides between the main screen
                // and a plain cancel.
                SharedManager.getInstance().putString("DEEPLINK_DIRECT_CORPORATE_IDENTIFIER", null);
                SharedManager.getInstance().putString("direct_corporate_goto_target_page",null);
                SharedManager.getInstance().putString("direct_corporate_specialisation",null);
                SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", null);

                if (SharedManager.getInstance().getBoolean("from_doc_listing", false)) {
                    Navigator.showMainScreen1(PreConsultNewActivity.this, false, false);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }).show();
    }

    /* ================================ Getting data ================================*/
    @Override
    public ProfileInfo getProfile() {
        return mPresenter.getProfileInfo();
    }

    @Override
    public ConsultProfile getConsultProfile() {
        return mPresenter.getSelectedConsultProfile();
    }

    @Override
    public boolean isRescheduleAppointment() {
        return isRescheduleAppointment;
    }

    @Override
    public void setConsultProfile(ConsultProfile consultProfile) {
        isForceReloadDoctor = true;
        selectedProfile = consultProfile != null && consultProfile.id != null;
        mPresenter.setSelectedConsultProfile(consultProfile);
    }

    @Override
    public void setIsPimUser(boolean isPimUser) {
        this.isPimUser = isPimUser;
    }


    @Override
    public ProfileInfo getCurrentProfile() {
        return mPresenter.getCurrentProfileInfo();
    }

    @Override
    public ProfileInfo getProfileInfo() {
        return mPresenter.getProfileInfo();
    }

    @Override
    public void setCurrentProfile(ProfileInfo currentProfile) {
        // The same profile becomes both the presenter's current profile and its main profile.
        mPresenter.setCurrentProfileInfo(currentProfile);
        mPresenter.setProfile(currentProfile);
    }

    @Override
    public void setIsMakeAppointment(boolean isMakeAppointment) {
        mPresenter.setMakeAppointment(isMakeAppointment);
    }


    // Builds every step fragment for this activity. Consult type 17 is shown in the service list
    // as type 1, and all other types are passed through unchanged.
    private void onInitData() {

        bookingFormFragment = BookingFormFragment.newInstance();
        int serviceType = consultType;

        if (serviceType == 17) {
            serviceType = 1;
        }
        serviceListFragment = ServiceListFragment.newInstance(serviceType);

        selectSymptoms = SelectSymptomsFragment.newInstance();
        selectSymptomsPae = SelectSymptomsPaeFragment.newInstance();
        selectServiceFrag = SelectServicesFragment.newInstance();
        selectMedication = SelectMedicationFragment.newInstance();
        selectDrugAllergies = SelectDrugAllergiesFragment.newInstance();
        uploadSpecialistPhoto = SelectReferralLetterFragment.newInstance();
        selectTimeSlot = SelectTimeSlotFragment.newInstance();
        fillEmergencyContact = FillEmergencyContactFragment.newInstance();
        selectSymptomsObgyn = SelectSymptomsObgynFragment.newInstance();
        indoSPPaymentSummaryFragment = IndoSPPaymentSummaryFragment.newInstance();
        concernFragment = ConcernFragment.newInstance();
        mentalHealthPhqfFragment = MentalHealthPhqfFragment.newInstance();
    }

    /* ================================ Navigating ================================*/
    @Override
    public void onGoNextPage() {
        // Paging is re-enabled first, so a forward move always updates pageItem, even right after
        // an out-of-sequence push.
        isAllowPageChanged = true;
        nextPageSelect();
    }

    @Override
    public void onGoPreviousPage() {
        // Pops the top fragment first. If that fragment was pushed outside the numbered sequence,
        // only the flag is reset and the page code stays where it is.
        super.onBackPressed();
        if (!isAllowPageChanged) {
            isAllowPageChanged = true;
            return;
        }
        pageItem.prePage();
    }

    @Override
    public void onGoGPBookAppointment() {
        // The time slot is pushed outside the numbered sequence. With the flag false, the next
        // back press pops it without rewinding pageItem.
        isAllowPageChanged = false;
        selectTimeSlot.setCurrentDate(mPresenter.getDoctorInfo());
        pushFragment(selectTimeSlot);
    }

    @Override
    public void onGoPsyPage() {
        // The move to the psychology page is left to whichever subscriber handles
        // OnServiceListPageEvent.
        EventBus.getDefault().post(new OnServiceListPageEvent());
    }

    public void onGoChatPage() {
        // The START_CHAT flag is left in SharedManager for whatever screen resumes after this one
        // finishes.
        SharedManager.getInstance().putBoolean("START_CHAT", true);
        finish();
    }

    /* ================================ Next Navigating ================================*/
    private void nextPageSelect() {
        pageItem.nextPage();
        switch (pageItem.getPage()) {
            case 2:
            case 22:
            case 42:
            case 72:
            case 102:
            case 122:
                pushFragment(serviceListFragment);
                break;
            case 3:
            case 103:
                pushFragment(selectSymptoms);
                break;
            case 4:
                pushFragment(selectServiceFrag);
                break;
            case 5:
            case 104:
                pushFragment(selectMedication);
                break;
            case 6:
            case 105:
                pushFragment(selectDrugAllergies);
                break;
            case 23: // PAE select symptom information
                pushFragment(selectSymptomsPae);
                break;
            case 73: // OB/GYN select symptom information
                pushFragment(selectSymptomsObgyn);
                break;
            case 24:
            case 43:
            case 74:
            case 106:
                pushFragment(uploadSpecialistPhoto);
                break;
            case 44:
            case 107:
                pushFragment(fillEmergencyContact);
                break;
            case 26:
            case 46:
            case 76:
            case 101:
            case 108:
                selectTimeSlot.setCurrentDate(mPresenter.getDoctorInfo());
                pushFragment(selectTimeSlot);
                break;
            case 41:
                pushFragment(bookingFormFragment);
                break;
            case 81:
                pushFragment(bookingFormFragment, preTextBasedFragment);
                break;
            case 82:
            case 124:
                pushFragment(concernFragment, bookingFormFragment);
                break;
            case 83:
            case 125:
                selectTimeSlot.setCurrentDate(mPresenter.getDoctorInfo());
                pushFragment(selectTimeSlot, concernFragment);
                break;
            case 84:
                // The guest fragment is created fresh on each visit, unlike the reused step
                // fragments.
                pushFragment(PreTextBasedGuestFragment.newInstance());
                break;
            case 123: // [TB] - Mental Wellness -> PHQF
                pushFragment(mentalHealthPhqfFragment);
                break;
        }
    }

    @Override
    public List<Uri> getBitmapUrls() {
        return mPresenter.getBitmapsUri();
    }

    @Override
    public void setBitmapUrils(List<Uri> bitmapurls) {
        mPresenter.setBitmapsUri(bitmapurls);
    }

    @Override
    public void setBitmapUril(Uri uri) {
        mPresenter.setBitmapsUri(uri);
    }

    @Override
    public DraftBookingInfo getDraftBookingInfo() {
        return mPresenter.getDraftBookingInfo();
    }

    @Override
    public void updateDraftBookingInfo(DraftBookingInfo draftBookingInfo) {
        mPresenter.updateDraftBookingInfo(draftBookingInfo);
    }

    @Override
    public void setG6PD(boolean isG6PD) {
        mPresenter.setG6PD(isG6PD);
    }

    @Override
    public boolean getG6PD() {
        return mPresenter.isSelectedG6PD();
    }

    @Override
    public void setPregnant(boolean isPregnant) {
        mPresenter.setPregnant(isPregnant);
    }

    @Override
    public boolean getPreganant() {
        return mPresenter.isSelectedPregnant();
    }

    @Override
    public List<PhotoModel> getPhotos() {
        return mPresenter.getPhotoModels();
    }

    @Override
    public void setDoctor(DoctorInfo doctor) {
        mPresenter.setDoctorInfo(doctor);
    }

    @Override
    public DoctorInfo getDoctor() {
        return mPresenter.getDoctorInfo();
    }

    @Override
    public boolean getIsPimUser() {
        return isPimUser;
    }

    @Override
    public boolean getIsSelectedProfile() {
        return selectedProfile;
    }

    @Override
    public void detailsBack() {
        isDetailsBack = true;
    }

    @Override
    public void setConcernData(String concerns, String outOfPocketPrice) {
        mPresenter.setConcernData(concerns, outOfPocketPrice);
    }

    @Override
    public List<MedicineInfo> getMedicineResultList() {
        return mPresenter.getMedicineResultList();
    }

    @Override
    public void setMedicineResultList(List<MedicineInfo> medicineResultList) {
        mPresenter.setMedicineResultList(medicineResultList);
    }

    @Override
    public List<MedicineInfo> getMedicineResultList2() {
        return mPresenter.getMedicineResultList2();
    }

    @Override
    public List<SymptomModel> getSymptomsModel() {
        return mPresenter.getSymptomModels();
    }

    @Override
    public List<SymptomModel> getSymptomToggles() {
        return mPresenter.getSymptomTogglesModels();
    }

    @Override
    public List<SymptomModel> getServiceModel() {
        return mPresenter.getServiceModels();
    }

    @Override
    public List<MedicationUsagePeriodInfo> getMedicationPeriodResultList() {
        return mPresenter.getMedicationPeriodResultList();
    }

    @Override
    public void setMedicationPeriodResultList(List<MedicationUsagePeriodInfo> medicationPeriodResultList) {
        mPresenter.setMedicationPeriodResultList(medicationPeriodResultList);
    }

    @Override
    public List<String> getDosageAmountList() {
        return mPresenter.getDosageAmountList();
    }

    @Override
    public void setDosageAmountList(List<String> dosageAmountList) {
        mPresenter.setDosageAmountList(dosageAmountList);
    }

    @Override
    public void onToggleLoading(boolean isLoading) {
        toggleLoading(isLoading);
    }

    @Override
    public void onCompleted(StatusInfo statusInfo) {
        // Status and the direct flag are stored in the ConsultUtilis singleton before any branch
        // runs. Indonesian users booking type 7 or 3 go to the payment summary instead of
        // finishing, except in the PIM-user, selected-profile, type-3 case. That branch returns
        // even when no booking id came back.
        ConsultUtilis.getInstance().setStatusInfo(statusInfo, consultDirect);
        ConsultUtilis.getInstance().setServiceType(consultType);
        if (MasterDataUtils.getInstance().isIndonesianUser() && !(isPimUser && selectedProfile && consultType == 3)) {
            if (consultType == 7 || consultType == 3) {
                BookingInfo bookingInfo = (BookingInfo) statusInfo.getObject();
                if (bookingInfo != null && !Utility.isEmpty(bookingInfo.getBookingId())) {
                    indoSPPaymentSummaryFragment.setBookingInfo(bookingInfo.getBookingId());
                    pushFragment(indoSPPaymentSummaryFragment);
                }
                return;
            }
        }

        // RESULT_OK is set before any navigation, so the caller sees success on every path below.
        setResult(RESULT_OK);
        SharedManager.getInstance().putBoolean("app_background", false);

        // One-shot flag. When it is set, it is cleared and the user goes to the main screen
        // without a dialog.
        if (SharedManager.getInstance().getBoolean("ENABLE_PINCODE_UI", false)) {
            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_UI", false);
            Navigator.showMainScreen1(this, false, false);
        } else {
            // A PIM user booking type 3 for a selected profile gets a request-received dialog that
            // only finishes this screen.
            if (isPimUser && selectedProfile && consultType == 3) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(PreConsultNewActivity.this);
                builder.setContent(getString(R.string.we_have_received_your_request_));
                builder.setTitle(getString(R.string.appointment_request));
                builder.setPositive(getString(R.string.ok));
                builder.setDialogListener(() -> finish());
                builder.show();
                return;
            }

            if (consultDirect == 1) {
                gotoMainActivity();
            } else {
                showAppointmentCompleted();
            }
        }
    }

    // Wording is chosen by precedence: text-based first, then the Vietnamese wording, then the
    // default. ThinkWell and EatWell use the themed dialog with their own icon, and every variant
    // leads to gotoMainActivity on OK.
    private void showAppointmentCompleted() {
        int messageId;
        if (isTextBased()) {
            messageId = R.string.textbased_confirm_time_slot_propmt;
        } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
            messageId = R.string.confirm_time_slot_prompt_vn;
        } else {
            messageId = R.string.we_have_received_your_request_;
        }
        if (isThinkWell()) {
            new ThinkWellAlertDialog.Builder(PreConsultNewActivity.this)
                    .setTitle(getString(R.string.appointment_request))
                    .setContent(getString(messageId))
                    .setPositive(getString(R.string.ok), this::gotoMainActivity)
                    .setIcon(R.drawable.ic_sign_check)
                    .show();
        } else if (isEatWell()) {
            new ThinkWellAlertDialog.Builder(PreConsultNewActivity.this)
                    .setTitle(getString(R.string.appointment_request))
                    .setContent(getString(messageId))
                    .setPositive(getString(R.string.ok), this::gotoMainActivity)
                    .setEatWell(true)
                    .setIcon(R.drawable.ic_sign_check_nutritionist)
                    .show();
        } else {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(PreConsultNewActivity.this);
            builder.setContent(getString(messageId));
            builder.setTitle(getString(R.string.appointment_request));
            builder.setPositive(getString(R.string.ok));
            builder.setDialogListener(() -> gotoMainActivity());
            builder.show();
        }
    }

    private void gotoMainActivity() {
        // Opens the main screen through the clearing navigator variant, then closes this activity.
        Navigator.showMainScreenClear(PreConsultNewActivity.this, false, false);
        finish();
    }

    @Override
    public void onRescheduleCompleted() {
        Navigator.showMainScreen(this, false, false);
    }

    @Override
    public List<MedicineInfo> getMedicationReactionResultList() {
        return mPresenter.getMedicationReactionResultList();
    }

    @Override
    public void showDeeplinkError(String message) {
        // The message is compared without regard to case with the lowercased benefit-expired text.
        // A match opens the invalid-benefit dialog, whose Proceed drops the pending deep link; any
        // other message gets a plain alert.
        if (message.equalsIgnoreCase(getString(R.string.this_benefit_is_no_longer).toLowerCase())) {
            DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(PreConsultNewActivity.this);
            builder.setTitle(getString(R.string.invalid_benefit));
            builder.setLeftButton(getString(R.string.cancel));
            builder.setRightButton(getString(R.string.text_proceed));
            builder.setContent(message);
            builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                @Override
                public void onRightClick() {
                    mPresenter.removeDeeplinkToProcess();
                }
            });
            builder.show();
        } else {
            showMessage(getString(R.string.alert), message);
        }
    }

    @Override
    public void onShowDialogOK(String title, String message) {
        new DialogOK2.DialogBuilder(PreConsultNewActivity.this)
                .setTitle(getString(R.string.alert))
                .setContent(message)
                .setPositive(getString(R.string.ok))
                .setShowIcon(true)
                .showWithImage(R.drawable.icon_error);
    }

    @Override
    public void setFinishThen(boolean isFinish) {
        finishThen = isFinish;
    }

    @Override
    public void onCreateBooking(int consultDirect) {
        if (isRescheduleAppointment) {
            mPresenter.rescheduleBooking(bookingId, consultType);
        } else if (consultDirect == 1) {
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                new DialogOK2.DialogBuilder(PreConsultNewActivity.this)
                        .setTitle(getString(R.string.wifi_connection))
                        .setContent(getString(R.string.connection_wifi_suggestion_prompt))
                        .setPositive(getString(R.string.ok))
                        .setShowIcon(true)
                        .setDialogListener(() -> startCreateConsult(consultDirect))
                        .showWithImage(R.drawable.icon_success);
                return;
            }

            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                DialogVertical2Button2.DialogBuilder dialogBuilder = new DialogVertical2Button2.DialogBuilder(this);
                dialogBuilder.setTitle(getString(R.string.enable_notification_now));
                dialogBuilder.setContent(getString(R.string.you_will_receive_alert_));
                dialogBuilder.setRightButton(getString(R.string.enable_notification));
                dialogBuilder.setLeftButton(getString(R.string.proceed_without_notifications));
                dialogBuilder.setDialogListener(new DialogVertical2Button2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        // Enabling notifications only requests the permission. The consult is not
                        // started from this button.
                        Utility.requestNotificationPermission(PreConsultNewActivity.this);
                    }

                    @Override
                    public void onLeftClick() {
                        startCreateConsult(consultDirect);
                    }
                });
                dialogBuilder.show();
            } else {
                startCreateConsult(consultDirect);
            }
        } else if (isThinkWell() || isEatWell()) {
            mPresenter.processCreateBooking();
        } else {
            startCreateConsult(consultDirect);
        }
    }

    // Guards against overlapping doctor checks from repeated taps. It is cleared in both onNext
    // and onError.
    boolean isCallingCheckDoctor = false;

    private void startCreateConsult(int direct) {

        if (isCallingCheckDoctor) {
            return;
        }

        isCallingCheckDoctor = true;
        consultDirect = direct;

        // A child profile is copied into the presenter's consult profile before the check, so the
        // booking is made for the child.
        int profileCountryId = MasterDataUtils.getInstance().getProfileInfo().getCountryId();
        if (mPresenter.getCurrentProfileInfo().isChild()) {
            mPresenter.setProfileConsult(mPresenter.getCurrentProfileInfo());
        }
        // Asks the server whether doctors are working for the profile's country and the chosen
        // specialisation. Only a true answer continues to processCreateBooking. The loading
        // indicator is switched on at subscribe and off on either terminate or unsubscribe.
        NetworkService.checkDoctorWorking("", 0, 0, profileCountryId, 1, mPresenter.getSpecialisationId(), 1, null, null, "", null)
                .doOnSubscribe(() -> {
                    onToggleLoading(true);
                })
                .doOnTerminate(() -> {
                    onToggleLoading(false);
                })
                .doOnUnsubscribe(() -> {
                    onToggleLoading(false);
                })
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean isWorking) {
                        if(isWorking){
                            mPresenter.processCreateBooking();
                        }
                        isCallingCheckDoctor = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isCallingCheckDoctor = false;
                    }
                });
    }

    @Override
    public int getServiceType() {
        // A ThinkWell booking reports service type 8 instead of its consult type of 2.
        return isThinkWell() ? 8 : consultType;
    }

    @Override
    public void setAppointmentValue(AppointmentRequest appointmentRequest) {
        mPresenter.setAppointmentRequest(appointmentRequest);
    }

    @Override
    public String getSpecialisationId() {
        return mPresenter.getSpecialisationId();
    }

    @Override
    public Hashtable getAllMedicineReaction() {
        return mPresenter.getAllMedicineReactionInfos();
    }

    @Override
    public void updatePageChanged(boolean isAllowPageChanged) {
        this.isAllowPageChanged = isAllowPageChanged;
    }

    @Override
    public void setPhotoTimestamp(long photoTimestamp) {
        mPresenter.setPhotoTimestamp(photoTimestamp);
    }

    @Override
    public void setMedicationTimestamp(long medicationTimestamp) {
        mPresenter.setMedicationTimestamp(medicationTimestamp);
    }

    @Override
    public void setSymptomTimestamp(long symptomTimestamp) {
        mPresenter.setSymptomTimestamp(symptomTimestamp);
    }

    @Override
    public EmergencyContact getEmergencyRequest() {
        return mPresenter.getEmergencyRequest();
    }

    @Override
    public boolean isTextBased() {
        return isTextBasedSelected;
    }

    @Override
    public boolean isThinkWell() {
        return consultType == 2
                && FLOW_THINK_WELL_WEB.equals(mwFlow);
    }

    @Override
    public boolean isEatWell() {
        return consultType == 17
                && FLOW_NUTRITIONIST_WEB.equals(mwFlow);
    }

    @Override
    public void setPreSelectServiceIndex(int preSelectServiceIndex) {
        mPresenter.setPreSelectServiceIndex(preSelectServiceIndex);
    }

    @Override
    public int getPreSelectServiceIndex() {
        return mPresenter.getPreSelectServiceIndex();
    }

    @Override
    public void setSpecialisationPsyId(String specialisationPsyId) {
        mPresenter.setSpecialisationPsyId(specialisationPsyId);
    }

    @Override
    public boolean isForceReloadDoctor() {
        // Read-and-clear: after setConsultProfile, the first call returns true and every later
        // call returns false.
        boolean result = isForceReloadDoctor;
        isForceReloadDoctor = false;
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent commonNetworkError) {
        if (isShowing()) {
            // Code 448 means the chosen doctor is offline. For consult type 1, dismissing the
            // dialog pops fragments and rewinds pageItem in step until page 2 (the service list)
            // is current.
            if (commonNetworkError.code == 448) {
                AppDialog.showDoctorOffline(this, mPresenter.getDoctorInfo(), () -> {
                    //back to gpPage
                    if (consultType == 1) {
                        while (pageItem.getPage() != 2) {
                            pageItem.prePage();
                            popFragment();
                        }
                    }
                });
            } else {
                // Falls back to the generic alert title when the event carries none.
                showMessage((TextUtils.isEmpty(commonNetworkError.title)) ? getString(R.string.alert) : commonNetworkError.title, commonNetworkError.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoDoctorsDuringOpenrationHoursEvent(NoDoctorsDuringOperationHoursEvent event) {
        if (isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(PreConsultNewActivity.this, event.code);
            builder.setTitle(getString(R.string.sorry));
            builder.setContent(event.message);
            // Only when setFinishThen(true) was called does dismissing this dialog close the
            // screen.
            if (finishThen) {
                builder.setDialogListener(() -> {
                    finish();
                });
            }
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorAlert(DoctorOutOfWork doctorOutOfWork) {
        if (isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(PreConsultNewActivity.this);
            builder.setTitle(getString(R.string.sorry));
            // The event's hour text is formatted into the out-of-operation-hours pattern.
            builder.setContent(getString(R.string.out_of_operation_hours_pattern, doctorOutOfWork.getMessageHour()));
            builder.setShowIcon(false);
            builder.showWithoutLogo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorPsyAlert(PsyOutOfWork psyOutOfWork) {
        if (isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(PreConsultNewActivity.this);
            builder.setTitle("");
            builder.setContent(psyOutOfWork.getMessageHour());
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAIAInMaintaince(AIAInMaintainceEvent event) {
        isShowing();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerError(ServerErrorEvent event) {
        if (isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(PreConsultNewActivity.this);
            builder.setTitle(getString(R.string.oops));
            builder.setContent(getString(R.string.something_went_wrong2));
            builder.showWithImage(R.drawable.icon_error);
        }
    }

    @Override
    public void onBackPressed() {

        // Pages 1, 21, 41 and 61 are entry steps, so backing out of them clears the same
        // direct-corporate deep-link keys as a confirmed cancel.
        if (pageItem.getPage() == 1 || pageItem.getPage() == 21 || pageItem.getPage() == 41 || pageItem.getPage() == 61) {
            SharedManager.getInstance().putString("DEEPLINK_DIRECT_CORPORATE_IDENTIFIER", null);
            SharedManager.getInstance().putString("direct_corporate_goto_target_page",null);
            SharedManager.getInstance().putString("direct_corporate_specialisation",null);
            SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", null);
        }

        super.onBackPressed();

        // After the pop, a pending SingPass prompt flag reopens the authorization dialog.
        if (SharedManager.getInstance().getBoolean("SINGPASS_AUTH_PROMPT",false))
            singPassAuthDialog(true);

        // Each one-shot flag absorbs one back press, checked in this order. Only when neither is
        // set does pageItem move back.
        if (!isAllowPageChanged) {
            isAllowPageChanged = true;
            return;
        }
        if (isDetailsBack) {
            isDetailsBack = false;
            return;
        }
        pageItem.prePage();

        // back on page 84 after the nutritionist step, restore the nutritionist consult type
        if (pageItem.getPage() == 84 && isFromNutritionist) {
            consultType = 17;
            mPresenter.setConsultType(17);

            setupThinkWell();
        }
    }

    @Override
    public void onStartAIAHealthScreening() {
        // Calls onGoNextPage repeatedly until the page code is 3, pushing every intermediate step
        // on the way, so back then walks through each of them.
        while (pageItem.getPage() != 3) {
            onGoNextPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the same result so it can dispatch it to its callbacks on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSkipAll() {
        // An appointment goes to the time slot outside the numbered sequence. Otherwise a direct
        // consult (1) starts immediately.
        if (mPresenter.isMakeAppointment()) {
            isAllowPageChanged = false;
            selectTimeSlot.setCurrentDate(mPresenter.getDoctorInfo());
            pushFragment(selectTimeSlot);
        } else {
            onCreateBooking(1);
        }
    }

    @Override
    public void onGoConsultOrAppointment() {
        // Same decision as onSkipAll: time slot when making an appointment, otherwise an immediate
        // direct consult.
        if (mPresenter.isMakeAppointment()) {
            isAllowPageChanged = false;
            selectTimeSlot.setCurrentDate(mPresenter.getDoctorInfo());
            pushFragment(selectTimeSlot);
        } else {
            onCreateBooking(1);
        }
    }

    @Override
    public boolean getIsMakeAppointment() {
        return mPresenter.isMakeAppointment();
    }

    @Override
    public void onGoLandingPage() {
        finish();
    }


    // Swaps in a fresh booking form so earlier entries are dropped, and re-applies the
    // health-screening flag from the intent. Callers push the form afterwards, so the new instance
    // is the one shown. Doctor, appointment mode and current profile are reset in the presenter as
    // well.
    private void clearBookingFormData() {
        boolean isStartHealingScreening = getIntent().getBooleanExtra(KEY_IS_START_HEALTHING_SCREENING, false);
        bookingFormFragment = BookingFormFragment.newInstance();
        bookingFormFragment.setSelectAIAHealthScreening(isStartHealingScreening);

        mPresenter.setDoctorInfo(null);
        mPresenter.setMakeAppointment(false);
        mPresenter.setCurrentProfileInfo(null);
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {

    }

    public void setButtonRight(int resId) {
        setButtonRightDrawable(resId);
    }

    public void setTitle(String title) {
        setToolbarTitle(title);
    }

    @Override
    public void onPrevTextBasedCompleted(SubmitPHQResponse response, boolean isTextBased) {
        mPresenter.setSubmitPHQResponse(response);
        isTextBasedSelected = isTextBased;

        if (isTextBased) {
            pageItem.configureTbMentalWellness(true);
            clearBookingFormData();
            onGoNextPage();
        } else {
            pageItem.configureTbMentalWellness(false);
            clearBookingFormData();
            onGoNextPage();
        }
    }

    @Override
    public void onPrevNutritionistCompleted(SubmitPHQResponse response, boolean isEatWell) {
        mPresenter.setSubmitPHQResponse(response);
        isTextBasedSelected = isEatWell;

        isFromNutritionist = true;

        pageItem.configureNutritionist(isEatWell);

        if(!isEatWell) {
            mPresenter.setConsultType(1);
            consultType = 1;
        } else {
            mPresenter.setConsultType(17);
            consultType = 17;
        }

        setupThinkWell();

        clearBookingFormData();
        onGoNextPage();
    }

    private Handler mInActivityHandler;
    private Runnable mInActivityRunnable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void authenticate2FAEvent(Authenticate2FAEvent authene) {
        int mIsShowPinCodeFromActivity = authene.fromActivity;
    }

    // after the idle time, ask for SingPass or 2FA authentication again
    private void onHandleInactivityApp() {
        Setting2FA setting2FA = getSettingInfo().getSetting2FA();
        // The runnable exists only when the 2FA setting's inactivity value is "Active". When it
        // runs, a profile with a SingPass uuid gets the SingPass dialog, and any other profile
        // goes to biometric or PIN checking.
        if (setting2FA != null && setting2FA.getIsOnInactivity().equalsIgnoreCase("Active")) {
            mInActivityHandler = new Handler();
            mInActivityRunnable = new Runnable() {
                @Override
                public void run() {
                    ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                    if (Utility.isNotEmpty(profileInfo.getSingpassUuid()))
                        singPassAuthDialog(true);
                    else onAuthenticate2FAAfterInActivity();
                }
            };
        }
    }

    private void onAuthenticate2FAAfterInActivity() {
        // A sticky post, so a biometric subscriber that registers later still receives the
        // trigger.
        boolean isBiometric = SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE");
        if (isBiometric) {
            // get event to load auth touchID
            EventBus.getDefault().postSticky(new TriggerBiometricEvent(true));
        } else {
            onPinCodeAfterInactivity();
        }
    }

    private void onPinCodeAfterInactivity() {      //pincode inactivity =================
        // Prompts only while a token exists and neither SESSION_15 nor app_background is set, so
        // it stays quiet while the background check runs or the app is paused.
        boolean isLoadedSession15 = SharedManager.getInstance().getBoolean("SESSION_15", false);
        boolean isBackground = SharedManager.getInstance().getBoolean("app_background", false);

        if (Utility.isExistToken() && !(isLoadedSession15 || isBackground)) {
            SharedManager.getInstance().putBoolean("IDLE_SESSION", true);
            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_INACTIVITY", false);
            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);

            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();

            // Returns early when a PIN dialog is already showing and not being removed, so prompts
            // do not stack.
            if (pinCodeDialogFrag != null && pinCodeDialogFrag.getDialog() != null
                    && pinCodeDialogFrag.getDialog().isShowing()
                    && !pinCodeDialogFrag.isRemoving()) return;

            pinCodeDialogFrag = PinCodeFragment.getInstance(profileInfo, false);

            // SESSION_60 marks an idle-triggered PIN prompt as pending. While it is set,
            // loadEnableTouchID ignores background requests.
            SharedManager.getInstance().putBoolean("SESSION_60", true);
            pinCodeDialogFrag.setCancelable(false);
            pinCodeDialogFrag.setListener(new PinCodeFragment.PinCodeFragmentListener() {
                @Override
                public void onContinuePinCode(String pinCode, boolean isSmsOTP) {

                    SharedManager.getInstance().putBoolean("ENABLE_PINCODE_INACTIVITY", true);
                    // The identifier is the phone number for SMS OTP and the email otherwise. The
                    // same value is used below to build the hash the server must echo back.
                    NetworkService.activatePinCode(profileInfo.getAccessToken()
                                    , isSmsOTP ? profileInfo.getPhone(): profileInfo.getEmail()
                                    , pinCode
                                    , profileInfo.getPhoneCountryId())
                            .doOnSubscribe(() -> onToggleLoading(true))
                            .doOnUnsubscribe(() -> onToggleLoading(false))
                            .doOnTerminate(() -> onToggleLoading(false))
                            .subscribe(new SubscriberImpl<StatusInfo>() {
                                @Override
                                public void onNext(StatusInfo statusInfo) {
                                    // A null status or a non-zero error code keeps the dialog open
                                    // with an error and raises ENABLE_PINCODE_FAIL.
                                    if (statusInfo == null || statusInfo.getErrorCode() != 0) {
                                        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
                                        pinCodeDialogFrag.showError(true);
                                        showMessage(getString(R.string.alert), statusInfo != null ? statusInfo.getMessage() : getString(R.string.something_went_wrong2));
                                    } else {
                                        // the server confirms the pin code with a hash of "pinCode.phoneOrEmail"
                                        String pinCodeToCheck = EncUtils.encSha256(pinCode + "." + (isSmsOTP ? profileInfo.getPhone(): profileInfo.getEmail()));
                                        // On a matching hash, every session and PIN flag is
                                        // cleared, the SMS retry time is zeroed, the login time is
                                        // renewed and the dialog is dismissed.
                                        if (pinCodeToCheck.equals(statusInfo.getData())) {
                                            SharedManager.getInstance().putLong("KEY_TRY_SMS_COUNT_TIME", 0);
                                            SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);
                                            SharedManager.getInstance().putBoolean("SESSION_15", false);
                                            SharedManager.getInstance().putBoolean("SESSION_60", false);
                                            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", false);
                                            SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                                            profileInfo.setActivatedPinCode(true);

                                            resetLastLoginTime();

                                            pinCodeDialogFrag.dismissPinCodeFrag();

                                            showAppbarIfNeed();

                                        } else {
                                            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
                                            pinCodeDialogFrag.showError(true);
                                            showMessage(getString(R.string.alert), getString(R.string.something_went_wrong2));
                                        }

                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // For an HTTP error other than 500, the body's errorCode and
                                    // message go out as a CommonNetworkErrorEvent, which
                                    // onCommonNetworkErrorEvent shows. A body that cannot be read
                                    // or parsed, and any 500, produce a ServerErrorEvent. Errors
                                    // that are not HTTP get only the base subscriber's handling.
                                    if (e instanceof HttpException) {
                                        HttpException httpException = (HttpException) e;
                                        if (httpException.code() != 500) {
                                            ResponseBody responseBody = httpException.response().errorBody();
                                            try {
                                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                                int errorCode = ParserHelper.getJsonInfoInt("errorCode", jsonObject);
                                                String errorMessage = ParserHelper.getJsonInfo("message", jsonObject);

                                                EventBus.getDefault().post(new CommonNetworkErrorEvent(errorCode, getString(R.string.oops), errorMessage));
                                            } catch (JSONException e1) {
                                                EventBus.getDefault().post(new ServerErrorEvent());
                                            } catch (IOException e1) {
                                                EventBus.getDefault().post(new ServerErrorEvent());
                                            }
                                        } else {
                                            EventBus.getDefault().post(new ServerErrorEvent());
                                        }
                                    }
                                }
                            });
                }
            });

            pinCodeDialogFrag.show(getSupportFragmentManager(), "pinCode");
        }
    }

    public void stopHandler() {
        // Does nothing unless idle inactivity is enabled, matching startHandler.
        if (Utility.isIdleInactivity()) {
            mInActivityHandler.removeCallbacks(mInActivityRunnable);
        }
    }

    public void startHandler() {
        if (Utility.isIdleInactivity()) {
            // idle time is given in minutes
            mInActivityHandler.postDelayed(mInActivityRunnable, Utility.getSessionIdleTime() * 60 * 1000);
        }
    }

    @Override
    public void onUserInteraction() {     // call when receiving any touch event
        // Each touch cancels the pending prompt and schedules a new one, so the runnable fires
        // only after a full idle period with no interaction.
        super.onUserInteraction();
        stopHandler(); //stop first and then start
        startHandler();
    }

    @Override
    protected void onResume() {           //pincode background =================
        super.onResume();

        // When 2FA is required and the screen is not already marked out-of-app, it sets SESSION_15
        // and SESSION_OUT_OF_APP. It then picks SingPass for profiles with a uuid, otherwise
        // biometrics, otherwise the touch-ID/PIN path. In every other case it just renews the
        // login stamp.
        Setting2FA setting2FA = getSettingInfo().getSetting2FA();
        boolean isBiometric = SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE", false);

        boolean isOutOfApp = SharedManager.getInstance().getBoolean("SESSION_OUT_OF_APP", false);
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();

        if (Utility.isAuth2FA(setting2FA) && !isOutOfApp) {
            SharedManager.getInstance().putBoolean("SESSION_15", true);
            SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", true);

            if (Utility.isNotEmpty(profileInfo.getSingpassUuid())) {
                boolean isSingPassAuthPromp = SharedManager.getInstance().getBoolean("SINGPASS_AUTH_PROMPT", false);
                boolean isTouchUILoaded = SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED",false);

                // No new prompt if a SingPass prompt or the touch-ID UI is already in progress.
                if (isSingPassAuthPromp || isTouchUILoaded) return;

                singPassAuthDialog(false);

            } else if (isBiometric) {
                // get event to load auth touchID
                EventBus.getDefault().post(new TriggerBiometricEvent(true));
            } else {
                loadEnableTouchID(true, false);
            }
        } else {

            long time = System.currentTimeMillis();
            SharedManager.getInstance().putLong("login_session", time);
            SharedManager.getInstance().putBoolean("app_background", false);
            SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", false);
        }
    }

    // Returns at once when an idle PIN prompt is pending, unless the request itself comes from
    // inactivity. If the touch-ID UI has already loaded, it asks for the PIN only after a failed
    // attempt. Otherwise it shows the full touch-ID offer: accepting enables biometrics, and
    // declining disables them and falls through to a PIN prompt.
    private void loadEnableTouchID(boolean isFromBackground, boolean isFromInactivity) {
        boolean isTouchUILoaded = SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED", false);
        boolean isEnablePinCodeFail = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_FAIL", false);
        boolean isSession60 = SharedManager.getInstance().getBoolean("SESSION_60", false);

        if (isSession60 && !isFromInactivity) return;

        if (isTouchUILoaded) {
            if (isEnablePinCodeFail) {
                verifyPinCode(isFromBackground);
            }
        } else {
            EnableTouchIDFullDialog pinCodeFragment = EnableTouchIDFullDialog.getInstance();
            pinCodeFragment.setCancelable(false);
            pinCodeFragment.show(getSupportFragmentManager(), "touchID");
            pinCodeFragment.setListener(new EnableTouchIDFullDialog.EnableTouchIDFullDialogListener() {
                @Override
                public void onEnableTouchID(boolean isEnableTouchID) {
                    if (isEnableTouchID) {
                        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", false);
                        SharedManager.getInstance().putBoolean("ENABLE_TOUCH_ID", true);
                        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                        EventBus.getDefault().postSticky(new TriggerBiometricEvent(true));
                        showAppbarIfNeed();
                        pinCodeFragment.dismissPinCodeFrag();
                    } else {
                        SharedManager.getInstance().putBoolean("ENABLE_TOUCH_ID", true);
                        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                        SharedManager.getInstance().putBoolean("BIOMETRIC_FAILED", false);
                        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);

                        if(isFromInactivity) {
                            onPinCodeAfterInactivity();
                        } else {
                            verifyPinCode(isFromBackground);
                        }
                    }
                }
            });
        }
    }

    // Marks the session as fresh: login_session becomes the current time and the app is flagged as
    // in the foreground.
    private void resetLastLoginTime() {
        long time = System.currentTimeMillis();
        SharedManager.getInstance().putLong("login_session", time);
        SharedManager.getInstance().putBoolean("app_background", false);
    }

    PinCodeFragment pinCodeDialogFrag;

    // The background counterpart of onPinCodeAfterInactivity, with the same hash check. It raises
    // ENABLE_PINCODE_INACTIVITY only when not coming from the background. On success it also
    // clears IDLE_SESSION and TOUCH_UI_LOADED and sets ENABLE_TOUCH_ID.
    private void verifyPinCode(boolean isFromBackground) {

        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();

        if (pinCodeDialogFrag != null && pinCodeDialogFrag.getDialog() != null
                && pinCodeDialogFrag.getDialog().isShowing()
                && !pinCodeDialogFrag.isRemoving()) return;

        pinCodeDialogFrag = PinCodeFragment.getInstance(profileInfo, false);
        pinCodeDialogFrag.setCancelable(false);
        pinCodeDialogFrag.setListener(new PinCodeFragment.PinCodeFragmentListener() {
            @Override
            public void onContinuePinCode(String pinCode, boolean isSmsOTP) {

                if (!isFromBackground)
                    SharedManager.getInstance().putBoolean("ENABLE_PINCODE_INACTIVITY", true);

                NetworkService.activatePinCode(profileInfo.getAccessToken()
                                , isSmsOTP ? profileInfo.getPhone():profileInfo.getEmail()
                                , pinCode
                                , profileInfo.getPhoneCountryId())
                        .doOnSubscribe(() -> onToggleLoading(true))
                        .doOnUnsubscribe(() -> onToggleLoading(false))
                        .doOnTerminate(() -> onToggleLoading(false))
                        .subscribe(new SubscriberImpl<StatusInfo>() {
                            @Override
                            public void onNext(StatusInfo statusInfo) {
                                // A failed check also resets TOUCH_UI_LOADED and sets
                                // IDLE_SESSION, so the next resume runs the full prompt again.
                                if (statusInfo == null || statusInfo.getErrorCode() != 0) {
                                    SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                                    SharedManager.getInstance().putBoolean("IDLE_SESSION", true);
                                    SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);

                                    pinCodeDialogFrag.showError(true);
                                    showMessage(getString(R.string.alert), statusInfo != null ? statusInfo.getMessage() : getString(R.string.something_went_wrong2));

                                } else {
                                    // the server confirms the pin code with a hash of "pinCode.phoneOrEmail"
                                    String pinCodeToCheck = EncUtils.encSha256(pinCode + "." + (isSmsOTP ? profileInfo.getPhone(): profileInfo.getEmail()));
                                    if (pinCodeToCheck.equals(statusInfo.getData())) {
                                        SharedManager.getInstance().putLong("KEY_TRY_SMS_COUNT_TIME", 0);
                                        SharedManager.getInstance().putBoolean("SESSION_15", false);
                                        SharedManager.getInstance().putBoolean("SESSION_60", false);
                                        SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);
                                        SharedManager.getInstance().putBoolean("ENABLE_TOUCH_ID", true);
                                        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", false);
                                        SharedManager.getInstance().putBoolean("IDLE_SESSION", false);
                                        SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                                        profileInfo.setActivatedPinCode(true);
                                        pinCodeDialogFrag.dismissPinCodeFrag();
                                        resetLastLoginTime();

                                        showAppbarIfNeed();

                                    } else {
                                        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
                                        pinCodeDialogFrag.showError(true);
                                        showMessage(getString(R.string.alert), getString(R.string.something_went_wrong2));
                                    }

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
        });

        pinCodeDialogFrag.show(getSupportFragmentManager(), "pinCode");
    }

    @Override
    protected void onPause() {                           //pincode background =================
        // Marks the app as backgrounded, which suppresses the idle PIN prompt, and resets
        // SESSION_OUT_OF_APP so that the next onResume evaluates 2FA again.
        SharedManager.getInstance().putBoolean("app_background", true);
        SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", false);
        super.onPause();
    }

    // Both buttons set SINGPASS_AUTH_PROMPT so onResume does not reopen the dialog. The SingPass
    // button asks the presenter to start authorization, which comes back through onGetData. The
    // manual button clears TOUCH_UI_LOADED so the touch-ID offer appears, passing the inactivity
    // origin through.
    private void singPassAuthDialog(boolean isFromResumeInactivity) {
        DialogOKCancel2.DialogBuilder dialogBuilder = new DialogOKCancel2.DialogBuilder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(getString(R.string.lbl_auth_singpass_title));
        dialogBuilder.setContent(getString(R.string.lbl_auth_singpass_info));
        dialogBuilder.setLeftButton(getString(R.string.lbl_manual_auth));
        dialogBuilder.setRightButton(getString(R.string.lbl_singpass_auth));
        dialogBuilder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", true);
                mPresenter.onAuthWithSingpass();
            }

            @Override
            public void onLeftClick() {
                SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", true);
                SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                loadEnableTouchID(true, isFromResumeInactivity);
            }
        }).showWithImage(R.drawable.ic_warn);
    }

    @Override
    public void onGetData(SignUpWithSingPassResponse singPassResponse) {
        // The state is saved before the browser opens so that the result callback in onCreate can
        // compare against it.
        SharedManager.getInstance().putString("stateSingpass", singPassResponse.getState());

        AuthorizationServiceConfiguration serviceConfig =
                new AuthorizationServiceConfiguration(
                        Uri.parse(singPassResponse.getAuthorizationEndpoint()), // authorization endpoint
                        Uri.parse(singPassResponse.getTokenEndpoint()), // token endpoint
                        Uri.parse(singPassResponse.getIssuer()));

        AuthorizationRequest.Builder authRequestBuilder =
                new AuthorizationRequest.Builder(
                        serviceConfig,
                        singPassResponse.getClientID(),
                        "code",
                        Uri.parse(singPassResponse.getCallbackUrl()));

        // The scope, nonce, state and code-challenge values all come from the server response, and
        // purpose_id is sent as an extra request parameter.
        HashMap<String, String> additionalParameters = new HashMap<String, String>();
        additionalParameters.put("purpose_id", singPassResponse.getPurposeId());
        AuthorizationRequest authRequest =
                authRequestBuilder
                        .setScope(singPassResponse.getScope())
                        .setAdditionalParameters(additionalParameters)
                        .setNonce(singPassResponse.getNonce())
                        .setState(singPassResponse.getState())
                        .setCodeVerifier(singPassResponse.getCodeChallenge(), singPassResponse.getCodeChallenge(), singPassResponse.getCodeChallengeMethod())
                        .build();

        CustomTabColorSchemeParams customTabColorSchemeParams = new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.primary_color))
                .setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.primary_color))
                .build();
        // Excludes two browsers, each matched by package name and signature set at any version,
        // from hosting the authorization page.
        AppAuthConfiguration appAuthConfiguration = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(new BrowserDenyList(new VersionedBrowserMatcher("com.microsoft.emmx",
                        "Ivy-Rk6ztai_IudfbyUrSHugzRqAtHWslFvHT0PTvLMsEKLUIgv7ZZbVxygWy_M5mOPpfjZrd3vOx3t-cA6fVQ==",
                        true,
                        VersionRange.ANY_VERSION),
                        new VersionedBrowserMatcher(Browsers.SBrowser.PACKAGE_NAME,
                                Browsers.SBrowser.SIGNATURE_SET,
                                true,
                                VersionRange.ANY_VERSION)))
                .build();
        // A service left over from an earlier round is disposed before the new one replaces it.
        if (authorizationService != null) {
            authorizationService.dispose();
        }
        authorizationService = new AuthorizationService(this, appAuthConfiguration);
        Intent browserIntent = authorizationService.getAuthorizationRequestIntent(
                authRequest,
                authorizationService
                        .getCustomTabManager()
                        .createTabBuilder(authRequest.toUri())
                        .setDefaultColorSchemeParams(customTabColorSchemeParams)
                        .build());

        // The result comes back to the launcher callback registered in onCreate, which checks the
        // state and passes the code to the presenter.
        consultActivityResultLauncher.launch(browserIntent);
    }

    @Override
    public void onSingPassLoginSuccess(MyInfoResponse myInfoResponse) {
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();

        // Nothing happens without both a response and a local profile.
        if (myInfoResponse == null || profileInfo == null) return;

        // A continue response starts another authorization round built from its data. An access
        // token leads to a case-insensitive uuid comparison: a match renews the login time, and a
        // mismatch shows the failure prompt.
        if (myInfoResponse.isContinue()) {
            onGetData(new SignUpWithSingPassResponse(myInfoResponse));
        } else if (Utility.isNotEmpty(myInfoResponse.getAccessToken())) {
            if (profileInfo != null) {
                SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", false);

                if (profileInfo.getSingpassUuid().equalsIgnoreCase(myInfoResponse.getUuid())) {
                    resetLastLoginTime();
                } else {
                    //return to authentication page
                    showAuthSingPassFailedPrompt();
                }
            }
        } else {
            showAuthSingPassFailedPrompt();
        }
    }

    // Acknowledging the failure reopens the SingPass choice dialog, so the user stays in the
    // authentication loop until one path succeeds.
    private void showAuthSingPassFailedPrompt() {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(PreConsultNewActivity.this);
        builder.setTitle(getString(R.string.alert));
        builder.setContent(getString(R.string.lbl_singpass_auth_fail));
        builder.setDialogListener(() -> singPassAuthDialog(false));
        builder.showWithImage(R.drawable.icon_error);
    }

    private void onGetMyInfo(String accessToken) {
        pushFragment(LoginSingPassFragment.newInstance(accessToken, false, new LoginSingPassFragment.OnLoginSingPassListener() {
            @Override
            public void onLoginSuccess(MyInfoResponse userInforSingPass) {
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                if(userInforSingPass == null) return;
                if (Utility.isNotEmpty(userInforSingPass.getAccessToken())) {
                    if (profileInfo != null) {
                        SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", false);
                        if (profileInfo.getSingpassUuid().equalsIgnoreCase(userInforSingPass.getUuid())) {
                            resetLastLoginTime();
                        } else {
                            //return to authentication page
                            showAuthSingPassFailedPrompt();
                        }
                    }
                } else {
                    showAuthSingPassFailedPrompt();
                }
            }

            @Override
            public void onVerifyOTP(ErrorInfoDetail infoDetail) {
                onVerifyOTP(infoDetail);
            }
        }), TransitionType.NONE);
    }

    private void showAppbarIfNeed() {
        // ThinkWell and EatWell keep the appbar hidden on page 84
        if ((isThinkWell() || isEatWell()) && pageItem.getPage() == 84) {
            // pass
        } else {
            onShowAppbar();
        }
    }

    public void getLocation() {
        LocationManager.getInstance(this).getCurrentLocation(new LocationManager.OnLocationListener() {
            @Override
            public void onPlaceDetail(PlaceModel placeModel) {
                // The location callback may deliver null, and then the presenter keeps any
                // coordinates it already has.
                if (placeModel == null) return;
                mPresenter.setLatLng(placeModel.getLatitude(), placeModel.getLongitude());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileValidate(ProfileValidate event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadProfile(ReloadProfileEvent eventreload) {
    }

}
