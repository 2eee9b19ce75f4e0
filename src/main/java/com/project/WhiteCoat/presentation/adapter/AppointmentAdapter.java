/*
 * Shows appointment history entries as cards in a RecyclerView and sends card actions to one
 * OnAppointmentListener. The adapter owns a mutable list: setHistory replaces its contents and
 * insertHistory appends to it. onBindViewHolder hands each entry to ViewHolder.onBind. onBind
 * fills the card from the plain appointment fields, then calls onProposedConsultation, whose
 * values win wherever both set the same view. Click handlers are reattached on every bind and read
 * the listener field only when clicked, so setListener can be called before or after data arrives.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.remote.response.appointment_history.AppointmentHistoryInfo;
import com.project.WhiteCoat.remote.response.appointment_history.ProposedConsultationInfo;
import com.project.WhiteCoat.remote.response.appointment_history.ProposedConsultationType;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {

    /**
     * Receiver of all card actions. The cancel and card-tap handlers in onBind skip their calls
     * while it is null.
     */
    private OnAppointmentListener listener;
    /**
     * The list passed to the constructor, kept by reference. setHistory and insertHistory clear or
     * extend it in place, so the caller's list changes too and must be mutable.
     */
    private final List<AppointmentHistoryInfo> historyInfos;
    /**
     * Context of the adapter's owner, used to inflate rows, read the language locale and resolve
     * status strings inside the holders.
     */
    private final Context mContext;

    /**
     * Holds the views of one card, bound by ButterKnife in the constructor. onBind re-sets texts,
     * visibilities and click handlers on every bind because a recycled holder still carries the
     * previous entry's state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewContent)
        View viewContent;

        @BindView(R.id.btn_cancel)
        PrimaryText btnCancel;

        @BindView(R.id.btn_consult)
        PrimaryText btnConsult;

        @BindView(R.id.btn_reschedule_cancel)
        PrimaryText btnRescheduleCancel;

        @BindView(R.id.tv_date)
        PrimaryText tvDate;

        @BindView(R.id.tv_child_name)
        PrimaryText tvChildName;

        @BindView(R.id.tv_doctor_name)
        PrimaryText tvDoctorName;

        @BindView(R.id.tv_type_appointment)
        PrimaryText tvAppointment;

        @BindView(R.id.tv_consult_type)
        TextView tvConsultationType;

        @BindView(R.id.tv_recommend_consul_date)
        PrimaryText tvRecommendConsultDate;

        @BindView(R.id.tv_appointment_status)
        PrimaryText tvAppointmentStatus;

        @BindView(R.id.layout_consult)
        ConstraintLayout layoutConsult;

        @BindView(R.id.cns_document_require)
        ConstraintLayout cnsDocumentRequire;

        @BindView(R.id.tv_docs_required)
        PrimaryText tvDocsRequired;

        @BindView(R.id.ln_clinic_detail)
        LinearLayout lnClinicDetail;

        @BindView(R.id.tv_clinic)
        PrimaryText tvClinic;

        @BindView(R.id.tv_clinic_address)
        PrimaryText tvClinicAddress;

        @BindView(R.id.tv_medications)
        PrimaryText tvMedications;

        @BindView(R.id.group_medications)
        Group groupMedications;

        @BindView(R.id.v_divider)
        View vDivider;

        /**
         * Resources of the row's own context, used for label strings and colours.
         */
        Resources mResource;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mResource = view.getContext().getResources();
        }

        /**
         * Fills the card in a fixed order: specialty label, date, appointment kind with documents
         * and clinic, names, status badge, reschedule rule, click handlers, and last the proposal
         * overrides. position is captured only by the ART cancel handler and passed back to the
         * listener.
         */
        @SuppressLint("SetTextI18n")
        public void onBind(AppointmentHistoryInfo info, final int position) {
            // Appointment type 3 is treated as text-based. Further down, type 2 is shown as
            // online, and any other value as text-based or in-clinic.
            boolean isTextBased = info.getAppointmentType() == 3;
            boolean isDoctorNull = TextUtils.isEmpty(info.getDoctorName());

            // Maps the service type code to a label string. Code 20 shows the specialisation name
            // sent with the entry, and a code with no case leaves the text from the previous bind.
            switch (info.getServiceType()) {
                case 1:
                    tvConsultationType.setText(mResource.getString(R.string.general_practitioner));
                    break;
                case 2:
                    if (isTextBased) {
                        tvConsultationType.setText(mResource.getString(R.string.psychologist2));
                    } else {
                        tvConsultationType.setText(mResource.getString(R.string.psychologist2));
                    }
                    break;
                case 3:
                    tvConsultationType.setText(mResource.getString(R.string.paediatrician));
                    break;
                case 4:
                    tvConsultationType.setText(mResource.getString(R.string.supervised_art));
                    break;
                case 7:
                    tvConsultationType.setText(mResource.getString(R.string.obgyn));
                    break;
                case 8:
                    tvConsultationType.setText(mResource.getString(R.string.think_well));
                    break;
                case 9:
                    tvConsultationType.setText(mResource.getString(R.string.urology));
                    break;
                case 10:
                    tvConsultationType.setText(mResource.getString(R.string.gastroenterology));
                    break;
                case 11:
                    tvConsultationType.setText(mResource.getString(R.string.cardiology));
                    break;
                case 12:
                    tvConsultationType.setText(mResource.getString(R.string.orthopaedics));
                    break;
                case 13:
                    tvConsultationType.setText(mResource.getString(R.string.dermatology));
                    break;
                case 14:
                    tvConsultationType.setText(mResource.getString(R.string.ophthalmology));
                    break;
                case 15:
                    tvConsultationType.setText(mResource.getString(R.string.renal_medicine));
                    break;
                case 16:
                    tvConsultationType.setText(mResource.getString(R.string.endocrinology));
                    break;
                case 17:
                    tvConsultationType.setText(mResource.getString(R.string.nutritionist));
                    break;
                case 18:
                    tvConsultationType.setText(mResource.getString(R.string.psychiatrist));
                    break;
                case 20:
                    tvConsultationType.setText(info.getSpecialisationName());
            }

            // The date text is cleared when the appointment time fails to parse. Vietnamese gets numeric
            // day/month/year, other languages a short month name, both led by a middle dot.
            // Example: "· 5 Mar · 02:30 PM".
            String pattern = "";
            Date date = DateTimeUtils.getDateFromStringTimeZone(info.getAppointmentTime(), info.getTimezone());
            if (date != null) {
                if ("vi".equals(MasterDataUtils.getInstance().getLanguageLocale(mContext).getLanguage())) {
                    pattern = "\u00B7 dd/MM/yyyy \u00B7 hh:mm aa";
                } else {
                    pattern = "\u00B7 d MMM \u00B7 hh:mm aa";
                }
                tvDate.setText(Utility.formatDate(mContext, date, pattern));
            } else {
                tvDate.setText("");
            }

            // Documents and clinic views start hidden and empty, so a recycled card does not show
            // the previous entry's values; only the non-online branch below turns them back on.
            cnsDocumentRequire.setVisibility(View.GONE);
            tvClinicAddress.setVisibility(View.GONE);
            tvClinic.setVisibility(View.GONE);
            tvDocsRequired.setText("");
            if (info.getAppointmentType() == 2) {
                tvAppointment.setText(mResource.getString(R.string.online_appointment));
            } else {
                int textAppointmentSubTitle;
                if (isTextBased) {
                    textAppointmentSubTitle = R.string.text_based_session;
                } else {
                    textAppointmentSubTitle = R.string.in_clinic_appointment;
                }

                // Service type 20 overrides both the text-based and the in-clinic subtitle.
                if (info.getServiceType() == 20) {
                    textAppointmentSubTitle = R.string.mental_health_services;
                }
                tvAppointment.setText(mResource.getString(textAppointmentSubTitle));

                // Required documents are listed only while the appointment is not in status 3, the
                // status shown as cancelled below.
                if (Utility.isNotEmpty(info.getDocumentsRequired()) && info.getAppointmentStatus() != 3) {
                    StringBuilder docsRequire = new StringBuilder();
                    for (String item : info.getDocumentsRequired()) {
                        if (Utility.isNotEmpty(item)) {
                            docsRequire.append(item);
                            docsRequire.append(", ");
                        }
                    }
                    // Every kept item is followed by ", ", so the last two characters are cut.
                    // Example: ["ID", "Referral"] builds "ID, Referral, " and shows "ID,
                    // Referral". If no item is kept, the builder stays empty and the section stays
                    // hidden.
                    if (docsRequire.length() > 1) {
                        docsRequire = new StringBuilder(docsRequire.substring(0, docsRequire.length() - 2));
                        tvDocsRequired.setText(docsRequire.toString());
                        cnsDocumentRequire.setVisibility(View.VISIBLE);
                    }
                }

                // The clinic block is shown when either the name or the address exists, and each
                // line inside it only when its own value exists.
                if (Utility.isNotEmpty(info.getClinicName()) || Utility.isNotEmpty(info.getClinicAddress())) {
                    lnClinicDetail.setVisibility(View.VISIBLE);
                    if (Utility.isNotEmpty(info.getClinicName())) {
                        tvClinic.setText(info.getClinicName());
                        tvClinic.setVisibility(View.VISIBLE);
                    }

                    if (Utility.isNotEmpty(info.getClinicAddress())) {
                        tvClinicAddress.setText(info.getClinicAddress());
                        tvClinicAddress.setVisibility(View.VISIBLE);
                    }
                }
            }

            tvDoctorName.setText(info.getDoctorName());
            tvDoctorName.setVisibility(isDoctorNull ? View.GONE : View.VISIBLE);
            tvChildName.setPadding(0, Utility.dpToPx(isDoctorNull ? 16 : 12), 0, 0);

            // By default cancel is shown and reschedule is hidden; the status branch and the
            // Indonesian rule below then narrow this.
            btnCancel.setVisibility(View.VISIBLE);
            btnRescheduleCancel.setVisibility(View.GONE);
            // Status 3 shows Cancelled and removes both actions, 2 shows Confirmed, and any other
            // value shows Pending. Each uses a white label on a differently coloured pill.
            if (info.getAppointmentStatus() == 3) {
                btnCancel.setVisibility(View.GONE);
                btnRescheduleCancel.setVisibility(View.GONE);
                tvAppointmentStatus.setText(mContext.getString(R.string.cancelled));
                tvAppointmentStatus.setTextColor(mResource.getColor(R.color.white));
                setStatueBackground(mContext, mResource.getColor(R.color.et_text_hint_color));
            } else if (info.getAppointmentStatus() == 2) {
                tvAppointmentStatus.setText(mContext.getString(R.string.text_confirmed));
                tvAppointmentStatus.setTextColor(mResource.getColor(R.color.white));
                setStatueBackground(mContext, mResource.getColor(R.color.blue18));
            } else {
                tvAppointmentStatus.setText(mContext.getString(R.string.text_pending));
                tvAppointmentStatus.setTextColor(mResource.getColor(R.color.white));
                setStatueBackground(mContext, mResource.getColor(R.color.pending_bg));
            }

            // Without a child name, the card falls back to the full name of the profile held by
            // MasterDataUtils.
            if (Utility.isNotEmpty(info.getChildName())) {
                tvChildName.setText(info.getChildName());
            } else {
                tvChildName.setText(MasterDataUtils.getInstance().getProfileInfo().getFullName());
            }

            // For Indonesian users with service type 3 or 7 that are not in status 3, the
            // reschedule button takes the place of the cancel button.
            if (MasterDataUtils.getInstance().isIndonesianUser() && (info.getServiceType() == 3 || info.getServiceType() == 7)
                    && info.getAppointmentStatus() != 3) {
                btnCancel.setVisibility(View.GONE);
                btnRescheduleCancel.setVisibility(View.VISIBLE);

                long diff;
                Date currentDate = Calendar.getInstance().getTime();

                // Computes the minutes until the appointment; a date that failed to parse counts
                // as 0, which hides the button. Example: 4 hours ahead gives 240 minutes, above
                // the 180 limit, so the button shows. 2 hours 59 minutes gives 179 and hides it,
                // as does any time already past.
                diff = date != null ? date.getTime() - currentDate.getTime() : 0;
                int diffInMin = (int) (diff / (60 * 1000));

                if (diffInMin <= (3 * 60)) { // con duoi 3 gio (3*60)
                    btnRescheduleCancel.setVisibility(View.GONE);
                } else {
                    btnRescheduleCancel.setVisibility(View.VISIBLE);
                }
            }

            // Service type 4 goes to onCancelART with the row position, and every other type goes
            // to onCancell; the booking code is logged before either call.
            btnCancel.setOnClickListener(v -> {
                if (listener != null) {
                    TrackingService.logAnalyticsToMixpanel("Clicked Cancel Appointment", new EventProperty()
                            .put("Consult Number", info.getBookingCode()));
                    if (info.getServiceType() != 4) {
                        listener.onCancell(info);
                    } else {
                        listener.onCancelART(position, info);
                    }
                }
            });

            btnRescheduleCancel.setOnClickListener(v -> {
                TrackingService.logAnalyticsToMixpanel("Clicked Reschedule Appointment", new EventProperty()
                        .put("Consult Number", info.getBookingCode()));
                listener.onCancelIndoSPAppointment(info);
            });

            // Only service type 4 cards react to a tap here. onProposedConsultation may later
            // replace this handler for entries with lab results.
            viewContent.setOnClickListener(v -> {
                if (listener != null && info.getServiceType() == 4) {
                    listener.onCLickART();
                }
            });

            // Must run last so that the proposal values replace the status, subtitle, date and tap
            // handler set above.
            onProposedConsultation(info);
        }

        /**
         * Applies the consultation-proposal view of the entry: badge overrides, the consult
         * button, the recommended date window, medication refills and the lab-result tap.
         */
        private void onProposedConsultation(AppointmentHistoryInfo info) {
            ProposedConsultationInfo proposedInfo = info.toProposedConsultationInfo();

            ProposedConsultationInfo.AppointmentStatus appointmentStatus = proposedInfo.getAppointmentStatus();
            // A non-null proposal status replaces the badge and the subtitle, and removes the
            // cancel button. It also replaces the specialty label when a positive resource id is
            // given.
            if (appointmentStatus != null) {
                if (proposedInfo.getConsultationTypResId() > 0) {
                    tvConsultationType.setText(proposedInfo.getConsultationTypResId());
                }
                tvAppointmentStatus.setText(appointmentStatus.getStatusResId());
                tvAppointmentStatus.setTextColor(mResource.getColor(appointmentStatus.getTextColorResId()));
                setStatueBackground(mContext, mResource.getColor(appointmentStatus.getBackgroundColorResId()));
                btnCancel.setVisibility(View.GONE);
                tvAppointment.setText(proposedInfo.getAppointmentTypeResId());
            }

            // The consult button takes its enabled and visible states from the proposal. Its
            // handler is attached only when the button is enabled, and layoutConsult copies the
            // button's visibility.
            ProposedConsultationInfo.ConsultButton consultButton = proposedInfo.getConsultButton();
            btnConsult.setEnabled(consultButton.isEnabled());
            btnConsult.setVisibility(consultButton.isVisible() ? View.VISIBLE : View.GONE);
            if (consultButton.isEnabled()) {
                btnConsult.setOnClickListener(v -> listener.onConsultClick(info.getBookingReminderId(),
                        info.getProposedConsultationType(),
                        info.getPreSelectProfileId(),
                        info.getProfileBenefitId()));
            }
            layoutConsult.setVisibility(btnConsult.getVisibility());

            // Both recommended dates are parsed in the entry's timezone, and the checks below
            // handle either one being null.
            Date recommendedStartDate = DateTimeUtils.getDateFromString(info.getRecommendedStartDate(),
                    info.getTimezone(),
                    "yyyy-MM-dd'T'HH:mm:ss");
            Date recommendedEndDate = DateTimeUtils.getDateFromString(info.getRecommendedEndDate(),
                    info.getTimezone(),
                    "yyyy-MM-dd'T'HH:mm:ss");
            // Start and end on different days give a range in both the recommendation line and the
            // date line. Example: 5 Mar to 9 Mar fills R.string.range with "· 5 Mar" and "9 Mar".
            if ((recommendedStartDate != null)
                    && (recommendedEndDate != null)
                    && !DateTimeUtils.isSameDate(recommendedStartDate, recommendedEndDate)) {

                String strStart = DateTimeUtils.getDateTimeString(recommendedStartDate, "d MMM");
                String strEnd = DateTimeUtils.getDateTimeString(recommendedEndDate, "d MMM");
                tvRecommendConsultDate.setHtmlText(mResource.getString(R.string.recommended_consult_date_range,
                        strStart, strEnd));

                strStart = DateTimeUtils.getDateTimeString(recommendedStartDate, "\u00B7 d MMM");
                strEnd = DateTimeUtils.getDateTimeString(recommendedEndDate, "d MMM");
                tvDate.setText(mResource.getString(R.string.range, strStart, strEnd));
            } else if (!((recommendedStartDate == null) && (recommendedEndDate == null))) {
                Date date = recommendedStartDate != null ? recommendedStartDate : recommendedEndDate;

                String strDate = DateTimeUtils.getDateTimeString(date, "d MMM yyyy");
                tvRecommendConsultDate.setHtmlText(mResource.getString(R.string.recommended_consult_date, strDate));
                tvDate.setText(DateTimeUtils.getDateTimeString(date, "\u00B7 d MMM yyyy"));
            }

            // Wraps each refill in the dotted_text string and puts each on its own line; the whole
            // group is hidden when there are none.
            if (info.hasMedications()) {
                List<String> medications = info.getMedicationRefill().stream()
                        .flatMap(m -> Stream.of(mResource.getString(R.string.dotted_text, m)))
                        .collect(Collectors.toList());
                tvMedications.setText(String.join("\n", medications));
            }
            groupMedications.setVisibility(info.hasMedications() ? View.VISIBLE : View.GONE);

            // For past entries with a lab id, a card tap opens the lab results and replaces the
            // tap handler set in onBind.
            if (info.isPassed() && info.hasLabId()) {
                viewContent.setOnClickListener(v -> listener.onGoToLabResultDetails(info.getLab_id()));
            }
        }

        /**
         * Draws the status badge as a pill with 25dp corners and a 1px border in the same colour
         * as the fill.
         */
        private void setStatueBackground(Context mContext, int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(Utility.convertDpToPixel(25, mContext));
            drawable.setStroke(1, color);
            drawable.setColor(color);
            tvAppointmentStatus.setBackground(drawable);
        }
    }

    public AppointmentAdapter(Context mContext, List<AppointmentHistoryInfo> historyInfos) {
        this.mContext = mContext;
        this.historyInfos = historyInfos;
    }

    /**
     * Replaces all entries and redraws the whole list; null leaves it empty.
     */
    public void setHistory(List<AppointmentHistoryInfo> histories) {
        historyInfos.clear();
        if (histories != null) {
            historyInfos.addAll(histories);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnAppointmentListener listener) {
        this.listener = listener;
    }

    /**
     * Appends entries and notifies only the new range. Example: 10 rows plus 5 new ones notifies 5
     * items from position 10, and null notifies an empty range.
     */
    public void insertHistory(List<AppointmentHistoryInfo> histories) {
        int size = historyInfos.size();
        if (histories != null) {
            historyInfos.addAll(histories);
        }
        notifyItemRangeInserted(size, historyInfos.size() - size);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the adapter's context and left unattached, since the RecyclerView
        // adds them itself.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rev_appointment_list_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AppointmentHistoryInfo info = historyInfos.get(position);
        holder.onBind(info, position);
        // Only the first row hides its divider, so dividers fall between cards.
        if (position == 0) {
            holder.vDivider.setVisibility(View.GONE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return historyInfos.size();
    }

    /**
     * Callbacks for card actions, mostly given the clicked entry or ids taken from it.
     */
    public interface OnAppointmentListener {
        void onCancell(AppointmentHistoryInfo id);

        void onCLickART();

        void onCancelART(int position, AppointmentHistoryInfo appointmentHistoryInfo);

        void onCancelIndoSPAppointment(AppointmentHistoryInfo appointmentHistoryInfo);

        void onConsultClick(String bookingReminderId, ProposedConsultationType consultationType,
                            String defaultProfile, String defaultBenefit);

        void onGoToLabResultDetails(@NonNull String labId);
    }
}
