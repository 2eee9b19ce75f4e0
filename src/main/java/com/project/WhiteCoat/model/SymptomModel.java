/*
 * Builds new lists of tickable items from string resources, with one static factory for each list,
 * and reports whether any item in a list is ticked. Every factory goes through create, which looks
 * up each resource id with the given Context in the order passed. That order is the display order,
 * and callers that pick items by index rely on it. Each call returns a new ArrayList of new,
 * unticked items, so ticking an item in one list never touches another list. Titles are stored as
 * resolved text, so a list built before a locale change keeps the old wording.
 */
package com.project.WhiteCoat.model;

import android.content.Context;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One symptom (or service) the patient can tick before a consult. The lists come per specialty;
 * each symptom list ends with "Others", whose title becomes the text the patient types. A title
 * with "/" stands for several symptoms.
 */
public class SymptomModel {
    /**
     * Mutable through setTitle, so after the patient edits it, it no longer equals the resource
     * text it was built from.
     */
    private String title;
    /**
     * Defaults to false, so every item made by the factories starts unticked.
     */
    private boolean isSelected;

    public SymptomModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * True when at least one item of the list is selected; a null list has none.
     */
    public static boolean checkExistSelected(List<SymptomModel> symptoms) {
        // An empty list skips the loop and returns false, the same as a null one.
        if (symptoms == null) return false;
        for (SymptomModel symptom : symptoms) {
            // A null entry is skipped rather than dereferenced, so a list holding nulls still gets
            // checked to its end.
            if (symptom != null && symptom.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives exactly one item per id, in argument order; for example, three ids give items at
     * indexes 0, 1 and 2.
     */
    private static List<SymptomModel> create(Context context, int... titleResIds) {
        List<SymptomModel> symptoms = new ArrayList<>();
        for (int titleResId : titleResIds) {
            symptoms.add(new SymptomModel(context.getString(titleResId)));
        }
        return symptoms;
    }


    /**
     * Six items, so Others sits at index 5; the PAE, obstetrics and gynaecology, gastroenterology
     * and dermatology lists are also six long.
     */
    public static List<SymptomModel> getSymptomGPForNew(Context context) {
        return create(context,
                R.string.symptom_fever,
                R.string.symptom_cough_cold,
                R.string.symptom_sore_throat,
                R.string.symptom_headache,
                R.string.symptom_diarrhoea_vomiting,
                R.string.others);
    }

    public static List<SymptomModel> getSymptomPAEForNew(Context context) {
        return create(context,
                R.string.symptom_fever,
                R.string.symptom_cough_cold,
                R.string.symptom_diarrhoea_vomiting,
                R.string.symptom_rash,
                R.string.symptom_poor_feeding,
                R.string.others);
    }

    public static List<SymptomModel> getSymptomObgyn(Context context) {
        return create(context,
                R.string.symptom_irregular_periods,
                R.string.symptom_period_pain,
                R.string.symptom_vaginal_discharge,
                R.string.symptom_pregnancy_concerns,
                R.string.symptom_contraception,
                R.string.others);
    }

    public static List<SymptomModel> getSymptomGastroenterology(Context context) {
        return create(context,
                R.string.symptom_abdominal_pain,
                R.string.symptom_bloating,
                R.string.symptom_heartburn_reflux,
                R.string.symptom_constipation,
                R.string.symptom_diarrhoea,
                R.string.others);
    }

    /**
     * Five items, so Others sits at index 4 here and in the cardiology, ophthalmology and
     * orthopaedics lists, not at index 5 as in the six-item lists.
     */
    public static List<SymptomModel> getSymptomUrology(Context context) {
        return create(context,
                R.string.symptom_painful_urination,
                R.string.symptom_frequent_urination,
                R.string.symptom_blood_in_urine,
                R.string.symptom_erectile_dysfunction,
                R.string.others);
    }

    public static List<SymptomModel> getSymptomCardiology(Context context) {
        return create(context,
                R.string.symptom_chest_pain,
                R.string.symptom_palpitations,
                R.string.symptom_shortness_of_breath,
                R.string.symptom_high_blood_pressure,
                R.string.others);
    }

    public static List<SymptomModel> getSymptomOphthalmology(Context context) {
        return create(context,
                R.string.symptom_red_eye,
                R.string.symptom_blurred_vision,
                R.string.symptom_eye_pain,
                R.string.symptom_itchy_eyes,
                R.string.others);
    }

    public static List<SymptomModel> getSymptomOrthopaedics(Context context) {
        return create(context,
                R.string.symptom_back_pain,
                R.string.symptom_joint_pain,
                R.string.symptom_neck_pain,
                R.string.symptom_sports_injury,
                R.string.others);
    }

    public static List<SymptomModel> getSymptomDermatology(Context context) {
        return create(context,
                R.string.symptom_rash,
                R.string.symptom_acne,
                R.string.symptom_eczema,
                R.string.symptom_itchy_skin,
                R.string.symptom_hair_loss,
                R.string.others);
    }

    /**
     * Toggle lists hold two items and no Others entry. Gastroenterology, urology, cardiology,
     * ophthalmology and orthopaedics all give mild then severe, while dermatology gives itchy then
     * painful.
     */
    public static List<SymptomModel> getSymptomToggleGastroenterology(Context context) {
        return create(context,
                R.string.symptom_toggle_mild,
                R.string.symptom_toggle_severe);
    }

    public static List<SymptomModel> getSymptomToggleUrology(Context context) {
        return create(context,
                R.string.symptom_toggle_mild,
                R.string.symptom_toggle_severe);
    }

    public static List<SymptomModel> getSymptomToggleCardiology(Context context) {
        return create(context,
                R.string.symptom_toggle_mild,
                R.string.symptom_toggle_severe);
    }

    public static List<SymptomModel> getSymptomToggleOphthalmology(Context context) {
        return create(context,
                R.string.symptom_toggle_mild,
                R.string.symptom_toggle_severe);
    }

    public static List<SymptomModel> getSymptomToggleOrthopaedics(Context context) {
        return create(context,
                R.string.symptom_toggle_mild,
                R.string.symptom_toggle_severe);
    }

    public static List<SymptomModel> getSymptomToggleDermatology(Context context) {
        return create(context,
                R.string.symptom_toggle_itchy,
                R.string.symptom_toggle_painful);
    }

    /**
     * Services asked for instead of symptoms. Index 1 is the medication top-up and index 3 the
     * lab result discussion, which the booking flow pre-selects.
     */
    public static List<SymptomModel> getSymptomServices(Context context) {
        // Keep these four in this order, since moving one shifts the indexes 1 and 3 that get
        // pre-selected.
        return create(context,
                R.string.service_medical_certificate,
                R.string.service_medication_top_up,
                R.string.service_referral_letter,
                R.string.service_discuss_lab_results);
    }
}
