/*
 * Static helpers that open each app screen from a calling Activity. Every method builds an Intent,
 * either directly or through the target activity's own factory, attaches extras, and starts it
 * with startActivity or with startActivityForResult and a fixed request code. Models such as
 * ProfileInfo, ReminderDetailModel, SetReminderWrapper and AddressInfo are sent as JSON strings
 * made by WCApp.GSON, so the receiving screens must parse them back. Most methods call
 * overridePendingTransition right after starting, which replaces the system transition with none
 * or a slide. A few methods also write SharedManager values before launching, so those values are
 * stored before the new screen starts.
 */
package com.project.WhiteCoat.presentation.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.model.ReminderDetailModel;
import com.project.WhiteCoat.model.SetReminderWrapper;
import com.project.WhiteCoat.presentation.activities.booking.doc_listing.DoctorListActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.citi_family_programme.CitiSubscriptionActivity;
import com.project.WhiteCoat.presentation.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.presentation.activities.login.LoginActivity;
import com.project.WhiteCoat.presentation.activities.signup.SignupActivity;
import com.project.WhiteCoat.presentation.activities.supervised_art.PreARTActivity;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.SharedManager;

/**
 * Holds no fields; every member is a static method that takes the Activity performing the launch.
 */
public class Navigator {


    /**
     * FLAG_ACTIVITY_NO_ANIMATION together with overridePendingTransition(0, 0) removes both the
     * new screen's entrance and the caller's exit animation. The override has to come after
     * startActivity to apply to this transition.
     */
    public static void showAppIntroScreen(Activity from) {
        Intent intent = new Intent(from, AppIntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    public static void showGeoLocationScreen(Activity from) {
        Intent intent = new Intent(from, GeoLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    /**
     * Default variant: finishes the caller's activities of the same task affinity before opening
     * MainActivity, so back from the main screen cannot return to the screens that led there.
     */
    public static void showMainScreen(Activity from, boolean useNewDeepLinkID, boolean isStartWithSignUp) {
        showMainScreen(from, useNewDeepLinkID, isStartWithSignUp, true, false);
    }

    /**
     * Keeps the caller and earlier screens alive: neither finishAffinity nor the clear-task flags
     * are applied, so MainActivity is pushed on top of the existing stack.
     */
    public static void showMainScreen1(Activity from, boolean useNewDeepLinkID, boolean isStartWithSignUp) {
        showMainScreen(from, useNewDeepLinkID, isStartWithSignUp, false, false);
    }

    /**
     * Skips finishAffinity and passes isClearTask, so FLAG_ACTIVITY_CLEAR_TASK is added with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void showMainScreenClear(Activity from, boolean useNewDeepLinkID, boolean isStartWithSignUp) {
        showMainScreen(from, useNewDeepLinkID, isStartWithSignUp, false, true);
    }

    /**
     * Stores ACCOUNT_JUST_CREATED as "1" and resets from_doc_listing to false before the launch.
     * The caller is finished first, and the start goes through mContext rather than from. Neither
     * the deep-link nor the sign-up extra is set here.
     */
    public static void showMainScreenAfterSignInWithSingPass(Activity from,Context mContext) {
        Intent intent = new Intent(from, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        SharedManager.getInstance().putString("ACCOUNT_JUST_CREATED", "1");
        SharedManager.getInstance().putBoolean("from_doc_listing",false);

        from.finish();

        mContext.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }


    /**
     * Both booleans are copied into extras for MainActivity to read. isClearTask adds NEW_TASK
     * with CLEAR_TASK, so the task is emptied and MainActivity becomes its root. finishAllPrevious
     * instead calls finishAffinity on the caller before the start. For example, showMainScreen(a,
     * false, true) sends the extras false and true, calls finishAffinity and adds no clear flags.
     */
    public static void showMainScreen(Activity from, boolean useNewDeepLinkID,
                                       boolean isStartWithSignUp, boolean finishAllPrevious, boolean isClearTask) {
        Intent intent = new Intent(from, MainActivity.class);
        intent.putExtra("EXTRA_NEW_DEEPLINK_ID", useNewDeepLinkID);
        intent.putExtra("EXTRA_START_WITH_SIGN_UP", isStartWithSignUp);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        if (isClearTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (finishAllPrevious)
            from.finishAffinity();
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    /**
     * Unlike the main-screen launches, no NO_ANIMATION flag is added; only
     * overridePendingTransition(0, 0) removes the animation.
     */
    public static void showLoginScreen(Activity from) {
        Intent intent = new Intent(from, LoginActivity.class);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    /**
     * SignupActivity builds its own intent from comeFrom, so the extra key for comeFrom is defined
     * there and not here.
     */
    public static void showSignupScreen(Activity from, String comeFrom) {
        from.startActivity(SignupActivity.getCallingIntent(from, comeFrom));
        from.overridePendingTransition(0, 0);
    }

    public static void restartMainActivity(Activity from, Context mContext) {
        Intent intent = new Intent(from, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The caller is finished, and then the intent that originally launched it, from
        // getIntent(), is started again through mContext. The same screen class therefore opens as
        // a new instance carrying its original extras.
        from.finish();

        mContext.startActivity(from.getIntent());
        from.overridePendingTransition(0, 0);
    }

    /**
     * The profile is sent as a JSON string under EXTRA_PROFILE; Gson writes the text null when
     * info is null. When verification finishes, the caller's onActivityResult sees request code
     * 1016.
     */
    public static void showVerifyIdentificationScreen(Activity from, ProfileInfo info,boolean checkLocationPermission) {
        Intent intent = new Intent(from, VerifyIdentificationActivity.class);
        intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(info));
        intent.putExtra("CHECK_LOCAL_ADDRESS",checkLocationPermission);
        from.startActivityForResult(intent, 1016);
        from.overridePendingTransition(0, 0);
    }

    /**
     * Same extras as the 1016 variant; only the request code 1021 differs, which lets the caller
     * tell this flow's result apart from the others.
     */
    public static void showVerifyIdentificationScreenART(Activity from, ProfileInfo info,boolean checkLocationPermission) {
        Intent intent = new Intent(from, VerifyIdentificationActivity.class);
        intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(info));
        intent.putExtra("CHECK_LOCAL_ADDRESS",checkLocationPermission);
        from.startActivityForResult(intent, 1021);
        from.overridePendingTransition(0, 0);
    }

    /**
     * Adds INVALID_PHOTO from bookingScreenPhone on top of the common extras, still under request
     * code 1016.
     */
    public static void showVerifyIdentificationScreen(Activity from, ProfileInfo info, boolean bookingScreenPhone, boolean checkLocationPermission) {
        Intent intent = new Intent(from, VerifyIdentificationActivity.class);
        intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(info));
        intent.putExtra("INVALID_PHOTO", bookingScreenPhone);
        intent.putExtra("CHECK_LOCAL_ADDRESS",checkLocationPermission);
        from.startActivityForResult(intent, 1016);
        from.overridePendingTransition(0, 0);
    }

    /**
     * Adds EXTRA_PARENT from isParent to the common extras, under request code 1016.
     */
    public static void showVerifyIdentificationScreen(Activity from, ProfileInfo info, boolean bookingScreenPhone, boolean checkLocationPermission,boolean isParent) {
        Intent intent = new Intent(from, VerifyIdentificationActivity.class);
        intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(info));
        intent.putExtra("CHECK_LOCAL_ADDRESS",checkLocationPermission);
        intent.putExtra("EXTRA_PARENT",isParent);
        from.startActivityForResult(intent, 1016);
        from.overridePendingTransition(0, 0);
    }

    /**
     * The text-based variants share the common extras and differ only by request code: 1025 here,
     * 1026 for the booking form and 1030 for the microsite.
     */
    public static void showVerifyIdentificationScreenTextBased(Activity from, ProfileInfo info,boolean checkLocationPermission) {
        Intent intent = new Intent(from, VerifyIdentificationActivity.class);
        intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(info));
        intent.putExtra("CHECK_LOCAL_ADDRESS",checkLocationPermission);
        from.startActivityForResult(intent, 1025);
        from.overridePendingTransition(0, 0);
    }

    public static void showVerifyIdentificationScreenTextBasedBookingForm(Activity from, ProfileInfo info,boolean checkLocationPermission) {
        Intent intent = new Intent(from, VerifyIdentificationActivity.class);
        intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(info));
        intent.putExtra("CHECK_LOCAL_ADDRESS",checkLocationPermission);
        from.startActivityForResult(intent, 1026);
        from.overridePendingTransition(0, 0);
    }

    public static void showVerifyIdentificationScreenTextBasedMicrosite(Activity from, ProfileInfo info,boolean checkLocationPermission) {
        Intent intent = new Intent(from, VerifyIdentificationActivity.class);
        intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(info));
        intent.putExtra("CHECK_LOCAL_ADDRESS",checkLocationPermission);
        from.startActivityForResult(intent, 1030);
        from.overridePendingTransition(0, 0);
    }

    /**
     * Delegates to the five-argument overload with bookingScreenPhone and checkLocationPermission
     * both true. For example, userType 3 sends EXTRA_PARENT true and userType 1 sends false.
     */
    public static void showVerifyIdentificationScreen(Activity from, ProfileInfo info, int userType) {
        // user type 3 marks a parent profile
        showVerifyIdentificationScreen(from, info, true, true,userType==3);
    }

    /**
     * ART counterpart of the INVALID_PHOTO overload: the same three extras, under request code
     * 1021.
     */
    public static void showVerifyIdentificationScreenART(Activity from, ProfileInfo info, boolean bookingScreenPhone, boolean checkLocationPermission) {
        Intent intent = new Intent(from, VerifyIdentificationActivity.class);
        intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(info));
        intent.putExtra("INVALID_PHOTO", bookingScreenPhone);
        intent.putExtra("CHECK_LOCAL_ADDRESS",checkLocationPermission);
        from.startActivityForResult(intent, 1021);
        from.overridePendingTransition(0, 0);
    }

    public static void showFamilyMembersScreen(Activity from) {
        // Plain start in SHOW_FAMILY_MEMBER mode with true as the last factory argument. The
        // overload below passes the caller's mode with false and asks for a result under 1015.
        from.startActivity(FamilyMembersActivity.getCallingIntent(from, FamilyMembersActivity.SHOW_FAMILY_MEMBER, true));
        from.overridePendingTransition(0, 0);
    }

    public static void showFamilyMembersScreen(Activity from ,int drugReminder) {
        from.startActivityForResult(FamilyMembersActivity.getCallingIntent(from, drugReminder, false),
                1015);
        from.overridePendingTransition(0, 0);
    }


    public static void showBenefitSubscriptionScreen(Activity from, ProfileInfo info,
                                                     int membershipPackageId) {
        // Request code 1015 is also used by the family-members and doctor-list launches, so a
        // caller that starts more than one of them cannot tell their results apart by the code
        // alone.
        from.startActivityForResult(BenefitSubscriptionActivity.getCallingIntent(from, false,
                info, membershipPackageId), 1015);
        from.overridePendingTransition(0, 0);
    }

    public static void showDoctorListScreen(Activity from, ProfileInfo info, ConsultProfile consultProfile, int mConsultType, DraftBookingInfo draftBookingInfo) {
        from.startActivityForResult(DoctorListActivity.getCallingIntent(from, false, info, consultProfile, mConsultType, draftBookingInfo),
                1015);
        from.overridePendingTransition(0, 0);
    }

    public static void showShareChildScreen(Activity from, ProfileInfo selectedChild) {

        Intent intent = new Intent(from, ShareChildActivity.class);
        // The ProfileInfo object itself goes into the extra, unlike the JSON-string extras
        // elsewhere, so the receiver reads it back with the matching getter instead of parsing
        // text.
        intent.putExtra("EXTRA_CHILD_ID", selectedChild);
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    public static void showLabResultsScreen(Activity from, NotificationInfo info) {
        Intent intent = new Intent(from, LabResultActivity.class);
        intent.putExtra("NOTIFICATION_INFO", info);
        // Request code 1007 is shared with showHealthPlanScreen.
        from.startActivityForResult(intent, 1007);
        from.overridePendingTransition(0, 0);
    }

    public static void showMedicineReminderScreen(Activity from) {
        from.startActivity(new Intent(from, MedicineReminderActivity.class));
        from.overridePendingTransition(0, 0);
    }

    public static void showAddMedicineReminderScreen(Activity from) {
        from.startActivity(new Intent(from, AddMedicineReminderActivity.class));
        from.overridePendingTransition(0, 0);
    }

    public static void showMedicineReminderDetailsScreen(Activity from, ReminderDetailModel reminderDetail) {
        Intent intent = new Intent(from, MedicineReminderDetailsActivity.class);
        // The reminder is sent as JSON under the key "reminder"; the next method uses
        // "prescription_info" for its wrapper.
        intent.putExtra("reminder", WCApp.GSON.toJson(reminderDetail));
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    public static void showSetMedicationReminderScreen(Activity from, SetReminderWrapper setReminderWrapper) {
        Intent intent = new Intent(from, SetMedicationReminderActivity.class);
        intent.putExtra("prescription_info", WCApp.GSON.toJson(setReminderWrapper));
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
    }

    public static void showDeliveryPayment(Activity from, BookingInfo info, String scheduleText,int paymentType) {
        // The caller chooses paymentType; request code 1001 is shared with the overload below.
        from.startActivityForResult(
                DeliveryPayment3rdActivity.getCallingIntent(from, info, scheduleText,paymentType),
                1001
        );
        from.overridePendingTransition(0, 0);
    }

    public static void showDeliveryPayment(Activity from, BookingInfo info) {
        from.startActivityForResult(
                DeliveryPayment3rdActivity.getCallingIntent(from, info, info.getBookingId(),info.getIndoSetPaymentResponse(),3),
                1001
        );
        from.overridePendingTransition(0, 0);
    }

    public static void showWebViewScreen(Activity from, String title, String url) {
        Intent intent = new Intent(from, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        from.startActivity(intent);
        // Slides the web screen up from the bottom while the caller stays still, unlike the
        // instant transitions used elsewhere.
        from.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_animation);
    }

    public static void showWebViewScreen(Activity from, String title, String url, String data) {
        Intent intent = new Intent(from, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_animation);
    }

    public static void showCountryPickerScreen(Activity from) {
        // The country picker returns its choice under request code 1012 and uses the same slide-up
        // transition as the web screen.
        from.startActivityForResult(new Intent(from, CountryPickerActivity.class), 1012);
        from.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_animation);
    }

    public static void showAddDeliveryTimeSlotScreen(Activity from, String layerName, BookingInfo bookingInfo, boolean timeSlotChange) {
        Intent intent = new Intent(from, DeliveryTimeScheduleActivity.class);
        intent.putExtra("LAYER_NAME", layerName);
        // EXTRA_CHANGE_TIME_SLOT_ONLY is always true here; timeSlotChange is sent separately as
        // isTimeSlotChange.
        intent.putExtra("EXTRA_CHANGE_TIME_SLOT_ONLY", true);
        // Falls back to an empty string when there is no booking or the booking has no time slot;
        // otherwise the slot's id is sent.
        intent.putExtra("EXTRA_SELECTED_TIME_SLOT_ID", bookingInfo != null && bookingInfo.getTimeSlotInfo() != null ? bookingInfo.getTimeSlotInfo().getId() : "");
        intent.putExtra("BOOKING_INFO", bookingInfo);
        intent.putExtra("isTimeSlotChange", timeSlotChange);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void showAddAddressScreen(Activity from, AddressInfo addressInfo) {
        Intent intent = new Intent(from, AddAddressActivity.class);
        intent.putExtra("address_info", WCApp.GSON.toJson(addressInfo));
        from.startActivityForResult(intent, 1006);
        // The address form slides in from the right while the caller slides out to the left; its
        // result comes back under 1006.
        from.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void showPreConsultNewScreen(Activity from, int consultType, ProfileInfo profileInfo, ConsultProfile consultProfile, boolean eligible) {
        // Pre-consult launches add no overridePendingTransition, so the system's default
        // transition plays. Every variant returns under request code 1008, and each one picks a
        // different factory on PreConsultNewActivity.
        from.startActivityForResult(PreConsultNewActivity.getCallingIntent(from, consultType, profileInfo, consultProfile, eligible),
                1008);
    }

    public static void showPreConsultNewScreen(Activity from, int consultType, ProfileInfo profileInfo, ConsultProfile consultProfile, boolean eligible, boolean useTextBasedConsult, String medicalCategory) {
        from.startActivityForResult(PreConsultNewActivity.getCallingIntent(from, consultType, profileInfo, consultProfile, eligible, useTextBasedConsult, medicalCategory),
                1008);
    }

    public static void showMicroSitePreConsultNewScreen(Activity from, int consultType, ProfileInfo profileInfo) {
        from.startActivityForResult(PreConsultNewActivity.getMicroSiteIntent(from, profileInfo, consultType),
                1008);
    }

    public static void showRescheduleAppointmentNewScreen(Activity from, ProfileInfo profileInfo, int consultType, String appointmentId, String remarks) {
        from.startActivityForResult(PreConsultNewActivity.getRescheduleAppointmentIntent(from, profileInfo, consultType, appointmentId, remarks),
                1008);
    }



    public static void showTextBasedPreConsultNewScreen(Activity from, int consultType, ProfileInfo profileInfo) {
        from.startActivityForResult(PreConsultNewActivity.getTextBasedIntent(from, profileInfo, consultType),
                1008);
    }

    public static void showSkipTextBasedPreConsultNewScreen(Activity from, int consultType, ProfileInfo profileInfo) {
        from.startActivityForResult(PreConsultNewActivity.getSkipPreTextBasedIntent(from, profileInfo, consultType),
                1008);
    }


    public static void showVideoOnlyPreConsultNewScreen(Activity from, int consultType, ProfileInfo profileInfo) {
        from.startActivityForResult(PreConsultNewActivity.getMwVideoOnlyIntent(from, profileInfo, consultType),
                1008);
    }

    public static void showThinkWellPreConsultNewScreen(Activity from, int consultType, ProfileInfo profileInfo,String source) {
        // Sets IS_THINKWELL to true before starting, so the flag is stored by the time
        // PreConsultNewActivity opens; this method never sets it back to false.
        SharedManager.getInstance().putBoolean("IS_THINKWELL", true);
        from.startActivityForResult(PreConsultNewActivity.getThinkWellIntent(from, profileInfo, consultType,source),
                1008);
    }

    public static void showNutritionistPreConsultNewScreen(Activity from, int consultType, ProfileInfo profileInfo,String source) {
        from.startActivityForResult(PreConsultNewActivity.getNutritionistIntent(from, profileInfo, consultType,source),
                1008);
    }

    public static void showPreARTScreen(Activity from, ProfileInfo profileInfo){
        // Returns under request code 1020, with no transition override.
        from.startActivityForResult(PreARTActivity.getCallingIntent(from,profileInfo),1020);
    }
    public static void showAppointmentHistory(Activity from, int consultType){
        // Appointment history returns under 1031 and opens without animation.
        from.startActivityForResult(AppointmentHistory.getCallingIntent(from,consultType),1031);
        from.overridePendingTransition(0, 0);
    }

    public static void showCitiSubscription(Activity from) {
        // Plain start with no result and no transition override.
        from.startActivity(CitiSubscriptionActivity.getCallingIntent(from));
    }

    public static void onShowBrowser(Activity from, String url) {
        try {
            // Implicit VIEW intent: the system picks an app for the URL, and when none can handle
            // it the start throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            from.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // no app can open the link; ignore
        }
    }

    public static void showHealthPlanScreen(Activity from) {
        // Request code 1007 is shared with showLabResultsScreen, so the two results can only be
        // told apart by context.
        from.startActivityForResult(new Intent(from,HealthPlanActivity.class),1007);
        from.overridePendingTransition(0, 0);
    }
}
