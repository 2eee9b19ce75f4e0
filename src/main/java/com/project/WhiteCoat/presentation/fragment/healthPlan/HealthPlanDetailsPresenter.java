/*
 * Loads the data for the health plan details screen and hands results to its view.
 * onGetAppServices checks whether service 17 appears in the services list and reports the result
 * to isEatWellPresent. getHealthPlanImage fetches the plan's image and PDF URL and passes them to
 * onGetHealthPlanImage. Both requests go into one CompositeSubscription, which onDispose clears
 * when the view is destroyed. Any result that arrives before that goes straight to the view.
 */
package com.project.WhiteCoat.presentation.fragment.healthPlan;

import com.project.WhiteCoat.model.ServicesItem;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.health_plan.HealthPlanImageResponse;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

import rx.subscriptions.CompositeSubscription;

public class HealthPlanDetailsPresenter implements HealthPlanDetailsContact.Presenter {

    /**
     * Held for the presenter's whole life; the fragment creates both together in onCreate.
     */
    HealthPlanDetailsContact.View mView;
    // Holds the requests of the current view, so onDispose can cancel them when the view goes.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public HealthPlanDetailsPresenter(HealthPlanDetailsContact.View mView) {
        this.mView = mView;
    }

    @Override
    public void onGetAppServices() {
        // Loading is switched off from both unsubscribe and terminate, so the view may get
        // onToggleLoading(false) twice for one request.
        subscriptions.add(NetworkService.onGetAppServices()
            .doOnSubscribe(() -> mView.onToggleLoading(true))
            .doOnUnsubscribe(() -> mView.onToggleLoading(false))
            .doOnTerminate(() -> mView.onToggleLoading(false))
            .subscribe(new SubscriberImpl<OnAppServicesResponse>() {
                @Override
                public void onNext(OnAppServicesResponse onAppServicesResponse) {
                    // Popular and regular services are merged and a null list is skipped;
                    // duplicates do no harm because only the first match is used.
                    ArrayList<ServicesItem> servicesItems = new ArrayList<>();
                    if (onAppServicesResponse.getPopularServices() != null) {
                        servicesItems.addAll(onAppServicesResponse.getPopularServices());
                    }
                    if (onAppServicesResponse.getServicesItem() != null) {
                        servicesItems.addAll(onAppServicesResponse.getServicesItem());
                    }
                    // service id 17 is the Eat Well service
                    Optional<ServicesItem> findEatWellService = servicesItems.stream().parallel()
                        .filter(servicesItem -> Objects.equals(servicesItem.getServiceId(), 17))
                        .findFirst();
                    // With no match the URL is "", which the fragment hides and treats as a click
                    // that does nothing.
                    mView.isEatWellPresent(findEatWellService.isPresent(),
                                           findEatWellService.isPresent() ? findEatWellService.get().getRedirectUrl() : "");
                }
            }));
    }

    @Override
    public void getHealthPlanImage(int healthPlanId) {
        // This subscription is cancelled by onDispose, as is the services call above.
        subscriptions.add(NetworkService.getHealthPlanImage(healthPlanId)
            .subscribe(new SubscriberImpl<NetworkResponse<HealthPlanImageResponse>>() {
                @Override
                public void onNext(NetworkResponse<HealthPlanImageResponse> response) {
                    // response.data goes through unchanged; the fragment ignores a null one, so no
                    // PDF or save button appears.
                    mView.onGetHealthPlanImage(response.data);
                }
            }));
    }

    @Override
    public void onDispose() {
        // clear, not unsubscribe, so the requests of a recreated view can still be added.
        subscriptions.clear();
    }
}
