/*
 * The activity pushes the plan list fragment only on a fresh start. The fragment requests the
 * first page of plans and keeps the plans and their text rows in the same order, so a tapped row
 * opens that plan's details through the host. A consult booked from a plan comes back as request
 * 1008, which this activity turns into its own OK result with the booking flag.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.fragment.healthPlan.HealthPlanDetailsFragment;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.health_plan.HealthPlanListResponse;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The member's health plans: a list, each plan opening its details. A consult booked from a plan
 * (request 1008) returns to the home screen's booking layer ("key_load_booking_ui").
 */
public class HealthPlanActivity extends BaseContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.health_plans));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the fragment manager restores the list, and
            // pushing again would stack a second one.
            pushFragment(new HealthPlanListFragment(), TransitionType.NONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result that is not OK, leaves the activity as it is.
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("key_load_booking_ui", true));
            finish();
        }
    }

    /**
     * First page of the plans, newest as the server orders them.
     */
    public static class HealthPlanListFragment extends Fragment {
        /**
         * Only page 1 is requested, so at most 20 plans are listed.
         */
        private static final int PAGE_SIZE = 20;

        private final CompositeSubscription subscription = new CompositeSubscription();
        private final List<HealthPlanListResponse.HealthPlan> plans = new ArrayList<>();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflates the lab result layout; its title and consult button are hidden in
            // onViewCreated, leaving the list and the empty text.
            return inflater.inflate(R.layout.activity_lab_result, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.lab_result_tvTitle).setVisibility(View.GONE);
            view.findViewById(R.id.lab_result_btnConsult).setVisibility(View.GONE);
            TextView tvEmpty = view.findViewById(R.id.lab_result_tvEmpty);
            tvEmpty.setText(R.string.no_health_plans_yet);
            ListView lvPlans = view.findViewById(R.id.lab_result_lvResults);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
            lvPlans.setAdapter(adapter);
            // Row positions index plans because both lists are filled in the same order. A host
            // that isn't a BaseActivityNew ignores the tap.
            lvPlans.setOnItemClickListener((parent, row, position, id) -> {
                if (getActivity() instanceof BaseActivityNew) {
                    ((BaseActivityNew) getActivity()).pushFragment(HealthPlanDetailsFragment.newInstance(plans.get(position).getId()));
                }
            });

            subscription.add(NetworkService.getHealthPlanList(1, PAGE_SIZE)
                    .subscribe(new SubscriberImpl<HealthPlanListResponse>() {
                        @Override
                        public void onNext(HealthPlanListResponse response) {
                            // Replaces the plans rather than appending, so a repeated response
                            // never duplicates rows.
                            plans.clear();
                            if (response != null && response.getHealthPlans() != null) {
                                plans.addAll(response.getHealthPlans());
                            }
                            List<String> rows = new ArrayList<>();
                            for (HealthPlanListResponse.HealthPlan plan : plans) {
                                String name = plan.getName() != null ? plan.getName() : "";
                                // A row is the name alone, or the name and then the created date
                                // on a second line. A null name becomes "", so a plan with only a
                                // date shows just "\n" and the date.
                                rows.add(TextUtils.isEmpty(plan.getCreatedDate()) ? name : name + "\n" + plan.getCreatedDate());
                            }
                            adapter.clear();
                            adapter.addAll(rows);
                            // The empty text shows whenever no plans came back, including for a
                            // null response.
                            tvEmpty.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }));
        }

        @Override
        public void onDestroyView() {
            // clear() rather than unsubscribe() leaves the subscription usable, so a new view on
            // the same fragment instance can add its request again.
            subscription.clear();
            super.onDestroyView();
        }
    }
}
