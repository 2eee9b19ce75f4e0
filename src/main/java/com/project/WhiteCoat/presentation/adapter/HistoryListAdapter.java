/*
 * Shows a booking history list: a header row at position 0, then one row per booking, so row n
 * shows booking n-1. Each row shows who the booking is for, a formatted date, the doctor name and
 * a specialty label with the consultation mode. Bookings that can be rebought also get a
 * per-second countdown to the rebuy expiry. Each countdown is an Rx subscription kept in one
 * shared CompositeSubscription. A holder cancels its previous timer when bound or recycled, and
 * destroy() cancels every timer that is still running. Row taps reach the listener with action
 * code 8, rebuy taps with code 9 and header taps through onAppointmentClick, so the listener must
 * be set before any tap.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * This class is used to show the booking information based on date and time to the user
 *
 */
public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private Context mContext;
    private List<HistoryBookingInfo> historyInfos;
    private OnHistoryListener listener;
    /**
     * Shared by all rows and overwritten on each bind; it only carries the seconds left into
     * onStartCountDown.
     */
    private int timeCountDown = 0;
    /**
     * Collects every running countdown so that destroy() can stop them all at once.
     */
    private final CompositeSubscription compositeSubscription;

    public HistoryListAdapter(Context context, List<HistoryBookingInfo> list) {
        mContext = context;
        historyInfos = list;
        compositeSubscription = new CompositeSubscription();
    }

    public void setListener(OnHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Empties and refills the list given to the constructor in place; a null list leaves the
     * history empty.
     */
    public void setHistory(List<HistoryBookingInfo> list) {
        historyInfos.clear();
        if (list != null) {
            historyInfos.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * oldSize includes the header row. Example: 3 bookings give a count of 4, and adding 2 gives
     * 6, so positions 4 and 5 are inserted. From an empty list, oldSize is 0 and the inserted
     * range also covers the new header.
     */
    public void insertHistory(List<HistoryBookingInfo> list) {
        int oldSize = getItemCount();
        if (list != null) {
            historyInfos.addAll(list);
            notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_history_header, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.history_list_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The minus one skips the header at position 0; header holders bind nothing.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).onBind(historyInfos.get(position - 1));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the timer of a holder leaving the screen, so it no longer updates a view that will
        // show another booking.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).onRecycle();
        }
    }

    @Override
    public int getItemCount() {
        // With no bookings the header is hidden as well, so the list is fully empty.
        if (historyInfos.isEmpty()) {
            return 0;
        }
        return historyInfos.size() + 1;
    }

    public void destroy() {
        // Call this when the screen is torn down so no timer keeps updating views after that.
        compositeSubscription.unsubscribe();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * At most one countdown per holder; it is replaced on every bind.
         */
        private Subscription timerSubscription;
        @BindView(R.id.historyLayout) RelativeLayout rlHistory;
        @BindView(R.id.lblRecipientName) TextView tvName;
        @BindView(R.id.lblDateTime) TextView tvDateTime;
        @BindView(R.id.lblProfileInfo) TextView tvProfileStatus;
        @BindView(R.id.lblConsultationType) TextView tvConsultationType;

        //rebuy meds
        @BindView(R.id.groupRebuyMeds) RelativeLayout groupRebuyMeds;
        @BindView(R.id.btnRebuyMeds) RelativeLayout btnRebuyMeds;
        @BindView(R.id.tvRebuyMedsExpirationDate) TextView tvRebuyMedsExpirationDate;
        @BindView(R.id.timer_container) ViewGroup timerContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(HistoryBookingInfo booking) {
            // A reused holder may still be counting down for another booking, so its timer is
            // stopped and the rebuy block hidden before new data is drawn.
            unSubscribeTimer();
            groupRebuyMeds.setVisibility(View.GONE);
            // Only "Self" gives the for-myself label; every other value, the empty string
            // included, gives the for-my-child label. getType() must not be null.
            if (booking.getType().equals("Self")) {
                tvProfileStatus.setText(mContext.getString(R.string.for_myself));
            } else if (!booking.getType().equals("")) {
                tvProfileStatus.setText(mContext.getString(R.string.for_mychild));
            } else {
                tvProfileStatus.setText(mContext.getString(R.string.for_mychild));
            }

            // The date line uses the begin date when it is there, else the created-on date, else a
            // dash. Any date used goes through formatBookingDate.
            if (!Utility.isNotEmpty(booking.getConsultantBeginDate())) {
                if (!TextUtils.isEmpty(booking.getConsultantBeginDate()) && !TextUtils.isEmpty(booking.getConsultantBeginDate())) {
                    String datetime = formatBookingDate(booking.getConsultantBeginDate());
                    tvDateTime.setText(datetime);
                } else if (!TextUtils.isEmpty(booking.getCreatedOn())) {
                    String datetime = formatBookingDate(booking.getCreatedOn());
                    tvDateTime.setText(datetime);
                } else {
                    tvDateTime.setText("-");
                }
            } else {
                String datetime = formatBookingDate(booking.getConsultantBeginDate());
                tvDateTime.setText(datetime);
            }
            // Set doctor name
            if (!TextUtils.isEmpty(booking.getDoctorFirstName())) {
                tvName.setText(booking.getDoctorName());
                tvName.setVisibility(View.VISIBLE);
            } else {
                tvName.setVisibility(View.GONE);
            }
            // Action code 8 opens the booking; the rebuy button below sends code 9 for the same
            // booking.
            rlHistory.setOnClickListener(v -> listener.onOpen(booking, 8));

            //rebuy meds
            if (booking.isCanRebuy()) {
                groupRebuyMeds.setVisibility(View.VISIBLE);
                btnRebuyMeds.setOnClickListener(v -> listener.onOpen(booking, 9));
                // Parses the rebuy expiry with a milliseconds pattern. The countdown area shows
                // only while now is still before that time.
                DateTime dateTime = Utility.parseDate(booking.getRebuyExpiredDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", true);
                if (DateTime.now().isBefore(dateTime)) {
                    timerContainer.setVisibility(View.VISIBLE);
                    // Turns the Joda time into a java.util.Date by formatting it and parsing it
                    // back with the same pattern.
                    Date d = Utility.getDateFromRaw1("yyyy-MM-dd'T'HH:mm:ss.SSS", dateTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSS"));
                    if (d != null) {
                        Calendar time = Calendar.getInstance();
                        time.setTime(d);
                        Date test = time.getTime();
                        //get countdown time
                        Date currentDate = Utility.getCurrentDateSG();
                        // Seconds until expiry. Example: expiry 10:00:00 and current 09:58:30 give
                        // 90. No timer starts unless the result is positive.
                        timeCountDown = (int) (test.getTime() / 1000 - currentDate.getTime() / 1000);
                        if (timeCountDown > 0) {
                            onStartCountDown(timeCountDown, groupRebuyMeds);
						}
                    }

                } else {
                    timerContainer.setVisibility(View.GONE);
                }
            } else {
                groupRebuyMeds.setVisibility(View.GONE);
            }

            // Builds the label from the specialty text for the doctor type; type codes not listed
            // leave it empty.
            SpannableStringBuilder sb = new SpannableStringBuilder("");
            switch (booking.getDoctorType()) {
                case 2:
                case 8:
                    // Both branches append the same text, so types 2 and 8 always read as
                    // psychologist.
                    if (booking.getBookingConsultationType() == 6) {
                        sb.append(mContext.getString(R.string.psychologist2));
                    } else {
                        sb.append(mContext.getString(R.string.psychologist2));
                    }

                    break;
                case 3:
                    sb.append(mContext.getString(R.string.paediatrician));
                    break;
                case 4:
                    sb.append(mContext.getString(R.string.supervised_art));
                    break;
                case 7:
                    sb.append(mContext.getString(R.string.obgyn));
                    break;
                case 1:
                    sb.append(mContext.getString(R.string.general_practitioner));
                    break;
                case 9:
                    sb.append(mContext.getString(R.string.urology));
                    break;

                case 10:
                    sb.append(mContext.getString(R.string.gastroenterology));
                    break;

                case 11:
                    sb.append(mContext.getString(R.string.cardiology));
                    break;

                case 12:
                    sb.append(mContext.getString(R.string.orthopaedics));
                    break;

                case 13:
                    sb.append(mContext.getString(R.string.dermatology));
                    break;

                case 14:
                    sb.append(mContext.getString(R.string.ophthalmology));
                    break;

                case 15:
                    sb.append(mContext.getString(R.string.renal_medicine));
                    break;

                case 16:
                    sb.append(mContext.getString(R.string.endocrinology));
                    break;

                case 18:
                    sb.append(mContext.getString(R.string.psychiatrist));
                    break;
                case 17:
                    sb.append(mContext.getString(R.string.nutritionist));
                    break;
                case 20:
                    sb.append(mContext.getString(R.string.mental_health_services));
                    break;
                default:
                    break;
            }

            // Type 5 appends " - " and the in-clinic text, then bolds the whole label. Types 6 and
            // 7 bold only the specialty, then add the text-based note in italics. Any other type
            // bolds the specialty alone.
            switch (booking.getBookingConsultationType()) {
                case 5:
                    sb.append(" - ");
                    sb.append(mContext.getString(R.string.in_clinic));
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                case 6:
                case 7:
                    // EXCLUSIVE_EXCLUSIVE is set before appending, so the bold span does not grow
                    // over the italic text added next.
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String modeConsultation = "(" + mContext.getString(R.string.text_based) + ")";
                    sb.append(" ");
                    sb.append(modeConsultation, new StyleSpan(Typeface.ITALIC), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
            }

            tvConsultationType.setText(sb);
        }

        /**
         * Reads the date with a pattern that stops at seconds and rewrites it in the user's
         * preferred date-time format.
         */
        private String formatBookingDate(String datetime) {
            String roundOffDateTime=null;
            String format = DateTimeUtils.getPreferredDateTimeFormat(mContext);
            roundOffDateTime=Utility.getDateFormat(mContext,"yyyy-MM-dd'T'HH:mm:ss",format,datetime);

            return roundOffDateTime;
        }

        /**
         * interval(0, 1) emits 0, 1, 2 and so on, once a second starting at once; take(n) stops
         * after value n-1. Remaining time therefore runs from n down to 1 and is always positive.
         * onBackpressureLatest drops ticks that queue up if the main thread lags. observeOn moves
         * updates to the main thread, where views can be touched.
         */
        private void onStartCountDown(int timeCountDownTime, RelativeLayout groupRebuyMeds) {
            unSubscribeTimer();
            timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .take(timeCountDownTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<Long>() {
                        @Override
                        public void onNext(Long value) {
                            InstrumentInjector.log_d("WhiteCoat", value + "");
                            long timeRemaining = timeCountDownTime - value;
                            if (timeRemaining > 0) {
                                // Splits the remaining seconds into hours, minutes and seconds.
                                // Example: 3725 gives 1 hour, 3725 % 3600 / 60 = 2 minutes and
                                // 3725 % 60 = 5 seconds.
                                long dif = (timeRemaining % 3600) / 60;
                                long second = timeRemaining % 60;
                                long hour = timeRemaining / 3600;
                                String countDown = String.format("%s hrs %s mins %s secs",
                                        Utility.getTimeFormat("ss", String.valueOf(hour)),
                                        Utility.getTimeFormat("ss", String.valueOf(dif)),
                                        Utility.getTimeFormat("ss", String.valueOf(second)));
                                tvRebuyMedsExpirationDate.setText(Html.fromHtml(mContext.getString(R.string.rebuy_meds_expiration_date_pattern, countDown)));

                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Runs right after the tick with value n-1, and hides the whole rebuy
                            // block.
                            groupRebuyMeds.setVisibility(View.GONE);
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
            // Added to the shared composite so destroy() also cancels this timer.
            compositeSubscription.add(timerSubscription);
        }

        private void unSubscribeTimer() {
            // Also removes the subscription from the composite, so finished or replaced timers do
            // not pile up in it across binds.
            if (timerSubscription != null) {
                timerSubscription.unsubscribe();
                compositeSubscription.remove(timerSubscription);
            }
        }

        public void onRecycle() {
            unSubscribeTimer();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Only the appointment text in the header reacts to taps; the header binds no data.
            itemView.findViewById(R.id.tv_appt).setOnClickListener(v -> {
                listener.onAppointmentClick();
            });
        }
    }

    public  interface OnHistoryListener {
        void onOpen(HistoryBookingInfo historyBookingInfo, int action);

        void onAppointmentClick();

        void onOpenConfirmArt();
    }
}
