/*
 * Declares the Retrofit service interface for the app's backend: each abstract method maps one
 * HTTP verb, path and parameter set to one endpoint, and Retrofit generates the implementation at
 * runtime. Most methods take an Authorization header and a Language header and return an RxJava 1
 * Observable wrapping a NetworkResponse envelope around a typed payload or a raw Gson JsonElement.
 * These Observables are cold, so no request is sent until something subscribes, and each new
 * subscription sends the request again. A few methods return Single, a plain Call or ResponseBody
 * instead, and a few take a full URL at call time rather than a path relative to the base URL. The
 * interface holds no state, and nothing in it enforces an order of calls.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.model.PinCodeModel;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.ActivateAccountRequest;
import com.project.WhiteCoat.remote.request.AddAddressRequest;
import com.project.WhiteCoat.remote.request.AddMedicationReminderRequest;
import com.project.WhiteCoat.remote.request.AddRecReminderRequest;
import com.project.WhiteCoat.remote.request.BookingCancellationReasonRequest;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.request.CancelAppointmentRequest;
import com.project.WhiteCoat.remote.request.CancelBookingRequest;
import com.project.WhiteCoat.remote.request.CancelTransactionRequest;
import com.project.WhiteCoat.remote.request.CheckChildLockRequest;
import com.project.WhiteCoat.remote.request.CheckEmailRequest;
import com.project.WhiteCoat.remote.request.CheckoutRequest;
import com.project.WhiteCoat.remote.request.ChildAccountRequest;
import com.project.WhiteCoat.remote.request.Complete3thPartyBookingRequest;
import com.project.WhiteCoat.remote.request.DeleteCardsRequest;
import com.project.WhiteCoat.remote.request.DeleteUploadFileRequest;
import com.project.WhiteCoat.remote.request.EndTextBasedConsultRequest;
import com.project.WhiteCoat.remote.request.FixedPinCodeRequest;
import com.project.WhiteCoat.remote.request.IndoPromoteCodeRequest;
import com.project.WhiteCoat.remote.request.InviteDependantSubsRequest;
import com.project.WhiteCoat.remote.request.OTPRequest;
import com.project.WhiteCoat.remote.request.PrepareBookingRequest;
import com.project.WhiteCoat.remote.request.RegisterRequest;
import com.project.WhiteCoat.remote.request.SendDocumentRequest;
import com.project.WhiteCoat.remote.request.SetPaymentMethodRequest;
import com.project.WhiteCoat.remote.request.SetShippingMethodRequest;
import com.project.WhiteCoat.remote.request.ShowFileDoctorRequest;
import com.project.WhiteCoat.remote.request.SubmitPHQRequest;
import com.project.WhiteCoat.remote.request.TakeOrSkipRecReminderRequest;
import com.project.WhiteCoat.remote.request.UpdateAddressRequest;
import com.project.WhiteCoat.remote.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.remote.request.UpdateDeviceRequest;
import com.project.WhiteCoat.remote.request.UpdateProfileSingPassRequest;
import com.project.WhiteCoat.remote.request.VerifyAccountRequest;
import com.project.WhiteCoat.remote.request.update_booking.UpdateBookingRequest;
import com.project.WhiteCoat.remote.response.CdmpRebuyResponse;
import com.project.WhiteCoat.remote.response.CheckMalayTbtc;
import com.project.WhiteCoat.remote.response.CheckProfileForPHQResponse;
import com.project.WhiteCoat.remote.response.CheckSignUpSingPassResponse;
import com.project.WhiteCoat.remote.response.CityTier;
import com.project.WhiteCoat.remote.response.GeoCode;
import com.project.WhiteCoat.remote.response.GetTogglePHQ4Response;
import com.project.WhiteCoat.remote.response.LabResultReminderResponse;
import com.project.WhiteCoat.remote.response.MPSetingBean;
import com.project.WhiteCoat.remote.response.ReviewCount;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.SocketInfo;
import com.project.WhiteCoat.remote.response.TextBasedBookedResponse;
import com.project.WhiteCoat.remote.response.UploadFileResponse;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.address.AddressResponse;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.remote.response.app_version.AppVersionResponse;
import com.project.WhiteCoat.remote.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.remote.response.appointment.HomeResponse;
import com.project.WhiteCoat.remote.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.remote.response.appointment_schedule.LatestAvailableDate;
import com.project.WhiteCoat.remote.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.remote.response.appointment_start.AppointmentStart;
import com.project.WhiteCoat.remote.response.approve.ApproveChecking;
import com.project.WhiteCoat.remote.response.booking_info.CdmpTermCondition;
import com.project.WhiteCoat.remote.response.cancellation_reason.BookingCancellationReasonResponse;
import com.project.WhiteCoat.remote.response.cancellation_reason.CancellationReasonResponse;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfilesWrapper;
import com.project.WhiteCoat.remote.response.demain_time.OnDemandResponse;
import com.project.WhiteCoat.remote.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.remote.response.ecard.EcardResponse;
import com.project.WhiteCoat.remote.response.guide.GuideResponse;
import com.project.WhiteCoat.remote.response.health_plan.HealthPlanImageResponse;
import com.project.WhiteCoat.remote.response.health_plan.HealthPlanListResponse;
import com.project.WhiteCoat.remote.response.health_screening_banner.BannerHealthScreen;
import com.project.WhiteCoat.remote.response.history.HistoryBookingData;
import com.project.WhiteCoat.remote.response.indo_available.IndoAvailable;
import com.project.WhiteCoat.remote.response.notification.NotificationCountResponse;
import com.project.WhiteCoat.remote.response.notification.NotificationResponse;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.payment.AcmeGatewayResponse;
import com.project.WhiteCoat.remote.response.payment.CheckPendingPaymentResponse;
import com.project.WhiteCoat.remote.response.payment.ClientTokenResponse;
import com.project.WhiteCoat.remote.response.payment.PaymentNonceResponse;
import com.project.WhiteCoat.remote.response.payment.ZaloPayGatewayAddCardResponse;
import com.project.WhiteCoat.remote.response.payment.ZaloPayGatewayPaymentResponse;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstructionResponse;
import com.project.WhiteCoat.remote.response.phq.PHQQuestionResponse;
import com.project.WhiteCoat.remote.response.phq.SubmitPHQResponse;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.remote.response.referral_letter.ReferralLetterResponse;
import com.project.WhiteCoat.remote.response.reminder.BookingReminder;
import com.project.WhiteCoat.remote.response.reminder.MedicineReminder;
import com.project.WhiteCoat.remote.response.reminder.NextAppointment;
import com.project.WhiteCoat.remote.response.reminder.RecommendDetailReminder;
import com.project.WhiteCoat.remote.response.reminder.ReminderBookingWrapper;
import com.project.WhiteCoat.remote.response.reminder.ReminderWrapper;
import com.project.WhiteCoat.remote.response.set_payment_method.SetPaymentServer;
import com.project.WhiteCoat.remote.response.shipping_method.ShippingMethodServer;
import com.project.WhiteCoat.remote.response.specialist.SpecialistResponse;
import com.project.WhiteCoat.remote.response.upfront_promcode.PromoCodeResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;
import rx.Single;

/**
 * Only turns off compiler and IDE warnings for the whole interface; it has no effect on how
 * Retrofit builds requests.
 */
@SuppressWarnings("ALL")
public interface WhiteCoatAPI {

    /**
     * Retrofit leaves out a header whose argument is null, so a caller with no token sends no
     * Authorization header at all rather than the text "null". The payload is a list inside the
     * envelope and may be empty.
     */
    @GET("Member/GetAdvertise")
    Observable<NetworkResponse<List<AdvertiseInfo>>> getAdvertise(
            @Header("Authorization") String authentication,
            @Header("Language") String language);

// region new frameworks

    @GET("Member/GetPushNotification")
    Observable<NetworkResponse<NotificationResponse>> getPushNotification(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    /**
     * This call and the next one share the same shape. The string map is turned into the JSON
     * request body by the registered converter, and a null map makes Retrofit throw before any
     * request is sent. The raw NetworkResponse type gives the converter no payload type, so only
     * the envelope is typed.
     */
    @POST("Member/MarkAsReadNotification")
    Observable<NetworkResponse> markAsReadNotification(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Body Map<String, String> body);

    /**
     * Built the same way as the call above, with a string map as the body and an untyped envelope.
     * The map's keys decide which fields the server receives.
     */
    @POST("Member/DeleteNotification")
    Observable<NetworkResponse> deleteNotification(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Body Map<String, String> body);

    @FormUrlEncoded
    @POST("splashscreen/GetMasterData")
    Observable<JsonElement> getMasterData(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Field("old_token") String oldToken);

    /**
     * Returns the raw JsonElement rather than a NetworkResponse, so callers must find any status
     * or data fields themselves.
     */
    @GET("splashscreen/GetMedication")
    Observable<JsonElement> getMedicationInfos(
            @Header("Authorization") String authentication,
            @Header("Language") String language);

    /**
     * Unlike getMasterData, this response is parsed straight into a NetworkResponse carrying a
     * ProfileInfo.
     */
    @GET("splashscreen/GetProfile")
    Observable<NetworkResponse<ProfileInfo>> getUserProfile2(
            @Header("Authorization") String authentication,
            @Header("Language") String language);

    /**
     * The envelope is typed, but its payload stays an untyped JsonElement for the caller to parse.
     */
    @GET("splashscreen/GetIntroPages")
    Observable<NetworkResponse<JsonElement>> getAppIntroPages(
            @Header("Authorization") String authentication,
            @Header("Language") String language);

    /**
     * Takes no query parameters; the two headers are the only inputs.
     */
    @GET("common/GetAppVersion")
    Observable<NetworkResponse<AppVersionResponse>> getAppVersion(
            @Header("Authorization") String authentication,
            @Header("Language") String language);

    /**
     * Returns a retrofit2.Call rather than an Observable, so it can be run synchronously with
     * execute() or queued with enqueue(), and it needs no RxJava call adapter. Each map entry
     * becomes a form field. A null key or value in the map makes Retrofit throw an
     * IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST("Member/refreshToken")
    Call<JsonElement> getTokenExpired(
            @Header("Authorization") String authentication,
            @FieldMap Map<String, String> authorization);

    /**
     * The envelope is typed and the payload is a raw JsonElement; no query or body is sent.
     */
    @GET("home/GetActiveAction")
    Observable<NetworkResponse<JsonElement>> getActiveAction(
            @Header("Authorization") String token,
            @Header("Language") String language);

    /**
     * A null childId drops the child_id query parameter completely, so the request goes out with
     * only the two headers. An empty string would still be sent as "child_id=".
     */
    @GET("home/GetActiveBooking")
    Observable<NetworkResponse<List<ActiveBookingServer>>> getActiveBooking(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("child_id") String childId);

    /**
     * A GET whose only inputs are headers. Each subscription sends a new request, so resubscribing
     * repeats the call.
     */
    @GET("home/CancelPushNotiReactive")
    Observable<NetworkResponse> cancelPushNotiReactive(
            @Header("Authorization") String token,
            @Header("Language") String language);

    /**
     * The three int parameters are always written into the query string because they are
     * primitives, while null strings are left out. Example: childId null, deepLink "abc",
     * consultType "1", serviceType 2, type 0, platformType 1 gives
     * GetConsultProfile?deep_link=abc&consult_type=1&service_type=2&type=0&platform_type=1.
     */
    @GET("getStarted/GetConsultProfile")
    Observable<NetworkResponse<JsonElement>> getConsultProfile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("child_id") String childId,
            @Query("deep_link") String deepLink,
            @Query("consult_type") String consultType,
            @Query("service_type") int serviceType,
            @Query("type") int type,
            @Query("platform_type") int platformType);

    /**
     * type and service_type are always sent because they are ints. child_id is left out when
     * childId is null.
     */
    @GET("subscriptionActivationCodeScreen/GetConsultProfileType")
    Observable<NetworkResponse<JsonElement>> getConsultProfileTypes(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("child_id") String childId,
            @Query("type") int type,
            @Query("service_type") int serviceType);

    /**
     * Takes the same string filters as getConsultProfile but no service_type or platform_type, and
     * its payload is parsed into ConsultProfilesWrapper rather than left as JSON.
     */
    @GET("Member/GetConsultProfiles")
    Observable<NetworkResponse<ConsultProfilesWrapper>> getConsultProfiles(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("child_id") String childId,
            @Query("deep_link") String deepLink,
            @Query("consult_type") String consultType,
            @Query("type") int type);

    /**
     * This is one of the few POSTs sent without a Language header. The request object is
     * serialized as the JSON body and must not be null.
     */
    @POST("Member/EndTextbasedBooking")
    Observable<NetworkResponse<BookingInfo>> endTextBasedBooking(
            @Header("Authorization") String token,
            @Body EndTextBasedConsultRequest request);

    /**
     * Pages through results using two always-present int query parameters. Example: pageIndex 2
     * and pageSize 20 produce ?page_index=2&page_size=20.
     */
    @GET("Member/GetAppointmentHistory")
    Observable<NetworkResponse<AppointmentHistoryData>> getAppointmentHistory(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("page_index") int currentPageIndex,
            @Query("page_size") int pageSizeRequired);

    /**
     * Same paging as getAppointmentHistory with an extra int status_type filter, which is always
     * sent, even when it is 0.
     */
    @GET("Member/GetAppointmentHistories")
    Observable<NetworkResponse<AppointmentHistoryData>> getAppointmentHistories(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("page_index") int currentPageIndex,
            @Query("page_size") int pageSizeRequired,
            @Query("status_type") int statusType);

    /**
     * Paged the same way as the appointment history calls, but sent to a different path and parsed
     * into HistoryBookingData.
     */
    @GET("historyScreen/GetBookingHistory")
    Observable<NetworkResponse<HistoryBookingData>> getBookingHistory(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("page_index") int currentPageIndex,
            @Query("page_size") int pageSizeRequired);

    /**
     * A null bookingId leaves booking_id out of the query instead of failing on the client.
     */
    @GET("Member/GetAppointmentDetail")
    Observable<NetworkResponse<AppointmentInfo>> getAppointmentDetail(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("booking_id") String bookingId);

    /**
     * Takes the same single booking_id filter as getAppointmentDetail and parses the payload as
     * CancellationReasonResponse.
     */
    @GET("Member/GetAppointmentCancellationReasons")
    Observable<NetworkResponse<CancellationReasonResponse>> getAppointmentCancellationReasons(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("booking_id") String bookingId);

    /**
     * The date is sent exactly as the caller formats it, because Retrofit only URL-encodes the
     * string. The date format the server expects must be agreed with the server.
     */
    @GET("Member/GetDoctorAppointmentSchedule")
    Observable<NetworkResponse<TimeSlotResponse>> getDoctorAppointmentSchedule(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("doctor_id") String doctorId,
            @Query("request_date") String requestDateFormat);

    /**
     * An overload for the same endpoint that adds two benefit filters. Retrofit treats each
     * overload as a separate method, and null benefit ids are simply left out, so passing nulls
     * here builds the same URL as the shorter overload.
     */
    @GET("Member/GetDoctorAppointmentSchedule")
    Observable<NetworkResponse<TimeSlotResponse>> getDoctorAppointmentSchedule(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("doctor_id") String doctorId,
            @Query("request_date") String requestDateFormat,
            @Query("profile_benefit_id") String profile_benefit_id,
            @Query("profile_type_id") String profile_type_id);

    /**
     * Takes the same doctor_id and request_date inputs as the schedule call but returns a single
     * LatestAvailableDate rather than time slots.
     */
    @GET("selectTimeSlot/GetDoctorLatestAvailableDate")
    Observable<NetworkResponse<LatestAvailableDate>> getDoctorLatestAvailableDate(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("doctor_id") String doctorId,
            @Query("request_date") String requestDateFormat);

    /**
     * Needs no doctor id; service_type is an int, so it is always sent.
     */
    @GET("Member/GetTextbasedAppointmentSchedule")
    Observable<NetworkResponse<TimeSlotResponse>> getTextBasedAppointmentSchedule(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("request_date") String requestDateFormat,
            @Query("service_type") int serviceType);

    /**
     * Sends only request_date, so a null date produces a request with no query string.
     */
    @GET("Member/GetSwabberAppointmentSchedule")
    Observable<NetworkResponse<TimeSlotResponse>> getSwabberAppointmentSchedule(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("request_date") String requestDateFormat);

    /**
     * This cancel call and the next one use the same CancelBookingRequest body type and an untyped
     * envelope; only the path differs.
     */
    @POST("Member/CancelScheduledSwabberBooking")
    Observable<NetworkResponse> cancelScheduledSwabberBooking(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body CancelBookingRequest request);

    /**
     * Built the same way as cancelScheduledSwabberBooking, sent to the countdown path.
     */
    @POST("Member/CancelCountDownSwabberBooking")
    Observable<NetworkResponse> cancelCountDownSwabberBooking(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body CancelBookingRequest request);

    /**
     * Takes a prebuilt okhttp3 RequestBody, so the caller picks the content type and encoding; the
     * converter does not touch it.
     */
    @POST("Member/StartAppointmentBooking")
    Observable<NetworkResponse<AppointmentStart>> startAppointmentBooking(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body RequestBody body);

    /**
     * Like startAppointmentBooking, the body is a caller-built RequestBody, but the payload is
     * left as raw JSON.
     */
    @POST("Member/CompleteBookingForVN")
    Observable<NetworkResponse<JsonElement>> completeBookingForVN(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body RequestBody body);

    /**
     * The typed ChildAccountRequest is serialized as JSON, and the response is parsed as a
     * ProfileInfo.
     */
    @POST("childRegistrationScreen/RegisterChild")
    Observable<NetworkResponse<ProfileInfo>> addChild(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body ChildAccountRequest body);

    /**
     * The Map<String, Object> body lets callers mix value types; each value is serialized by the
     * converter according to its runtime type.
     */
    @POST("shareChildScreen/ShareChild")
    Observable<NetworkResponse<JsonElement>> shareChild(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * The RegisterRequest is serialized as the JSON body. The payload comes back as raw JSON, so
     * the caller reads any returned fields by name.
     */
    @POST("Member/Register")
    Observable<NetworkResponse<JsonElement>> register(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body RegisterRequest body);

    /**
     * Posts a free-form map as the body and returns the payload as untyped JSON.
     */
    @POST("Member/CheckUserInfo")
    Observable<NetworkResponse<JsonElement>> checkUserInfo(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * The OTPRequest goes in as the JSON body, and the payload is parsed into OTPInfo.
     */
    @POST("Member/RequestOTP")
    Observable<NetworkResponse<OTPInfo>> requestOTP(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body OTPRequest body);

    /**
     * Parses the whole response as StatusInfo with no NetworkResponse envelope around it, unlike
     * its neighbours.
     */
    @POST("Member/VerifyAccount")
    Observable<StatusInfo> checkVerifyAccount(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body VerifyAccountRequest body);

    /**
     * The typed request goes in as JSON, and the payload comes back untyped.
     */
    @POST("Member/ActivateAccount")
    Observable<NetworkResponse<JsonElement>> activateAccount(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body ActivateAccountRequest body);

    /**
     * The map values here are Object, while the SMS variant below takes only strings, so the two
     * calls cannot share one body map type.
     */
    @POST("Member/RequestPinCode")
    Observable<NetworkResponse<PinCodeModel>> requestPinCodeViaEmail(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);


    /**
     * Takes the same PinCodeModel payload as requestPinCodeViaEmail, but the body map holds only
     * strings.
     */
    @POST("Member/RequestPinCodeViaSMS")
    Observable<NetworkResponse<PinCodeModel>> requestPinCodeViaSMS(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body);

    /**
     * Sends no Language header. The raw envelope means only success or failure can be read, with
     * no typed payload.
     */
    @POST("Member/CheckChildLocked")
    Observable<NetworkResponse> checkIsChildLock(
            @Header("Authorization") String token,
            @Body CheckChildLockRequest body);


    /**
     * Posts a mixed-type map and returns the payload as raw JSON.
     */
    @POST("Member/ActivatePinCode")
    Observable<NetworkResponse<JsonElement>> activatePinCode(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * GET and the PUT below share the path getStarted/Family; the HTTP verb alone decides which
     * server handler runs.
     */
    @GET("getStarted/Family")
    Observable<NetworkResponse<JsonElement>> getFamilyMembers(
            @Header("Authorization") String token,
            @Header("Language") String language);

    /**
     * A PUT with a JSON map body, sent to the same path as getFamilyMembers.
     */
    @PUT("getStarted/Family")
    Observable<NetworkResponse<JsonElement>> updateDependantInvitation(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * This call and the three after it all post a map body and return raw JSON payloads; they
     * differ only in path and in whether the map values are Object or String.
     */
    @POST("Member/AddConsultProfile")
    Observable<NetworkResponse<JsonElement>> addConsultProfile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * Its body map takes only string values, unlike the Object map of addConsultProfile.
     */
    @POST("Member/addConsultProfileForSingtel")
    Observable<NetworkResponse<JsonElement>> addConsultProfileSingtel(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body);

    /**
     * Shaped the same as addConsultProfile, with a mixed-type map body.
     */
    @POST("Member/AddConsultProfileHealthScreening")
    Observable<NetworkResponse<JsonElement>> addConsultProfileHealthScreening(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * Posts a mixed-type map to a getStarted path and returns the payload as raw JSON.
     */
    @POST("getStarted/CheckConsultProfile")
    Observable<NetworkResponse<JsonElement>> checkConsultProfile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * specialisation_id is an int, so it is always sent, while either string id may be left out by
     * passing null. This call and getDoctorDetail further down share a path, but only this one
     * takes the benefit and specialisation filters.
     */
    @GET("doctorList/GetDoctorDetail")
    Observable<NetworkResponse<JsonElement>> getPreselectedDoctorDetail(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("doctor_id") String doctor_id,
            @Query("direct_corporate_benefit_id") String direct_corporate_benefit_id,
            @Query("specialisation_id") int specialisation_id);

    /**
     * Has the same body and return types as addConsultProfile, sent to the deep-link path.
     */
    @POST("Member/AddConsultProfileByDeeplink")
    Observable<NetworkResponse<JsonElement>> addConsultProfileByDeeplink(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * NetworkResponse<Object> lets the converter pick the payload's runtime type; no Language
     * header is sent.
     */
    @POST("getStarted/CheckAndRemoveAppliedPromoCode")
    Observable<NetworkResponse<Object>> checkAndRemoveAppliedPromoCode(
            @Header("Authorization") String token,
            @Body Map<String, String> body);

    /**
     * Posts a mixed-type map and returns the payload as raw JSON.
     */
    @POST("addDependantScreen/AddDependant")
    Observable<NetworkResponse<JsonElement>> addDependant(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * Shaped the same as addDependant, sent to a different path.
     */
    @POST("Member/SendMailVerifyingConsultProfile")
    Observable<NetworkResponse<JsonElement>> sendMailVerifyingConsultProfile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * The payload is a Boolean inside the envelope, so a missing payload comes back as null, not
     * false.
     */
    @POST("Member/DeleteSymptomPhoto")
    Observable<NetworkResponse<Boolean>> deleteSymptomPhoto(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * Its payload is parsed as TimeSlotResponse even though the request is a photo deletion;
     * callers must read it as that type.
     */
    @POST("Member/DeleteSpecialistReferralLetterPhoto")
    Observable<NetworkResponse<TimeSlotResponse>> deleteSpecialistReferralLetterPhoto(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * Uses the same map body and TimeSlotResponse payload as deleteSpecialistReferralLetterPhoto.
     */
    @POST("Member/SwabberMemberDeleteALLSpecialistReferralLetterPhoto")
    Observable<NetworkResponse<TimeSlotResponse>> deleteAllSpecialistReferralLetterPhoto(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * Returns a Boolean payload like deleteSymptomPhoto, whose body shape it shares.
     */
    @POST("Member/DeletePaymentPhoto")
    Observable<NetworkResponse<Boolean>> deletePaymentPhoto(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * The typed cancel request is the body; the raw envelope carries no payload type.
     */
    @POST("Member/CancelAppointmentBooking")
    Observable<NetworkResponse> cancelAppointmentBooking(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body CancelAppointmentRequest body);

    /**
     * Sends no Language header, so any language-dependent server text falls back to whatever the
     * server does without it.
     */
    @POST("Member/RescheduleAppointmentBooking")
    Observable<NetworkResponse> rescheduleAppointmentBooking(
            @Header("Authorization") String token,
            @Body Map<String, Object> body);

    /**
     * Form-encoded like getMasterData, with every map entry becoming one form field; a null key or
     * value makes Retrofit throw before sending. The reply is raw JSON with no envelope type.
     */
    @FormUrlEncoded
    @POST("Member/Login")
    Observable<JsonElement> login(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @FieldMap Map<String, String> body);

    /**
     * Sends only the Authorization header with the string map body.
     */
    @POST("Member/SubmitAppReview")
    Observable<NetworkResponse<Object>> submitAppReview(
            @Header("Authorization") String token,
            @Body Map<String, String> body);

    /**
     * A POST with no body parameter; Retrofit sends an empty request body, because OkHttp requires
     * one for POST.
     */
    @POST("Member/UpdateReviewCounts")
    Observable<NetworkResponse<Object>> increaseReviewCount(
            @Header("Authorization") String token);


    /**
     * A POST that carries its only data in the booking_id query parameter, so the request body is
     * empty.
     */
    @POST("Member/CheckPendingPayment")
    Observable<NetworkResponse<CheckPendingPaymentResponse>> onCheckPendingPayment(
            @Header("Authorization") String token,
            @Query("booking_id") String bookingId
    );

    /**
     * Sends only the Authorization header; the payload is parsed as ReviewCount.
     */
    @GET("Member/GetReviewCounts")
    Observable<NetworkResponse<ReviewCount>> getReviewCount(
            @Header("Authorization") String token);


    /**
     * The expected JSON is an envelope whose payload is itself another envelope carrying a
     * Boolean, so callers unwrap two levels to reach the flag.
     */
    @GET("Member/CanShowAppReviewPrompt")
    Observable<NetworkResponse<NetworkResponse<Boolean>>> canShowReviewPrompt(
            @Header("Authorization") String token,
            @Query("booking_id") String bookingId
    );

    /**
     * Has the same double envelope as canShowReviewPrompt plus a screen_name query; a null
     * screenName leaves that parameter out.
     */
    @GET("Member/CanShowAppRatingPromptV2")
    Observable<NetworkResponse<NetworkResponse<Boolean>>> canShowRatingPrompt(
            @Header("Authorization") String token,
            @Query("booking_id") String bookingId,
            @Query("screen_name") String screenName
    );

    /**
     * The mixed-type map is the JSON body, and the payload's runtime type is left to the
     * converter.
     */
    @POST("Member/SubmitAppRating")
    Observable<NetworkResponse<Object>> submitAppRating(
            @Header("Authorization") String token,
            @Body Map<String, Object> body);

    /**
     * Takes the same CancelBookingRequest as the swabber cancel calls but is sent to the general
     * cancel path.
     */
    @POST("Member/CancelBooking")
    Observable<NetworkResponse> cancelBooking(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body CancelBookingRequest body);

    /**
     * A multipart POST returning a Single, which emits one envelope or one error. The unnamed
     * MultipartBody.Part must carry its own Content-Disposition, while booking_id is added as a
     * named part. Null parts are skipped, and if every part is null, building the body fails
     * because a multipart body needs at least one part.
     */
    @POST("Member/UploadSymptomPhoto")
    @Multipart
    Single<NetworkResponse<SymptomPhoto>> uploadSymptomPhoto(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Part MultipartBody.Part filePart,
            @Part("booking_id") RequestBody file_booking_id);

    /**
     * Sends the file plus two named text parts; the letter name and booking id must be RequestBody
     * instances built by the caller.
     */
    @POST("Member/UploadSpecialistReferralLetterPhoto")
    @Multipart
    Single<NetworkResponse<ReferralLetterResponse>> uploadSpecialistReferralLetterPhoto(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Part MultipartBody.Part file,
            @Part("letter_name") RequestBody file_name,
            @Part("booking_id") RequestBody file_booking_id);

    /**
     * Same path and parts as the upload above, plus service_type. Because that value is a plain
     * int rather than a RequestBody, Retrofit runs it through the registered request-body
     * converter to make the part.
     */
    @POST("Member/UploadSpecialistReferralLetterPhoto")
    @Multipart
    Single<NetworkResponse<ReferralLetterResponse>> uploadSpecialistReferralLetterPhotoART(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Part MultipartBody.Part file,
            @Part("letter_name") RequestBody file_name,
            @Part("booking_id") RequestBody file_booking_id,
            @Part("service_type") int serviceType);

    /**
     * Returns an Observable rather than a Single, unlike the other photo uploads. bank_id is one
     * more named text part alongside booking_id.
     */
    @POST("Member/UploadPaymentPhoto")
    @Multipart
    Observable<NetworkResponse<UploadProofOfPaymentResponse>> uploadPaymentPhoto(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Part MultipartBody.Part filePart,
            @Part("booking_id") RequestBody file_booking_id,
            @Part("bank_id") RequestBody bankId);


    /**
     * Both query values are optional: a null leaves its parameter out. Note the mixed naming of
     * newId and object_id in the query.
     */
    @GET("Member/GetNewsDetail")
    Observable<NetworkResponse<PushNotification>> getNewsDetail(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("newId") String newId,
            @Query("object_id") String id);

    /**
     * Takes the newId query only and shares the PushNotification payload type with getNewsDetail.
     */
    @GET("Member/GetGOCNotificationDetail")
    Observable<NetworkResponse<PushNotification>> getGOCNotificationDetail(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("newId") String newId
    );

    /**
     * The typed cancel request is the body, and the payload is a Boolean inside the envelope.
     */
    @POST("Member/Canceltransaction")
    Observable<NetworkResponse<Boolean>> cancelTransaction(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body CancelTransactionRequest body);

    /**
     * is_rebuy is an int and always sent, so a caller asking for a plain booking detail must pass
     * an explicit value; the code gives it no default.
     */
    @GET("Member/GetBookingDetail")
    Observable<NetworkResponse<JsonElement>> getBookingDetail(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("booking_id") String bookingId,
            @Query("is_rebuy") int isRebuy);

    /**
     * A GET carrying booking_id and action_name as query parameters; the raw envelope gives no
     * typed payload.
     */
    @GET("Member/CommitRecivevedEvent")
    Observable<NetworkResponse> commitRecivevedEvent(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("booking_id") String bookingId,
            @Query("action_name") String actionName);

    /**
     * document_type is always sent as an int, and booking_id is left out when null.
     */
    @GET("receipt/GetDocumentImages")
    Observable<NetworkResponse<JsonElement>> getDocumentImage(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("document_type") int documentType,
            @Query("booking_id") String bookingId
    );

    /**
     * Every map entry becomes one query parameter, in the map's iteration order; a null key or
     * value makes Retrofit throw.
     */
    @GET("Member/GetSingPassInfomation")
    Observable<NetworkResponse<MyInfoResponse>> getSingPassInfomation(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @QueryMap Map<String, String> map
    );

    /**
     * A string map is the JSON body; the payload is parsed as CheckSignUpSingPassResponse.
     */
    @POST("Member/CheckSignUpWithSingPass")
    Observable<NetworkResponse<CheckSignUpSingPassResponse>> checkSignupWithSingPass(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body
    );

    /**
     * This GET and signUpWithSingPass below are built the same way and parse the same response
     * type; only the path differs.
     */
    @GET("Member/LoginWithSingPass")
    Observable<NetworkResponse<SignUpWithSingPassResponse>> loginWithSingpass(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @QueryMap Map<String, String> map
    );

    /**
     * Like loginWithSingpass, every map entry becomes a query parameter, so all values must be
     * non-null.
     */
    @GET("Member/SignUpWithSingPass")
    Observable<NetworkResponse<SignUpWithSingPassResponse>> signUpWithSingPass(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @QueryMap Map<String, String> map
    );

    /**
     * The typed request object is the JSON body, and the payload stays raw JSON.
     */
    @POST("Member/UpdateProfileSingPass")
    Observable<NetworkResponse<JsonElement>> updateProfileSingPass(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body UpdateProfileSingPassRequest body
    );

    /**
     * The two headers are the only inputs.
     */
    @GET("Member/GetSpecialisation")
    Observable<NetworkResponse<SpecialistResponse>> getSpecialisaion(
            @Header("Authorization") String token,
            @Header("Language") String language
    );

    /**
     * Retrofit repeats an array query parameter once per element, so {"3","7"} becomes
     * specialisation_ids[]=3&specialisation_ids[]=7. An empty array adds no parameter at all.
     */
    @GET("Member/CheckSpecialistHaveTimeslot")
    Observable<NetworkResponse<Boolean>> checkSpecialistHaveTimeslot(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("specialisation_ids[]") String[] list
    );

    /**
     * The typed email request is the body; the answer is a Boolean payload.
     */
    @POST("Member/CheckExistsEmail")
    Observable<NetworkResponse<Boolean>> checkExistsEmail(@Header("Authorization") String token,
                                                          @Header("Language") String language,
                                                          @Body CheckEmailRequest body);


    /**
     * This call and the next two hit one endpoint, narrowing by how many tier ids are sent. With
     * none, the request asks for the top tier.
     */
    @GET("Member/GetTierList")
    Observable<NetworkResponse<List<CityTier>>> getVNCityTierList(@Header("Authorization") String token,
                                                                  @Header("Language") String language);

    /**
     * Adds tier_1 only. Example: provinceId "79" gives GetTierList?tier_1=79, while null makes it
     * the same request as getVNCityTierList.
     */
    @GET("Member/GetTierList")
    Observable<NetworkResponse<List<CityTier>>> getVNDistrictTierList(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("tier_1") String provinceId
    );

    /**
     * Adds tier_1 and tier_2. If districtId is null, the request matches getVNDistrictTierList for
     * that province.
     */
    @GET("Member/GetTierList")
    Observable<NetworkResponse<List<CityTier>>> getVNWardsTierList(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("tier_1") String provinceId,
            @Query("tier_2") String districtId
    );

    /**
     * The two headers are the only inputs; the payload is raw JSON.
     */
    @GET("medicationsSelectScreen/GetPhamacies")
    Observable<NetworkResponse<JsonElement>> getPharmacies(
            @Header("Authorization") String token,
            @Header("Language") String language
    );

    /**
     * The SendDocumentRequest is the body, with an untyped envelope; sendDocumentOtc further down
     * takes the same body but returns a typed payload.
     */
    @POST("receipt/SendDocument")
    Observable<NetworkResponse> sendDocument(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body SendDocumentRequest body
    );

    /**
     * Every metadata field, width and height included, is a RequestBody part built by the caller,
     * so numbers must be converted to text before the call. No Language header is sent.
     */
    @POST("Member/UploadTextbasedFile")
    @Multipart
    Observable<NetworkResponse<Object>> uploadTextBasedFile(
            @Header("Authorization") String token,
            @Part MultipartBody.Part file,
            @Part("booking_id") RequestBody bookingId,
            @Part("name") RequestBody name,
            @Part("width") RequestBody width,
            @Part("height") RequestBody height
    );

    /**
     * The booking id fills the {id} path segment and is URL-encoded. Unlike a query value, a null
     * here makes Retrofit throw instead of dropping it.
     */
    @POST("Member/UploadFile/{id}")
    @Multipart
    Single<NetworkResponse<UploadFileResponse>> uploadFile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Part MultipartBody.Part file,
            @Path("id") String booking_id
    );

    @HTTP(method = "DELETE", path = "Member/UploadFile/{booking_id}", hasBody = true)
    Observable<NetworkResponse> deleteUploadFile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Path("booking_id") String file_booking_id,
            @Body DeleteUploadFileRequest request);

    /**
     * A POST whose only data is the {id} path segment; it is sent with an empty body.
     */
    @POST("Member/CancelUploadFile/{id}")
    Observable<NetworkResponse> cancelUploadFile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Path("id") String bookingId);

    /**
     * Combines a path segment for the booking with a typed JSON body.
     */
    @POST("Member/ShowUploadFile/{booking_id}")
    Observable<NetworkResponse> showUploadFile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Path("booking_id") String bookingId,
            @Body ShowFileDoctorRequest body);

    /**
     * The string map is the body, and the payload is parsed as BookingInfo.
     */
    @POST("Member/ChangePaymentMethod")
    Observable<NetworkResponse<BookingInfo>> changePaymentMethod(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body);

    /**
     * Reuses CalculationCostRequest, the body type of calculationCost, so both calls can take the
     * same object.
     */
    @POST("Member/RemovePromoCode")
    Observable<NetworkResponse<JsonElement>> removePromoCodeVN(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body CalculationCostRequest body);

    /**
     * A POST with no body, so Retrofit sends an empty one. The payload is raw JSON.
     */
    @POST("Member/Logout")
    Observable<NetworkResponse<JsonElement>> logout(
            @Header("Authorization") String token,
            @Header("Language") String language);

    //    medication shipping
    @GET("Member/GetDeliveryAddressInfo")
    Observable<NetworkResponse<AddressResponse>> getDeliveryAddress(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("page_index") int currentPageIndex,
            @Query("page_size") int pageSizeRequired);

    /**
     * Posts the typed AddAddressRequest and gets a Boolean payload; addDeliveryAddressNewAPI
     * further down takes the same request and returns the created AddressInfo instead.
     */
    @POST("getStarted/CreateDeliveryAddress")
    Observable<NetworkResponse<Boolean>> addDeliveryAddress(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body AddAddressRequest body);

    /**
     * Takes UpdateAddressRequest with a Boolean result, shaped like updateDeliveryAddressNewAPI
     * near the end.
     */
    @POST("Member/UpdateDeliveryAddress")
    Observable<NetworkResponse<Boolean>> updateDeliveryAddress(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body UpdateAddressRequest body);

    /**
     * A string map is the body, and the result is a Boolean.
     */
    @POST("Member/DeleteDeliveryLocation")
    Observable<NetworkResponse<Boolean>> deleteDeliveryLocation(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body);

    /**
     * A mixed-type map body with a Boolean result.
     */
    @POST("Member/NoteToDriver")
    Observable<NetworkResponse<Boolean>> noteToDriver(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * The body is a caller-built RequestBody, unlike the map bodies of the neighbouring
     * delivery-change calls.
     */
    @POST("Member/ChangeDeliveryContact")
    Observable<NetworkResponse<Boolean>> changeDeliveryContact(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body RequestBody body);

    /**
     * Shaped the same as changeDeliveryTimeSlot below: mixed-type map in, Boolean out.
     */
    @POST("Member/ChangeDeliveryAddress")
    Observable<NetworkResponse<Boolean>> changeDeliveryAddress(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * A mixed-type map body with a Boolean payload.
     */
    @POST("Member/ChangeDeliveryTimeSlot")
    Observable<NetworkResponse<Boolean>> changeDeliveryTimeSlot(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * The payload is a single String inside the envelope. The booking id goes in a query parameter
     * named id, which is left out when null.
     */
    @GET("Member/GetTwilioToken")
    Observable<NetworkResponse<String>> getTwillioToken(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("id") String bookingId
    );

    /**
     * The typed status request is the body, and the payload stays raw JSON.
     */
    @POST("Member/UpdateBookingStatus")
    Observable<NetworkResponse<JsonElement>> updateBookingStatus(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body UpdateBookingStatusRequest body
    );

    /**
     * A mixed-type map body with a Boolean payload.
     */
    @POST("Member/UpdateAuthorisedPerson")
    Observable<NetworkResponse<Boolean>> updateAuthorisedPerson(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body
    );

    /**
     * Takes the same PrepareBookingRequest and returns the same DraftBookingInfo payload as
     * prepareForBooking at the end; only the path differs.
     */
    @POST("Member/PrepareDeliveryAddressForBooking")
    Observable<NetworkResponse<DraftBookingInfo>> prepareDeliveryAddressForBooking(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body PrepareBookingRequest body
    );

    /**
     * A string map body with the payload parsed as BookingInfo.
     */
    @POST("Member/UpdateResetMedication")
    Observable<NetworkResponse<BookingInfo>> updateResetMedication(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body);

    /**
     * Built the same way as updateResetMedication, with a string map in and BookingInfo out.
     */
    @POST("Member/UpdatePaymentScreenForDelivery")
    Observable<NetworkResponse<BookingInfo>> updatePaymentScreenForDelivery(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body
    );

    /**
     * The string map is the body, and the updated profile comes back as ProfileInfo.
     */
    @POST("Member/UpdateProfileWithLanguage")
    Observable<NetworkResponse<ProfileInfo>> updateProfileWithLanguage(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body
    );


    /**
     * Like updateProfileWithLanguage but takes a mixed-type map, so non-string values keep their
     * JSON types.
     */
    @POST("profile/UpdateProfile")
    Observable<NetworkResponse<ProfileInfo>> updateProfile(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body
    );

    /**
     * Posts a free-form map of analytics fields and returns a Boolean payload.
     */
    @POST("Tracking/Analytics")
    Observable<NetworkResponse<Boolean>> logAnalytics(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, Object> body
    );

    /**
     * The two headers are the only inputs.
     */
    @GET("home/GetBookingCdmpRebuy")
    Observable<NetworkResponse<CdmpRebuyResponse>> getBookingCdmpRebuy(
            @Header("Authorization") String token,
            @Header("Language") String language
    );

    /**
     * The id is passed as a query parameter, not a path segment, and is left out when null.
     */
    @GET("callVideoScreen/GetBookingCdmpDetail")
    Observable<NetworkResponse<CdmpTermCondition>> onGetCdmpDetail(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("id") String id
    );

    /**
     * A null bookingId leaves booking_id out of the query.
     */
    @GET("Member/GetRecommendCalendarInfo")
    Observable<NetworkResponse<NextAppointment>> getRecommendNextAppointment(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    /**
     * The two headers are the only inputs; the payload is parsed as RebuyMedsCount.
     */
    @GET("Member/GetRebuyCount")
    Observable<NetworkResponse<RebuyMedsCount>> getRebuyCount(
            @Header("Authorization") String token,
            @Header("Language") String language
    );

    /**
     * Takes booking_id as a query and returns the payload as raw JSON.
     */
    @GET("Member/GetRefillMedicationDetail")
    Observable<NetworkResponse<JsonElement>> getRefillMedicationDetail(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    /**
     * The caller builds the RequestBody, so its content type and encoding are set outside this
     * interface.
     */
    @POST("paymentDetails/CheckPromoCode")
    Observable<NetworkResponse<JsonElement>> checkPromoCode(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body RequestBody body
    );

    /**
     * This call and the next share one endpoint; this one sends only service_type, which is always
     * present because it is an int.
     */
    @GET("Member/GetListUpfrontPromoCode")
    Observable<NetworkResponse<PromoCodeResponse>> getIndoHardcodePromoCodeList(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("service_type") int serviceType
    );

    /**
     * Adds child_id; passing null for it produces the same request as
     * getIndoHardcodePromoCodeList.
     */
    @GET("Member/GetListUpfrontPromoCode")
    Observable<NetworkResponse<PromoCodeResponse>> getAppliedPromoCodeList(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("child_id") String child_id,
            @Query("service_type") int serviceType
    );

    /**
     * This call and the next take caller-built bodies; apply returns a PromoCode payload, and
     * remove returns a StatusInfo inside the envelope.
     */
    @POST("Member/CheckUpfrontPromoCode")
    Observable<NetworkResponse<PromoCode>> applyUpFrontPromoCode(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body RequestBody body
    );

    /**
     * Its payload is StatusInfo wrapped in NetworkResponse, unlike checkVerifyAccount, which
     * parses StatusInfo with no envelope.
     */
    @POST("Member/RemoveUpfrontPromoCode")
    Observable<NetworkResponse<StatusInfo>> removeUpFrontPromoCode(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body RequestBody body
    );

    /**
     * Sends no Language header; child_id is left out when null.
     */
    @GET("getStarted/GetAppliedPromoCode")
    Observable<NetworkResponse<PromoCode>> getAppliedPromoCode(
            @Header("Authorization") String authorization,
            @Query("child_id") String childId
    );

    /**
     * The caller-built body is sent as is; the payload is raw JSON.
     */
    @POST("paymentDetails/CompleteBooking")
    Observable<NetworkResponse<JsonElement>> completeBooking(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body RequestBody completeBookingReq
    );

    /**
     * Takes a typed request and returns SetPaymentServer, the same payload type as
     * setPaymentMethod.
     */
    @POST("Member/CompleteBookingForThirdParty")
    Observable<NetworkResponse<SetPaymentServer>> completeBooking3thParty(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Complete3thPartyBookingRequest completeBookingReq
    );

    /**
     * The reminder request is POSTed here to create a reminder; editMedicationReminder sends the
     * same type by PUT to the same path.
     */
    @POST("Member/MedicationReminder")
    Observable<NetworkResponse<JsonElement>> addMedicationReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body AddMedicationReminderRequest request
    );

    /**
     * Its AddRecReminderRequest body is also sent by editRecommendReminder, by PUT to the same
     * path.
     */
    @POST("Member/RecommendReminder")
    Observable<NetworkResponse<JsonElement>> addRecommendReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body AddRecReminderRequest request
    );

    /**
     * Sends no Language header. The typed reason request is the body.
     */
    @POST("Member/UpdateBookingCancellationReason")
    Observable<NetworkResponse<JsonElement>> updateBookingCancellationReason(
            @Header("Authorization") String authorization,
            @Body BookingCancellationReasonRequest request
    );

    /**
     * A GET with only the Authorization header.
     */
    @GET("Member/GetCancellationReason")
    Observable<NetworkResponse<BookingCancellationReasonResponse>> getBookingCancellationReason(
            @Header("Authorization") String authorization);

    /**
     * Takes a caller-built RequestBody, and the payload is a single String.
     */
    @POST("childTurn/InviteChild")
    Observable<NetworkResponse<String>> inviteChihld(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body RequestBody body);

    /**
     * A null bookingId leaves booking_id out of the query.
     */
    @GET("Member/CheckIsApprovedMedication")
    Observable<NetworkResponse<ApproveChecking>> checkIsApprovedMedication(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    /**
     * An overload with no Authorization parameter, so no Authorization header is sent at all; the
     * next overload adds it, and Retrofit builds each one separately.
     */
    @GET("doctorList/GetDoctorDetail")
    Observable<NetworkResponse<JsonElement>> getDoctorDetail(
            @Header("Language") String language,
            @Query("doctor_id") String doctorId
    );

    /**
     * Same path and query as the unauthenticated overload, plus the Authorization header.
     */
    @GET("doctorList/GetDoctorDetail")
    Observable<NetworkResponse<JsonElement>> getDoctorDetail(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query("doctor_id") String doctorId
    );

    /**
     * Sends only the Authorization header and gets a list payload, which may be empty.
     */
    @GET("Member/GetThinkWellConcerns")
    Observable<NetworkResponse<List<ConcernsBean>>> getThinkWellConcerns(
            @Header("Authorization") String authorization);

    /**
     * A POST with no body parameter, so an empty body is sent.
     */
    @POST("Member/MarkAsAccessThinkWell")
    Observable<NetworkResponse<Object>> markAsAccessThinkWell(
            @Header("Authorization") String authorization);

    /**
     * Sends only the Authorization header; the payload type is shared with checkProfileForPHQ4.
     */
    @GET("Member/CheckProfileForTextBased")
    Observable<NetworkResponse<CheckProfileForPHQResponse>> checkProfileForTextBased(
            @Header("Authorization") String authorization);

    /**
     * Its query name is camelCase bookingId, unlike the booking_id used elsewhere, so the two
     * spellings are not interchangeable on the server.
     */
    @GET("Member/checkHasCompletedDass")
    Observable<NetworkResponse<DassStatusBean>> checkHasCompletedDass(
            @Header("Authorization") String authorization,
            @Query("bookingId") String bookingId
    );

    /**
     * Serializes CalculationCostRequest as JSON. recalculationCost below takes a raw RequestBody
     * instead.
     */
    @POST("paymentDetails/CalculationCost")
    Observable<NetworkResponse<JsonElement>> calculationCost(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Body CalculationCostRequest request);

    /**
     * The two headers are the only inputs.
     */
    @GET("Member/CheckIsDoctorAvailableForIndo")
    Observable<NetworkResponse<IndoAvailable>> checkIsDoctorAvailableForIndo(
            @Header("Authorization") String authentication,
            @Header("Language") String language);

    /**
     * The caller supplies the encoded body, and the payload stays raw JSON.
     */
    @POST("Member/ReCalculationCost")
    Observable<NetworkResponse<JsonElement>> recalculationCost(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Body RequestBody request);

    /**
     * A null deviceId leaves device_id out of the query.
     */
    @GET("Member/CheckProfileForPHQ4")
    Observable<NetworkResponse<CheckProfileForPHQResponse>> checkProfileForPHQ4(
            @Header("Authorization") String authorization,
            @Query("device_id") String deviceId);

    /**
     * Sends no Authorization header; the questions come back as a list, which may be empty.
     */
    @GET("Member/GetPHQ")
    Observable<NetworkResponse<List<PHQQuestionResponse>>> getPHQQuestions(
            @Header("Language") String language,
            @Query("service_type") int serviceType);

    @POST("Member/SubmitPHQ")
    Observable<NetworkResponse<SubmitPHQResponse>> submitPHQ(
            @Body SubmitPHQRequest request,
            @Header("Authorization") String authorization);

    @HTTP(method = "DELETE", path = "Member/RemoveSharedChild", hasBody = true)
    Observable<NetworkResponse<JsonElement>> removeSharedChild(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, Object> sharedChildBundle
    );

    /**
     * The two headers are the only inputs; the payload is parsed as ChildrenProfile.
     */
    @GET("getStarted/GetChildProfileV2")
    Observable<NetworkResponse<ChildrenProfile>> getListChildProfile(
            @Header("Authorization") String authorization,
            @Header("Language") String language
    );

    /**
     * A PUT whose body is a mixed-type map; the payload is raw JSON.
     */
    @PUT("Member/MedicationReminder/TakeOrSkipMedication")
    Observable<NetworkResponse<JsonElement>> takeOrSkipMedicineReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, Object> sharedChildBundle
    );

    /**
     * A PUT with no body, so Retrofit sends an empty one; the reminder id goes in the path and
     * must not be null.
     */
    @PUT("Member/MedicationReminder/Toggle/{id}")
    Observable<NetworkResponse<JsonElement>> toggleMedicationReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Path("id") String medicineId
    );

    /**
     * Built the same way as toggleMedicationReminder, under the recommend path.
     */
    @PUT("Member/RecommendReminder/Toggle/{id}")
    Observable<NetworkResponse<JsonElement>> toggleRecommendReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Path("id") String medicineId
    );

    @DELETE("Member/MedicationReminder/{id}")
    Observable<NetworkResponse<Boolean>> deleteMedicationReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Path("id") String medicineId
    );

    /**
     * The PUT counterpart to addMedicationReminder; it takes the same request type and returns a
     * Boolean.
     */
    @PUT("Member/MedicationReminder")
    Observable<NetworkResponse<Boolean>> editMedicationReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body AddMedicationReminderRequest request
    );

    /**
     * The DELETE counterpart for recommend reminders, with the id carried in the path.
     */
    @DELETE("Member/RecommendReminder/{id}")
    Observable<NetworkResponse<Boolean>> deleteRecommendReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Path("id") String medicineId
    );

    /**
     * A GET on the same path pattern as deleteRecommendReminder; the HTTP verb alone separates
     * fetching from deleting.
     */
    @GET("Member/RecommendReminder/{id}")
    Observable<NetworkResponse<RecommendDetailReminder>> getRecommendReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Path("id") String medicineId
    );

    /**
     * A GET on the same path pattern as deleteMedicationReminder, parsed as MedicineReminder.
     */
    @GET("Member/MedicationReminder/{id}")
    Observable<NetworkResponse<MedicineReminder>> getMedicineReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Path("id") String medicineId
    );

    /**
     * The PUT counterpart to addRecommendReminder, returning a Boolean.
     */
    @PUT("Member/RecommendReminder")
    Observable<NetworkResponse<Boolean>> editRecommendReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body AddRecReminderRequest request
    );

    /**
     * The date string is sent as the caller formats it, and a null date leaves the parameter out.
     */
    @GET("Member/MedicationReminder/FilterByDate")
    Observable<NetworkResponse<ReminderWrapper>> getMedicationReminders(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query("date") String dateReminder
    );

    /**
     * This statistic call and the next one return the same MedicationReminderStatistic type for
     * the two reminder kinds.
     */
    @GET("Member/MedicationReminder/Statistic/{id}")
    Observable<NetworkResponse<MedicationReminderStatistic>> getMedicationReminderStatistic(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Path("id") String medicineReminderId
    );

    /**
     * Built the same way as getMedicationReminderStatistic, under the recommend path.
     */
    @GET("Member/RecommendReminder/Statistic/{id}")
    Observable<NetworkResponse<MedicationReminderStatistic>> getRecommendReminderStatistic(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Path("id") String recommendReminderId
    );

    /**
     * Paged with two always-present ints, as in the other history calls.
     */
    @GET("Member/MedicationReminder/GetBookingHistory")
    Observable<NetworkResponse<ReminderBookingWrapper>> getMedicationReminderBookingHistory(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query ("page_index") int pageIndex,
            @Query ("page_size") int pageSize
    );

    /**
     * Its name says recommend, but it calls a MedicationReminder path and returns a
     * BookingReminder.
     */
    @GET("Member/MedicationReminder/GetReminderFromBooking")
    Observable<NetworkResponse<BookingReminder>> getRecommendReminderBookingHistory(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query ("booking_id") String bookingId
    );

    /**
     * Filters by both a reminder id and a date, and either one is left out when null.
     */
    @GET("Member/RecommendReminder/RecommendHistoryFilterByDate")
    Observable<NetworkResponse<List<RecommendReminderHistory>>> getRecommendReminderHistory(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query ("recommend_reminder_id") String recommendReminderId,
            @Query ("date") String date
    );

    /**
     * A PUT with a typed request body and a raw JSON payload.
     */
    @PUT("Member/RecommendReminder/TakeOrSkipRecommend")
    Observable<NetworkResponse<JsonElement>> takeOrSkipRecommendReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body TakeOrSkipRecReminderRequest request
    );

    /**
     * Built the same way as getRecommendReminderHistory but keyed by medication_reminder_id.
     */
    @GET("Member/MedicationReminder/MedicationHistoryFilterByDate")
    Observable<NetworkResponse<List<MedicationReminderHistory>>> getMedicationReminderHistory(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query ("medication_reminder_id") String medicationReminderId,
            @Query ("date") String date
    );
    @HTTP(method = "DELETE", path = "dependant/RemoveDependant", hasBody = true)
    Observable<NetworkResponse<JsonElement>> removeDependant(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, Object> body);

    /**
     * The string map is the JSON body, and the payload is parsed as AcmeGatewayResponse.
     */
    @POST("AcmeDbsGateway/Pay")
    Observable<NetworkResponse<AcmeGatewayResponse>> getAcmeGatewayUrl(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, String> body
    );

    /**
     * The date is sent as a string and range as an always-present int; the payload is a list of
     * strings.
     */
    @GET("Member/MedicationReminder/DailyPending")
    Observable<NetworkResponse<List<String>>> getMedicationRemindersDailyPending(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query ("date") String date,
            @Query ("range") int range
    );

    /**
     * Sends only the year, always present as an int; the payload is a list of integers.
     */
    @GET("Member/MedicationReminder/MonthlyPending")
    Observable<NetworkResponse<List<Integer>>> getMedicationRemindersMonthlyPending(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query ("year") int year
    );

    /**
     * The two headers are the only inputs.
     */
    @GET("Member/MedicationReminder/YourReminderInfo")
    Observable<NetworkResponse<ProfileReminderStatistic>> getProfileReminderInfo(
            @Header("Authorization") String authorization,
            @Header("Language") String language
    );

    /**
     * An overload with no Authorization parameter. countryId is a boxed Integer, so passing null
     * leaves patient_country_of_residence out, while every int parameter is always sent.
     */
    @GET("getStarted/GetDoctorListV3")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorList(
            @Header("Language") String language,
            @Query("get_all") String get_all,
            @Query("view_by") int viewBy,
            @Query("order_by") int orderBy,
            @Query("country_of_residence") int countryOfResidence,
            @Query("page_index") int page_index,
            @Query("page_size") int page_size,
            @Query("specialisation_id") String specialisation_id,
            @Query("deep_link") String deep_link,
            @Query("patient_country_of_residence") Integer countryId
    );

    /**
     * An authenticated overload of the same endpoint with a different set of filters; any null
     * string filter is left out, and each int filter is always sent.
     */
    @GET("getStarted/GetDoctorListV3")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorList(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query("type") int type,
            @Query("child_id") String childId,
            @Query("order_by") int orderBy,
            @Query("view_by") int viewBy,
            @Query("country_of_residence") int countryOfResidence,
            @Query("page_index") int page_index,
            @Query("page_size") int page_size,
            @Query("specialisation_id") String specialisation_id,
            @Query("type_fee") int type_fee,
            @Query("direct_corporate_benefit_id") String directCorporateBenefitId,
            @Query("profile_benefit_id") String profileBenefitId,
            @Query("keyword") String keyword,
            @Query("profile_type_id") String profileTypeId
    );

    /**
     * An unauthenticated overload keyed only by the always-present country_id.
     */
    @GET("home/GetLatestAppointment")
    Observable<NetworkResponse<HomeResponse>> onGetLastestAppointment(
            @Header("Language") String language,
            @Query("country_id") int countryID
    );

    /**
     * Adds the Authorization header and an int consult_type, and returns the same HomeResponse.
     */
    @GET("home/GetLatestAppointment")
    Observable<NetworkResponse<HomeResponse>> onGetLastestAppoinrtment(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query("consult_type") int type,
            @Query("country_id") int countryID
    );

    /**
     * Sends only the Authorization header.
     */
    @GET("home/GetNotificationCount")
    Observable<NetworkResponse<NotificationCountResponse>> getNotificationCount(
            @Header("Authorization") String authorization
    );

    /**
     * The two headers are the only inputs.
     */
    @GET("home/GetBannerHealthScreening")
    Observable<NetworkResponse<BannerHealthScreen>> getBannerHealthScreening(
            @Header("Authorization") String authorization,
            @Header("Language") String language
    );

    /**
     * Returns a Boolean payload, which may be null.
     */
    @GET("home/CanShowPaypalPrompt")
    Observable<NetworkResponse<Boolean>> getCanShowPaypalPrompt(
            @Header("Authorization") String authorization,
            @Header("Language") String language
    );

    /**
     * Sends only the Authorization header.
     */
    @GET("home/checkMalaysiaUserTextConsultation")
    Observable<NetworkResponse<CheckMalayTbtc>> checkMalaysiaUserTextConsultation(
            @Header("Authorization") String authorization
    );

    /**
     * The two headers are the only inputs.
     */
    @GET("home/GetGuides")
    Observable<NetworkResponse<GuideResponse>> getGuides(
            @Header("Authorization") String authorization,
            @Header("Language") String language
    );

    /**
     * Pages with two always-present ints and sends no Language header.
     */
    @GET("EatWell/GetHealthPlanList")
    Observable<NetworkResponse<HealthPlanListResponse>> getHealthPlanList(
            @Header("Authorization") String authorization,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize
    );

    /**
     * planId is an int, so it is always sent, and its query name is camelCase.
     */
    @GET("EatWell/GetHealthPlanImage")
    Observable<NetworkResponse<HealthPlanImageResponse>> getHealthPlanImage(
            @Header("Authorization") String authorization,
            @Query("planId") int planId
    );

    /**
     * This unauthenticated overload sends country_id; the authenticated overload below sends no
     * query at all.
     */
    @GET("home/GetInAppServices")
    Observable<NetworkResponse<OnAppServicesResponse>> onGetAppService(
            @Header("Language") String language,
            @Query("country_id") int country_id
    );

    /**
     * Authorization takes the place of the country_id query used by the overload above.
     */
    @GET("home/GetInAppServices")
    Observable<NetworkResponse<OnAppServicesResponse>> onGetAppService(
            @Header("Authorization") String authorization,
            @Header("Language") String language
    );

    /**
     * The paging query names here are camelCase pageIndex and pageSize, unlike page_index
     * elsewhere; type is left out when null.
     */
    @GET("callVideoScreen/GetListLaboratory")
    Observable<NetworkResponse<LabResultResponse>> getLabResults(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize,
            @Query("type") String type
    );

    /**
     * Pages the same way as getLabResults but filters by childId instead of type.
     */
    @GET("callVideoScreen/GetListLaboratoryForChild")
    Observable<NetworkResponse<LabResultResponse>> getLabResultsForChild(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize,
            @Query("childId") String childId
    );

    /**
     * A null laboratoryId leaves the query parameter out.
     */
    @GET("Member/GetLaboratoryDetail")
    Observable<NetworkResponse<LabResult>> getLabResultDetail(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Query("laboratoryId") String laboratoryId
    );

    /**
     * A mixed-type map body, with the payload parsed as LabResultReminderResponse.
     */
    @POST("Member/SetLabResultReminder")
    Observable<NetworkResponse<LabResultReminderResponse>> setLabResultReminder(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, Object> body
    );

    /**
     * A mixed-type map body with a raw JSON payload.
     */
    @POST("Member/ShareLaboratoryResultViaEmail")
    Observable<NetworkResponse<JsonElement>> shareLabResultViaEmail(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, Object> body
    );

    /**
     * Returns a list payload, which may be empty.
     */
    @GET("Member/GetMemberECard")
    Observable<NetworkResponse<List<EcardResponse>>> getMemberECard(
            @Header("Authorization") String authorization,
            @Header("Language") String language
    );

    /**
     * A mixed-type map body with an untyped envelope.
     */
    @POST("Member/HideThinkWellCampaignPopup")
    Observable<NetworkResponse> hideThinkWellCampaignPopup(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, Object> body
    );

    /**
     * A POST with only the Authorization header and no body parameter, so an empty body is sent.
     */
    @POST("Member/ResetPinCode")
    Observable<NetworkResponse> resetFixedPinCode(@Header("Authorization") String authorization);

    /**
     * This call and the next one send the same FixedPinCodeRequest type to different paths.
     */
    @POST("Member/SetPinCode")
    Observable<NetworkResponse> setFixedPinCode(
            @Header("Authorization") String authorization,
            @Body FixedPinCodeRequest body);

    /**
     * Built the same way as setFixedPinCode; the raw envelope gives no typed payload.
     */
    @POST("Member/VerifyPinCode")
    Observable<NetworkResponse> verifyFixedPinCode(
            @Header("Authorization") String authorization,
            @Body FixedPinCodeRequest body);

    /**
     * A string map body with an untyped envelope.
     */
    @POST("Member/RemoveDeeplinkFrombooking")
    Observable<NetworkResponse> removeDeeplinkBooking(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, String> body
    );

    /**
     * Built the same way as removeDeeplinkBooking: a string map body and an untyped envelope.
     */
    @POST("Member/SendEmailCallPatientForAppointment")
    Observable<NetworkResponse> sendEmailCallPatientForAppointment(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body Map<String, String> body
    );

    /**
     * Parses StatusInfo with no NetworkResponse envelope; the body is a caller-built RequestBody.
     */
    @POST("feedbackAfterPaymentSucceed/Feedback")
    Observable<StatusInfo> sendFeedback(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body RequestBody body
    );

    /**
     * The typed device request is the JSON body.
     */
    @POST("home/UpdateDevice")
    Observable<NetworkResponse> updateDeivce(
            @Header("Authorization") String autherization,
            @Header("Language") String langauge,
            @Body UpdateDeviceRequest body);


    /**
     * The map values are Booleans, so they are serialized as JSON true or false rather than
     * strings.
     */
    @POST("Member/UpdateStayLoggedInStatus")
    Observable<NetworkResponse> updateStayLoggedInStatus(
            @Header("Authorization") String autherization,
            @Header("Language") String langauge,
            @Body Map<String, Boolean> isStayLoggedIn);

    /**
     * A null memId leaves the query parameter out.
     */
    @GET("Member/GetDraftAccount")
    Observable<NetworkResponse<JsonElement>> getDraftAccount(
            @Header("Authorization") String autherization,
            @Header("Language") String langauge,
            @Query("memId") String memId);

    /**
     * A mixed-type map body with a raw JSON payload.
     */
    @POST("Member/UpdateDraftAccount")
    Observable<NetworkResponse<JsonElement>> updateDraftAccount(
            @Header("Authorization") String autherization,
            @Header("Language") String langauge,
            @Body Map<String, Object> bundle
    );

    // endregion

    // region io on demand
    @GET("Member/GetOnDemandHours")
    Observable<NetworkResponse<OnDemandResponse>> onGetOnDemanHours(
            @Header("Authorization") String authorization,
            @Header("Language") String langauge
    );
    // endregion

    // region Remote payment
    @GET
    Observable<NetworkResponse<PaymentNonceResponse>> onPayConsult(
            @Header("Authorization") String authorization,
            @Url String url
    );

    /**
     * A POST whose only input besides the token is the type query, so it goes out with an empty
     * body.
     */
    @POST("ZaloPayGateway/AddCard")
    Observable<NetworkResponse<ZaloPayGatewayAddCardResponse>> onZaloPayAddCard(
            @Header("Authorization") String authorization,
            @Query("type") String type
    );

    @POST
    Observable<NetworkResponse<ZaloPayGatewayPaymentResponse>> onZaloPayPayment(
            @Header("Authorization") String authorization,
            @Url String url
    );

    // endregion

    // region healthscreening activation by code
    @POST("subscriptionActivationCodeScreen/DeleteDependantSubscription")
    Observable<NetworkResponse> deleteDependantSubscription(
            @Header("Authorization") String authorization,
            @Header("Language") String langauge,
            @Body Map<String, Object> helthScreeningBody
    );

    /**
     * A mixed-type map body with a raw JSON payload.
     */
    @POST("subscriptionActivationCodeScreen/DeleteConsultProfile")
    Observable<NetworkResponse<JsonElement>> deleteConsultProfile(
            @Header("Authorization") String authorization,
            @Header("Language") String langauge,
            @Body Map<String, Object> helthScreeningBody
    );

    /**
     * A mixed-type map body with an untyped envelope.
     */
    @POST("subscriptionActivationCodeScreen/ActivateSubscription")
    Observable<NetworkResponse> activateSubscription(
            @Header("Authorization") String authorization,
            @Header("Language") String langauge,
            @Body Map<String, Object> helthScreeningBody
    );

    /**
     * Takes the typed InviteDependantSubsRequest instead of a map.
     */
    @POST("subscriptionAddDependant/InviteDependantSubscription")
    Observable<NetworkResponse> inviteDependantSubscription(
            @Header("Authorization") String authorization,
            @Header("Language") String langauge,
            @Body InviteDependantSubsRequest helthScreeningBody
    );

    /**
     * A mixed-type map body with an untyped envelope.
     */
    @POST("Member/RevertDependantSubscription")
    Observable<NetworkResponse> revertDependantSubscription(
            @Header("Authorization") String authorization,
            @Header("Language") String langauge,
            @Body Map<String, Object> helthScreeningBody
    );

    /**
     * booking_id is left out when null; the payload is raw JSON.
     */
    @GET("callStandByScreen/CheckConsultReady")
    Observable<NetworkResponse<JsonElement>> checkConsultReady(
            @Header("Authorization") String authorization,
            @Header("Language") String langauge,
            @Query("booking_id") String bookingId
    );

    // endregion

    //  region for paypal
    @GET("PayPalGateway/GetToken")
    Observable<NetworkResponse<ClientTokenResponse>> getPayToken(
            @Header("Authorization") String token,
            @Header("Language") String language);


    /**
     * A string map body, with the payload parsed as a single CardInfo.
     */
    @POST("PayPalGateway/AddCard")
    Observable<NetworkResponse<CardInfo>> addPaymentCard(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body);

    /**
     * The card list payload may be empty.
     */
    @GET("paymentDetails/GetCardList")
    Observable<NetworkResponse<List<CardInfo>>> getCardList(
            @Header("Authorization") String token,
            @Header("Language") String language);

    /**
     * Returns the card list payload after the call, the same type as getCardList.
     */
    @POST("paymentMethodDetailScreen/DeleteCard")
    Observable<NetworkResponse<List<CardInfo>>> deleteCard(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body DeleteCardsRequest body);

    /**
     * A string map body; the payload is parsed as a card list.
     */
    @POST("paymentMethodDetailScreen/SetDefaultCard")
    Observable<NetworkResponse<List<CardInfo>>> setDefaultCard(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body Map<String, String> body);

    /**
     * Returns the raw OkHttp ResponseBody, so nothing is parsed. The subscriber must read and
     * close the body, or the connection is not released.
     */
    @GET("PaymentGateway/Addcard")
    Observable<ResponseBody> getAddCardUrl(@Header("Authorization") String token,
                                           @Header("Language") String language
    );

    @GET
    Observable<JsonElement> rawGetRequest(@Url String url);
    //endregion

    @GET("https://maps.googleapis.com/maps/api/geocode/json?")
    Observable<GeoCode> getLocationFromAddress(
            @Header("Authorization") String token,
            @QueryMap HashMap<String, String> map
    );

    @GET
    Observable<NetworkResponse<MyInfoResponse>> getMyInfo(@Url String url);

    /**
     * Sends only the Authorization header; submitPHQFList below posts the same type back.
     */
    @GET("getStarted/findMalaysiaPHQ4")
    Observable<NetworkResponse<MentalHealthPhqfResponse>> getPHQFList(
            @Header("Authorization") String token
    );

    /**
     * Sends a MentalHealthPhqfResponse object as the request body, the same type that getPHQFList
     * returns.
     */
    @POST("getStarted/setMalaysiaPHQ4")
    Observable<NetworkResponse<Object>> submitPHQFList(
            @Header("Authorization") String token,
            @Body MentalHealthPhqfResponse body
    );

    /**
     * Sends only the Authorization header.
     */
    @GET("getStarted/GetInfoTogglePHQ4")
    Observable<NetworkResponse<GetTogglePHQ4Response>> getTogglePHQ4Info(
            @Header("Authorization") String token
    );

    /**
     * Its query name is camelCase bookingId, and it is left out when null.
     */
    @GET("marketplace/getMarketplaceSetting")
    Observable<NetworkResponse<MPSetingBean>> getMarketplaceSetting(
            @Header("Authorization") String token,
            @Query("bookingId") String bookingId
    );

    /**
     * Every map entry becomes a query parameter; a null key or value makes Retrofit throw.
     */
    @GET("marketplace/productList")
    Observable<NetworkResponse<BasePageBean<ProductBean>>> getProductList(
            @Header("Authorization") String token,
            @QueryMap Map<String, String> bundle
    );

    /**
     * A null productId leaves the query parameter out.
     */
    @GET("marketplace/productInfo")
    Observable<NetworkResponse<ProductBean>> getProductInfo(
            @Header("Authorization") String token,
            @Query("productId") String productId
    );

    @DELETE("marketplace/deleteDetail")
    Observable<NetworkResponse<String>> deleteProduct(
            @Header("Authorization") String token,
            @Query("marketplaceOrderId") String marketplaceOrderId
    );

    /**
     * Takes the same SendDocumentRequest as sendDocument but parses the payload as MPSetingBean.
     */
    @POST("receipt/SendDocumentOtc")
    Observable<NetworkResponse<MPSetingBean>> sendDocumentOtc(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Body SendDocumentRequest body
    );

    /**
     * A GET with only the Authorization header.
     */
    @GET("Member/UpdateDoctorAvailableTime")
    Observable<NetworkResponse> updateDoctorAvailableTime(
            @Header("Authorization") String autherization
    );

    /**
     * The LocationAddress object is serialized as the JSON body.
     */
    @POST("getStarted/UpdateLocationDetection")
    Observable<NetworkResponse> updateLocationDetection(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Body LocationAddress locationAddress);

    /**
     * A mixed-type map body with a Boolean payload.
     */
    @POST("deliveryAddressInfo/DeleteDeliveryAddress")
    Observable<NetworkResponse<Boolean>> deleteDeliveryAddress(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Body Map<String, Object> bundle
    );

    /**
     * A null bookingId leaves booking_id out of the query.
     */
    @GET("deliveryTimeslotSelectScreen/GetTimeSlotsV3")
    Observable<NetworkResponse<TimeSlotWapperResponse>> getTimeSlotInfoV3(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Query("booking_id") String bookingId);

    /**
     * Another variant of the GetDoctorListV3 endpoint. Retrofit builds the query from the
     * annotations, so parameters land by name whatever order they are declared in, while callers
     * must follow the declared Java order.
     */
    @GET("getStarted/GetDoctorListV3")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorListV3BenefitWithoutDirectCoporate(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Query("get_all") String get_all,
            @Query("view_by") int view_by,
            @Query("order_by") int order_by,
            @Query("country_of_residence") int country_of_residence,
            @Query("page_index") int page_index,
            @Query("page_size") int pageSize,
            @Query("specialisation_id") String specialisation_id,
            @Query("deep_link") String deep_link,
            @Query("type_fee") int type_fee,
            @Query("child_id") String profileId,
            @Query("profile_type_id") String profileTypeId,
            @Query("profile_benefit_id") String profileBenefit
    );

    /**
     * Declares child_id fourth and adds direct_corporate_benefit_id; a null for either string
     * drops that parameter from the URL.
     */
    @GET("getStarted/GetDoctorListV3")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorListV3WithBenefit(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Query("get_all") String get_all,
            @Query("child_id") String profileId,
            @Query("order_by") int order_by,
            @Query("view_by") int view_by,
            @Query("country_of_residence") int country_of_residence,
            @Query("page_index") int page_index,
            @Query("page_size") int pageSize,
            @Query("specialisation_id") String specialisation_id,
            @Query("type_fee") int type_fee,
            @Query("profile_type_id") String profileTypeId,
            @Query("deep_link") String deep_link,
            @Query("direct_corporate_benefit_id") String directCorporateBenefitId,
            @Query("profile_benefit_id") String profileBenefit
    );

    /**
     * Sends the same query names as getDoctorListV3WithBenefit but declares them in a different
     * order, so positional arguments are not interchangeable between the two.
     */
    @GET("getStarted/GetDoctorListV3")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorListV3WithBenefits(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Query("get_all") String get_all,
            @Query("view_by") int view_by,
            @Query("order_by") int order_by,
            @Query("country_of_residence") int country_of_residence,
            @Query("page_index") int page_index,
            @Query("page_size") int pageSize,
            @Query("specialisation_id") String specialisation_id,
            @Query("deep_link") String deep_link,
            @Query("type_fee") int type_fee,
            @Query("profile_type_id") String profileTypeId,
            @Query("child_id") String profileId,
            @Query("direct_corporate_benefit_id") String directCorporateBenefitId,
            @Query("profile_benefit_id") String profileBenefit
    );

    /**
     * Overloaded with the method below; this one adds upfront_promo_code, which is left out when
     * null.
     */
    @GET("getStarted/GetDoctorListV3")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorListV3WithoutBenefit(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Query("get_all") String get_all,
            @Query("view_by") int view_by,
            @Query("order_by") int order_by,
            @Query("country_of_residence") int country_of_residence,
            @Query("page_index") int page_index,
            @Query("page_size") int pageSize,
            @Query("specialisation_id") String specialisation_id,
            @Query("deep_link") String deep_link,
            @Query("type_fee") int type_fee,
            @Query("profile_type_id") String profileTypeId,
            @Query("child_id") String profileId,
            @Query("upfront_promo_code") String upfrontPromoCode
    );

    /**
     * The shorter overload, without upfront_promo_code; Java chooses between the two by argument
     * count and types.
     */
    @GET("getStarted/GetDoctorListV3")
    Observable<NetworkResponse<DoctorInfoResponse>> getDoctorListV3WithoutBenefit(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Query("get_all") String get_all,
            @Query("child_id") String profileId,
            @Query("order_by") int order_by,
            @Query("view_by") int view_by,
            @Query("country_of_residence") int country_of_residence,
            @Query("page_index") int page_index,
            @Query("page_size") int pageSize,
            @Query("specialisation_id") String specialisation_id,
            @Query("type_fee") int type_fee,
            @Query("profile_type_id") String profileTypeId,
            @Query("deep_link") String deep_link
    );

    /**
     * A POST with no body, so Retrofit sends an empty one.
     */
    @POST("Member/SearchRecommendedDoctor")
    Observable<NetworkResponse<JsonElement>> searchRecommendedDoctor(
            @Header("Authorization") String autherization,
            @Header("Language") String language
    );

    /**
     * platform is an int and always sent; identifier is left out when null.
     */
    @GET("Member/GetDeeplinkInformation")
    Observable<NetworkResponse<DeeplinkInfo>> getDeeplinkInformation(
            @Header("Authorization") String token,
            @Header("Language") String language,
            @Query("identifier") String deeplink,
            @Query("platform") int platform
    );

    /**
     * This call and removeIndoPromoCode take the same IndoPromoteCodeRequest but parse different
     * payload types.
     */
    @POST("getStarted/ApplyPromoCode")
    Observable<NetworkResponse<PromoCode>> applyPromoCode(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Body IndoPromoteCodeRequest request
    );

    /**
     * Parses the payload as ShippingMethodServer, the same type setShippingMethod returns.
     */
    @POST("Member/RollBackPromoCode")
    Observable<NetworkResponse<ShippingMethodServer>> removeIndoPromoCode(
            @Header("Authorization") String autherization,
            @Header("Language") String language,
            @Body IndoPromoteCodeRequest request
    );

    /**
     * The typed checkout request is the body; the payload is parsed as CheckoutData.
     */
    @POST("indoPostConsultFlow/Checkout")
    Observable<NetworkResponse<CheckoutData>> checkout(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body CheckoutRequest request
    );

    /**
     * The {id} path segment takes the type string and must not be null.
     */
    @GET("indoPostConsultFlow/GetPaymentMethods/{id}")
    Observable<NetworkResponse<List<PaymentMethodDetail>>> getPaymentMethods(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Path("id") String type
    );

    /**
     * Returns the same ShippingMethodServer payload as removeIndoPromoCode.
     */
    @POST("indoPostConsultFlow/SetShippingMethod")
    Observable<NetworkResponse<ShippingMethodServer>> setShippingMethod(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body SetShippingMethodRequest request
    );

    @POST("indoPostConsultFlow/SetPaymentMethod/{id}")
    Observable<NetworkResponse<SetPaymentServer>> setPaymentMethod(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Body SetPaymentMethodRequest request,
            @Path("id") String type
    );

    /**
     * A null bookingId leaves booking_id out of the query.
     */
    @GET("Member/GetBookingPharmacyForSelfPickUp")
    Observable<NetworkResponse<PharmacyPickup>> getPickupAddress(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    /**
     * Takes booking_id as a query and parses the payload as PaymentMethodInstructionResponse.
     */
    @GET("Member/GetPaymentInstruction")
    Observable<NetworkResponse<PaymentMethodInstructionResponse>> getPaymentMethodInstruction(
            @Header("Authorization") String auth,
            @Header("Language") String language,
            @Query("booking_id") String bookingId
    );

    @POST
    Observable<NetworkResponse<SocketInfo>> onSocketHealthCheck(
            @Header("Authorization") String authorization,
            @Url String url
    );

    /**
     * Takes the same AddAddressRequest as addDeliveryAddress but returns the created AddressInfo
     * rather than a Boolean.
     */
    @POST("getStarted/CreateDeliveryAddressInfo")
    Observable<NetworkResponse<AddressInfo>> addDeliveryAddressNewAPI(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Body AddAddressRequest request);

    /**
     * The UpdateAddressRequest counterpart that returns AddressInfo.
     */
    @POST("deliveryAddressInfo/UpdateDeliveryAddressInfo")
    Observable<NetworkResponse<AddressInfo>> updateDeliveryAddressNewAPI(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Body UpdateAddressRequest request);

    /**
     * Sends only the Authorization header.
     */
    @GET("Member/CheckTextBasedAppointmentBooked")
    Observable<NetworkResponse<TextBasedBookedResponse>> checkTextBasedAppointmentBooked(
            @Header("Authorization") String authorization
    );

    /**
     * The typed UpdateBookingRequest is the body; the payload is raw JSON.
     */
    @POST("preConsult/UpdateBooking")
    Observable<NetworkResponse<JsonElement>> updateBooking(
            @Header("Authorization") String authentication,
            @Header("Language") String language,
            @Body UpdateBookingRequest updateBookingRequest
    );

    /**
     * Takes the same request and returns the same payload type as
     * prepareDeliveryAddressForBooking, but is sent to the getStarted path.
     */
    @POST("getStarted/PrepareForBooking")
    Observable<NetworkResponse<DraftBookingInfo>> prepareForBooking(
            @Header("Authorization") String authorization,
            @Header("Language") String language,
            @Body PrepareBookingRequest body
    );
}
