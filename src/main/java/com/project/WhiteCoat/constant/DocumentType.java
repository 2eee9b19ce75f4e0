/*
 * Lists document kinds and turns an ordinal position into the label shown for that kind.
 */
package com.project.WhiteCoat.constant;

public enum  DocumentType {
    MEMO,
    RL,
    MC,
    RECEIPT,
    PRESCRIPTION,
    MEDICAL_SERVICES,
    WCHC,
    ATTACHED_FILE,
    LAB_RESULT,
    DIAGNOSTIC,
    RECEIPT_PRO,
    ;

    /**
     * Picks the constant by ordinal, so 0 gives "Memo" and 8 "Lab Result"; DIAGNOSTIC (9) reaches
     * the default branch. An index outside 0 to 10 throws ArrayIndexOutOfBoundsException, and
     * reordering constants changes which label a number yields.
     */
    public static String getDocumentType(int i){
        switch(values()[i]){
            case MEMO:
                return "Memo";
            case RL:
                return "Referral Letter";
            case MC:
                return "Medical Certificate";
            case RECEIPT:
                return "Receipt";
            case PRESCRIPTION:
                return "Medication";
            case MEDICAL_SERVICES:
                return "Medical Services";
            case WCHC:
                return "WCHC";
            case ATTACHED_FILE:
                return "Attached File";
            case LAB_RESULT:
                return "Lab Result";
            case RECEIPT_PRO:
                return "Purchase Receipt";
            default:
                return "Diagnostic";
        }
    }
}
