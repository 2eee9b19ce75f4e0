/*
 * Holds one lab result read from JSON whose keys are mostly capitalised, and turns its blood
 * pressure and heart rate into display rows. equals and hashCode both use labId, so results with
 * the same labId collapse into one entry in hash sets and maps. getBPPulseItem builds zero, one or
 * two BPPulseItem rows, depending on which readings are positive.
 */
package com.project.WhiteCoat.remote;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.adapter.item.BPPulseItem;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class LabResult {
    @SerializedName("LabBloodPressureBottomValue")
    public double labBloodPressureBottomValue;
    @SerializedName("LabBloodPressureTopValue")
    public double labBloodPressureTopValue;
    @SerializedName("LabHeartRate")
    public double labHeartRate;
    @SerializedName("LabId")
    public String labId;
    @SerializedName("LabName")
    public String labName;
    @SerializedName("LabRefNumber")
    public String labRefNumber;
    @SerializedName("LabResultPDF")
    public String labResultPDF;
    @SerializedName("LabScreeningDate")
    public String labScreeningDate;
    @SerializedName("LabScreeningTime")
    public String labScreeningTime;
    @SerializedName("participantReportUrl")
    public String participantReportUrl;
    @SerializedName("ReminderId")
    public String reminderId;
    @SerializedName("dataType")
    public String dataType;
    @SerializedName("Vendor")
    public String vendor;
    @SerializedName("PatientName")
    public String patientName;
    @SerializedName("IsSetReminder")
    public boolean isSetReminder = false;

    /**
     * Two results are equal when they are the same object, or when the other's labId is non-null
     * and matches this labId.
     * Anything that is not a LabResult falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LabResult) {
            LabResult labResult = (LabResult) obj;
            return labResult == this || (labResult.labId != null && labResult.labId.equals(labId));
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null labId hashes to 0. Two distinct results with null labId are still unequal,
        // because equals needs a non-null labId on the other side.
        return labId != null ? labId.hashCode() : 0;
    }

    /**
     * Rows come out in a fixed order, blood pressure first and heart rate second, and isAddFile is
     * passed to each row unchanged. Readings of zero or below count as absent.
     */
    public List<BPPulseItem> getBPPulseItem(Context context, boolean isAddFile) {
        List<BPPulseItem> list = new ArrayList<>();

        // BP
        if (labBloodPressureBottomValue > 0 || labBloodPressureTopValue > 0) {
            String bp = Utility.removeDecimal(labBloodPressureTopValue) + "/" + Utility.removeDecimal(labBloodPressureBottomValue);
            BPPulseItem.BPPulseModel bpModel = new BPPulseItem.BPPulseModel();
            bpModel.setTitle(R.string.blood_pressure);
            bpModel.setValue(bp);
            bpModel.setUnit(R.string.mmHg);
            bpModel.setImageId(R.drawable.ic_blood_drop);
            bpModel.setImageIdBlue(R.drawable.ic_blood_drop_blue);
            list.add(new BPPulseItem(bpModel, isAddFile));
        }

        // Pulse
        if (labHeartRate > 0) {
            BPPulseItem.BPPulseModel pulseModel = new BPPulseItem.BPPulseModel();
            pulseModel.setTitle(R.string.heart_rate);
            pulseModel.setValue(Utility.removeDecimal(labHeartRate));
            pulseModel.setUnit(R.string.BPM);
            pulseModel.setImageId(R.drawable.ic_heart);
            pulseModel.setImageIdBlue(R.drawable.ic_heart_blue);
            list.add(new BPPulseItem(pulseModel, isAddFile));
        }

        return list;
    }
}
