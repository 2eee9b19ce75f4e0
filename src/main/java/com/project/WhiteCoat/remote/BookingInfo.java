/*
 * Holds one consultation booking as the app receives it from the server: the patient, doctor,
 * schedule and status, the medication and service lists, and many cost, waiver, promo and payment
 * fields. Gson fills the annotated fields, while setters that take a JSON string parse nested
 * objects and keep the old value when parsing fails. Query methods read the item lists
 * (prescriptions, package prescriptions, medical services, package medical services and an
 * optional CDMP package) in that fixed order to answer display questions, count items, total
 * prices or build the selection payload sent back to the server. updateBookingInfo copies pricing
 * and selection state from a freshly fetched booking into this one, and the nested MarketplaceFee
 * classes carry a marketplace order's fee breakdown.
 */
package com.project.WhiteCoat.remote;

import android.content.Context;
import android.text.TextUtils;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.DrugType;
import com.project.WhiteCoat.presentation.adapter.item.LogTransactionItem;
import com.project.WhiteCoat.remote.request.MedicationItem;
import com.project.WhiteCoat.remote.request.update_booking.EmergencyContact;
import com.project.WhiteCoat.remote.response.MPSetingBean;
import com.project.WhiteCoat.remote.response.MemoAttachedFile;
import com.project.WhiteCoat.remote.response.RecommendedReading;
import com.project.WhiteCoat.remote.response.Specialist;
import com.project.WhiteCoat.remote.response.ReferralLetterDocument;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.remote.response.booking_info.CdmpPackage;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.data.LogTransaction;
import com.project.WhiteCoat.remote.response.data.Partnership;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstruction;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.remote.response.set_payment_method.SetPaymentServer;
import com.project.WhiteCoat.utils.ContentUtils;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingInfo implements Serializable, Cloneable {

    @Expose
    @SerializedName(value = "id")
    private String bookingId;
    @Expose
    @SerializedName(value = "code")
    private String code;

    @Expose
    @SerializedName(value = "created_on")
    private String createOn;
    @Expose
    @SerializedName(value = "age")
    private int age;
    @Expose
    @SerializedName(value = "status")
    private String status;
    private String type;
    private String consultationType;
    private double totalCostConsulation;
    private double totalCostPrescription;
    private double totalConsultationCostAfterDiscount;
    /**
     * getConsultationFee adds this amount to the consultation total whether or not
     * isWaiveConsultationFee is set, so the flag alone does not stop the amount from counting.
     */
    private double waiveConsultationFee;
    private boolean isWaiveConsultationFee;
    private double waiveMedicationFee;
    private boolean isWaiveMedicationFee;
    private boolean isWaivePracticeFee;
    private boolean isWaiveDeliveryFee;
    private boolean isFollowUpAction;
    private String followUpActionCtaText;
    private String followUpActionHardCodeText;

    private String consultBeginDate;
    private String consultEndDate;
    private String instructionsToPatient;

    private String waiveConsultationReason;
    private String waiveMedicalServiceReason;

    /**
     * Public and also exposed through getAppointmentTime and setAppointmentTime, so it can be
     * changed either way.
     */
    public String appointmentTime;
    /**
     * This flag and isDoctorReady are final and have no setters, so within this class they are set
     * only by the constructor.
     */
    @SerializedName(value = "is_patient_ready")
    private final boolean isPatientReady;
    @SerializedName(value = "is_doctor_ready")
    private final boolean isDoctorReady;

    /**
     * Returned as is by isConsult_ended_more_than_24_hour; nothing in this class works it out from
     * the consult dates.
     */
    private boolean consult_ended_more_than_24_hour;
    private String twilioRoom;
    private int reactivateConsult;
    public double subTotalCostMedicalServices;
    public double subTotalCostPackageMedicalServices;
    public double subTotalCostPackagePrescriptions;
    /**
     * calculateServiceSubTotal subtracts waiveMedicalServicesFee only when this flag is true, so
     * the fee amount counts for nothing while the flag is false.
     */
    public boolean isWaiveMedicalServices;//waive all services
    public double waiveMedicalServicesFee;
    @SerializedName("is_deleted")
    private boolean isDeleted;
    @SerializedName(value = "is_clinic_whitecoat")
    private boolean isClinicWhitecoat;
    /**
     * getDoctorClinicLogo and getDoctorClinicAddress turn null into "", so callers can use the
     * result without a null check.
     */
    private String doctorClinicLogo;
    private String doctorClinicAddress;
    private String patientClinicName;
    private String patientLocation;

    private int queueNo;
    /**
     * Compared with fixed country ids by isIndonesianPatient, isVietnamesePatient, isSingaporean,
     * isCambodiaPatient and isMalaysiaPatient. shouldShowPharmacyAddress and
     * shouldShowClinicAddress return false at once for id 106.
     */
    private int patientCountryOfResident;
    private int doctorCountryOfResident;
    private DoctorInfo doctorInfo;
    /**
     * Public and copied by reference in updateBookingInfo, so both bookings share the same object
     * afterwards.
     */
    public InsurancePaymentInfo aiaCorporate;
    /**
     * isTextBased is true only when this value is 6 or 7. The field is also reachable through its
     * getter and setter.
     */
    @SerializedName("booking_consultation_type")
    private int bookingConsultationType;
    @SerializedName("is_show_book_time_slot")
    private boolean isShowBookTimeSlot;

    // allergies from patient
    private List<MedicineInfo> allergies;
    private boolean isApproved;
    private boolean showMemo;
    private String memo;

    /**
     * The main medication list. Most helpers below count a line only when its statusValue is 0 or
     * 1, and several also require it to be selected.
     */
    private List<PrescriptionInfo> prescriptionInfos;
    private boolean isAlreadyFeedback;
    private String medicalTetter;
    private String medicalCertificationBeginDate;
    private String medicalCertificationEndDate;
    private String diagnosis;
    private boolean isShowDiagnosisOnReceipt;
    private int statusValue;
    private int subStatusValue;
    private String certificateCode;
    private String medicalLetterCode;
    /**
     * getConsultationFee uses the corporate fee only while this is null, and
     * getConsultedPatientInfo falls back to it last.
     */
    private ProfileInfo childProfileInfo;
    /**
     * getConsultedPatientInfo prefers lockedChildInfo, then this, then childProfileInfo. Both
     * locked profiles are public and copied by reference in updateBookingInfo.
     */
    public ProfileInfo lockedPatientInfo;
    public ProfileInfo lockedChildInfo;
    private String deliveryType;
    private DeliveryInfo deliveryInfo;
    private AddressInfo addressInfo;
    /**
     * A staged address. getAddressInfoTemp falls back to addressInfo while this is null, so
     * setting it back to null shows the saved address again.
     */
    private AddressInfo addressInfoTemp;
    private double deliveryFee;
    /**
     * The source value for getGrandTotal, getVNGrandTotal and getGrandTotalInt, which each format
     * it differently for payment use.
     */
    private double grandTotalCreditCard;
    private PaymentCorporateInfo paymentCorporateInfo;
    private PaymentSubscription paymentSubscription;
    /**
     * Copied straight from the other booking's field in updateBookingInfo, with no getter call in
     * between.
     */
    @Expose
    @SerializedName("is_input_promo_code")
    private boolean isInputPromoCode;
    /**
     * The promo code applied to the bill. updateBookingInfo copies this but not
     * upfrontPromoCodeInfo, so an upfront code set earlier stays in place across a refresh.
     */
    @SerializedName("promo_code")
    private PromoCode promoCode;
    @SerializedName("upfront_promo_code_info")
    private PromoCode upfrontPromoCodeInfo;
    private List<PaymentInfo> paymentInfoList;

    /**
     * Field name starts with capitals. updateBookingInfo reads the other booking's field directly
     * instead of calling isAIAIdentifierChecked.
     */
    private boolean AIAIdentifierChecked;
    private double practiceFee;

    @SerializedName("note_to_driver")
    public String noteToDriver;

    public List<String> packedMedPhotos;

    public String authorisedPersonName;
    public String authorisedPersonIdentification;
    public String authorisedPersonPhone;
    public int authorisedPersonCountryId;

    public String pinCode;
    public DeeplinkInfo deeplinkInfo;
    /**
     * Child bookings of this booking. findCdmpPackageExist searches them when this booking has no
     * CDMP package of its own.
     */
    public List<BookingInfo> bookingChild;
    /**
     * Kept as text. bookingIsDelivery() treats it as true only when it equals "true", ignoring
     * case.
     */
    @Expose
    @SerializedName("booking_is_delivery")
    private String bookingIsDelivery;
    /**
     * Selects labels in getProfileType, getProfileName and getProfileNameForWaive. Each of those
     * maps the ids on its own, so the same id can give different wording in each.
     */
    public int profileTypeId;

    public String medicalLetterUrl;

    /**
     * The three sum fields are public and copied in updateBookingInfo. Nothing in this class adds
     * them up.
     */
    public double sumGrandTotal;
    public double sumTaxFee;
    public double sumGrandTotalIncludedTax;
    @SerializedName("sum_grand_total_included_tax_without_otc")
    private double sumGrandTotalIncludedTaxWithoutOtc;

    public String waitingTime;
    public boolean allowPromoCode;

    public BinDiscount binDiscount;

    /**
     * When this is non-null and showInBill is set, onCalculateTotalPrice adds selected medical
     * services and package medical services to the total. Otherwise only medications and package
     * prescriptions are summed.
     */
    public MedicalServiceType medicalServiceType;
    /**
     * Along with prescriptionInfos, packagePrescriptions, packageMedicalServices and cdmpPackage,
     * this list makes up the bill items. The helpers below walk them in that order.
     */
    public List<MedicalService> medicalServices;
    public List<PackagePrescription> packagePrescriptions;
    public List<PackageMedicalService> packageMedicalServices;
    /**
     * A single optional package, not a list. getNumberOfMedsAndPackages counts it as one item, and
     * setCdmpPackage fills it from JSON.
     */
    @SerializedName("cdmp_package")
    private CdmpPackage cdmpPackage;

    /**
     * Subtracted after the other service amounts in calculateServiceSubTotal. That method clamps
     * the result so a large discount gives 0 rather than a negative subtotal.
     */
    @SerializedName("service_bin_total_discount_amount")
    private double serviceBinTotalDiscountAmount;

    @SerializedName("patient_receipt_label")
    private String patientReceiptLabel;
    @SerializedName("is_profile_updated")
    private boolean isProfileUpdated;

    @SerializedName("pharmacy_self_pickup_info")
    private PharmacyPickup pharmacyPickupInfo;
    /**
     * Filled from a JSON array by setLogTransactions. getLogTransactions gives an empty list in
     * place of null.
     */
    private List<LogTransaction> logTransactions;
    public CdmpPackage getCdmpPackage() {
        return cdmpPackage;
    }

    @SerializedName("voucher_delivery")
    private VoucherDelivery voucherDelivery;

    @SerializedName("bank_info")
    private PaymentMethodInstruction bankInfo;

    /**
     * Read through isAllowChangeTimeslotAddress. Nothing else in this class uses it.
     */
    private boolean isAllowChangeTimeslotAddress;
    public String bookingExpressType;

    @SerializedName("is_waiting_payment")
    private boolean isWaitingPayment;

    /**
     * Set from a JSON string by setMemoAttachedFile. An empty string leaves the current list
     * unchanged.
     */
    @SerializedName("memo_attached_files")
    private List<MemoAttachedFile> memoAttachedFile;

    private boolean isShowAsterisk;

    private boolean isPregnant;

    @SerializedName("aia_zero_consult_fee")
    private boolean aiaZeroConsultFee;

    @SerializedName("recommend_reading")
    private List<RecommendedReading> recommendedReadings;
    @SerializedName("upload_files")
    private List<String> fileUploaded;
    @SerializedName("is_request_upload_file")
    private boolean isRequestUploadFile;
    @SerializedName("textbased_attached_files")
    private List<TextBasedAttachedFile> textBasedAttachedFiles;
    @SerializedName("emergency_contact")
    private EmergencyContact emergencyResponse;

    public TimeSlotInfo getTimeSlotInfo() {
        return timeSlotInfo;
    }

    public void setTimeSlotInfo(TimeSlotInfo timeSlotInfo) {
        this.timeSlotInfo = timeSlotInfo;
    }

    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    public double getSumGrandTotalIncludedTaxWithoutOtc() {
        return sumGrandTotalIncludedTaxWithoutOtc;
    }

    public void setSumGrandTotalIncludedTaxWithoutOtc(double sumGrandTotalIncludedTaxWithoutOtc) {
        this.sumGrandTotalIncludedTaxWithoutOtc = sumGrandTotalIncludedTaxWithoutOtc;
    }

    /**
     * Declared after its getter and setter. Java allows fields to be declared anywhere in the
     * class body, so this order has no effect.
     */
    private TimeSlotInfo timeSlotInfo;

    /**
     * Filled from a JSONObject by setIndoSetPaymentResponse. isShowGoApotikRefer needs its invoice
     * number to be non-empty.
     */
    private SetPaymentServer indoSetPaymentResponse;
    @SerializedName("recommend_appointment")
    private String recommendAppointment;
    @SerializedName("is_next_appointment")
    private boolean isNextAppointment;
    private boolean isSurchargeFee;
    private double surchargeFee;

    /**
     * Mapped from the JSON key "payment_type" and only read through getPaymentTypeVN.
     */
    @SerializedName("payment_type")
    private int paymentTypeVN;
    @SerializedName("addition_meds_price")
    private double additionMedsPrice;

    private boolean showProcess;
    private String consultLength;
    private boolean isEnrolledToCDMP;

    private double grandTotalWithTax;
    private boolean isNeedMedicalLetter;
    private List<DeliveryFeeInfo> deliveryFeeInfos;
    private boolean isNeedMC;
    private TaxInfo taxInfo;
    private boolean isG6PD;
    private Specialist specialist;
    private String QRcode;
    private String MCAdditonalNote;
    @SerializedName("service_type")
    private int serviceType;
    @SerializedName("art_test_result_1st")
    private String artResult1;
    @SerializedName("art_test_result_2nd")
    private String artResult2;
    @SerializedName("art_instruction_to_patient")
    private String artInstructionToPatient;
    @SerializedName("patient_reset_medication")
    private boolean patientResetMedication;
    /**
     * Public and separate from patientResetMedication. The two flags are stored independently and
     * nothing here keeps them in step.
     */
    public boolean isResetMedication;
    private List<Recommended> memberThinkWellContent;
    @SerializedName("show_receipt")
    private boolean showReceipt;

    /**
     * Builds a booking from values taken one by one, as an alternative to Gson parsing. Each
     * argument is copied into the field of the same or nearly the same name, and every field it
     * does not name keeps its Java default.
     */
    public BookingInfo(String bookingId,
                       String code,
                       String createOn,
                       int age,
                       String status,
                       int statusValue,
                       int subStatusValue,
                       String type,
                       String consultationType,
                       double totalCostConsulation,
                       double totalCostPrescription,
                       String consultBeginDate,
                       String consultEndDate,
                       String medicalLetterCode,
                       String medicalTetter,
                       String certificateCode,
                       String medicalCertificationBeginDate,
                       String medicalCertificationEndDate,
                       String diagnosis,
                       boolean isShowDiagnosisOnReceipt,
                       String instructionsToPatient,
                       String twilioRoom,
                       ProfileInfo childProfileInfo,
                       int queueNo,
                       int countryId,
                       String deliveryType,
                       AddressInfo addressInfo,
                       DoctorInfo doctorInfo,
                       List<String> medicalCertificationPhotos,
                       List<String> packedMedPhotos,
                       List<MedicineInfo> medicineInfos,
                       List<MedicineInfo> allergies,
                       List<MedicationReaction> reactions,
                       List<PrescriptionInfo> prescriptions,
                       boolean isAlreadyFeedback,
                       PaymentCorporateInfo paymentCorporateInfo,
                       double deliveryFee,
                       double grandTotalCreditCard,
                       List<PaymentInfo> paymentInfoList,
                       TimeSlotInfo timeSlotInfo,
                       PaymentSubscription paymentSubscription,
                       DeliveryInfo deliveryInfo,
                       String QRcode,
                       String mcAdditonalNote,
                       boolean isWaiveConsulationFee,
                       double waiveConsulationFee,
                       String waiveConsulationReason,
                       double surchargeFee,
                       boolean isSurchargeFee,
                       double practiceFee,
                       String remark,
                       boolean isG6PD,
                       boolean isPregnant,
                       Specialist specialist,
                       double grandTotalPayment,
                       TaxInfo taxInfo,
                       boolean isNeedMedicalLetter,
                       boolean isNeedMC,
                       double grandTotalWithTax,
                       List<DeliveryFeeInfo> deliveryFeeInfos,
                       boolean aiaZeroConsultFee,
                       boolean isNextAppointment,
                       String recommendAppointment,
                       int serviceType,
                       String artResult1,
                       String artResult2,
                       String artInstructionToPatient,
                       int paymentTypeVN,
                       boolean patientResetMedication,
                       String pharmacyAddress,
                       boolean isPatientReady,
                       boolean isDoctorReady,
                       boolean isFollowUpAction,
                       String followUpActionHardCodeText,
                       String followUpActionCtaText,
                       String consultLength,
                       boolean showProcess,
                       String consultantBeginChatDate,
                       boolean consult_ended_more_than_24_hour,
                       boolean isEnrolledToCDMP,
                       String autoAppliedPromoCode,
                       String waiveMedicalServiceReason,
                       String bookingCountryRemark,
                       String bphPharmacyNote,
                       String bphPharmacyMoreInfomation,
                       String bphDeliveryNote,
                       String medicationHeader,
                       boolean isHealthPlanAvailable,
                       boolean isShowAuthorizePerson,
                       String followUpVideoConsult,
                       List<Recommended> memberThinkWellContent,
                       boolean showReceipt,
                       String isAllowMcQr,
                       String mcQrBase64,
                       String timezone,
                       String medicalCertificationUpdateTime) {
        // Fields not assigned here stay null, 0 or false until a setter or Gson fills them. The
        // final fields (isPatientReady, isDoctorReady, the three bph notes, medicationHeader and
        // isHealthPlanAvailable) must each be assigned exactly once in this body or the class will
        // not compile.
        this.grandTotalWithTax = grandTotalWithTax;
        this.isNeedMedicalLetter = isNeedMedicalLetter;
        this.deliveryFeeInfos = deliveryFeeInfos;
        this.isNeedMC = isNeedMC;
        this.practiceFee = practiceFee;
        this.taxInfo = taxInfo;
        // The argument goes into grandTotalPayment, but getGrandTotalPayment reads
        // grandTotalPaymentV2. This constructor leaves that field at 0.0, so read the argument
        // back with getGrandTotalPaymentOld.
        this.grandTotalPayment = grandTotalPayment;
        // The parameters spelled "Consulation" feed the fields spelled "Consultation". Keep them
        // paired when the argument list changes, since the compiler will not catch swapped values
        // of the same type.
        this.isWaiveConsultationFee = isWaiveConsulationFee;
        this.waiveConsultationFee = waiveConsulationFee;
        this.surchargeFee = surchargeFee;
        this.isSurchargeFee = isSurchargeFee;
        this.isG6PD = isG6PD;
        this.isPregnant = isPregnant;
        this.specialist = specialist;
        this.bookingId = bookingId;
        this.QRcode = QRcode;
        this.deliveryInfo = deliveryInfo;
        this.MCAdditonalNote = mcAdditonalNote;
        this.paymentSubscription = paymentSubscription;
        this.paymentInfoList = paymentInfoList;
        this.code = code;
        this.deliveryFee = deliveryFee;
        this.grandTotalCreditCard = grandTotalCreditCard;
        this.timeSlotInfo = timeSlotInfo;
        this.statusValue = statusValue;
        this.subStatusValue = subStatusValue;
        this.createOn = createOn;
        this.age = age;
        this.status = status;
        this.type = type;
        this.consultationType = consultationType;
        this.totalCostConsulation = totalCostConsulation;
        this.consultBeginDate = consultBeginDate;
        this.consultEndDate = consultEndDate;
        this.medicalLetterCode = medicalLetterCode;
        this.deliveryType = deliveryType;
        this.addressInfo = addressInfo;
        this.isAlreadyFeedback = isAlreadyFeedback;
        this.certificateCode = certificateCode;
        this.totalCostPrescription = totalCostPrescription;
        this.medicalTetter = medicalTetter;
        this.medicalCertificationBeginDate = medicalCertificationBeginDate;
        this.medicalCertificationEndDate = medicalCertificationEndDate;
        this.diagnosis = diagnosis;
        this.isShowDiagnosisOnReceipt = isShowDiagnosisOnReceipt;
        this.instructionsToPatient = instructionsToPatient;
        this.twilioRoom = twilioRoom;
        this.childProfileInfo = childProfileInfo;
        this.queueNo = queueNo;
        this.doctorInfo = doctorInfo;
        this.allergies = allergies;
        this.prescriptionInfos = prescriptions;
        this.paymentCorporateInfo = paymentCorporateInfo;
        this.aiaZeroConsultFee = aiaZeroConsultFee;
        this.isNextAppointment = isNextAppointment;
        this.recommendAppointment = recommendAppointment;
        this.serviceType = serviceType;
        this.artResult1 = artResult1;
        this.artResult2 = artResult2;
        this.artInstructionToPatient = artInstructionToPatient;
        this.paymentTypeVN = paymentTypeVN;
        this.patientResetMedication = patientResetMedication;
        this.pharmacyAddress = pharmacyAddress;
        this.isPatientReady = isPatientReady;
        this.isDoctorReady = isDoctorReady;
        this.isFollowUpAction = isFollowUpAction;
        this.followUpActionCtaText = followUpActionCtaText;
        this.followUpActionHardCodeText = followUpActionHardCodeText;
        this.consultLength = consultLength;
        this.showProcess = showProcess;
        this.consultantBeginChatDate = consultantBeginChatDate;
        this.consult_ended_more_than_24_hour = consult_ended_more_than_24_hour;
        this.isEnrolledToCDMP = isEnrolledToCDMP;
        this.autoAppliedPromoCode = autoAppliedPromoCode;
        this.waiveConsultationReason = waiveConsulationReason;
        this.waiveMedicalServiceReason = waiveMedicalServiceReason;
        this.bookingCountryRemark = bookingCountryRemark;
        this.bphPharmacyNote = bphPharmacyNote;
        this.bphPharmacyMoreInfomation = bphPharmacyMoreInfomation;
        this.bphDeliveryNote = bphDeliveryNote;
        this.medicationHeader = medicationHeader;
        this.isHealthPlanAvailable = isHealthPlanAvailable;
        this.isShowAuthorizePerson = isShowAuthorizePerson;
        this.followUpVideoConsult = followUpVideoConsult;
        this.memberThinkWellContent = memberThinkWellContent;
        this.showReceipt = showReceipt;
        this.isAllowMcQr = isAllowMcQr;
        this.mcQrBase64 = mcQrBase64;
        this.timezone = timezone;
        this.medicalCertificationUpdateTime = medicalCertificationUpdateTime;
    }

    public boolean isShowReceipt() {
        return showReceipt;
    }

    public void setShowReceipt(boolean showReceipt) {
        this.showReceipt = showReceipt;
    }

    public String getMedicationHeader() {
        return medicationHeader;
    }

    public String getBphPharmacyNote() {
        return bphPharmacyNote;
    }

    public String getBphPharmacyMoreInfomation() {
        return bphPharmacyMoreInfomation;
    }

    public String getBphDeliveryNote() {
        return bphDeliveryNote;
    }

    /**
     * Compared with doctorClinicAddress in shouldShowClinicAddress. The constructor and
     * setPharmacyAddress both write it.
     */
    @SerializedName("pharmacy_address")
    private String pharmacyAddress;
    @SerializedName("booking_country_remark")
    private String bookingCountryRemark;

    /**
     * These final text fields have getters only, so they cannot change after the constructor sets
     * them.
     */
    @SerializedName("bph_pharmacy_note")
    private final String bphPharmacyNote;
    @SerializedName("bph_pharmacy_more_infomation")
    private final String bphPharmacyMoreInfomation;
    @SerializedName("bph_delivery_note")
    private final String bphDeliveryNote;

    @SerializedName("medication_header")
    private final String medicationHeader;
    @SerializedName("is_health_plan_available")
    private final boolean isHealthPlanAvailable;
    @SerializedName("is_show_authorize_person")
    private boolean isShowAuthorizePerson;

    public String getConsultEndDate() {
        return consultEndDate;
    }

    public String getConsultBeginDate() {
        return consultBeginDate;
    }

    public String getMedicalLetterCode() {
        return medicalLetterCode;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public List<DeliveryFeeInfo> getDeliveryFeeInfos() {
        return deliveryFeeInfos;
    }

    public List<PaymentInfo> getPaymentInfoList() {
        return paymentInfoList;
    }

    public double getGrandTotalWithTax() {
        return grandTotalWithTax;
    }

    public double getPracticeFee() {
        return practiceFee;
    }

    /**
     * @return grandTotalPaymentV2
     */
    public double getGrandTotalPayment() {
        // Returns the V2 total, not grandTotalPayment. A value stored through setGrandTotalPayment
        // comes back only through getGrandTotalPaymentOld, so a set followed by this get does not
        // return the same value.
        return grandTotalPaymentV2;
    }

    /**
     * The older grand total field, written by the constructor and setGrandTotalPayment and read by
     * getGrandTotalPaymentOld.
     */
    private double grandTotalPayment;

    /**
     * @return grandTotalPayment
     */
    public double getGrandTotalPaymentOld() {
        return grandTotalPayment;
    }

    public void setGrandTotalPayment(double grandTotalPayment) {
        this.grandTotalPayment = grandTotalPayment;
    }

    public boolean isNeedMedicalLetter() {
        return isNeedMedicalLetter;
    }

    public boolean isNeedMC() {
        return isNeedMC;
    }

    public boolean isWaiveConsultationFee() {
        return isWaiveConsultationFee;
    }

    public boolean isAiaZeroConsultFee() {
        return aiaZeroConsultFee;
    }

    public double getWaiveConsultationFee() {
        return waiveConsultationFee;
    }

    public void setWaiveConsultationFee(double waiveConsultationFee) {
        this.waiveConsultationFee = waiveConsultationFee;
    }

    public double getSurchargeFee() {
        return surchargeFee;
    }

    public void setSurchargeFee(double surchargeFee) {
        this.surchargeFee = surchargeFee;
    }

    public boolean isG6PD() {
        return isG6PD;
    }

    public boolean isPregnant() {
        return isPregnant;
    }

    public void setPregnant(boolean pregnant) {
        isPregnant = pregnant;
    }

    public Specialist getSpecialist() {
        return specialist;
    }

    public String getMCAdditonalNote() {
        return MCAdditonalNote;
    }

    public PaymentSubscription getPaymentSubscription() {
        return paymentSubscription;
    }

    public void setPaymentSubscription(PaymentSubscription paymentSubscription) {
        this.paymentSubscription = paymentSubscription;
    }

    public String getQRcode() {
        return QRcode;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public int getSubStatusValue() {
        return subStatusValue;
    }

    public void setSubStatusValue(int subStatusValue) {
        this.subStatusValue = subStatusValue;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * Checks for null first, so a booking with no delivery type is simply not express. The match
     * ignores case, so "Express" and "EXPRESS" both count.
     */
    public boolean isExpressDelivery() {
        return deliveryType != null && deliveryType.equalsIgnoreCase("express");
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public double getGrandTotalCreditCard() {
        return grandTotalCreditCard;
    }

    public void setGrandTotalCreditCard(double grandTotalCreditCard) {
        this.grandTotalCreditCard = grandTotalCreditCard;
    }

    public PaymentCorporateInfo getPaymentCorporateInfo() {
        return paymentCorporateInfo;
    }

    public void setPaymentCorporateInfo(PaymentCorporateInfo paymentCorporateInfo) {
        this.paymentCorporateInfo = paymentCorporateInfo;
    }

    public boolean isAlreadyFeedback() {
        return isAlreadyFeedback;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateOn() {
        return createOn;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConsultationType() {
        return consultationType;
    }

    public double getTotalCostConsulation() {
        return totalCostConsulation;
    }

    public void setTotalCostConsulation(double totalCostConsulation) {
        this.totalCostConsulation = totalCostConsulation;
    }

    public double getTotalCostPrescription() {
        return totalCostPrescription;
    }

    public void setTotalCostPrescription(double totalCostPrescription) {
        this.totalCostPrescription = totalCostPrescription;
    }

    public String getMedicalTetter() {
        return medicalTetter;
    }

    public String getMedicalCertificationBeginDate() {
        return medicalCertificationBeginDate;
    }

    public String getMedicalCertificationEndDate() {
        return medicalCertificationEndDate;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public boolean isShowDiagnosisOnReceipt() {
        return isShowDiagnosisOnReceipt;
    }

    public String getInstructionsToPatient() {
        return instructionsToPatient;
    }

    public String getTwilioRoom() {
        return twilioRoom;
    }

    public ProfileInfo getChildProfileInfo() {
        return childProfileInfo;
    }

    public boolean isSurchargeFee() {
        return isSurchargeFee;
    }

    public int getQueueNo() {
        return queueNo;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public void setAllergies(List<MedicineInfo> allergies) {
        this.allergies = allergies;
    }

    public List<PrescriptionInfo> getPrescriptionInfos() {
        return prescriptionInfos;
    }

    public void setPrescriptionInfos(List<PrescriptionInfo> prescriptionInfos) {
        this.prescriptionInfos = prescriptionInfos;
    }

    public PromoCode getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(PromoCode promoCode) {
        this.promoCode = promoCode;
    }

    public void setUpfrontPromoCodeInfo(PromoCode upfrontPromoCodeInfo) {
        this.upfrontPromoCodeInfo = upfrontPromoCodeInfo;
    }

    public PromoCode getUpfrontPromoCodeInfo() {
        return upfrontPromoCodeInfo;
    }

    public boolean isWaiveMedicationFee() {
        return isWaiveMedicationFee;
    }

    public void setWaiveMedicationFee(boolean waiveMedicationFee) {
        isWaiveMedicationFee = waiveMedicationFee;
    }

    public double getWaiveMedicationFee() {
        return waiveMedicationFee;
    }

    public void setWaiveMedicationFee(double waiveMedicationFee) {
        this.waiveMedicationFee = waiveMedicationFee;
    }

    public boolean isWaivePracticeFee() {
        return isWaivePracticeFee;
    }

    public void setWaivePracticeFee(boolean waivePracticeFee) {
        isWaivePracticeFee = waivePracticeFee;
    }

    public boolean isWaiveDeliveryFee() {
        return isWaiveDeliveryFee;
    }

    public void setWaiveDeliveryFee(boolean waiveDeliveryFee) {
        isWaiveDeliveryFee = waiveDeliveryFee;
    }

    @SerializedName("partner_company")
    private PartnerCompany partnerCompany;

    public PartnerCompany getPartnerCompany() {
        return partnerCompany;
    }

    public void setPartnerCompany(PartnerCompany partnerCompany) {
        this.partnerCompany = partnerCompany;
    }

    public boolean isShowMemo() {
        return showMemo;
    }

    public void setShowMemo(boolean showMemo) {
        this.showMemo = showMemo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPatientClinicName() {
        return patientClinicName;
    }

    public void setPatientClinicName(String patientClinicName) {
        this.patientClinicName = patientClinicName;
    }

    public String getPatientLocation() {
        return patientLocation;
    }

    public void setPatientLocation(String patientLocation) {
        this.patientLocation = patientLocation;
    }

    /**
     * Returns "" in place of null so views can bind the value directly. The stored field itself
     * stays null.
     */
    public String getDoctorClinicLogo() {
        return doctorClinicLogo == null ? "" : doctorClinicLogo;
    }

    public void setDoctorClinicLogo(String doctorClinicLogo) {
        this.doctorClinicLogo = doctorClinicLogo;
    }

    public double getTotalConsultationCostAfterDiscount() {
        return totalConsultationCostAfterDiscount;
    }

    public void setTotalConsultationCostAfterDiscount(double totalConsultationCostAfterDiscount) {
        this.totalConsultationCostAfterDiscount = totalConsultationCostAfterDiscount;
    }

    /**
     * Checked first in showPartnershipLogo: when it is true the logo is hidden no matter what the
     * partner company holds.
     */
    private boolean isART;

    public boolean isAIAIdentifierChecked() {
        return AIAIdentifierChecked;
    }

    public void setAIAIdentifierChecked(boolean AIAIdentifierChecked) {
        this.AIAIdentifierChecked = AIAIdentifierChecked;
    }

    public boolean isART() {
        return isART;
    }

    /**
     * Only consultation types 6 and 7 count as text based. Any other value, including the default
     * 0, gives false.
     */
    public boolean isTextBased() {

        return bookingConsultationType == 6 || bookingConsultationType == 7;
    }

    /**
     * Reads specialisationID, which is declared further down and mapped from "specialisation_id".
     * Only ids 2 and 3 give true.
     */
    public boolean isMW() {
        return specialisationID == 2 || specialisationID == 3;
    }

    /**
     * Returns a string resource id, not text, so callers still need a Context to resolve it. An MW
     * booking gets the clinician label and any other booking gets the doctor label.
     */
    public int getDoctorTextRes() {
        return isMW() ? R.string.clinician : R.string.lbl_doctor;
    }

    public void setART(boolean ART) {
        isART = ART;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public SetPaymentServer getIndoSetPaymentResponse() {
        return indoSetPaymentResponse;
    }

    /**
     * Turns the JSONObject into a string and parses it with the shared GsonUtils parser. A null
     * argument, or a parse failure caught and ignored, leaves the previous response in place.
     */
    public void setIndoSetPaymentResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                this.indoSetPaymentResponse = GsonUtils.getInstance().getParser().fromJson(jsonObject.toString(), SetPaymentServer.class);
            } catch (Exception e) {
            }
        }
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public int getPatientCountryOfResident() {
        return patientCountryOfResident;
    }

    public int getDoctorCountryOfResident() {
        return doctorCountryOfResident;
    }

    public void setPatientCountryOfResident(int patientCountryOfResident) {
        this.patientCountryOfResident = patientCountryOfResident;
    }

    public void setDoctorCountryOfResident(int doctorCountryOfResident) {
        this.doctorCountryOfResident = doctorCountryOfResident;
    }

    public Partnership getPartnership() {
        return partnership;
    }

    /**
     * Parses with a new default Gson each call. A failure is caught and ignored, so partnership
     * keeps its earlier value.
     */
    public void setPartnership(String json) {
        try {
            Gson gson = new Gson();
            Partnership data = gson.fromJson(json, Partnership.class);
            this.partnership = data;
        } catch (Exception e) {
        }
    }

    private Partnership partnership;

    public String getDoctorClinicAddress() {
        return doctorClinicAddress == null ? "" : doctorClinicAddress;
    }

    public void setDoctorClinicAddress(String doctorClinicAddress) {
        this.doctorClinicAddress = doctorClinicAddress;
    }

    /**
     * Ids 0, 1 and 2 have labels here. Every other id, such as 3 or 7 that getProfileName knows,
     * falls through to "Self" just like 0.
     */
    public String getProfileType() {
        switch (profileTypeId) {
            case 0:
                return "Self";
            case 1:
                return "AIA Corporate Insurance";
            case 2:
                return "Direct Corporate";
        }
        return "Self";
    }

    /**
     * Object.clone makes a shallow copy: the lists, profiles and nested objects stay shared with
     * the original, so changing a selection on the copy also changes it on the original. Because
     * the class implements Cloneable, the null branch is not reached in normal use.
     */
    @Override
    public BookingInfo clone() {
        try {
            return (BookingInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Copies pricing, selection, delivery, promo and payment state from a newly fetched booking
     * into this instance, keeping its id, status, doctor and schedule. Every value is a reference
     * assignment, so the lists and nested objects end up shared between the two bookings.
     */
    public void updateBookingInfo(BookingInfo bookingInfo) {
        this.setPrescriptionInfos(bookingInfo.getPrescriptionInfos());
        this.setTotalCostConsulation(bookingInfo.getTotalCostConsulation());
        this.setTotalConsultationCostAfterDiscount(bookingInfo.getTotalConsultationCostAfterDiscount());
        this.setWaiveConsultationFee(bookingInfo.getWaiveConsultationFee());
        this.setWaiveMedicationFee(bookingInfo.getWaiveMedicationFee());
        this.setTotalCostPrescription(bookingInfo.getTotalCostPrescription());
        this.setDeliveryType(bookingInfo.getDeliveryType());
        this.setTaxInfo(bookingInfo.getTaxInfo());
        this.setAddressInfo(bookingInfo.getAddressInfo());
        this.setDeliveryFee(bookingInfo.getDeliveryFee());
        this.setGrandTotalCreditCard(bookingInfo.getGrandTotalCreditCard());
        // The other booking's getGrandTotalPayment returns its V2 total, so that value is what
        // lands in this booking's old grandTotalPayment field. The V2 field itself is copied
        // further down.
        this.setGrandTotalPayment(bookingInfo.getGrandTotalPayment());
        this.setPaymentSubscription(bookingInfo.getPaymentSubscription());
        this.setPaymentCorporateInfo(bookingInfo.getPaymentCorporateInfo());
        this.setPromoCode(bookingInfo.getPromoCode());
        this.setSurchargeFee(bookingInfo.getSurchargeFee());
        this.AIAIdentifierChecked = bookingInfo.AIAIdentifierChecked;
        this.noteToDriver = bookingInfo.noteToDriver;
        this.packedMedPhotos = bookingInfo.packedMedPhotos;
        this.authorisedPersonName = bookingInfo.authorisedPersonName;
        this.authorisedPersonIdentification = bookingInfo.authorisedPersonIdentification;
        this.authorisedPersonPhone = bookingInfo.authorisedPersonPhone;
        this.authorisedPersonCountryId = bookingInfo.authorisedPersonCountryId;
        this.pinCode = bookingInfo.pinCode;
        this.deeplinkInfo = bookingInfo.deeplinkInfo;
        this.bookingChild = bookingInfo.bookingChild;
        this.bookingIsDelivery = bookingInfo.bookingIsDelivery;
        this.sumGrandTotal = bookingInfo.sumGrandTotal;
        this.sumTaxFee = bookingInfo.sumTaxFee;
        this.sumGrandTotalIncludedTax = bookingInfo.sumGrandTotalIncludedTax;
        this.medicalLetterUrl = bookingInfo.medicalLetterUrl;
        this.aiaCorporate = bookingInfo.aiaCorporate;
        this.medicalServices = bookingInfo.medicalServices;
        this.waiveMedicalServicesFee = bookingInfo.waiveMedicalServicesFee;
        this.subTotalCostMedicalServices = bookingInfo.subTotalCostMedicalServices;
        this.isWaiveMedicalServices = bookingInfo.isWaiveMedicalServices;
        this.allowPromoCode = bookingInfo.allowPromoCode;
        this.profileTypeId = bookingInfo.profileTypeId;
        this.waitingTime = bookingInfo.waitingTime;
        this.binDiscount = bookingInfo.binDiscount;
        this.packagePrescriptions = bookingInfo.packagePrescriptions;
        this.packageMedicalServices = bookingInfo.packageMedicalServices;
        this.subTotalCostPackagePrescriptions = bookingInfo.subTotalCostPackagePrescriptions;
        this.subTotalCostPackageMedicalServices = bookingInfo.subTotalCostPackageMedicalServices;
        this.medicalServiceType = bookingInfo.medicalServiceType;
        this.lockedPatientInfo = bookingInfo.lockedPatientInfo;
        this.lockedChildInfo = bookingInfo.lockedChildInfo;
        // Fields with getters are read through them here. The result is the same as a direct field
        // read, because those getters return the field unchanged.
        this.serviceBinTotalDiscountAmount = bookingInfo.getServiceBinTotalDiscountAmount();
        this.patientReceiptLabel = bookingInfo.getPatientReceiptLabel();
        this.isInputPromoCode = bookingInfo.isInputPromoCode;
        this.isProfileUpdated = bookingInfo.isProfileUpdated();
        this.bookingExpressType = bookingInfo.bookingExpressType;
        this.marketplaceFee = bookingInfo.marketplaceFee;
        this.grandTotalV2 = bookingInfo.getGrandTotalV2();
        this.grandTotalPaymentV2 = bookingInfo.getGrandTotalPaymentV2();
        this.marketplaceSetting = bookingInfo.getMarketplaceSetting();
        this.sumGrandTotalIncludedTaxWithoutOtc = bookingInfo.getSumGrandTotalIncludedTaxWithoutOtc();
    }

    /**
     * True until the grace period after the consult end has passed, so it is always the opposite
     * of isTimeUp.
     */
    public boolean isInRemindTime() {
        return !isTimeUp();
    }

    /**
     * Without doctorInfo there is no timezone to read consultEndDate in, so this returns false.
     * That also keeps getConsultEndDateAfter15min from being reached without a doctor.
     */
    public boolean isTimeUp() {
        if (doctorInfo == null) return false;
        return getTimeExpired() <= 0;
    }

    /**
     * Milliseconds from now, as given by Utility.getCurrentDateSG, until the consult end plus its
     * grace period. For example, if that moment is 10:15 and it is now 10:14, the result is 60000;
     * at 10:16 it is -60000.
     */
    public long getTimeExpired() {
        Date now = Utility.getCurrentDateSG();
        Date consultDate = getConsultEndDateAfter15min();
        return consultDate.getTime() - now.getTime();
    }

    // Vietnamese users get 30 minutes after the consult end, others 15
    public Date getConsultEndDateAfter15min() {
        // Reads consultEndDate in the doctor's timezone, so doctorInfo must be set before this is
        // called. The grace minutes are added to that moment.
        Date consultDate = DateTimeUtils.getDateFromStringTimeZone(consultEndDate, doctorInfo.getTimezone());
        Calendar c = Calendar.getInstance();
        c.setTime(consultDate);
        // The choice depends on the app user's country in MasterDataUtils, not on
        // patientCountryOfResident. Despite the method name, the added time can be 30 minutes.
        if (MasterDataUtils.getInstance().isVietnameseUser()) {
            c.add(Calendar.MINUTE, 30);
        } else {
            c.add(Calendar.MINUTE, 15);
        }
        return c.getTime();
    }

    /**
     * Counts every entry in the four lists, whatever its status or selection, plus one for a CDMP
     * package. For example, 2 prescriptions, 1 service and a CDMP package give 4.
     */
    public int getNumberOfMedsAndPackages() {
        int total = 0;
        if (getPrescriptionInfos() != null) {
            total += getPrescriptionInfos().size();
        }
        if (medicalServices != null) {
            total += medicalServices.size();
        }
        if (packagePrescriptions != null) {
            total += packagePrescriptions.size();
        }
        if (packageMedicalServices != null) {
            total += packageMedicalServices.size();
        }

        if (cdmpPackage != null) {
            total += 1;
        }
        return total;
    }

    /**
     * Returns true once any prescription or package prescription with statusValue 0 or 1 is
     * selected. Medical services are left to isChosenAtLeastOne.
     */
    public boolean isChosenAtLeastOneMedOrPackagePrescription() {
        boolean mIsCheck = false;
        if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
            for (PrescriptionInfo prescriptionInfo : prescriptionInfos) {
                // A line outside status 0 or 1 is skipped even when it is selected, so an earlier
                // selection cannot make the result true.
                if (prescriptionInfo.getStatusValue() == 0
                        || prescriptionInfo.getStatusValue() == 1) {
                    if (prescriptionInfo.isSelected()) {
                        mIsCheck = true;
                        break;
                    }
                }
            }
        }
        // The package list is searched only when no prescription matched. Both return paths give
        // the same mIsCheck value.
        if (!mIsCheck) {
            if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
                for (PackagePrescription prescriptionInfo : packagePrescriptions) {
                    if (prescriptionInfo.isSelected &&
                            (prescriptionInfo.statusValue == 0
                                    || prescriptionInfo.statusValue == 1
                            )) {
                        mIsCheck = true;
                        break;
                    }
                }
            }
            return mIsCheck;
        }
        return mIsCheck;
    }

    /**
     * Adds medical services and package medical services to the check made by
     * isChosenAtLeastOneMedOrPackagePrescription. Each list is searched only while nothing has
     * matched yet, using the same statusValue 0 or 1 plus selected rule.
     */
    public boolean isChosenAtLeastOne() {
        boolean mIsCheck = isChosenAtLeastOneMedOrPackagePrescription();
        if (!mIsCheck) {
            if (Utility.isNotEmpty(medicalServices)) {
                for (MedicalService service : medicalServices) {
                    if (service.isSelected && (service.statusValue == 0
                            || service.statusValue == 1)) {
                        mIsCheck = true;
                        break;
                    }
                }
            }
        }
        if (!mIsCheck) {
            if (Utility.isNotEmpty(packageMedicalServices)) {
                for (PackageMedicalService service : packageMedicalServices) {
                    if (service.isSelected && (service.statusValue == 0
                            || service.statusValue == 1)) {
                        mIsCheck = true;
                        break;
                    }
                }
            }
        }

        return mIsCheck;
    }

    /**
     * Counts selected prescriptions only, with no status filter. Package and service selections
     * are not included.
     */
    public int prescriptionSelected() {
        int selectedCount = 0;
        if (prescriptionInfos != null) {
            for (PrescriptionInfo item : prescriptionInfos) {
                if (item.isSelected()) {
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    /**
     * True when any item is left unselected. Prescriptions count only when their statusValue is 0,
     * while the other three lists count any unselected entry whatever its status.
     */
    public boolean hasNoBuyMedOrPackage() {
        boolean isNoBuy = false;
        if (Utility.isNotEmpty(prescriptionInfos)) {
            for (PrescriptionInfo item : prescriptionInfos) {
                // A selected prescription, or one whose status is not 0, does not make this true.
                if (!item.isSelected() && item.getStatusValue() == 0) {
                    isNoBuy = true;
                    break;
                }
            }
        }

        // Each later list is scanned only while nothing has matched yet, so the first unselected
        // item anywhere ends the search.
        if (!isNoBuy && Utility.isNotEmpty(medicalServices)) {
            for (MedicalService service : medicalServices) {
                if (!service.isSelected) {
                    isNoBuy = true;
                    break;
                }
            }
        }

        if (!isNoBuy && Utility.isNotEmpty(packagePrescriptions)) {
            for (PackagePrescription packagePrescription : packagePrescriptions) {
                if (!packagePrescription.isSelected) {
                    isNoBuy = true;
                    break;
                }
            }
        }

        if (!isNoBuy && Utility.isNotEmpty(packageMedicalServices)) {
            for (PackageMedicalService packageMedicalService : packageMedicalServices) {
                if (!packageMedicalService.isSelected) {
                    isNoBuy = true;
                    break;
                }
            }
        }
        return isNoBuy;
    }

    /**
     * Builds the JSON array of purchasable items sent back to the server. It includes selected and
     * unselected items alike, each with its flag, but only those with statusValue 0 or 1, plus the
     * CDMP package if one exists.
     */
    public JSONArray getSelectedMedsAndPackages() {
        JSONArray array = new JSONArray();
        // JSONObject.put declares the checked JSONException. The catch ignores any failure, so the
        // array returned can hold just the items added before it.
        try {
            List<PrescriptionInfo> prescriptions = getPrescriptionInfos();
            if (Utility.isNotEmpty(prescriptions)) {
                for (PrescriptionInfo item : prescriptions) {
                    if (item.getStatusValue() == 0 || item.getStatusValue() == 1) {
                        JSONObject object = new JSONObject();
                        // Indonesian users are identified by the product's thirdPartyProductId
                        // instead of its own id, so the same prescription is sent with a different
                        // id depending on the user's country.
                        object.put("id", MasterDataUtils.getInstance().isIndonesianUser() ? item.thirdPartyProductId : item.getId());
                        object.put("selected", item.isSelected());
                        object.put("type", DrugType.MEDICATION.getValue());
                        // Prescriptions and package prescriptions have no booking service, so 0 is
                        // sent. Services send their own bookingServiceId.
                        object.put("booking_service_id", 0);
                        array.put(object);
                    }
                }
            }

            if (Utility.isNotEmpty(medicalServices)) {
                for (MedicalService medicalService : medicalServices) {
                    if (medicalService.statusValue == 0 || medicalService.statusValue == 1) {
                        JSONObject object = new JSONObject();
                        object.put("id", medicalService.id);
                        object.put("selected", medicalService.isSelected);
                        object.put("type", DrugType.SERVICE.getValue());
                        object.put("booking_service_id", medicalService.bookingServiceId);
                        array.put(object);
                    }
                }
            }

            if (Utility.isNotEmpty(packagePrescriptions)) {
                for (PackagePrescription packagePrescription : packagePrescriptions) {
                    if (packagePrescription.statusValue == 0 || packagePrescription.statusValue == 1) {
                        JSONObject object = new JSONObject();
                        object.put("id", packagePrescription.id);
                        object.put("selected", packagePrescription.isSelected);
                        object.put("type", DrugType.PACKAGE.getValue());
                        object.put("booking_service_id", 0);
                        array.put(object);
                    }
                }
            }

            if (Utility.isNotEmpty(packageMedicalServices)) {
                for (PackageMedicalService packageMedicalService : packageMedicalServices) {
                    if (packageMedicalService.statusValue == 0 || packageMedicalService.statusValue == 1) {
                        JSONObject object = new JSONObject();
                        object.put("id", packageMedicalService.id);
                        object.put("selected", packageMedicalService.isSelected);
                        // Package medical services are sent with the PACKAGE type, the same as
                        // package prescriptions. Only booking_service_id tells the two apart.
                        object.put("type", DrugType.PACKAGE.getValue());
                        object.put("booking_service_id", packageMedicalService.bookingServiceId);
                        array.put(object);
                    }
                }
            }

            // The CDMP package has no status filter, so it is sent whenever it exists, with its
            // current selected flag.
            if (cdmpPackage != null) {
                JSONObject object = new JSONObject();
                object.put("id", cdmpPackage.getCdmpProgramBenefitId());
                object.put("selected", cdmpPackage.isSelected());
                object.put("type", DrugType.CDMP_PACKAGE.getValue());
                // not have booking service ID
                object.put("booking_service_id", 0);
                array.put(object);
            }


        } catch (Exception ex) {

        }

        return array;
    }

    /**
     * Builds the same entries as getSelectedMedsAndPackages, in the same order, as MedicationItem
     * objects instead of JSON. Here the booking service id goes in as text and "0" stands for
     * none. Nothing is caught here, since no checked exception is involved.
     */
    public List<MedicationItem> getSelectedMedsAndPackages2() {
        List<MedicationItem> result = new ArrayList<>();

        List<PrescriptionInfo> prescriptions = getPrescriptionInfos();
        if (Utility.isNotEmpty(prescriptions)) {
            for (PrescriptionInfo item : prescriptions) {
                if (item.getStatusValue() == 0 || item.getStatusValue() == 1) {
                    // Same id choice as the JSON version: thirdPartyProductId for Indonesian
                    // users, the prescription's own id for everyone else.
                    String itemId = MasterDataUtils.getInstance().isIndonesianUser() ? item.thirdPartyProductId : item.getId();
                    result.add(new MedicationItem(itemId, item.isSelected(), DrugType.MEDICATION.getValue(), "0"));
                }
            }
        }

        if (Utility.isNotEmpty(medicalServices)) {
            for (MedicalService medicalService : medicalServices) {
                if (medicalService.statusValue == 0 || medicalService.statusValue == 1) {
                    result.add(new MedicationItem(medicalService.id, medicalService.isSelected, DrugType.SERVICE.getValue(), medicalService.bookingServiceId));
                }
            }
        }

        if (Utility.isNotEmpty(packagePrescriptions)) {
            for (PackagePrescription packagePrescription : packagePrescriptions) {
                if (packagePrescription.statusValue == 0 || packagePrescription.statusValue == 1) {
                    result.add(new MedicationItem(packagePrescription.id, packagePrescription.isSelected, DrugType.PACKAGE.getValue(), "0"));
                }
            }
        }

        if (Utility.isNotEmpty(packageMedicalServices)) {
            for (PackageMedicalService packageMedicalService : packageMedicalServices) {
                if (packageMedicalService.statusValue == 0 || packageMedicalService.statusValue == 1) {
                    // Appending "" turns bookingServiceId into text to match the constructor
                    // argument, whereas medical services pass theirs directly.
                    result.add(new MedicationItem(packageMedicalService.id, packageMedicalService.isSelected, DrugType.PACKAGE.getValue(), packageMedicalService.bookingServiceId + ""));
                }
            }
        }

        if (cdmpPackage != null) {
            // The CDMP benefit id is turned into text the same way. Like the JSON version, it is
            // added without any status check.
            result.add(new MedicationItem(cdmpPackage.getCdmpProgramBenefitId() + "", cdmpPackage.isSelected(), DrugType.CDMP_PACKAGE.getValue(), "0"));
        }

        return result;
    }

    /**
     * Clears the selection on every item in all four lists and on the CDMP package, whatever their
     * status. Clones share these objects, so the change shows through them too.
     */
    public void unselectAllMedsAndPackages() {
        if (Utility.isNotEmpty(prescriptionInfos)) {
            for (PrescriptionInfo item : prescriptionInfos) {
                item.setSelected(false);
            }
        }

        if (Utility.isNotEmpty(medicalServices)) {
            for (MedicalService medicalService : medicalServices) {
                medicalService.isSelected = false;
            }
        }

        if (Utility.isNotEmpty(packagePrescriptions)) {
            for (PackagePrescription packagePrescription : packagePrescriptions) {
                packagePrescription.isSelected = false;
            }
        }

        if (Utility.isNotEmpty(packageMedicalServices)) {
            for (PackageMedicalService packageMedicalService : packageMedicalServices) {
                packageMedicalService.isSelected = false;
            }
        }

        if (cdmpPackage != null) {
            cdmpPackage.setSelected(false);
        }
    }

    /**
     * Maps statusValue to a label: -5 to -1 give "Error", 7 to 9 and any value not listed give
     * "Pending", and 99 gives "Completed". For example, 3 falls through and shows "Pending".
     */
    public String getDeliveryStatusDisplay() {
        String display = "Pending";
        switch (this.statusValue) {
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                display = "Error";
                break;
            case 7:
            case 8:
            case 9:
                display = "Pending";
                break;
            case 99:
                display = "Completed";
                break;

        }
        return display;
    }

    /**
     * Picks whose details the consult was for: a locked child profile first, then the locked
     * patient, then the child profile. Returns null when none of the three is set.
     */
    public ProfileInfo getConsultedPatientInfo() {
        if (lockedChildInfo != null) {
            return lockedChildInfo;
        } else if (lockedPatientInfo != null) {
            return lockedPatientInfo;
        } else if (getChildProfileInfo() != null) {
            return getChildProfileInfo();
        }
        return null;
    }

    /**
     * Returns the staged address if there is one, otherwise the saved address. It gives null only
     * when both are null.
     */
    public AddressInfo getAddressInfoTemp() {
        return addressInfoTemp != null ? addressInfoTemp : addressInfo;
    }

    public void setAddressInfoTemp(AddressInfo addressInfoTemp) {
        this.addressInfoTemp = addressInfoTemp;
    }

    /**
     * True when ContentUtils says any medical service or package medical service should show its
     * note for this consultationType. Scanning from the end does not change the result, since any
     * match is enough.
     */
    public boolean isShowServiceNoteContent() {
        boolean isShowContent = false;
        if (medicalServices != null) {
            for (int i = medicalServices.size() - 1; i >= 0; i--) {
                if (ContentUtils.isShowContactNote(medicalServices.get(i), consultationType)) {
                    isShowContent = true;
                    break;
                }
            }
        }
        if (!isShowContent && packageMedicalServices != null) {
            for (int i = packageMedicalServices.size() - 1; i >= 0; i--) {
                if (ContentUtils.isShowContactNote(packageMedicalServices.get(i), consultationType)) {
                    isShowContent = true;
                    break;
                }
            }
        }

        return isShowContent;
    }


    /**
     * Shows the pharmacy address when any prescription is not from a partner, or when there are
     * package prescriptions at all. Package prescriptions are not checked for partner status.
     */
    public boolean shouldShowPharmacyAddress() {
        // Not shown for Indonesian patients
        if (patientCountryOfResident == 106) return false;
        boolean result = false;
        if (Utility.isNotEmpty(prescriptionInfos)) {
            for (int i = prescriptionInfos.size() - 1; i >= 0; i--) {
                // The scan stops at the first non-partner line. A list where every line is a
                // partner gives false unless package prescriptions exist.
                if (!prescriptionInfos.get(i).isPartner) {
                    result = true;
                    break;
                }
            }
        }
        if (!result && Utility.isNotEmpty(packagePrescriptions)) {
            return true;
        }
        return result;
    }

    /**
     * ART bookings never show the logo. Otherwise the logo is hidden only when the partner company
     * flag and isClinicWhitecoat are both true, and shown in every other case.
     */
    public boolean showPartnershipLogo() {
        if (isART()) {
            return false;
        } else {
            if (partnerCompany.isWhiteCoat && isClinicWhitecoat) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns true when the pharmacy address does not contain the clinic address, ignoring case
     * and outer spaces, or when there are no medications at all. A null pharmacy address gives
     * false.
     */
    public boolean shouldShowClinicAddress() {
        // Not shown for Indonesian patients
        if (patientCountryOfResident == 106) return false;
        if (pharmacyAddress != null) {
            // Replaces a null clinic address with "" on the field itself, so this check changes
            // the object. An empty clinic address is contained in any pharmacy address, so only a
            // booking without medications then returns true.
            if (TextUtils.isEmpty(doctorClinicAddress)) {
                doctorClinicAddress = "";
            }
            // For example, pharmacy "12 Main St, Clinic A" and clinic " main st " normalise to "12
            // MAIN ST, CLINIC A" and "MAIN ST". The clinic text is contained, so a booking with
            // medications gets false.
            if (!pharmacyAddress.trim().toUpperCase(Locale.ROOT).contains(doctorClinicAddress.trim().toUpperCase(Locale.ROOT))) {
                return true;
            } else if (Utility.isEmpty(prescriptionInfos)
                    && Utility.isEmpty(packagePrescriptions)
                    && pharmacyAddress.trim().toUpperCase(Locale.ROOT).contains(doctorClinicAddress.trim().toUpperCase(Locale.ROOT))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses a JSON array with a new default Gson. A failure is caught and ignored, and the
     * previous list stays in place.
     */
    public void setLogTransactions(String logTransactions) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<LogTransaction>.
            // Without it erasure would leave only the raw List, and Gson would fill it with maps
            // instead of LogTransaction objects.
            List<LogTransaction> data = gson.fromJson(logTransactions, new TypeToken<List<LogTransaction>>() {
            }.getType());
            this.logTransactions = data;
        } catch (Exception e) {
        }
    }

    /**
     * When the field is null this returns a new empty list that is not stored, so items added to
     * it are not kept on the booking.
     */
    public List<LogTransaction> getLogTransactions() {
        return logTransactions == null ? new ArrayList<>() : logTransactions;
    }

    /**
     * Wraps each log transaction in a list item for an adapter, keeping the order of
     * getLogTransactions. With no logs the result is an empty list.
     */
    public List<LogTransactionItem> getLogTransactionItem() {
        List<LogTransactionItem> list = new ArrayList<>();
        for (LogTransaction log : getLogTransactions()) {
            list.add(new LogTransactionItem(log));
        }
        return list;
    }

    public boolean isAllowChangeTimeslotAddress() {
        return isAllowChangeTimeslotAddress;
    }

    public void setAllowChangeTimeslotAddress(boolean allowChangeTimeslotAddress) {
        isAllowChangeTimeslotAddress = allowChangeTimeslotAddress;
    }

    // Whether the booking has any medication
    public boolean isHadMed() {
        return Utility.isNotEmpty(prescriptionInfos) || Utility.isNotEmpty(packagePrescriptions);
    }

    // Whether the booking has any medication or medical service
    public boolean isHadMedAndService() {
        return Utility.isNotEmpty(prescriptionInfos) || Utility.isNotEmpty(packagePrescriptions)
                || Utility.isNotEmpty(medicalServices) || Utility.isNotEmpty(packageMedicalServices);
    }

    // Whether the booking has medication together with a medical service or CDMP package
    public boolean isHadMedAndServiceORCDMP() {
        return (Utility.isNotEmpty(prescriptionInfos) || Utility.isNotEmpty(packagePrescriptions))
                && (Utility.isNotEmpty(medicalServices) || Utility.isNotEmpty(packageMedicalServices)
                || cdmpPackage != null);
    }


    /**
     * True only when some prescription or package prescription is bought and the payment response
     * carries a non-empty invoice number. Either one alone gives false.
     */
    public boolean isShowGoApotikRefer() {
        boolean isBuy = false;
        if (Utility.isNotEmpty(prescriptionInfos)) {
            for (int i = prescriptionInfos.size() - 1; i >= 0; i--) {
                if (prescriptionInfos.get(i).isBought()) {
                    isBuy = true;
                    break;
                }
            }
        }

        if (!isBuy && Utility.isNotEmpty(packagePrescriptions)) {
            for (int i = packagePrescriptions.size() - 1; i >= 0; i--) {
                if (packagePrescriptions.get(i).isBought()) {
                    isBuy = true;
                    break;
                }
            }
        }

        // Both the bought flag and an invoice number are needed. indoSetPaymentResponse stays null
        // until setIndoSetPaymentResponse parses a value.
        if (isBuy && indoSetPaymentResponse != null && Utility.isNotEmpty(indoSetPaymentResponse.getInvoiceNo())) {
            return true;
        }

        return false;
    }

    /**
     * The same country id used by the guards in shouldShowPharmacyAddress and
     * shouldShowClinicAddress. The checks below each compare patientCountryOfResident with one
     * fixed id.
     */
    public boolean isIndonesianPatient() {
        return patientCountryOfResident == 106;
    }

    public boolean isVietnamesePatient() {
        return patientCountryOfResident == 245;
    }

    public boolean isSingaporean() {
        return patientCountryOfResident == 203;
    }

    public boolean isCambodiaPatient() {
        return patientCountryOfResident == 41;
    }

    public boolean isMalaysiaPatient() {
        return patientCountryOfResident == 136;
    }

    /**
     * Uses the partner company's clinic number when it is set and not empty. Otherwise, including
     * when there is no partner company, it returns the fixed default number.
     */
    public String getClinicContactNo() {
        String phoneNo = null;
        if (partnerCompany != null) {
            phoneNo = partnerCompany.clinicContactNo;
        }
        if (Utility.isEmpty(phoneNo)) {
            phoneNo = "+65 6555 0100";
        }
        return phoneNo;
    }


    public void setShowAsterisk(boolean isShowAsterisk) {
        this.isShowAsterisk = isShowAsterisk;
    }

    public boolean isShowAsterisk() {
        return isShowAsterisk;
    }

    public int getReactivateConsult() {
        return reactivateConsult;
    }

    public void setReactivateConsult(int reactivateConsult) {
        this.reactivateConsult = reactivateConsult;
    }

    /**
     * Compares the stored text with "true", ignoring case, so "TRUE" counts as true and "yes" or
     * "1" do not.
     */
    public boolean bookingIsDelivery() {
        return bookingIsDelivery.equalsIgnoreCase("true");
    }

    public void setBookingIsDelivery(String bookingIsDelivery) {
        this.bookingIsDelivery = bookingIsDelivery;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Profile type 1 gets the insured benefit label. Every other id, including 0, gets the
     * corporate benefit label.
     */
    public String getProfileNameForWaive(Context context) {
        String result = "";
        if (profileTypeId == 1) {
            result = context.getString(R.string.insured_benefit);
        } else {
            result = context.getString(R.string.corporate_benefit);
        }
        return result;
    }

    /**
     * Maps profile type ids 1, 3, 5, 6, 7, 8, 10 and 11 to their own benefit labels. Any other id,
     * including 0 and 2, gets the generic corporate benefit label.
     */
    public String getProfileName(Context context) {
        String result = "";
        if (profileTypeId == 1) {
            result = context.getString(R.string.aia_corporate_benefit_title);
        } else if (profileTypeId == 3) {
            result = context.getString(R.string.aia_health_shield_benefit);
        } else if (profileTypeId == 5) {
            result = context.getString(R.string.ltria_corporate_benefit);
        } else if (profileTypeId == 6) {
            result = context.getString(R.string.aacc_benefit);
        } else if (profileTypeId == 7) {
            result = context.getString(R.string.plan_benefit);
        } else if (profileTypeId == 8) {
            result = context.getString(R.string.aia_happiness_cover);
        } else if (profileTypeId == 10) {
            result = context.getString(R.string.aia_pc_cover);
        } else if (profileTypeId == 11) {
            result = context.getString(R.string.aia_tc_cover);
        } else {
            result = context.getString(R.string.corporate_benefit);
        }
        return result;
    }

    public void setServiceBinTotalDiscountAmount(double serviceBinTotalDiscountAmount) {
        this.serviceBinTotalDiscountAmount = serviceBinTotalDiscountAmount;
    }

    @SerializedName("referrals")
    private List<ReferralLetterDocument> referrals;

    public List<ReferralLetterDocument> getReferrals() {
        return referrals;
    }

    public void setReferrals(String json) {
        try {
            Gson gson = new Gson();
            List<ReferralLetterDocument> data = gson.fromJson(json, new TypeToken<List<ReferralLetterDocument>>() {
            }.getType());
            this.referrals = data;
        } catch (Exception e) {
        }
    }

    public void setCdmpPackage(String json) {
        try {
            Gson gson = new Gson();
            CdmpPackage data = gson.fromJson(json, CdmpPackage.class);
            this.cdmpPackage = data;
        } catch (Exception e) {
        }
    }

    public void setQueueNo(int queueNo) {
        this.queueNo = queueNo;
    }

    public double getServiceBinTotalDiscountAmount() {
        return serviceBinTotalDiscountAmount;
    }

    /**
     * Service subtotal = medical services, minus the waiver only when isWaiveMedicalServices is
     * set, plus package medical services, minus the bin discount, never below 0. For example 100 -
     * 20 + 30 - 15 = 95; with the flag off it is 100 + 30 - 15 = 115.
     */
    public double calculateServiceSubTotal() {
        double total = subTotalCostMedicalServices - (isWaiveMedicalServices ? waiveMedicalServicesFee : 0) + subTotalCostPackageMedicalServices - serviceBinTotalDiscountAmount;
        if (total < 0) total = 0;
        return total;
    }

    public String getPatientReceiptLabel() {
        return patientReceiptLabel;
    }

    public void setPatientReceiptLabel(String patientReceiptLabel) {
        this.patientReceiptLabel = patientReceiptLabel;
    }

    @SerializedName("payment_method")
    private String paymentMethod;

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setBookingConsultationType(int bookingConsultationType) {
        this.bookingConsultationType = bookingConsultationType;
    }

    public int getBookingConsultationType() {
        return bookingConsultationType;
    }

    public boolean isShowBookTimeSlot() {
        return isShowBookTimeSlot;
    }

    public void setShowBookTimeSlot(boolean showBookTimeSlot) {
        isShowBookTimeSlot = showBookTimeSlot;
    }

    // Sums selected meds and packages; medical services only when shown in the bill
    public double onCalculateTotalPrice() {
        // medicalServiceType may be null, and that counts as not shown, so services are left out
        // of the total.
        boolean isShowServiceContent = medicalServiceType != null && medicalServiceType.showInBill;

        double medPrice = 0;
        // calculate Meds
        if (Utility.isNotEmpty(prescriptionInfos)) {
            for (PrescriptionInfo item : prescriptionInfos) {
                // Only selected lines with statusValue 0 or 1 are added. For example, selected
                // medications of 12.5 and 7.5 plus a selected package of 30 give 50 before any
                // services.
                if (item.isSelected() && (item.getStatusValue() == 0 || item.getStatusValue() == 1)) {
                    medPrice += item.getAmount();
                }
            }
        }

        if (Utility.isNotEmpty(packagePrescriptions)) {
            for (PackagePrescription item : packagePrescriptions) {
                if (item.isSelected && (item.statusValue == 0 || item.statusValue == 1)) {
                    medPrice += item.amount;
                }
            }

        }

        // With showInBill set, selected services add their price and package services their
        // amount. For example, a 20 service brings the 50 above to 70.
        if (isShowServiceContent) {
            // calculate Medical Services
            if (Utility.isNotEmpty(medicalServices)) {
                for (MedicalService item : medicalServices) {
                    if (item.isSelected && (item.statusValue == 0 || item.statusValue == 1)) {
                        medPrice += item.price;
                    }
                }
            }

            if (Utility.isNotEmpty(packageMedicalServices)) {
                for (PackageMedicalService item : packageMedicalServices) {
                    if (item.isSelected && (item.statusValue == 0 || item.statusValue == 1)) {
                        medPrice += item.amount;
                    }
                }
            }
        }

        return medPrice;
    }

    /**
     * True when any item in the four lists has statusValue 1 or 2, whether or not it is selected.
     * Status 0 does not count here, unlike the purchase helpers above, and each later list is
     * scanned only while nothing has matched.
     */
    public boolean isHadMedsPurchased() {
        boolean isHad = false;
        if (Utility.isNotEmpty(prescriptionInfos)) {
            for (PrescriptionInfo item : prescriptionInfos) {
                if (item.getStatusValue() == 2 || item.getStatusValue() == 1) {
                    isHad = true;
                    break;
                }
            }
        }

        if (!isHad && Utility.isNotEmpty(packagePrescriptions)) {
            for (PackagePrescription item : packagePrescriptions) {
                if (item.statusValue == 2 || item.statusValue == 1) {
                    isHad = true;
                    break;
                }
            }
        }
        if (!isHad && Utility.isNotEmpty(medicalServices)) {
            for (MedicalService item : medicalServices) {
                if (item.statusValue == 2 || item.statusValue == 1) {
                    isHad = true;
                    break;
                }
            }
        }
        if (!isHad && Utility.isNotEmpty(packageMedicalServices)) {
            for (PackageMedicalService item : packageMedicalServices) {
                if (item.statusValue == 2 || item.statusValue == 1) {
                    isHad = true;
                    break;
                }
            }
        }
        return isHad;
    }


    /**
     * Returns this booking's own CDMP package if set. Otherwise it returns the first child booking
     * that has one, or null when none does.
     */
    public CdmpPackage findCdmpPackageExist() {
        if (cdmpPackage == null && Utility.isNotEmpty(bookingChild)) {
            for (BookingInfo item : bookingChild) {
                if (item.getCdmpPackage() != null) {
                    return item.getCdmpPackage();
                }
            }
        }
        return cdmpPackage;
    }

    public VoucherDelivery getVoucherDelivery() {
        return voucherDelivery;
    }

    /**
     * Parses with the shared WCApp.GSON instance. An empty string is skipped and a parse failure
     * is ignored, so both leave the current voucher in place.
     */
    public void setVoucherDelivery(String json) {
        if (Utility.isNotEmpty(json)) {
            try {
                VoucherDelivery data = WCApp.GSON.fromJson(json, VoucherDelivery.class);
                this.voucherDelivery = data;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same rule as setVoucherDelivery: empty input is ignored and a failed parse keeps the
     * previous pickup info.
     */
    public void setPharmacyPickupInfo(String json) {
        if (Utility.isNotEmpty(json)) {
            try {
                PharmacyPickup data = WCApp.GSON.fromJson(json, PharmacyPickup.class);
                this.pharmacyPickupInfo = data;
            } catch (Exception e) {
            }
        }
    }

    public PharmacyPickup getPharmacyPickupInfo() {
        return pharmacyPickupInfo;
    }

    /**
     * Same guard and shared parser as the setters above. Empty or invalid JSON leaves the bank
     * info unchanged.
     */
    public void setBankInfo(String json) {
        if (Utility.isNotEmpty(json)) {
            try {
                PaymentMethodInstruction data = WCApp.GSON.fromJson(json, PaymentMethodInstruction.class);
                this.bankInfo = data;
            } catch (Exception e) {
            }
        }
    }

    public PaymentMethodInstruction getBankInfo() {
        return bankInfo;
    }

    /**
     * Parses a JSON array of attached files with a new Gson, using a TypeToken to keep the element
     * type. Empty or invalid input leaves the list unchanged.
     */
    public void setMemoAttachedFile(String memoAttachedFile) {
        if (Utility.isNotEmpty(memoAttachedFile)) {
            try {
                Gson gson = new Gson();
                List<MemoAttachedFile> data = gson.fromJson(memoAttachedFile, new TypeToken<List<MemoAttachedFile>>() {
                }.getType());
                this.memoAttachedFile = data;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same pattern as setMemoAttachedFile: the list is replaced only when the JSON parses.
     */
    public void setRecommendedReadings(String json) {
        if (Utility.isNotEmpty(json)) {
            try {
                Gson gson = new Gson();
                List<RecommendedReading> data = gson.fromJson(json, new TypeToken<List<RecommendedReading>>() {
                }.getType());
                this.recommendedReadings = data;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Expects a JSON array of strings. A plain string that is not a JSON array fails to parse and
     * leaves the old list in place.
     */
    public void setFileUploaded(String uploadFile) {
        if (Utility.isNotEmpty(uploadFile)) {
            try {
                Gson gson = new Gson();
                List<String> data = gson.fromJson(uploadFile, new TypeToken<List<String>>() {
                }.getType());
                this.fileUploaded = data;
            } catch (Exception e) {
            }
        }
    }


    /**
     * Same guarded parse as the setters above, for text-based attached files.
     */
    public void setTextBasedAttachedFiles(String data) {
        if (Utility.isNotEmpty(data)) {
            try {
                Gson gson = new Gson();
                List<TextBasedAttachedFile> list = gson.fromJson(data, new TypeToken<List<TextBasedAttachedFile>>() {
                }.getType());
                this.textBasedAttachedFiles = list;
            } catch (Exception e) {
            }
        }
    }

    public List<MemoAttachedFile> getMemoAttachedFile() {
        return memoAttachedFile;
    }

    public List<RecommendedReading> getRecommendedReadings() {
        return recommendedReadings;
    }

    public boolean isRequestUploadFile() {
        return isRequestUploadFile;
    }

    public void setRequestUploadFile(boolean requestUploadFile) {
        isRequestUploadFile = requestUploadFile;
    }

    public List<String> getFileUploaded() {
        return fileUploaded;
    }

    /**
     * Returns the SHA-256 of "ref=<data>&code=<orderNo>&grand_total=<grandTotal>" as lowercase
     * hex, or "" if hashing fails. The total is trimmed first so that a total built by
     * getGrandTotal, such as "150.0", is hashed as "150".
     */
    public String getSHA256(String data, String orderNo, String grandTotal) {
        // drop a trailing ".0" from the total
        if (!TextUtils.isEmpty(grandTotal)) {
            // Strips ".0" only when the string is at least three characters long, so "150.0"
            // becomes "150" and "0.0" becomes "0", while ".0", "150.05" and "150.50" stay as they
            // are.
            if (grandTotal.length() >= 3 && grandTotal.substring(grandTotal.length() - 2).equalsIgnoreCase(".0")) {
                grandTotal = grandTotal.substring(0, grandTotal.length() - 2);
            }
        }
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes("UTF-8") declares UnsupportedEncodingException, and the catch below makes
            // any failure return "" instead of throwing.
            byte[] hash = digest.digest(String.format("ref=%s&code=%s&grand_total=%s", data, orderNo, grandTotal).getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer(); // This will contain hash as hexidecimal
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff turns each signed byte into 0 to 255. Padding single digits
                // keeps every byte at two hex characters, so 0x0a becomes "0a" and the full hash
                // is 64 characters long.
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            md5 = hexString.toString();
        } catch (Exception e) {

        }
        return md5;
    }

    /**
     * String.valueOf on a double always includes a decimal part, so 150 becomes "150.0". getSHA256
     * trims that suffix again.
     */
    public String getGrandTotal() {
        String grandTotal = String.valueOf(getGrandTotalCreditCard());
        return grandTotal;
    }

    /**
     * Formats with one decimal place using the default locale, so 150 becomes "150.0" and 99.95 is
     * rounded to one decimal.
     */
    public String getVNGrandTotal() {
        String grandTotal = String.format("%.1f", getGrandTotalCreditCard());
        return grandTotal;
    }

    /**
     * The cast drops the fraction without rounding, so 99.9 gives 99.
     */
    public int getGrandTotalInt() {
        return (int) getGrandTotalCreditCard();
    }

    public String getRecommendAppointment() {
        return recommendAppointment;
    }

    public boolean isInputPromoCode() {
        return isInputPromoCode;
    }

    public void setInputPromoCode(boolean inputPromoCode) {
        isInputPromoCode = inputPromoCode;
    }

    public void setProfileUpdated(boolean profileUpdated) {
        isProfileUpdated = profileUpdated;
    }

    public boolean isProfileUpdated() {
        return isProfileUpdated;
    }

    public double getAdditionMedsPrice() {
        return additionMedsPrice;
    }

    public void setAdditionMedsPrice(double additionMedsPrice) {
        this.additionMedsPrice = additionMedsPrice;
    }

    public boolean isNextAppointment() {
        return isNextAppointment;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getArtResult1() {
        return artResult1;
    }

    public void setArtResult1(String artResult1) {
        this.artResult1 = artResult1;
    }

    public String getArtResult2() {
        return artResult2;
    }

    public void setArtResult2(String artResult2) {
        this.artResult2 = artResult2;
    }

    public String getArtInstructionToPatient() {
        return artInstructionToPatient;
    }

    public void setArtInstructionToPatient(String artInstructionToPatient) {
        this.artInstructionToPatient = artInstructionToPatient;
    }

    public int getPaymentTypeVN() {
        return paymentTypeVN;
    }


    /**
     * Uses the corporate consult fee when corporate payment info exists and no child profile is
     * set, otherwise the subscription fee if there is one. Otherwise it adds waiver, consultation
     * cost and surcharge, for example 10 + 40 + 5 = 55.
     */
    public double getConsultationFee() {
        double consultation = 0;
        if (getPaymentCorporateInfo() != null && getChildProfileInfo() == null) {
            consultation = getPaymentCorporateInfo().getConsultFee();
        } else if (getPaymentSubscription() != null) {
            consultation = getPaymentSubscription().getConsultFee();
        } else {
            consultation = getWaiveConsultationFee() + getTotalCostConsulation() + getSurchargeFee();
        }
        return consultation;
    }

    public boolean isPatientResetMedication() {
        return patientResetMedication;
    }

    public String getPharmacyAddress() {
        return pharmacyAddress;
    }

    public void setPharmacyAddress(String pharmacyAddress) {
        this.pharmacyAddress = pharmacyAddress;
    }

    public boolean isWaitingPayment() {
        return isWaitingPayment;
    }

    public void setWaitingPayment(boolean waitingPayment) {
        isWaitingPayment = waitingPayment;
    }

    @SerializedName("specialisation_id")
    private int specialisationID;

    public int getSpecialisationID() {
        return specialisationID;
    }

    public void setSpecialisationID(int specialisationID) {
        this.specialisationID = specialisationID;
    }

    @SerializedName("reschedule_or_cancel_policy")
    private String rescheduleCancelPolicy;

    public String getRescheduleCancelPolicy() {
        return rescheduleCancelPolicy;
    }

    public void setRescheduleCancelPolicy(String rescheduleCancelPolicy) {
        this.rescheduleCancelPolicy = rescheduleCancelPolicy;
    }

    public boolean isClinicWhitecoat() {
        return isClinicWhitecoat;
    }

    public void setClinicWhitecoat(boolean clinicWhitecoat) {
        isClinicWhitecoat = clinicWhitecoat;
    }

    /**
     * Returns null when there is no chat begin date. With a doctor timezone the date is read in
     * that zone, otherwise with the fixed pattern in the else branch.
     */
    public Calendar getChatBeginTime() {
        if (Utility.isEmpty(consultantBeginChatDate)) return null;
        if (getDoctorInfo()!=null && getDoctorInfo().getTimezone()!=null){
            return DateTimeUtils.getCalendarFromStringTimeZone(consultantBeginChatDate, getDoctorInfo().getTimezone());
        }else {
            // This path applies when there is no doctor or the doctor's timezone is null. It uses
            // Utility's own parsing of the date string.
            return Utility.getDateString("yyyy-MM-dd'T'HH:mm:ss", consultantBeginChatDate);
        }
    }

    public boolean isPatientReady() {
        return isPatientReady;
    }

    public boolean isDoctorReady() {
        return isDoctorReady;
    }

    public boolean isFollowUpAction() {
        return isFollowUpAction;
    }

    public String getFollowUpActionHardCodeText() {
        return followUpActionHardCodeText;
    }

    public String getFollowUpActionCtaText() {
        return followUpActionCtaText;
    }

    public String getConsultLength() {
        return consultLength;
    }

    public boolean isShowProcess() {
        return showProcess;
    }

    private String consultantBeginChatDate;

    public String getConsultantBeginChatDate() {
        return consultantBeginChatDate;
    }

    public boolean isConsult_ended_more_than_24_hour() {
        return consult_ended_more_than_24_hour;
    }

    public boolean isEnrolledToCDMP() {
        return isEnrolledToCDMP;
    }

    public List<TextBasedAttachedFile> getTextBasedAttachedFiles() {
        return textBasedAttachedFiles;
    }

    @SerializedName("auto_applied_promo_code")
    private String autoAppliedPromoCode;

    public String getAutoAppliedPromoCode() {
        return autoAppliedPromoCode;
    }

    public void setAutoAppliedPromoCode(String autoAppliedPromoCode) {
        this.autoAppliedPromoCode = autoAppliedPromoCode;
    }

    public InsurancePaymentInfo getAiaCorporate() {
        return aiaCorporate;
    }

    public String getWaiveConsultationReason() {
        return waiveConsultationReason;
    }

    public String getWaiveMedicalServiceReason() {
        return waiveMedicalServiceReason;
    }

    public String getBookingCountryRemark() {
        return bookingCountryRemark;
    }

    public void setBookingCountryRemark(String bookingCountryRemark) {
        this.bookingCountryRemark = bookingCountryRemark;
    }

    public boolean isHealthPlanAvailable() {
        return isHealthPlanAvailable;
    }

    public boolean isShowAuthorizePerson() {
        return isShowAuthorizePerson;
    }

    public void setShowAuthorizePerson(boolean showAuthorizePerson) {
        isShowAuthorizePerson = showAuthorizePerson;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }

    private String followUpVideoConsult;
    @SerializedName(value = "is_allow_mc_qr")
    private String isAllowMcQr;
    @SerializedName(value = "mc_qr_base_64")
    private String mcQrBase64;

    public String getFollowUpVideoConsult() {
        return followUpVideoConsult;
    }

    public void setFollowUpVideoConsult(String followUpVideoConsult) {
        this.followUpVideoConsult = followUpVideoConsult;
    }

    public List<Recommended> getMemberThinkWellContent() {
        return memberThinkWellContent;
    }

    public void setMemberThinkWellContent(List<Recommended> memberThinkWellContent) {
        this.memberThinkWellContent = memberThinkWellContent;
    }

    /**
     * Joins the names of all prescriptions and then all package prescriptions with "/", whatever
     * their status or selection. For example A, B and a package C give "A/B/C"; with no
     * medications the result is "".
     */
    public String getMedictionsNames() {
        String medictionsNames = "";
        if (Utility.isNotEmpty(getPrescriptionInfos())) {
            for (PrescriptionInfo item : getPrescriptionInfos()) {
                if (TextUtils.isEmpty(medictionsNames)) {
                    medictionsNames = item.getName();
                } else {

                    medictionsNames = medictionsNames + "/" + item.getName();
                }
            }
        }
        if (Utility.isNotEmpty(packagePrescriptions)) {
            for (PackagePrescription item : packagePrescriptions) {
                if (TextUtils.isEmpty(medictionsNames)) {
                    medictionsNames = item.name;
                } else {

                    medictionsNames = medictionsNames + "/" + item.name;
                }
            }
        }
        // Writes the joined names to the error log under the tag "TAG" through the instrumentation
        // logger every time this is called.
        InstrumentInjector.log_e("TAG", "药品名称：" + medictionsNames);
        return medictionsNames;
    }

    public String getIsAllowMcQr() {
        return isAllowMcQr;
    }

    public void setIsAllowMcQr(String isAllowMcQr) {
        this.isAllowMcQr = isAllowMcQr;
    }

    public String getMcQrBase64() {
        return mcQrBase64;
    }

    public void setMcQrBase64(String mcQrBase64) {
        this.mcQrBase64 = mcQrBase64;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    private String timezone;

    public String getMedicalCertificationUpdateTime() {
        return medicalCertificationUpdateTime;
    }

    public void setMedicalCertificationUpdateTime(String medicalCertificationUpdateTime) {
        this.medicalCertificationUpdateTime = medicalCertificationUpdateTime;
    }

    private String medicalCertificationUpdateTime;

    /**
     * Copied from the other booking through its getter in updateBookingInfo. Nothing else in this
     * class reads it.
     */
    private MPSetingBean marketplaceSetting;

    public MarketplaceFee getMarketplaceFee() {
        return marketplaceFee;
    }

    public void setMarketplaceFee(MarketplaceFee marketplaceFee) {
        this.marketplaceFee = marketplaceFee;
    }

    /**
     * Set through setMarketplaceFee or Gson and copied by reference in updateBookingInfo.
     */
    private MarketplaceFee marketplaceFee;
    /**
     * Both V2 totals map to explicit JSON keys. grandTotalPaymentV2 is what getGrandTotalPayment
     * returns.
     */
    @SerializedName(value = "grand_total_v2")
    private double grandTotalV2;
    @SerializedName(value = "grand_total_payment_v2")
    private double grandTotalPaymentV2;


    public double getGrandTotalV2() {
        return grandTotalV2;
    }

    public void setGrandTotalV2(double grandTotalV2) {
        this.grandTotalV2 = grandTotalV2;
    }

    public double getGrandTotalPaymentV2() {
        return grandTotalPaymentV2;
    }

    public void setGrandTotalPaymentV2(double grandTotalPaymentV2) {
        this.grandTotalPaymentV2 = grandTotalPaymentV2;
    }

    public MPSetingBean getMarketplaceSetting() {
        return marketplaceSetting;
    }

    public void setMarketplaceSetting(MPSetingBean marketplaceSetting) {
        this.marketplaceSetting = marketplaceSetting;
    }

    /**
     * Fee breakdown of a marketplace order tied to a booking: cart entries, item details,
     * delivery, standard and tax fees, and paid and refund flags. Plain fields with getters and
     * setters, and no logic that ties the amounts together.
     */
    public static class MarketplaceFee implements Serializable {
        private String bookingId;
        private List<CartList> cartList;
        private double deliveryFee;
        private boolean isFromBooking;
        private boolean isNeedDeliveryFee;
        private boolean isPaid;
        private boolean isRefundDeliveryFee;
        private String marketplaceFeeNo;
        private String payTime;
        private double standardFee;
        private double taxFee;
        private double taxRate;
        private String thresholdDeliveryfeeWaiver;
        private double totalAmount;

        public String getBookingId() {
            return bookingId;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        /**
         * totalAmountPaid is declared after its accessors. It is stored separately from
         * totalAmount, and nothing here works one out from the other.
         */
        public double getTotalAmountPaid() {
            return totalAmountPaid;
        }

        public void setTotalAmountPaid(double totalAmountPaid) {
            this.totalAmountPaid = totalAmountPaid;
        }

        private double totalAmountPaid;

        public List<CartList> getCartList() {
            return cartList;
        }

        public void setCartList(List<CartList> cartList) {
            this.cartList = cartList;
        }

        public double getDeliveryFee() {
            return deliveryFee;
        }

        public void setDeliveryFee(double deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public boolean isFromBooking() {
            return isFromBooking;
        }

        public void setFromBooking(boolean fromBooking) {
            isFromBooking = fromBooking;
        }

        public boolean isNeedDeliveryFee() {
            return isNeedDeliveryFee;
        }

        public void setNeedDeliveryFee(boolean needDeliveryFee) {
            isNeedDeliveryFee = needDeliveryFee;
        }

        public boolean isPaid() {
            return isPaid;
        }

        public void setPaid(boolean paid) {
            isPaid = paid;
        }

        public boolean isRefundDeliveryFee() {
            return isRefundDeliveryFee;
        }

        public void setRefundDeliveryFee(boolean refundDeliveryFee) {
            isRefundDeliveryFee = refundDeliveryFee;
        }

        public String getMarketplaceFeeNo() {
            return marketplaceFeeNo;
        }

        public void setMarketplaceFeeNo(String marketplaceFeeNo) {
            this.marketplaceFeeNo = marketplaceFeeNo;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public double getStandardFee() {
            return standardFee;
        }

        public void setStandardFee(double standardFee) {
            this.standardFee = standardFee;
        }

        public double getTaxFee() {
            return taxFee;
        }

        public void setTaxFee(double taxFee) {
            this.taxFee = taxFee;
        }

        public double getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(double taxRate) {
            this.taxRate = taxRate;
        }

        public String getThresholdDeliveryfeeWaiver() {
            return thresholdDeliveryfeeWaiver;
        }

        public void setThresholdDeliveryfeeWaiver(String thresholdDeliveryfeeWaiver) {
            this.thresholdDeliveryfeeWaiver = thresholdDeliveryfeeWaiver;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getTotalItemFee() {
            return totalItemFee;
        }

        public void setTotalItemFee(double totalItemFee) {
            this.totalItemFee = totalItemFee;
        }

        public List<DetailList> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailList> detailList) {
            this.detailList = detailList;
        }

        private double totalItemFee;
        private List<DetailList> detailList;

        /**
         * One cart entry: a product id and how many units were bought.
         */
        public static class CartList implements Serializable {
            private String productId;
            private int productPurchaseQuantity;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public int getProductPurchaseQuantity() {
                return productPurchaseQuantity;
            }

            public void setProductPurchaseQuantity(int productPurchaseQuantity) {
                this.productPurchaseQuantity = productPurchaseQuantity;
            }
        }

        /**
         * One product line of the order, with display text, prices, quantity and flags. All values
         * are stored as given, with no checks.
         */
        public static class DetailList implements Serializable {
            private String coverImage;
            private String description;
            private String id;
            private double itemFee;
            private String name;
            private String preFixQuantity;
            private String productId;
            private int quantity;
            private String remark;
            private double sellingPrice;
            private String unit;
            private String volume;

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            private String weight;

            public boolean isCanDelete() {
                return canDelete;
            }

            public void setCanDelete(boolean canDelete) {
                this.canDelete = canDelete;
            }

            private boolean canDelete;

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            private String brand;

            public String getCoverImage() {
                return coverImage;
            }

            public void setCoverImage(String coverImage) {
                this.coverImage = coverImage;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public double getItemFee() {
                return itemFee;
            }

            public void setItemFee(double itemFee) {
                this.itemFee = itemFee;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPreFixQuantity() {
                return preFixQuantity;
            }

            public void setPreFixQuantity(String preFixQuantity) {
                this.preFixQuantity = preFixQuantity;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public double getSellingPrice() {
                return sellingPrice;
            }

            public void setSellingPrice(double sellingPrice) {
                this.sellingPrice = sellingPrice;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }
        }
    }
}
