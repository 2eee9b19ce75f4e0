/*
 * Collects fixed human-readable labels as compile-time String constants in one object, so callers
 * pass a named member instead of retyping the text. Nothing here builds or checks a value: each
 * member is a plain literal, and Kotlin inlines it at every use. Members use two identifier
 * styles, upper snake case and Pascal case, so a reference must use the exact identifier shown.
 * Code that compares these values sees only the text, so members whose texts are close but not
 * identical never compare equal under ordinary case-sensitive String equality.
 */
package com.project.WhiteCoat.tracking

object TrackingEvent {
    const val SIGNUP_SUCCESS = "Successfully Signed Up"
    const val VIEWED_IN_APP_PAGE = "Viewed In-App Page"
    const val IS_LOGGED_IN = "Is Logged In"
    const val ADDED_REMINDER = "Added Reminder"
    const val COMPLETED_VIEWING_IN_APP_PAGE = "Completed Viewing In-App Page"
    const val VIEWED_EXTERNAL_LINK_EXIT_PROMPT = "Viewed External Link Exit Prompt"
    const val CLICKED_NAV_BAR_ITEM = "Clicked Navigation Bar Item"
    const val CLICKED_HOMEPAGE_SERVICE = "Clicked Homepage Service"
    const val CLICKED_HOMEPAGE_BANNER = "Clicked Homepage Banner"
    const val CLICKED_MORE_PAGE_ITEM = "Clicked More Page Item"
    const val CLICKED_TO_LOGIN = "Clicked to Log In"
    const val COMPLETED_PAYMENT = "Completed Payment"
    const val COMPLETED_REMINDER = "Completed Reminder"
    const val CLICKED_NOTIFICATION = "Clicked Notification"
    /**
     * The identifier says click, but the stored text describes a successful reset request;
     * anything matching on text must use the value, not the identifier.
     */
    const val CLICKED_SUBMIT_RESET_PASSWORD = "Successfully Requested for Password Reset"
    const val WAITING_FOR_DOCTOR_TO_CONNECT = "Waiting for Doctor to Connect"
    const val WAITING_FOR_PATIENT_TO_ACCEPT = "Waiting for Patient to Accept"
    /**
     * Pairs with COMPLETED_A_TELECONSULTATION further down; the two texts differ only in their
     * first word.
     */
    const val STARTED_A_TELECONSULTATION = "Started a Teleconsultation"

    // viewedpages
    const val VIEWED_HOMEPAGE = "Viewed Homepage"
    const val VIEWED_SIGNUP_PAGE = "Viewed Sign Up Page"
    const val CREATED_A_DRAFT_CONSULT = "Created a Draft Consult"
    const val CREATED_APPOINTMENT = "Created Appointment"
    const val VIEWED_HISTORICAL_CONSULT = "Viewed Historical Consult"
    const val VIEWED_LOGIN = "Viewed Log In"
    const val VIEWED_OTP_VERIFICATION_PAGE = "Viewed OTP Verification Page"
    /**
     * The text is plural, "Viewed Notifications", although the identifier is singular.
     */
    const val VIEWED_NOTIFICATION = "Viewed Notifications"
    const val VIEWED_REMINDERS_PAGE = "Viewed Reminders Page"
    const val VIEWED_HISTORY_PAGE = "Viewed History Page"
    const val SELECTED_A_DOCTOR = "Selected a Doctor"
    const val RECEIVED_QUEUE_CLOSURE_MESSAGE = "Received Queue Closure Message"
    const val VIEWED_PAYMENT_DETAIL_PAGE = "Viewed Payment Detail Page"
    const val VIEWED_DELIVERY_TIMESLOT_PAGE = "Viewed Delivery Timeslot Page"
    const val VIEWED_DELIVERY_ADDRESS_PAGE = "Viewed Delivery Address Page"
    const val VIEWED_PURCHASE_PAGE = "Viewed Purchase Page"
    const val VIEWED_OVERLAY_SCREEN = "Viewed Overlay Screen"
    const val ViewedFamilyMember = "Viewed Family Member"
    const val VIEWED_ENABLE_TOUCH_ID_PAGE = "Viewed Enable Touch ID Page"
    const val ViewedFamilyGroupInformationPage = "Viewed Family Group Information"
    const val VIEWED_HOMEPAGE_SERVICE = "Viewed Homepage Service"
    const val VIEWED_HOMEPAGE_BANNER = "Viewed Homepage Banner"
    const val VIEWED_PRESCRIPTION_DURING_CONSULT = "Viewed Prescription During Consult"
    const val VIEWED_DOCTOR_DETAIL = "Viewed Doctor Detail"
    /**
     * Differs from VIEWED_HISTORICAL_CONSULT only by the trailing word "Detail", so a prefix match
     * on the shorter text would also hit this one.
     */
    const val VIEWED_HISTORICAL_CONSULT_DETAIL = "Viewed Historical Consult Detail"
    const val ADD_EMERGENCY_CONTACT = "Add Emergency Contact"

    //clicked events
    const val CLICKED_FORGOT_PASSWORD = "Clicked on Forgot Password"
    const val CLICKED_IN_APP_PAGE_BUTTON = "Clicked In-App Page Button"
    const val CLICKED_OVERLAY_SCREEN_BUTTON = "Clicked Overlay Screen Button"
    const val CLICKED_TO_LOGOUT = "Clicked to Logout"
    const val CLICKED_EXTERNAL_LINK_EXIT_PROMPT = "Clicked External Link Exit Prompt"
    const val CLICKED_TO_REACTIVATE_PURCHASE = "Clicked to Reactivate Purchase"
    const val CLICKED_ADD_REMINDER = "Clicked Add Reminder"
    /**
     * Its text begins with the whole text of CLICKED_ADD_REMINDER, so only an exact comparison
     * tells the two apart.
     */
    const val CLICKED_ADD_REMINDER_FOR_MEDICATION = "Clicked Add Reminder for Medication"
    const val SentInvitationToShareChildAccount = "Sent Invitation to Share Child Account"
    const val CLICKED_TO_EXPORT_DOCUMENT = "Clicked to Export Document"

    /**
     * Pairs with CLICKED_TO_LOGIN near the top: the click and the successful login are kept as
     * different values.
     */
    const val LOGIN_SUCCESS = "Successfully Logged In"
    const val DELETED_REMINDER = "Deleted Reminder"
    const val EDITED_REMINDER = "Edited Reminder"
    const val UPLOADED_REFERRAL_LETTER = "Uploaded Referral Letter"
    const val CANCELLED_CONSULT = "Cancelled Consult"
    const val SKIPPED_REMINDER = "Skipped Reminder"
    const val TURNED_OFF_REMINDER = "Turned Off Reminder"
    const val COMPLETED_A_TELECONSULTATION = "Completed a Teleconsultation"
    const val EXPORTED_DOCUMENT = "Exported Document"

    // think well events
    const val ENTERED_APP_VIA_AIA = "Think Well - Viewed Homepage"
    /**
     * The lowercase "page" is part of the value, unlike the "Page" used elsewhere; an exact String
     * comparison needs it as written.
     */
    const val TW_VIEWED_YOUR_CONCERNS_PAGE = "Think Well - Viewed Your Concerns page"
    const val TW_CLICKED_CONCERNS_TOPIC = "Think Well - Clicked Concern Topic"
    const val TW_SKIPPED_YOUR_CONCERNS = "Think Well - Skipped Your Concerns"
    const val TW_SUBMITTED_YOUR_CONCERNS = "Think Well - Submitted Your Concerns"

    /**
     * These four values share the verb "Entered" and differ only in what follows it, for example
     * "Entered Symptoms".
     */
    const val ENTERED_CURRENT_MEDICATION = "Entered Current Medication"
    const val ENTERED_DRUG_ALLERGIES = "Entered Drug Allergies"
    const val ENTERED_SERVICES_REQUIRED = "Entered Services Required"
    const val ENTERED_SYMPTOMS = "Entered Symptoms"

    const val ENTERED_APP_VIA_DEEPLINK = "Entered App via Deeplink"

    const val ViewedAddressBookPage = "Viewed Address Book Page"
    const val ViewedPersonalInformationPage = "Viewed Personal Information Page"
    const val ViewedPaymentMethodPage = "Viewed Payment Method Page"
    const val ViewedUpdatePasswordPage = "Viewed Update Password Page"
    const val ViewedAppointmentsPage = "Viewed Appointments Page"
    const val ViewedECard = "Viewed E-Card"

    // invite a family member
    const val SentInvitationToNewFamilyMember = "Sent Invitation to New Family Member"
    const val EnteredNewFamilyMemberBirthday = "Entered New Family Member Birthday"
    const val AddedChildAsNewFamilyMember = "Added Child as New Family Member"
    const val ResentInvitationToNewFamilyMember = "Resent Invitation to New Family Member"
    const val CancelledInvitationToNewFamilyMember = "Cancelled Invitation to New Family Member"
    const val UpdatedFamilyMember = "Updated Family Member"
    const val DeletedFamilyMember = "Deleted Family Member"

    const val DeletedAddress = "Deleted Address"
    const val EditedAddress = "Edited Address"
    const val AddedNewAddress = "Added New Address"
    const val EditedDrugAllergy = "Edited Drug Allergy"
    const val AddedNewDrugAllergy = "Added New Drug Allergy"
    const val DeletedDrugAllergy = "Deleted Drug Allergy"
    const val ChangedDefaultAddress = "Changed Default Address"

    /**
     * Several actions below come as a Clicked member and a Successfully member, so an attempt and
     * its outcome stay separate values, for example ClickedToAddBenefit and
     * SuccessfullyAddedBenefit.
     */
    const val SuccessfullyUpdatedPassword = "Successfully Updated Password"
    const val ClickedToUpdatePassword = "Clicked to Update Password"
    const val ClickedToAddPaymentMethod = "Clicked to Add Payment Method"
    const val SuccessfullyAddedPaymentMethod = "Successfully Added Payment Method"
    const val ClickedToDeletePaymentMethod = "Clicked to Delete Payment Method"
    const val SuccessfullyDeletedPaymentMethod = "Successfully Deleted Payment Method"
    const val ChangedDefaultPaymentMethod = "Changed Default Payment Method"
    const val ClickedToAddSubscription = "Clicked to Add Subscription"
    const val SuccessfullyAddedSubscription = "Successfully Added Subscription"
    const val ClickedToAddBenefit = "Clicked to Add Benefit"
    const val SuccessfullyAddedBenefit = "Successfully Added Benefit"
    const val ClickedToRemoveBenefit = "Clicked to Remove Benefit"
    const val SuccessfullyRemovedBenefit = "Successfully Removed Benefit"
    /**
     * The value contains a literal ampersand, which Kotlin keeps as is inside a string literal.
     */
    const val ViewedBenefitsAndSubscriptionsPage = "Viewed Benefits & Subscriptions Page"
    /**
     * Success and failure of OTP verification get separate values rather than one value with a
     * flag.
     */
    const val OTP_VERIFICATION_SUCCESS = "Successfully Verified with OTP"
    const val OTP_VERIFICATION_FAIL = "Failed to Verify with OTP"
    const val ViewedDrugAllergiesPage = "Viewed Drug Allergies Page"
    const val UpdatedPersonalInformation = "Updated Personal Information"
    /**
     * Separate from CLICKED_TO_LOGOUT above, which holds the click text; this one holds the
     * outcome text.
     */
    const val SUCCESSFULLY_LOGGED_OUT = "Successfully Logged Out"
    const val ClickedCancelAppointment = "Clicked Cancel Appointment"
    const val ClickedRescheduleAppointment = "Clicked Reschedule Appointment"
    /**
     * Follows ClickedCancelAppointment: the click and the confirmed cancellation are two separate
     * values.
     */
    const val ConfirmedAppointmentCancellation = "Confirmed Appointment Cancellation"

}
