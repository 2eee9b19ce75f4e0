package com.project.WhiteCoat.presentation.fragment.preTextBased;

/**
 * How the step before a mental wellness / nutritionist booking is shown (PreTextBasedFragment).
 */
public enum PreTextBasedFlow {
    /**
     * Choice between a text-based and a video consultation.
     */
    NORMAL,
    /**
     * Only the video consultation is offered.
     */
    VIDEO_ONLY,
    /**
     * The PHQ-4 questionnaire first, then the choice of consultation.
     */
    MICROSITE,
    /**
     * The Think Well web pages; booking from them continues the flow.
     */
    THINK_WELL_WEB,
    /**
     * The nutritionist (Eat Well) web pages; booking from them continues the nutritionist flow.
     */
    NUTRITIONIST_WEB;

    public boolean isWeb() {
        return this == THINK_WELL_WEB || this == NUTRITIONIST_WEB;
    }

    public boolean hasQuestionnaire() {
        return this == MICROSITE;
    }

    public boolean offersTextBased() {
        return this != VIDEO_ONLY;
    }
}
