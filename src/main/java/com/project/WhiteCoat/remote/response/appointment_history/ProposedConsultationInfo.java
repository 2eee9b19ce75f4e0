/*
 * Maps an appointment's proposal type and status to display values: a string resource id for the
 * label, an AppointmentStatus carrying text and color resources for the badge, and a ConsultButton
 * pair of visible and enabled flags. All fields are final and set once by the constructor, and
 * each getter derives its answer from them, so the same instance always gives the same results.
 */
package com.project.WhiteCoat.remote.response.appointment_history;

import com.project.WhiteCoat.R;

/**
 * What an appointment row shows for a proposed consultation: the type label, the status badge and
 * the consult button. Built by AppointmentHistoryInfo.toProposedConsultationInfo.
 */
public class ProposedConsultationInfo {
    /**
     * May be null; getConsultationTypResId then returns 0.
     */
    private final ProposedConsultationType type;
    /**
     * Returned as given, unlike the consultation type label, which is derived from type.
     */
    private final int appointmentTypeResId;
    private final boolean isPending;
    private final boolean isDue;
    private final ProposedConsultationStatus status;

    public ProposedConsultationInfo(ProposedConsultationType type, int appointmentTypeResId,
                                    boolean isPending, boolean isDue, ProposedConsultationStatus status) {
        this.type = type;
        this.appointmentTypeResId = appointmentTypeResId;
        this.isPending = isPending;
        this.isDue = isDue;
        this.status = status;
    }

    public int getAppointmentTypeResId() {
        return appointmentTypeResId;
    }

    /**
     * 0 when there is no type, so the row keeps its own consultation type text.
     */
    public int getConsultationTypResId() {
        // Compared with ==, so a null type falls through both branches to 0 without throwing.
        if (type == ProposedConsultationType.MEDICATION_REFILL) {
            return R.string.medication_refill;
        } else if (type == ProposedConsultationType.NEXT_APPOINTMENT) {
            return R.string.next_appointment;
        }
        return 0;
    }

    /**
     * Null when the appointment carries no proposal status, so the row keeps its own badge.
     */
    public AppointmentStatus getAppointmentStatus() {
        // Checked first because switching on a null enum throws a NullPointerException.
        if (status == null) return null;
        switch (status) {
            case DUE_NOW:
                return AppointmentStatus.DUE_NOW;
            case COMPLETED:
                return AppointmentStatus.COMPLETED;
            case PASSED:
                return AppointmentStatus.PASSED;
            // UPCOMING, the only constant not listed, lands here and shows as pending; a constant
            // later added to ProposedConsultationStatus would also show as pending.
            default:
                return AppointmentStatus.PENDING;
        }
    }

    /**
     * Shown while the proposal is pending, and enabled only once it is due.
     */
    public ConsultButton getConsultButton() {
        // Example: isPending true and isDue false gives a visible but disabled button; isPending
        // false gives a hidden, disabled button whatever isDue is.
        return new ConsultButton(isPending, isPending && isDue);
    }

    /**
     * Each constant bundles the badge text, its text color and its background color resources; all
     * four use white text.
     */
    public enum AppointmentStatus {
        PENDING(R.string.text_pending, R.color.white, R.color.pending_bg),
        DUE_NOW(R.string.due_now, R.color.white, R.color.blue18),
        COMPLETED(R.string.completed, R.color.white, R.color.green_background),
        PASSED(R.string.passed, R.color.white, R.color.et_text_hint_color);

        private final int statusResId;
        private final int textColorResId;
        private final int backgroundColorResId;

        AppointmentStatus(int statusResId, int textColorResId, int backgroundColorResId) {
            this.statusResId = statusResId;
            this.textColorResId = textColorResId;
            this.backgroundColorResId = backgroundColorResId;
        }

        public int getStatusResId() {
            return statusResId;
        }

        public int getTextColorResId() {
            return textColorResId;
        }

        public int getBackgroundColorResId() {
            return backgroundColorResId;
        }
    }

    /**
     * Immutable pair of flags; as built by getConsultButton it is never enabled while hidden.
     */
    public static class ConsultButton {
        private final boolean isVisible;
        private final boolean isEnabled;

        public ConsultButton(boolean isVisible, boolean isEnabled) {
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }
}
