/*
 * Lists the medication reminders of the current date in a simple list layout, one row per reminder
 * with its times joined by commas, or an empty-state text when there are none. onResume asks the
 * server again each time, so coming back from the add or details screens shows fresh data. Loading
 * is signalled by posting LoadingEvent on the EventBus rather than by a view in this fragment.
 * Rows open the reminder's details and the action button opens the add screen.
 */
package com.project.WhiteCoat.presentation.fragment.reminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.model.ReminderDetailModel;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.reminder.MedicineReminder;
import com.project.WhiteCoat.remote.response.reminder.ReminderWrapper;
import com.project.WhiteCoat.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * The reminder tab: today's medication reminders, read again on every resume, each with its
 * times. A tap on a reminder opens its details; "add" opens an empty form.
 */
public class MedicineReminderFragment extends BaseFragment {

    private String layerId;
    private LinearLayout layoutItems;
    private TextView tvEmpty;
    /**
     * Collects the reminder request made on each resume until onDestroy clears them all.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layerId = getArguments().getString("LAYER_NAME");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        ((TextView) view.findViewById(R.id.tvListTitle)).setText(R.string.text_reminder);
        layoutItems = view.findViewById(R.id.layoutListItems);
        tvEmpty = view.findViewById(R.id.tvListEmpty);
        // The empty text keeps its laid-out visibility until showReminders decides it from the
        // first answer.
        tvEmpty.setText(R.string.no_reminder);
        TextView btnAdd = view.findViewById(R.id.btnListAction);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setText(R.string.add_reminder);
        btnAdd.setOnClickListener(v -> Navigator.showAddMedicineReminderScreen(requireActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.text_reminder), 0);
        setTabVisibility(true);
        // The current date in the device's time zone as yyyy-MM-dd; the English locale keeps ASCII
        // digits whatever language the device uses.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // LoadingEvent(false) is posted both when the call ends and when it is unsubscribed, so a
        // request cleared in onDestroy also hides the loading indicator.
        subscription.add(NetworkService.getMedicationReminders(today)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<ReminderWrapper>() {
                    @Override
                    public void onNext(ReminderWrapper reminderWrapper) {
                        showReminders(reminderWrapper);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        subscription.clear();
        super.onDestroy();
    }

    private void showReminders(ReminderWrapper reminderWrapper) {
        if (layoutItems == null) {
            return;
        }
        // Rows are rebuilt from scratch on each answer, so repeated resumes do not stack duplicate
        // rows.
        layoutItems.removeAllViews();
        // A null wrapper counts as empty without asking for its list; otherwise Utility.isEmpty
        // decides on the list itself.
        boolean isEmpty = reminderWrapper == null || Utility.isEmpty(reminderWrapper.getMedicineReminders());
        tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (MedicineReminder reminder : reminderWrapper.getMedicineReminders()) {
            // Rows reuse the order line item layout: the medicine name goes in tvItemName and the
            // times in tvItemDetail.
            View row = inflater.inflate(R.layout.item_order_line, layoutItems, false);
            ((TextView) row.findViewById(R.id.tvItemName)).setText(reminder.getMedicineName());
            // With no times the detail line keeps its laid-out visibility; otherwise times such as
            // 08:00 and 20:00 show as "08:00, 20:00".
            if (reminder.timings != null && reminder.timings.length > 0) {
                TextView tvDetail = row.findViewById(R.id.tvItemDetail);
                tvDetail.setVisibility(View.VISIBLE);
                tvDetail.setText(TextUtils.join(", ", reminder.timings));
            }
            // Each row captures its own reminder and wraps it in a ReminderDetailModel for the
            // details screen.
            row.setOnClickListener(v -> Navigator.showMedicineReminderDetailsScreen(requireActivity(), new ReminderDetailModel(reminder)));
            layoutItems.addView(row);
        }
    }
}
