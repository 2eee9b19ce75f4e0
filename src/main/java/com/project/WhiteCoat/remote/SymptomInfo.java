/*
 * Pairs a drawable icon and a display title with a flag for whether the patient picked it. The
 * nested enum fixes the four offered symptoms, each with its icon and title, which a caller can
 * pass to the constructor together with a selection state.
 */
package com.project.WhiteCoat.remote;

import com.project.WhiteCoat.R;

import java.io.Serializable;

/**
 * A common symptom with its icon, and whether the patient picked it.
 */
public class SymptomInfo implements Serializable {

    /**
     * The common symptoms offered with an icon.
     */
    public enum SymptomInfoType {
        /**
         * Titles are literal English text, not string resources, so they show untranslated.
         */
        FEVER(R.drawable.ic_symptom_fever, "Fever"),
        COUGH(R.drawable.ic_symptom_cough, "Cough"),
        SORE_THROAT(R.drawable.ic_symptom_sore_throat, "Sore Throat"),
        HEADACHE(R.drawable.ic_symptom_headache, "Headache");

        private final int iconResId;
        private final String title;

        SymptomInfoType(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * All three fields are set only by the constructor, and the class has no getters.
     */
    private int iconResId;
    private String title;
    private boolean isSelected;

    public SymptomInfo(int iconResId, String title, boolean isSelected) {
        this.iconResId = iconResId;
        this.title = title;
        this.isSelected = isSelected;
    }
}
