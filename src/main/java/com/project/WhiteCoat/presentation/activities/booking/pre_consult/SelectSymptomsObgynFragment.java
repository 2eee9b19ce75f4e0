package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

/**
 * OB/GYN page "select symptoms". It works as the paediatric page; the host gives it the OB/GYN
 * symptom list.
 */
public class SelectSymptomsObgynFragment extends SelectSymptomsPaeFragment {

    public static SelectSymptomsObgynFragment newInstance() {
        return new SelectSymptomsObgynFragment();
    }
}
