/*
 * Chooses, and then steps through, the ordered list of booking screens for one consultation flow.
 * The constructor sets listPage to one of the int arrays below, based on pageType, isSP, flow, the
 * direct_corporate_pre_selected_doctor preference and the reschedule flag.
 * configureTbMentalWellness and configureNutritionist can replace that array afterwards. pageIndex
 * is a cursor into listPage that nextPage and prePage move, and getPage turns it into a screen
 * constant. getCurrentPage builds a label from its own arguments and reads neither the cursor nor
 * listPage.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import com.project.WhiteCoat.utils.SharePreferenceData;

public class PageItemNew {
    /**
     * Screen constants are grouped by flow, each group having a base value with its steps numbered
     * upward from it: GP 0, PAE 20, PSY 40, ART 60, OBGYN 70, MW 80, SP_EXPANSION 100 and
     * SP_MY_TBTC 120. None of the base values appears in any page array.
     */
    public static final int GP = 0;

    public static final int GP_SELECT_BOOKING_FORM = 1;
    public static final int GP_SELECT_DOCTOR = 2;
    public static final int GP_SELECT_SYMPTOMS = 3;
    public static final int GP_SELECT_SERVICE = 4;
    public static final int GP_SELECT_MEDICATION = 5;
    public static final int GP_SELECT_DRUG_ALLERGIES = 6;

    // Special Pages for SP Expansion
    public static final int SP_EXPANSION = 100;
    public static final int SP_EXPANSION_SELECT_BOOKING_FORM = 101;
    public static final int SP_EXPANSION_SELECT_DOCTOR = 102;
    public static final int SP_EXPANSION_SELECT_SYMPTOMS = 103;
    public static final int SP_EXPANSION_SELECT_MEDICATION = 104;
    public static final int SP_EXPANSION_SELECT_DRUG_ALLERGIES = 105;
    public static final int SP_EXPANSION_SELECT_UPLOAD = 106;
    public static final int SP_EXPANSION_EMERGENCY = 107;
    public static final int SP_EXPANSION_SELECT_TIME_SLOT = 108;

    public static final int PSY = 40;
    public static final int PSY_SELECT_BOOKING_FORM = 41;
    public static final int PSY_SELECT_DOCTOR = 42;
    public static final int PSY_UPLOAD_FILE = 43;
    public static final int PSY_EMERGENCY = 44;
    public static final int PSY_SELECT_SPECIALIST_DOCTOR = 45;
    public static final int PSY_SELECT_TIME_SLOT = 46;

    public static final int PAE = 20;
    public static final int PAE_SELECT_BOOKING_FORM = 21;
    public static final int PAE_SELECT_DOCTOR = 22;
    public static final int PAE_SELECT_SYMTOMS = 23;
    public static final int PAE_UPLOAD_FILE = 24;
    public static final int PAE_SELECT_SPECIALIST_DOCTOR = 25;
    public static final int PAE_SELECT_TIME_SLOT = 26;
    public static final int PAE_PAYMENT_SUMMARY = 27;

    public static final int ART = 60;
    public static final int ART_BEGIN = 61;
    public static final int ART_UPLOAD_FILE = 62;
    public static final int ART_SELECT_TIME_SLOT = 63;
    public static final int ART_PAYMENT = 64;

    public static final int OBGYN = 70;
    public static final int OBGYN_SELECT_BOOKING_FORM = 71;
    public static final int OBGYN_SELECT_DOCTOR = 72;
    public static final int OBGYN_SELECT_SYMTOMS = 73;
    public static final int OBGYN_UPLOAD_FILE = 74;
    public static final int OBGYN_SELECT_SPECIALIST_DOCTOR = 75;
    public static final int OBGYN_SELECT_TIME_SLOT = 76;
    public static final int OBGYN_PAYMENT_SUMMARY = 77;

    public static final int MW_TEXT_BASED = 80;
    public static final int MW_GET_STARTED = 81;
    public static final int MW_SELECT_CONCERNS = 82;
    public static final int MW_SELECT_TIME_SLOT = 83;
    public static final int MW_PRE_TEXT_BASED = 84;

    // My TB to TC
    public static final int SP_MY_TBTC = 120;
    public static final int SP_MY_TBTC_GET_STARTED = 121;
    public static final int SP_MY_TBTC_SELECT_DOCTOR = 122;
    public static final int SP_MY_TBTC_PHQF = 123;
    public static final int SP_MY_TBTC_CONCERNS = 124;
    public static final int SP_MY_TBTC_TIME_SLOT = 125;

    //Appointment Reschedule
    public static final int RESCHEDULE_SELECT_TIME_SLOT = 101;

    /**
     * The arrays from here on are the sequences listPage can be set to. Assigning one to listPage
     * stores a reference to that array.
     */
    int[] gpMyTbtcIndex = new int[]{
            SP_MY_TBTC_GET_STARTED,
            SP_MY_TBTC_SELECT_DOCTOR,
            SP_MY_TBTC_PHQF,
            SP_MY_TBTC_CONCERNS,
            SP_MY_TBTC_TIME_SLOT
    };


    /**
     * The full GP sequence. gpPreselectedDoctorIndex is the same list without GP_SELECT_DOCTOR and
     * is used when a corporate doctor is preselected.
     */
    int[] gpIndex = new int[]{
            GP_SELECT_BOOKING_FORM,
            GP_SELECT_DOCTOR,
            GP_SELECT_SYMPTOMS,
            GP_SELECT_SERVICE,
            GP_SELECT_MEDICATION,
            GP_SELECT_DRUG_ALLERGIES
    };

    /**
     * Eight specialty steps. The eight specialty fields below all point to this same array.
     */
    int[] spExpansionIndex = new int[]{
            SP_EXPANSION_SELECT_BOOKING_FORM,
            SP_EXPANSION_SELECT_DOCTOR,
            SP_EXPANSION_SELECT_SYMPTOMS,
            SP_EXPANSION_SELECT_MEDICATION,
            SP_EXPANSION_SELECT_DRUG_ALLERGIES,
            SP_EXPANSION_SELECT_UPLOAD,
            SP_EXPANSION_EMERGENCY,
            SP_EXPANSION_SELECT_TIME_SLOT
    };

    int[] appointmentRescheduleIndex = new int[]{
            RESCHEDULE_SELECT_TIME_SLOT
    };

    /**
     * These aliases read spExpansionIndex during instance initialisation, which runs in
     * declaration order, so declaring them above spExpansionIndex would leave them null. Because
     * they share one array object, changing an element of spExpansionIndex changes every specialty
     * flow.
     */
    int[] gastroenterologyIndex = spExpansionIndex;
    int[] cardiologyIndex = spExpansionIndex;
    int[] urologyIndex = spExpansionIndex;
    int[] orthopaedicIndex = spExpansionIndex;
    int[] dermatologyIndex = spExpansionIndex;
    int[] ophthalmologyIndex = spExpansionIndex;
    int[] renalMedicineIndex = spExpansionIndex;
    int[] endocrinologyIndex = spExpansionIndex;

    int[] gpPreselectedDoctorIndex = new int[]{
            GP_SELECT_BOOKING_FORM,
            GP_SELECT_SYMPTOMS,
            GP_SELECT_SERVICE,
            GP_SELECT_MEDICATION,
            GP_SELECT_DRUG_ALLERGIES
    };

    /**
     * PAE and OBGYN follow the same pattern: a full list, a preselected-doctor list without
     * SELECT_DOCTOR, and a two-step time slot and payment summary list that is used when isSP is
     * true.
     */
    int[] paeIndex = new int[]{
            PAE_SELECT_BOOKING_FORM,
            PAE_SELECT_DOCTOR,
            PAE_SELECT_SYMTOMS,
            PAE_UPLOAD_FILE,
            PAE_SELECT_SPECIALIST_DOCTOR,
            PAE_SELECT_TIME_SLOT,
            PAE_PAYMENT_SUMMARY
    };
    int[] paePreselectedDoctorIndex = new int[]{
            PAE_SELECT_BOOKING_FORM,
            PAE_SELECT_SYMTOMS,
            PAE_UPLOAD_FILE,
            PAE_SELECT_SPECIALIST_DOCTOR,
            PAE_SELECT_TIME_SLOT,
            PAE_PAYMENT_SUMMARY
    };

    /**
     * The PSY flow includes an emergency contact step, and its preselected variant drops
     * PSY_SELECT_DOCTOR.
     */
    int[] psyIndex = new int[]{
            PSY_SELECT_BOOKING_FORM,
            PSY_SELECT_DOCTOR,
            PSY_UPLOAD_FILE,
            PSY_EMERGENCY,
            PSY_SELECT_SPECIALIST_DOCTOR,
            PSY_SELECT_TIME_SLOT
    };
    int[] psyPreselectedDoctorIndex = new int[]{
            PSY_SELECT_BOOKING_FORM,
            PSY_UPLOAD_FILE,
            PSY_EMERGENCY,
            PSY_SELECT_SPECIALIST_DOCTOR,
            PSY_SELECT_TIME_SLOT
    };
    int[] artIndex = new int[]{
            ART_BEGIN,
            ART_UPLOAD_FILE,
            ART_SELECT_TIME_SLOT,
            ART_PAYMENT
    };
    int[] obgynIndex = new int[]{
            OBGYN_SELECT_BOOKING_FORM,
            OBGYN_SELECT_DOCTOR,
            OBGYN_SELECT_SYMTOMS,
            OBGYN_UPLOAD_FILE,
            OBGYN_SELECT_SPECIALIST_DOCTOR,
            OBGYN_SELECT_TIME_SLOT,
            OBGYN_PAYMENT_SUMMARY
    };
    int[] obgynPreselectedDoctorIndex = new int[]{
            OBGYN_SELECT_BOOKING_FORM,
            OBGYN_SELECT_SYMTOMS,
            OBGYN_UPLOAD_FILE,
            OBGYN_SELECT_SPECIALIST_DOCTOR,
            OBGYN_SELECT_TIME_SLOT,
            OBGYN_PAYMENT_SUMMARY
    };
    int[] spPaedPaymentIndex = new int[]{
            PAE_SELECT_TIME_SLOT,
            PAE_PAYMENT_SUMMARY
    };
    int[] spobgynPaymentIndex = new int[]{
            OBGYN_SELECT_TIME_SLOT,
            OBGYN_PAYMENT_SUMMARY
    };

    /**
     * Puts MW_PRE_TEXT_BASED in front of the PSY steps. configureTbMentalWellness sets this when
     * the text-based booking is not skipped.
     */
    int[] mwNormalIndex = new int[]{
            MW_PRE_TEXT_BASED,
            PSY_SELECT_BOOKING_FORM,
            PSY_SELECT_DOCTOR,
            PSY_UPLOAD_FILE,
            PSY_EMERGENCY,
            PSY_SELECT_SPECIALIST_DOCTOR,
            PSY_SELECT_TIME_SLOT
    };

    int pageType;
    /**
     * Cursor into listPage, ranging from 0 to listPage.length. The top value is one past the last
     * page, and getPage clamps it.
     */
    int pageIndex = 0;
    /**
     * The current page sequence. It stays null if the constructor matched no pageType case and
     * neither the reschedule flag nor a configure call set it.
     */
    int[] listPage;

    /**
     * Text-based sequence used by several MW flows, by pageType 17 when IS_NOWEBURL is false, and
     * by both configure methods when the booking is skipped.
     */
    private final int[] normalTextBasedIndex = new int[]{
            MW_PRE_TEXT_BASED,
            MW_GET_STARTED,
            MW_SELECT_CONCERNS,
            MW_SELECT_TIME_SLOT
    };

    /**
     * Starts with the two MW intro steps, then continues with the GP steps from doctor selection
     * onward. configureNutritionist sets it.
     */
    private final int[] nutritionistGPIndex = new int[]{
            MW_PRE_TEXT_BASED,
            MW_GET_STARTED,
            GP_SELECT_DOCTOR,
            GP_SELECT_SYMPTOMS,
            GP_SELECT_SERVICE,
            GP_SELECT_MEDICATION,
            GP_SELECT_DRUG_ALLERGIES
    };


    /**
     * The shortest text-based sequence, containing only the start page and the time slot page.
     */
    private final int[] textBasedIndex = new int[]{
            MW_GET_STARTED,
            MW_SELECT_TIME_SLOT
    };

    /**
     * For pageType 2 or 8, flow must be non-null, because a string switch on null throws
     * NullPointerException. A pageType with no case leaves listPage unset unless
     * isAppointmentReschedule is true.
     */
    public PageItemNew(int pageType, boolean isSP, String flow, boolean isAppointmentReschedule) {
        this.pageType = pageType;
        // Pick the page sequence for the given booking type
        switch (pageType) {
            case 1: {
                // A non-empty direct_corporate_pre_selected_doctor preference selects the variant
                // without the doctor step. The same test is repeated for PSY, PAE and OBGYN.
                if (SharePreferenceData.getString("direct_corporate_pre_selected_doctor").isEmpty()) {
                    listPage = gpIndex;
                } else {
                    listPage = gpPreselectedDoctorIndex;
                }
                break;
            }
            case 2:
            case 8: {
                // Text-based flow names map to the MW sequences. Any other flow name, including an
                // unknown one, falls through to the PSY sequences.
                switch (flow) {
                    case "mw_text_based_flow":
                    case "mw_microsite_flow":
                    case "mw_video_only_flow":
                    case "flow_think_well_web":
                        listPage = normalTextBasedIndex;
                        break;
                    case "mw_skip_pre_text_based":
                        listPage = textBasedIndex;
                        break;
                    default:
                        if (SharePreferenceData.getString("direct_corporate_pre_selected_doctor").isEmpty()) {
                            listPage = psyIndex;
                        } else {
                            listPage = psyPreselectedDoctorIndex;
                        }
                        break;
                }
                break;
            }
            case 3: {
                // With isSP true the PAE flow is cut to time slot and payment summary, so one
                // nextPage from index 0 reaches PAE_PAYMENT_SUMMARY.
                if (isSP) {
                    listPage = spPaedPaymentIndex;
                } else {
                    if (SharePreferenceData.getString("direct_corporate_pre_selected_doctor").isEmpty()) {
                        listPage = paeIndex;
                    } else {
                        listPage = paePreselectedDoctorIndex;
                    }
                }
                break;
            }
            case 20:
                listPage = gpMyTbtcIndex;
                break;

            case 4:
                listPage = artIndex;
                break;
            case 7:
                if (isSP) {
                    listPage = spobgynPaymentIndex;
                } else {
                    if (SharePreferenceData.getString("direct_corporate_pre_selected_doctor").isEmpty()) {
                        listPage = obgynIndex;
                    } else {
                        listPage = obgynPreselectedDoctorIndex;
                    }
                }
                break;
            case 10: {
                listPage = gastroenterologyIndex;
                break;
            }
            case 11: {
                listPage = cardiologyIndex;
                break;
            }
            case 9: {
                listPage = urologyIndex;
                break;
            }
            case 15: {
                listPage = renalMedicineIndex;
                break;
            }
            case 16: {
                listPage = endocrinologyIndex;
                break;
            }
            case 12: {
                listPage = orthopaedicIndex;
                break;
            }
            case 13: {
                listPage = dermatologyIndex;
                break;
            }
            case 14: {
                listPage = ophthalmologyIndex;
                break;
            }
            case 17: {
                // Reads the static IS_NOWEBURL once, at construction. A later change to it does
                // not affect this instance unless listPage is reassigned.
                if (PreConsultNewActivity.IS_NOWEBURL) {
                    listPage = textBasedIndex;
                } else {
                    listPage = normalTextBasedIndex;
                }
                break;
            }
        }

        // Rescheduling overrides whatever the switch chose and leaves a single time slot page.
        if (isAppointmentReschedule) {
            listPage = appointmentRescheduleIndex;
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Stops at listPage.length, one past the last page, so further calls at the end leave the
     * index there.
     */
    public void nextPage() {
        if (pageIndex < listPage.length) {
            pageIndex++;
        }
    }

    /**
     * Stops at 0, so calling it on the first page does nothing.
     */
    public void prePage() {
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    /**
     * Clamps an index past the end back to the last page and stores that value. For example, with
     * four pages, index 4 becomes 3 and listPage[3] is returned.
     */
    public int getPage() {
        if (pageIndex >= listPage.length) {
            pageIndex = listPage.length - 1;
        }
        return listPage[pageIndex];
    }

    /**
     * Looks up arrays by its arguments, not by listPage, and indexes them directly. An
     * out-of-range pageIndex throws ArrayIndexOutOfBoundsException. Case 17 reads textBasedIndex
     * or normalTextBasedIndex according to IS_NOWEBURL.
     */
    public String getCurrentPage(int pageType, int pageIndex, boolean isPaymentSummary, String flow) {
        switch (pageType) {
            case 1:
                return "gpIndex: " + gpIndex[pageIndex];
            case 17:
                return "nutritionistIndex: " + (PreConsultNewActivity.IS_NOWEBURL ? textBasedIndex : normalTextBasedIndex)[pageIndex];
            case 3:
                // isPaymentSummary selects the two-entry payment array, so the index passed must
                // then be 0 or 1.
                if (!isPaymentSummary)
                    return "paeIndex: " + paeIndex[pageIndex];
                else
                    return "spPaedPaymentIndex: " + spPaedPaymentIndex[pageIndex];
            case 2:
            case 8:
                switch (flow) {
                    case "mw_text_based_flow":
                    case "mw_microsite_flow":
                    case "mw_video_only_flow":
                        return "normalTextBasedIndex: " + normalTextBasedIndex[pageIndex];
                    case "mw_skip_pre_text_based":
                        return "textBasedIndex: " + textBasedIndex[pageIndex];
                    default:
                        return "psyIndex: " + psyIndex[pageIndex];
                }
            case 4:
                return "artIndex: " + artIndex[pageIndex];
            case 7:
                if (!isPaymentSummary)
                    return "obgynIndex: " + obgynIndex[pageIndex];
                else
                    return "spobgynPaymentIndex: " + spobgynPaymentIndex[pageIndex];
            case 10:
                return "gastroenterologyIndex: " + gastroenterologyIndex[pageIndex];
            case 11:
                return "cardiologyIndex: " + cardiologyIndex[pageIndex];
            case 9:
                return "urologyIndex: " + urologyIndex[pageIndex];
            case 15:
                return "renalMedicineIndex: " + renalMedicineIndex[pageIndex];
            case 16:
                 return "endocrinologyIndex: " + endocrinologyIndex[pageIndex];
            case 12:
                return "orthopaedicIndex: " + orthopaedicIndex[pageIndex];
            case 13:
                return "dermatologyIndex: " + dermatologyIndex[pageIndex];
            case 14:
                return "ophthalmologyIndex: " + ophthalmologyIndex[pageIndex];

            // Any pageType without a case here, including 20, returns the string "-1".
            default:
                return "-1";
        }
    }

    /**
     * Replaces listPage without resetting pageIndex, so a cursor that has already moved carries
     * over into the new sequence; call this before advancing. true selects normalTextBasedIndex
     * and false selects mwNormalIndex.
     */
    public void configureTbMentalWellness(boolean isSkipTBBooking) {
        if (isSkipTBBooking) {
            listPage = normalTextBasedIndex;
        } else {
            listPage = mwNormalIndex;
        }
    }

    /**
     * Follows the same replacement rule as configureTbMentalWellness, with pageIndex kept, but
     * false selects nutritionistGPIndex.
     */
    public void configureNutritionist(boolean isSkipTBBooking) {
        if (isSkipTBBooking) {
            listPage = normalTextBasedIndex;
        } else {
            listPage = nutritionistGPIndex;
        }
    }
}
