/*
 * On create it inflates the subscription layout into the container and keeps Activate disabled
 * until the code field holds non-blank text. It then logs a page-view event and loads the consult
 * profiles. The loaded services are flattened into one row per profile flagged isSubscription,
 * with a placeholder shown when there are no rows. Activate sends the trimmed code, and a response
 * with error code 0 clears the field, shows the server message and calls the loader again. Both
 * requests share one CompositeSubscription, which onDestroy cancels.
 */
package com.project.WhiteCoat.presentation.activities.citi_family_programme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.WCTextWatcher;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfiles;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfilesWrapper;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import rx.subscriptions.CompositeSubscription;

/**
 * The member's subscriptions (the consult profiles marked as subscriptions) and a field to
 * activate a new one with its activation code. A successful activation reloads the list.
 */
public class CitiSubscriptionActivity extends BaseContainerActivity {

    /**
     * Holds the profile load and the activation request, so onDestroy can cancel whichever is
     * still running.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    private LinearLayout lnSubscriptionList;
    private TextView tvNoSubscription;
    private EditText etActivationCode;
    private PrimaryButtonNew btnActivate;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, CitiSubscriptionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.benefit_subscription));
        ViewGroup container = findViewById(R.id.fragment_container);
        // With attachToRoot true, inflate adds the layout to the container and returns the
        // container, so the lookups below search within it.
        View content = getLayoutInflater().inflate(R.layout.layout_citi_subscription, container, true);
        lnSubscriptionList = content.findViewById(R.id.ln_subscription_list);
        tvNoSubscription = content.findViewById(R.id.tv_no_subscription);
        etActivationCode = content.findViewById(R.id.et_activation_code);
        btnActivate = content.findViewById(R.id.btn_activate);

        // Starts disabled because the code field starts empty.
        btnActivate.setEnable(false);
        etActivationCode.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean hasCode = !TextUtils.isEmpty(s.toString().trim());
                // The positive theme is applied again on each change, then enablement follows the
                // trimmed text: "  " stays disabled, " AB1 " enables.
                btnActivate.setPositiveTheme(true);
                btnActivate.setEnable(hasCode);
            }
        });
        btnActivate.setOnClickListener(v -> onActivate());

        TrackingService.logAnalyticsToMixpanel("Viewed Subscription Page", new EventProperty());
        onLoadSubscriptions();
    }

    @Override
    protected void onDestroy() {
        // The guard skips a second unsubscribe if the composite is already cancelled.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void onLoadSubscriptions() {
        // Loading is also hidden on unsubscribe, so leaving the screen mid-request does not leave
        // the indicator showing.
        subscription.add(NetworkService.getConsultProfiles(this, null, 0, 1)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ConsultProfilesWrapper>() {
                    @Override
                    public void onNext(ConsultProfilesWrapper wrapper) {
                        onShowSubscriptions(wrapper);
                    }
                }));
    }

    /**
     * One row per subscription profile, across all services.
     */
    private void onShowSubscriptions(ConsultProfilesWrapper wrapper) {
        // Cleared first, so a reload after activation replaces the rows instead of adding to them.
        lnSubscriptionList.removeAllViews();
        if (wrapper != null && wrapper.getServices() != null) {
            for (ConsultProfiles consultProfiles : wrapper.getServices()) {
                // Services with no profile list are skipped, and so are null profiles inside a
                // list.
                if (consultProfiles.getProfiles() == null) {
                    continue;
                }
                for (ConsultProfile consultProfile : consultProfiles.getProfiles()) {
                    if (consultProfile != null && consultProfile.isSubscription) {
                        lnSubscriptionList.addView(createRow(consultProfile));
                    }
                }
            }
        }
        // The placeholder follows the row count: two services that hold only non-subscription
        // profiles give 0 rows and show it.
        tvNoSubscription.setVisibility(lnSubscriptionList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private View createRow(ConsultProfile consultProfile) {
        // attachToRoot false: the parent only supplies layout params, and the caller adds the row.
        View row = LayoutInflater.from(this).inflate(R.layout.item_insurance_profile, lnSubscriptionList, false);
        ((TextView) row.findViewById(R.id.item_text_with_title_tvTitle)).setText(consultProfile.name);
        TextView tvContent = row.findViewById(R.id.item_text_with_title_tvContent);
        // An expired profile shows the expired label in place of its description.
        tvContent.setText(consultProfile.isExpired ? getString(R.string.expired_benefit) : consultProfile.description);
        // An active profile with an empty description has its content line hidden.
        tvContent.setVisibility(TextUtils.isEmpty(tvContent.getText()) ? View.GONE : View.VISIBLE);
        return row;
    }

    private void onActivate() {
        String code = etActivationCode.getText().toString().trim();
        // Activate is already disabled for blank input; this check also stops a blank code from
        // reaching the server.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        TrackingService.logAnalyticsToMixpanel("Clicked to Activate Subscription", new EventProperty());
        subscription.add(NetworkService.activateSubscription(code)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // Only error code 0 counts as success; any other code shows the alert with
                        // the server message, and a null response shows it with empty text.
                        if (response != null && response.errorCode == 0) {
                            // Clearing the field fires the text watcher, which disables Activate
                            // again.
                            etActivationCode.setText("");
                            DialogOK2.showDialog(CitiSubscriptionActivity.this,
                                    getString(R.string.subscription_activated), response.message);
                            // Reloads so that the newly activated subscription appears in the
                            // list.
                            onLoadSubscriptions();
                        } else {
                            DialogOK2.showDialog(CitiSubscriptionActivity.this, getString(R.string.alert),
                                    response != null ? response.message : "");
                        }
                    }
                }));
    }
}
