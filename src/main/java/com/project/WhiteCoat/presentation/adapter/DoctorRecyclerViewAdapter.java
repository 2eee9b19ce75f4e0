/*
 * Keeps its own copy of the doctors and fills RecyclerView cards from it: setDoctors replaces the
 * whole list, and insertDoctors appends a page. Every bind reads the selected consult benefit
 * stored beside the list. It only changes through the constructor or setDoctors, and setDoctors
 * redraws all rows. All taps on a card go to one DoctorListener, which is set after construction;
 * while it is null, taps do nothing. Online status controls the dot, the waiting line and the
 * consult button together.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor cards: photo with online dot, name, speciality, waiting time, fee, and the consult and
 * appointment actions. The fee line tells the listener whether the selected benefit or the retail
 * price applies.
 */
public class DoctorRecyclerViewAdapter extends RecyclerView.Adapter<DoctorRecyclerViewAdapter.ViewHolder> {
    private final Context context;
    /**
     * Filled by copying, so later changes to a caller's list do not reach the adapter unless it is
     * passed in again.
     */
    private final List<DoctorInfo> doctors = new ArrayList<>();
    private ConsultProfile selectedConsultBenefit;
    /**
     * Read when a tap happens rather than at bind time, so setting it later also covers rows
     * already on screen.
     */
    private DoctorListener listener;

    /**
     * consultType is the service being booked; the cards look the same for every type.
     */
    public DoctorRecyclerViewAdapter(Context context, List<DoctorInfo> doctors, int consultType, ConsultProfile selectedConsultBenefit) {
        this.context = context;
        if (doctors != null) {
            this.doctors.addAll(doctors);
        }
        this.selectedConsultBenefit = selectedConsultBenefit;
    }

    public void setListener(DoctorListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the doctors, e.g. for the first page, together with the benefit now selected.
     */
    public void setDoctors(List<DoctorInfo> doctors, ConsultProfile selectedConsultBenefit) {
        // Set before the notify, so the redrawn rows use the new benefit.
        this.selectedConsultBenefit = selectedConsultBenefit;
        this.doctors.clear();
        if (doctors != null) {
            this.doctors.addAll(doctors);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page.
     */
    public void insertDoctors(List<DoctorInfo> doctors) {
        // An empty or null page changes nothing and sends no notify.
        if (doctors == null || doctors.isEmpty()) {
            return;
        }
        // The old size is where the new rows start. For example, 20 shown plus a page of 10
        // inserts positions 20 to 29 without redrawing the first 20.
        int start = this.doctors.size();
        this.doctors.addAll(doctors);
        notifyItemRangeInserted(start, doctors.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(doctors.get(position));
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        ImageView ivOnline;
        TextView tvName;
        TextView tvProfessional;
        TextView tvWaiting;
        TextView tvFee;
        TextView btnConsult;
        TextView btnAppointment;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.item_doctor_ivPhoto);
            ivOnline = itemView.findViewById(R.id.item_doctor_ivOnline);
            tvName = itemView.findViewById(R.id.item_doctor_tvName);
            tvProfessional = itemView.findViewById(R.id.item_doctor_tvProfessional);
            tvWaiting = itemView.findViewById(R.id.item_doctor_tvWaiting);
            tvFee = itemView.findViewById(R.id.item_doctor_tvFee);
            btnConsult = itemView.findViewById(R.id.item_doctor_btnConsult);
            btnAppointment = itemView.findViewById(R.id.item_doctor_btnAppointment);
        }

        void onBind(DoctorInfo doctor) {
            tvName.setText(doctor.getFullName());
            tvProfessional.setText(doctor.getProfessional());
            tvProfessional.setVisibility(TextUtils.isEmpty(doctor.getProfessional()) ? View.GONE : View.VISIBLE);
            Utility.loadImage(context, doctor.getProfilePhoto(), ivPhoto);
            ivOnline.setVisibility(doctor.isOnlineStatus() ? View.VISIBLE : View.GONE);

            // Queue size when the doctor shows it, otherwise the estimated waiting text.
            String waiting = doctor.isShowPatientInQueue()
                    ? context.getString(R.string.patients_in_queue, doctor.getNoOfPatientInQueue())
                    : doctor.getEstimatedTimeText();
            tvWaiting.setText(waiting);
            // The waiting line appears only for an online doctor with some text, so an offline
            // doctor's queue count is hidden.
            tvWaiting.setVisibility(doctor.isOnlineStatus() && !TextUtils.isEmpty(waiting) ? View.VISIBLE : View.GONE);

            // A benefit applies if the screen selected one or the doctor reports a corporate
            // benefit.
            boolean isBenefit = selectedConsultBenefit != null || doctor.isCorporateBenefitApplied();
            // The benefit's name is shown only when a benefit is selected and named. With no
            // selection but a corporate benefit, the fee shows getConsult_fee_from() while
            // isBenefit is still true.
            String fee = isBenefit && selectedConsultBenefit != null && !TextUtils.isEmpty(selectedConsultBenefit.name)
                    ? selectedConsultBenefit.name
                    : doctor.getConsult_fee_from();
            tvFee.setText(fee);
            // An empty fee hides the line, and with it the tap that reports the fee type.
            tvFee.setVisibility(TextUtils.isEmpty(fee) ? View.GONE : View.VISIBLE);
            tvFee.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShowRetailOrBenefit(doctor, isBenefit);
                }
            });

            // The consult button needs the doctor online; the booking button depends only on
            // isAllowBooking.
            btnConsult.setVisibility(doctor.isOnlineStatus() ? View.VISIBLE : View.GONE);
            btnConsult.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onConsult(doctor);
                }
            });
            btnAppointment.setVisibility(doctor.isAllowBooking() ? View.VISIBLE : View.GONE);
            btnAppointment.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMakeAppointment(doctor);
                }
            });
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShowDoctorDetail(doctor);
                }
            });
        }
    }

    /**
     * All four calls receive the DoctorInfo bound to the tapped card.
     */
    public interface DoctorListener {
        void onConsult(DoctorInfo info);

        void onMakeAppointment(DoctorInfo info);

        void onShowDoctorDetail(DoctorInfo doctorInfo);

        void onShowRetailOrBenefit(DoctorInfo doctorInfo, boolean isBenefit);
    }
}
