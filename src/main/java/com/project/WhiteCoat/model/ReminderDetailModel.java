/*
 * Turns a medicine reminder response, or a recommended blood sugar or blood pressure reminder,
 * into one serializable model, then builds the request payload for setting that reminder. Both
 * response constructors normalise their input the same way: frequencySize becomes the timing count
 * or 1, and scheduleQuantity is raised to at least 1. createReminderWrapper picks the payload by
 * reminderType: prescription info for medicine, a recommend booking otherwise.
 */
package com.project.WhiteCoat.model;

import com.project.WhiteCoat.constant.ReminderType;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.response.reminder.MedicineReminder;
import com.project.WhiteCoat.remote.response.reminder.RecommendDetailReminder;
import com.project.WhiteCoat.remote.response.reminder.ReminderRecBooking;

import java.io.Serializable;

public class ReminderDetailModel implements Serializable {

    private String reminderId;
    private String name;
    private  String instruction;
    private float dosageQuantity;
    private int dosageUnit;
    private int durationQuantity;
    private int durationUnit;
    private String startDate;
    private ReminderType reminderType;
    private int frequencySize;
    private int scheduleQuantity;
    private int scheduleUnit;

    /**
     * Only the id and type are set; name, instruction, dosage and schedule fields keep Java
     * defaults, so a payload built from this model carries null text and zero frequencySize and
     * scheduleQuantity.
     */
    public ReminderDetailModel(String reminderId,ReminderType reminderType){
        this.reminderType = reminderType;
        this.reminderId = reminderId;
    }

    public ReminderDetailModel(MedicineReminder reminder){
        this.reminderId = reminder.getId();
        this.name = reminder.getMedicineName();
        this.instruction = reminder.getInstruction();
        this.dosageQuantity = reminder.getDosageQuantity();
        this.dosageUnit = reminder.getDosageUnit();
        this.durationQuantity = reminder.getDurationQuantity();
        this.durationUnit = reminder.getDurationUnit();
        this.startDate = reminder.getStartDate();
        this.reminderType = ReminderType.medicince;
        // frequencySize is the number of timings, e.g. three timings give 3; a null or empty array
        // still counts as one dose per schedule.
        if(reminder.getTimings() != null && reminder.getTimings().length > 0){
            this.frequencySize = reminder.getTimings().length;
        }else {
            this.frequencySize = 1;
        }

        this.scheduleQuantity = reminder.getScheduleQuantity();
        this.scheduleUnit = reminder.getScheduleUnit();
        // A non-positive schedule quantity such as 0 or -2 is stored as 1, so the payload never
        // carries a zero schedule.
        if(this.scheduleQuantity <= 0){
            this.scheduleQuantity = 1;
        }
    }

    public ReminderDetailModel(RecommendDetailReminder reminder){
        this.reminderId = reminder.getRecommendReminderId();
        this.name = reminder.getRecommendName();
        this.instruction = reminder.getInstruction();
        this.startDate = reminder.getStartDate();
        // Only recommend type 2 maps to blood sugar; any other value, e.g. 1 or 3, maps to blood
        // pressure.
        this.reminderType = reminder.getRecommendType() == 2 ? ReminderType.bloodSugar : ReminderType.bloodPressure;
        if(reminder.getTimings() != null && reminder.getTimings().size() > 0){
            this.frequencySize = reminder.getTimings().size();
        }else {
            this.frequencySize = 1;
        }

        // The schedule quantity arrives as text; null or non-numeric text makes parseInt throw
        // NumberFormatException before the clamp below can run.
        this.scheduleQuantity = Integer.parseInt(reminder.getScheduleQuantity());
        this.scheduleUnit = reminder.getScheduleUnit();
        if(this.scheduleQuantity <= 0){
            this.scheduleQuantity = 1;
        }

    }

    public String getReminderId() {
        return reminderId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getName() {
        return name;
    }

    public ReminderType getReminderType() {
        return reminderType;
    }

    /**
     * Exactly one payload field is filled: prescriptionInfo for medicine, recommendReminder for
     * both recommend types.
     */
    public SetReminderWrapper createReminderWrapper(){
        SetReminderWrapper reminderWrapper = new SetReminderWrapper(reminderType);
        if(reminderType == ReminderType.medicince){
            PrescriptionInfo prescription = createPrescriptionInfo();
            reminderWrapper.prescriptionInfo = prescription;
        }else{
            ReminderRecBooking recBooking = createRecommendReminder();
            reminderWrapper.recommendReminder = recBooking;
        }

        return reminderWrapper;
    }

    public PrescriptionInfo createPrescriptionInfo(){
        PrescriptionInfo prescription = new PrescriptionInfo();
        prescription.setId(reminderId);
        prescription.setName(this.name);
        prescription.setPatientInstruction(instruction);
        prescription.setDuration(durationQuantity);
        prescription.setDurationUnit(this.durationUnit);
        prescription.setUOMQuantity(dosageQuantity);
        // The numeric unit code is sent as its decimal string, e.g. 3 becomes "3".
        prescription.setUnit(dosageUnit + "");
        prescription.setFrequencySize(frequencySize);
        prescription.setScheduleQuantity(scheduleQuantity);
        prescription.setScheduleUnit(scheduleUnit);

        return prescription;
    }

    public ReminderRecBooking createRecommendReminder(){
        // The flag is true only for blood sugar, so blood pressure and any other non-medicine type
        // pass false.
        ReminderRecBooking recBooking = new ReminderRecBooking(reminderType == ReminderType.bloodSugar);
        recBooking.setRecommendId(reminderId);
        recBooking.setTitle(name);
        recBooking.setFrequencySize(frequencySize);
        recBooking.setScheduleQuantity(scheduleQuantity);
        recBooking.setScheduleUnit(scheduleUnit);
        return recBooking;
    }
}
