/*
 * Holds the app's shared network constants: endpoint URLs built from a configurable base,
 * authorization-type codes, request ids that tag calls, popup ids, and fixed booking and account
 * type strings. The two base URLs come from system properties read when the class initializes, and
 * each API_ URL string is built once from them at that moment. Most request and popup ids are
 * numbered by two public counters that each field's initializer post-increments in textual order,
 * so an id's value depends on its position. A few request ids are fixed literals instead.
 */
package com.project.WhiteCoat.constant;

public class APIConstants {

    /**
     * Returns the whitecoat.mainurl system property, or the built-in default when it is unset. The
     * API_ URL fields call this once during class initialization, so setting the property later
     * changes later calls here but not the strings already built.
     */
    public static String getMainurl(){
        return System.getProperty("whitecoat.mainurl", "https://backend.example/member/");
    }
    /**
     * Same lookup under whitecoat.socketurl with the same default; of the URLs here, only
     * API_CHECK_SOCKET is built from it.
     */
    public static String getSocketUrl(){
        return System.getProperty("whitecoat.socketurl", "https://backend.example/member/");
    }
    /**
     * TYPE_BEARER is derived as 1 + 1 = 2, so the two kinds stay distinct; both are compile-time
     * constants and can serve as switch case labels.
     */
    public static final int TYPE_BASIC = 1;
    public static final int TYPE_BEARER = 1 + TYPE_BASIC;


    /**
     * Not final, so it is not a compile-time constant: users read its current value at run time,
     * and any code may reassign it.
     */
    public static String API_BASE64_ENCODED = "YXBpTWVtYmVyOmI/V0Nqck45bmc0";



    /**
     * Literal ids in the 10000s, clear of the counter-assigned request ids (1 to 49) and popup ids
     * (100 to 159), and unlike those they are compile-time constants. ID_BOOKING_DETAIL is a
     * different value from the counter-assigned ID_BOOKING_DETAIL1.
     */
    public static final int ID_BOOKING_DETAIL = 10001;
    public static final int ID_PHARMACY = 10002;
    public static final int ID_CALCULATION_COST = 10003;
    public static final int ID_ADD_CARD = 10004;
    public static final int ID_CARD_LIST = 10005;




    /**
     * Templates for String.format: API_PAYMENT takes three path pieces and API_CYBERSOURCE_PAY
     * two, appended in order, so formatting API_PAYMENT with "a/", "b/", "c" yields the base
     * followed by "a/b/c".
     */
    public static final String API_PAYMENT = getMainurl()+"%s%s%s";
    public static final String API_CYBERSOURCE_PAY = getMainurl()+"%s%s";
    /**
     * URLs without a % specifier are used as they are; those with one go through String.format
     * first, and too few arguments make format throw MissingFormatArgumentException.
     */
    public static final String API_ADD_CARD = getMainurl()+"PaymentGateway/Addcard";
    public static final String API_CARD_LIST = getMainurl()+"paymentDetails/GetCardList";
    public static final String API_SET_DEFAULT_CARD = getMainurl()+"paymentMethodDetailScreen/SetDefaultCard";
    public static final String API_DELETE_CARD = getMainurl()+"paymentMethodDetailScreen/DeleteCard";
    /**
     * Arguments in order are keyword, latitude, longitude. The first specifier is %S, which
     * String.format upper-cases, so a keyword "abc" is inserted as "ABC"; the coordinates go in as
     * given.
     */
    public static final String API_PHARMACY = getMainurl()+"medicationsSelectScreen/GetPhamacies?keyword=%S&lattitute=%s&longitute=%s";
    /**
     * Built on the socket base rather than the main base; the socket id is its one argument.
     */
    public static final String API_CHECK_SOCKET = getSocketUrl()+"Socket/HealthCheck?socket_id=%s";
    public static final String API_UPDATE_PROFILE_PHOTO = getMainurl()+"Member/UpdateProfilePhoto";
    public static final String API_CALCULATION_COST = getMainurl()+"paymentDetails/CalculationCost";
    public static final String API_CHECK_CHILD_USER_INFO = getMainurl()+"childRegistrationScreen/CheckChildInfo";
    public static final String API_UPDATE_ALLERGIES  = getMainurl()+"Member/UpdateAllergiesAndMedicationReactions";
    public static final String API_BOOKING_DETAIL  = getMainurl()+"Member/GetBookingDetail?booking_id=%s";
    public static final String API_GENERATE_RECEIPT  = getMainurl()+"Member/GenerateReceipt";
    public static final String API_REFILL_MEDICATION_DETAIL  = getMainurl()+"Member/GetRefillMedicationDetail?booking_id=%s";
    public static final String API_FEEDBACK  = getMainurl()+"feedbackAfterPaymentSucceed/Feedback";
    public static final String API_INVITE_CHILD  = getMainurl()+"childTurn/InviteChild";
    public static final String API_DELETE_CHILD  = getMainurl()+"Member/DeleteChild";
    public static final String API_UPDATE_CHILD  = getMainurl()+"Member/UpdateChildProfile";
    /**
     * Page index comes first and page size second, e.g. formatting with 1 and 20 ends the URL in
     * page_index=1&page_size=20.
     */
    public static final String API_NOTI_LIST  = getMainurl()+"Member/GetPushNotification?page_index=%s&page_size=%s";
    public static final String API_CHANGE_PASSWORD  = getMainurl()+"Member/UpdatePassword";
    public static final String API_FROGET_PASSWORD  = getMainurl()+"Member/ForgotPassword";
    public static final String API_SUPPORT  = getMainurl()+"splashscreen/SendSupport";
    public static final String API_CREATE_REFILL_MEDICATION_BOOKING1  = getMainurl()+"Member/CreateRefillMedicationBooking";
    public static final String API_PRESCRIPTION  = getMainurl()+"Customer/UpdateDevice";
    public static final String API_CHECK_PROMO_CODE  = getMainurl()+"paymentDetails/CheckPromoCode";
    public static final String API_SEND_ALL_MEDICAL_DOCS  = getMainurl()+"receipt/SendAllMedicalDocuments?booking_id=%s";
    public static final String API_UPDATE_DEPENDANT  = getMainurl()+"Member/UpdateDependant";
    public static final String API_DELETE_ACCOUNT = getMainurl()+"Member/DeleteAccount";

    /**
     * These type strings are compile-time constants, so their text is copied into each class that
     * uses them; editing a value needs those classes rebuilt.
     */
    public static final String BOOKING_TYPE_FOR_CHILD  = "a_child";

    public static final String BOOKING_TYPE_MYSELF  = "my_self";
    public static final String BOOKING_TYPE_REFILL_MEDICATION  ="refill_medication";

   public static final String ACCOUNT_TYPE_INDIVIDUAL = "individual";
   public static final String ACCOUNT_TYPE_CORPORATE = "corporate";
   public static final String ACCOUNT_TYPE_SUBSCRIPTION = "subscription";



    // Request ids are handed out from this counter in declaration order
    public static int ID_DEFAULT = 1;
    /**
     * Each initializer reads the counter and then increments it, so ID_MASTER_DATA gets 1,
     * ID_UPDATE_DEVICE 2, and so on up to ID_ZALO_PAYMENT at 47, leaving the counter at 48. Static
     * fields initialize top to bottom, so inserting or moving a line renumbers every later id.
     * These values are not compile-time constants and cannot be switch case labels.
     */
    public static final int ID_MASTER_DATA = ID_DEFAULT++;
    public static final int ID_UPDATE_DEVICE = ID_DEFAULT++;
    public static final int ID_FROGET_PASSWORD = ID_DEFAULT++;
    public static final int ID_ACTIVATE_ACCOUNT = ID_DEFAULT++;
    public static final int ID_BOOKING_DETAIL1 = ID_DEFAULT++;
    public static final int ID_UPDATE_ALLERGIES = ID_DEFAULT++;
    public static final int ID_REGISTER_CHILD = ID_DEFAULT++;
    public static final int ID_GET_MEDICATION = ID_DEFAULT++;
    public static final int ID_TIME_SLOTS = ID_DEFAULT++;
    public static final int ID_DELETE_ALLERGIES = ID_DEFAULT++;
    public static final int ID_UPDATE_PROFILE = ID_DEFAULT++;
    public static final int ID_UPDATE_CHILD = ID_DEFAULT++;
    public static final int ID_NOTI_NEW_LIST = ID_DEFAULT++;
    public static final int ID_SUPPORT = ID_DEFAULT++;
    public static final int ID_REFILL_MEDICATION_DETAIL = ID_DEFAULT++;
    public static final int ID_DELETE_CHILD = ID_DEFAULT++;
    public static final int ID_PHARMACY_1 = ID_DEFAULT++;
    public static final int ID_PHARMACY_2 = ID_DEFAULT++;
    public static final int ID_REQUEST_OTP = ID_DEFAULT++;
    public static final int ID_REQUEST_OTP_BY_UPDATED_PHONE = ID_DEFAULT++;
    public static final int ID_CHECK_CHILD_USER_INFO = ID_DEFAULT++;
    public static final int ID_GENERATE_RECEIPT = ID_DEFAULT++;
    public static final int ID_ADVERTISE = ID_DEFAULT++;
    public static final int ID_REFILL_CALCULATION_COST = ID_DEFAULT++;
    public static final int ID_SAVING_GALLERY = ID_DEFAULT++;
    public static final int ID_UPDATE_BOOKING_STATUS1 = ID_DEFAULT++;
    public static final int ID_COMPLETE_BOOKING1 = ID_DEFAULT++;
    public static final int ID_CALL_CYBERSOURCE = ID_DEFAULT++;
    public static final int ID_RE_CALL_CYBERSOURCE = ID_DEFAULT++;
    public static final int ID_FEEDBACK = ID_DEFAULT++;
    public static final int ID_UPDATE_PROFILE_PHOTO = ID_DEFAULT++;
    public static final int ID_INVITE_CHILD = ID_DEFAULT++;
    public static final int ID_CREATE_REFILL_MEDICATION_BOOKING = ID_DEFAULT++;
    public static final int ID_GET_ADDRESS_LIST = ID_DEFAULT++;
    public static final int ID_BOOKING_CANCEL = ID_DEFAULT++;
    public static final int ID_SET_DEFAULT_CARD = ID_DEFAULT++;
    public static final int ID_TWILIO_TOKEN = ID_DEFAULT++;
    public static final int ID_LOG_IN = ID_DEFAULT++;
    public static final int ID_PRESCRIPTION = ID_DEFAULT++;
    public static final int ID_GET_PROFILE = ID_DEFAULT++;
    public static final int ID_CHANGE_PASSWORD = ID_DEFAULT++;
    public static final int ID_DELETE_CARD = ID_DEFAULT++;
    public static final int ID_CHECK_PROMO_CODE = ID_DEFAULT++;
    public static final int ID_EMAIL_MEDICAL_DOCS_TO_MYSELF = ID_DEFAULT++;
    public static final int ID_UPDATE_DEPENDANT = ID_DEFAULT++;
    public static final int ID_SOCKET_HEALTH = ID_DEFAULT++;
    public static final int ID_ZALO_PAYMENT = ID_DEFAULT++;

    // Popup ids are handed out from this counter in declaration order
    public static int ID_POPUP_DEFAULT = 100;
    /**
     * Popup ids start at 100: POPUP_CREATE_BOOKING_CALL3 is 100 and
     * POPUP_SELECTED_MEDICINE_REACTION is 149, and inserting a line renumbers every later popup.
     */
    public static final int POPUP_CREATE_BOOKING_CALL3 = ID_POPUP_DEFAULT++;
    public static final int POPUP_24HR_BUY_MEDICINE = ID_POPUP_DEFAULT++;
    public static final int POPUP_24HR_BUY_MEDICINE1 = ID_POPUP_DEFAULT++;
    public static final int POPUP_SHOW_SUMMARY = ID_POPUP_DEFAULT++;
    public static final int POPUP_SHOW_SUMMARY_ART = ID_POPUP_DEFAULT++;
    public static final int POPUP_PAGER_CHANGED = ID_POPUP_DEFAULT++;
    public static final int POPUP_ERROR_CONNECTION = ID_POPUP_DEFAULT++;
    public static final int POPUP_EMAIL_CLICK = ID_POPUP_DEFAULT++;
    public static final int POPUP_WAIVE_CONSULTATION = ID_POPUP_DEFAULT++;
    public static final int POPUP_ACCOUNT_ACTIVATE1 = ID_POPUP_DEFAULT++;
    public static final int POPUP_UPDATED_CARD_INFO = ID_POPUP_DEFAULT++;
    public static final int POPUP_TIME_UP_BUYGING_MEDICINE2 = ID_POPUP_DEFAULT++;
    public static final int POPUP_TIME_UP_BUYGING_MEDICINE1 = ID_POPUP_DEFAULT++;
    public static final int POPUP_SUCCESS_INVITE_CHILD = ID_POPUP_DEFAULT++;
    public static final int POPUP_GET_ADDRESS = ID_POPUP_DEFAULT++;
    public static final int POPUP_CANCEL_CONSULT = ID_POPUP_DEFAULT++;
    public static final int POPUP_SUCCESS_CANCELLED = ID_POPUP_DEFAULT++;
    public static final int POPUP_REQUSET_OTP = ID_POPUP_DEFAULT++;
    public static final int POPUP_CLOSE_PAGE = ID_POPUP_DEFAULT++;
    public static final int POPUP_UPDATE = ID_POPUP_DEFAULT++;
    public static final int POPUP_VERIFIED_NO = ID_POPUP_DEFAULT++;
    public static final int POPUP_BOOKING_IN_PROGRESS = ID_POPUP_DEFAULT++;
    public static final int POPUP_REFRESH_PHOTO = ID_POPUP_DEFAULT++;
    public static final int POPUP_DELETE_CHILD_ACCOUNT = ID_POPUP_DEFAULT++;
    public static final int POPUP_LOG_OUT = ID_POPUP_DEFAULT++;
    public static final int POPUP_BOOKING_NOT_FOUND = ID_POPUP_DEFAULT++;
    public static final int POPUP_SUCCESS = ID_POPUP_DEFAULT++;
    public static final int POPUP_FAILED = ID_POPUP_DEFAULT++;
    public static final int POPUP_DELETE_MEDICATION = ID_POPUP_DEFAULT++;
    public static final int POPUP_DELETE_MEDICATION_REACTION = ID_POPUP_DEFAULT++;
    public static final int POPUP_EDIT_MEDICATION_REACTION = ID_POPUP_DEFAULT++;
    public static final int POPUP_FORCE_LOG_OUT = ID_POPUP_DEFAULT++;
    public static final int POPUP_DIRECT_TO_UOB = ID_POPUP_DEFAULT++;
    public static final int POPUP_PHONE_CALL = ID_POPUP_DEFAULT++;
    public static final int POPUP_SET_DEFAULT_CARD = ID_POPUP_DEFAULT++;
    public static final int POPUP_PHOTO = ID_POPUP_DEFAULT++;
    public static final int POPUP_SET_PHOTO1 = ID_POPUP_DEFAULT++;
    public static final int POPUP_PASSWORD_RESET = ID_POPUP_DEFAULT++;
    public static final int POPUP_SEND_TO_HELP_DESK = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECTED_MEDICATION_PERIOD = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECTED_CONTACT_TYPE = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECTED_EMPLOYER = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECTED_COUNTRY = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECTED_CARD = ID_POPUP_DEFAULT++;
    public static final int POPUP_UPDATED_ALLERGY = ID_POPUP_DEFAULT++;
    public static final int POPUP_REGISTERED_CHILD = ID_POPUP_DEFAULT++;
    public static final int POPUP_UPDATED_CHILD = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECTED_MEDICINE = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECTED_MEDICINE2 = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECTED_MEDICINE_REACTION = ID_POPUP_DEFAULT++;
    // Taken from the request id counter, not the popup counter
    public static final int POPUP_DELETE_CARD = ID_DEFAULT++;
    /**
     * Popup numbering resumes at 150 and runs to 157 at POPUP_DELETE_MEDICATION_REACTION_TRASH,
     * since the field above left the popup counter untouched.
     */
    public static final int POPUP_DELIVERY_TIME_SLOT = ID_POPUP_DEFAULT++;
    public static final int POPUP_DRUG_ALLERGY = ID_POPUP_DEFAULT++;
    public static final int POPUP_SHARE_OPTIONS = ID_POPUP_DEFAULT++;
    public static final int POPUP_DEPENDANT_INVITATION = ID_POPUP_DEFAULT++;
    public static final int POPUP_DEPENDANT_CONFIRMATION = ID_POPUP_DEFAULT++;
    public static final int POPUP_DOCUMENTS_NOT_READY = ID_POPUP_DEFAULT++;
    public static final int POPUP_AIA_ALREADY_ADDED = ID_POPUP_DEFAULT++;
    public static final int POPUP_DELETE_MEDICATION_REACTION_TRASH = ID_POPUP_DEFAULT++;
    /**
     * Sits among the popups but draws on the request counter, getting 49 and leaving that counter
     * at 50.
     */
    public static final int ID_DELETE_ACCOUNT = ID_DEFAULT++;
    /**
     * The popup counter goes on with 158 here and 159 for POPUP_SELECT_ADD_CARD, ending at 160.
     */
    public static final int POPUP_VERIFY_ACCOUNT = ID_POPUP_DEFAULT++;
    public static final int POPUP_SELECT_ADD_CARD = ID_POPUP_DEFAULT++;

}
