/*
 * One row of the booking history, filled in three ways. The constructor sets fourteen private
 * fields, showMemo and statusValue are set afterwards through their setters, and the public fields
 * from bookingDeliveryType to rebuyExpirationDate are written directly. None of the private fields
 * has a getter here.
 */
package com.project.WhiteCoat.remote;

import com.project.WhiteCoat.remote.response.data.DoctorInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One past booking of the history list, with the documents it has and whether its medication
 * can be bought again.
 */
public class BookingHistoryInfo implements Serializable {
    private int totalPage;
    private String id;
    private DoctorInfo doctorInfo;
    private String type;
    private String historyType;
    private double totalCost;
    private String createdDate;
    private boolean medication;
    private boolean needMedicalLetter;
    private boolean needMedicalCertification;
    private boolean vaccination;
    private boolean receipt;
    private String consultBeginDate;
    private String consultEndDate;
    private boolean showMemo;
    private int statusValue;

    /**
     * These public fields are not set by the constructor, so they stay 0, false or null until a
     * caller assigns them.
     */
    public int bookingDeliveryType;
    public boolean hasMedicalService;
    public boolean showReceipt;
    public List<PrescriptionInfo> prescriptions;
    public String diagnosis;
    /**
     * canRebuy and rebuyExpirationDate are set separately, so a true flag does not guarantee that
     * a date is present.
     */
    public boolean canRebuy;
    public String rebuyExpirationDate;

    /**
     * The arguments are matched by position, and several neighbours share a type: seven booleans
     * run from medication to receipt. Swapping two of them still compiles, so check the order
     * against the parameter list.
     */
    public BookingHistoryInfo(int totalPage, String id, DoctorInfo doctorInfo, String type, String historyType,
                              double totalCost, String createdDate, boolean medication, boolean needMedicalLetter,
                              boolean needMedicalCertification, boolean vaccination, boolean receipt,
                              String consultBeginDate, String consultEndDate) {
        this.totalPage = totalPage;
        this.id = id;
        this.doctorInfo = doctorInfo;
        this.type = type;
        this.historyType = historyType;
        this.totalCost = totalCost;
        this.createdDate = createdDate;
        this.medication = medication;
        this.needMedicalLetter = needMedicalLetter;
        this.needMedicalCertification = needMedicalCertification;
        this.vaccination = vaccination;
        this.receipt = receipt;
        this.consultBeginDate = consultBeginDate;
        this.consultEndDate = consultEndDate;
    }

    /**
     * Until this is called, showMemo is false.
     */
    public void setShowMemo(boolean showMemo) {
        this.showMemo = showMemo;
    }

    /**
     * Until this is called, statusValue is 0.
     */
    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }
}
